/*
 * Shows the images in StoImageUploadThreadPool.metadataList whose status is not complete and
 * uploads them to OSS one at a time. initData reloads metadataList through ImageUploadManager,
 * copies the incomplete entries (the same objects, not copies) into list, and starts uploading at
 * index 0. Each finished upload removes its entry and starts the next one at index 0 again. An
 * edit mode lets the user select entries and delete them, which drops them from metadataList,
 * deletes their files and rewrites the stored JSON. The refresh button restarts the chain, at most
 * once every 5 seconds.
 */
package cn.jaldavo.sxz.core.ui.scan.upload;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.StoMmkv;
import cn.jaldavo.sxz.core.view.GlideRoundTransform;

import com.alibaba.idst.nui.FileUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ImageUploadActivity extends SxzCoreThemeActivity {
    private TextView tv_number, tv_update, tvSelectAll, tvDelete;
    private TitleLayout tl;
    private LinearLayout empty, llSelectAll;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<ImageLocalInfo, BaseViewHolder> mAdapter = null;
    private List<ImageLocalInfo> list;
    private boolean isShowCb = false;
    private boolean isCheckedAll = false;
    private ImageView ivSelectAll;
    private RelativeLayout rl_bottom;
    private  List<ImageLocalInfo> tempList = new ArrayList<>();
    private int checkCount = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_upload;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        tv_number = findViewById(R.id.tv_number);
        tv_update = findViewById(R.id.tv_update);
        empty = findViewById(R.id.empty);
        empty.setVisibility(View.GONE);
        tl = findViewById(R.id.title);
        recyclerView = findViewById(R.id.rv);
        rl_bottom = findViewById(R.id.rl_bottom);
        llSelectAll = findViewById(R.id.llSelectAll);
        ivSelectAll = findViewById(R.id.ivSelectAll);
        tvDelete = findViewById(R.id.tvDelete);
        tvSelectAll = findViewById(R.id.tvSelectAll);
    }

    @Override
    public void setListener() {
        tv_update.setOnClickListener(view -> {
            // 5秒内不允许重复刷新
            long newTime = System.currentTimeMillis();
            // currentTime starts at 0, so the first click always passes. A second click 3000 ms
            // later gives 3000, which is not over 5000, so it only shows the wait toast.
            long timeTrue = newTime - currentTime;
            if (timeTrue > 5000) {
                // Resetting fail_count gives the failure retry walk in upLoadImageToOss a fresh
                // start from index 0.
                fail_count = 0;
                upLoadImageToOss(0);
                currentTime = newTime;
            } else {
                MyToastUtils.showInfoToast("请等5秒后在点击刷新");
            }
        });

        tl.setRightTv("编辑", getResources().getColor(R.color.color_FF6f00), view -> {
            // Edit mode is refused while no entries remain.
            if (list.size() == 0) {
                MyToastUtils.showShortToast("列表暂无数据不能编辑");
                return;
            }
            isShowCb = !isShowCb;
            refreshViewState();
        });


        llSelectAll.setOnClickListener((view) -> {
            // Select-all only flips the flag; refeshBottom then copies it onto every entry, but
            // only while edit mode is on.
            isCheckedAll = !isCheckedAll;
            refeshBottom();
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();
        });


        tvDelete.setOnClickListener((view) -> {
            boolean flag = false;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isChecked()) {
                    flag = true;
                    // ImageLocalInfo does not override equals, so this removes the exact object
                    // that list shares with metadataList.
                    StoImageUploadThreadPool.metadataList.remove(list.get(i));
                    FileUtil.deleteFile(list.get(i).getImagePath());
                }
            }
            // The whole remaining metadataList is written under the key that also names the image
            // folder. This happens before the flag check, so even an empty selection rewrites the
            // stored data. gson is created in upLoadImageToOss, which initData always calls.
            StoMmkv.getInstance().save(ImageCofig.IMAGE_LOCAL_INFO_NAME, gson.toJson(StoImageUploadThreadPool.metadataList));
            if (!flag) {
                MyToastUtils.showWarnToast("请选择要删除的图片");
                return;
            }
            if (list == null) {
                list = new ArrayList<>();
            }
            list.clear();
            // Rebuilt from metadataList through the same filter used in initData.
            for (ImageLocalInfo info : StoImageUploadThreadPool.metadataList) {
                if (info != null && info.getStatus() != OssStatus.complete) {
                    list.add(info);
                }
            }
            mAdapter.notifyDataSetChanged();
            if (list.size() == 0) {
                empty.setVisibility(View.VISIBLE);
            }

            // The delete button sits in rl_bottom, which is visible only in edit mode, so this
            // toggle leaves edit mode.
            isShowCb = !isShowCb;
            refreshViewState();
        });
    }

    private void initData() {
        // 加载未上传完成的数据
        setRV();
        // The adapter is built first because setNewData below needs mAdapter; metadataList is
        // reloaded from storage before it is filtered.
        ImageUploadManager.getInstance().readImageFromMkv();
        if (StoImageUploadThreadPool.metadataList != null) {
            if (list == null){
                list = new ArrayList<>();
            }
            List<ImageLocalInfo> localInfos = StoImageUploadThreadPool.metadataList;
            list.clear();
            if(tempList != null){
                tempList.clear();
            }
            for (int i = 0; i < localInfos.size(); i++) {
                // Null entries and completed ones are skipped. For example, of three entries with
                // status complete, fail and unset, the last two are listed.
                if (localInfos.get(i) != null  && localInfos.get(i).getStatus() != OssStatus.complete){
                    list.add(localInfos.get(i));
                    tempList.add(localInfos.get(i));
                }
            }

            tv_number.setText("剩余 " + list.size() + " 张图片");
            mAdapter.setNewData(list);
            mAdapter.notifyDataSetChanged();
            if (list.size() == 0) {
                empty.setVisibility(View.VISIBLE);
            }
        }
        // This also runs when metadataList is null; list then stays null and the call only creates
        // gson.
        upLoadImageToOss(0);
    }

    private void refreshViewState() {
        // Leaving edit mode always clears select-all. refeshBottom then updates the icon and
        // counter, and the redraw shows or hides the per-item check boxes.
        if (!isShowCb) {
            isCheckedAll = false;
        }
        refeshBottom();
        tl.getRightTextView().setText(isShowCb ? "取消" : "编辑");
        rl_bottom.setVisibility(isShowCb ? View.VISIBLE : View.GONE);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void refeshBottom() {
        ivSelectAll.setImageResource(isCheckedAll ? R.mipmap.list_radio_sel : R.mipmap.list_radio_nor);
        if (isShowCb) {
            if (!list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setChecked(isCheckedAll);
                }
            }
        }
        // checkCount is set in bulk here: 4 entries with select-all on gives 全选(已选 4), and turning
        // it off gives 0. Single taps in the adapter then move it by one.
        if (isCheckedAll) {
            checkCount = list.size();
        } else {
            checkCount = 0;
        }
        tvSelectAll.setText("全选(已选 " + checkCount + ")");
    }


    private void setRV() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<ImageLocalInfo, BaseViewHolder>(R.layout.item_image_upload) {
            @Override
            protected void convert(BaseViewHolder helper, ImageLocalInfo item) {
                if (isShowCb) {
                    helper.getView(R.id.ivSelectAll).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.ivSelectAll).setVisibility(View.GONE);
                }
                loadImage(item.getImagePath(), helper.getView(R.id.iv_edit));
                helper.setText(R.id.tv_waybillno, item.getWaybillNo());
                //设置图片上传进度
                int progress = 0;
                // The percent is computed in long before the cast. For example, current 150 of
                // total 600 gives 25, and a total of 0 leaves it at 0 so nothing is divided by
                // zero.
                if (item.getTotal() != 0)
                    progress = (int) ((item.getCurrent() * 100) / item.getTotal());
                helper.setProgress(R.id.image_bar, progress);
                //设置下面的进度
                if (item.getStatus() == OssStatus.complete) {
                    helper.setText(R.id.tv_current, "图片上传成功");
                    helper.setTextColor(R.id.tv_current, getResources().getColor(R.color.color_ED0000));
                } else if (item.getStatus() == OssStatus.fail) {
                    helper.setText(R.id.tv_current, "上传失败,等待自动重试中...");
                    helper.setTextColor(R.id.tv_current, getResources().getColor(R.color.color_ED0000));

                } else if (item.getTotal() > 0) {
                    // Shows raw current and total with a k suffix, such as 150k/600k. With total 0
                    // and no complete or fail status, the text is left as it was.
                    helper.setText(R.id.tv_current, item.getCurrent() + "k" + "/" + item.getTotal() + "k");
                }

                helper.getView(R.id.ivSelectAll).setBackgroundResource(item.isChecked() ? R.mipmap.list_radio_sel : R.mipmap.list_radio_nor);
                helper.getView(R.id.ivSelectAll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The count moves from the state before the flip: tapping a checked entry
                        // while checkCount is 3 gives 2, and only then unchecks it.
                        if (item.isChecked()) {
                            checkCount = checkCount - 1;
                        } else {
                            checkCount = checkCount + 1;
                        }
                        tvSelectAll.setText("全选(已选 " + checkCount + ")");
                        item.setChecked(!item.isChecked());
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Index of the next entry to retry after a failure; the refresh button resets it to 0.
     */
    private int fail_count = 0;
    /**
     * Time of the last accepted refresh click in milliseconds, used by the 5 second guard.
     */
    long currentTime = 0;

    /**
     * Does nothing unless pos is a valid index into list, so a chain stops once list is empty or
     * an index runs past its end.
     */
    private void upLoadImageToOss(int pos) {
        if (gson == null) {
            gson = new Gson();
        }
        if (list != null && list.size() > 0 && list.size() > pos) {
            try {
                OSSManager.getInstance().asyncPutImage(list.get(pos), new UploadListener() {
                    @Override
                    public void uploadProgress(int percent) {
                    }

                    @Override
                    public void uploadComplete(ImageLocalInfo imageLocalInfo) {
                        //上传完成
                        if (imageLocalInfo != null && mAdapter != null && list != null && !ContextUtil.isFinishing(ImageUploadActivity.this)) {
                            // The finished entry is removed by reference and the next upload
                            // starts at index 0 again, so uploads run strictly one after another.
                            // The check above skips all this once the activity is finishing.
                            list.remove(imageLocalInfo);
                            tv_number.setText("剩余 " + list.size() + " 张图片");
                            mAdapter.setNewData(list);
                            //获取出来一张又重新上传一次
                            if (list.size() > 0) {
                                upLoadImageToOss(0);
                            }
                        }
                    }

                    @Override
                    public void uploadFail(String msg) {
                        //上传失败
                        if (mAdapter != null && list != null && !ContextUtil.isFinishing(ImageUploadActivity.this)) {
                            mAdapter.notifyDataSetChanged();
                            if (list.size() > 0) {
                                // Failures walk forward through the list, one retry per failure.
                                // With 3 entries that keep failing, retries go to index 0, 1 and
                                // 2, and the fourth failure finds fail_count 3, which is above 2,
                                // and stops.
                                if (fail_count > list.size() - 1) return;
                                upLoadImageToOss(fail_count);
                                fail_count++;
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private Gson gson;

    @Override
    protected void onResume() {
        super.onResume();
        // The OSS token is checked each time the activity resumes.
        OSSManager.getInstance().checkoutOssToken();
    }

    @Override
    public void onBackPressed() {
        // Shared upload state is saved through the thread pool before the activity finishes; here
        // only the back key path does this.
        StoImageUploadThreadPool.getInstance().updateOssLocalData();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void loadImage(String url, ImageView ivImage) {
        // Loads the local file path with rounded corners and falls back to thumbnail_default if it
        // cannot be loaded.
        Glide.with(this).load(url).transform(new BitmapTransformation[]{new GlideRoundTransform(this)})
                .error(R.drawable.thumbnail_default).into(ivImage);
    }
}
