/*
 * Shows one scanned record as a scrolling list of label/value rows, picked by a record id and an
 * operation code passed in the launching intent. init reads both extras and looks up a scan data
 * engine for the operation code. Only when an engine exists and the id is non-empty does it set
 * the title and build the adapter, which pulls the record's label/value map from that engine once.
 * A few labels get extra behavior: the waybill number row opens tracking and copies on long press,
 * and for codes "795" and "410" some rows fetch photos, preview attached images or play a sign-in
 * audio clip. The audio uses one MediaPlayer that the activity owns and releases in onDestroy.
 */
package cn.jaldavo.sxz.core.ui.scan.data;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.view.layout.HCommonLinearLayout;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.scan.db.IScanDataEngine;
import cn.jaldavo.scan.db.engine.ExpressSignInDbEngine;
import cn.jaldavo.scan.db.table.ExpressIssue;
import cn.jaldavo.scan.db.table.ExpressSignIn;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.upload.UploadFactory;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.BottomSheet;
import cn.jaldavo.sxz.core.engine.service.BottomSheetApi;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.ImageListPreviewActivity;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.query.sheet.BottomSheetDetailActivity;
import cn.jaldavo.sxz.core.ui.scan.upload.ImageLocalInfo;
import cn.jaldavo.sxz.core.ui.scan.upload.StoImageUploadThreadPool;
import cn.jaldavo.sxz.core.utils.CoreSpUtils;

import com.alibaba.idst.nui.FileUtil;
import com.cainiao.wireless.sdk.router.Router;
import com.cainiao.wireless.sdk.router.extra.BundleWarp;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import retrofit2.Call;

/**
 * @Description :运单详情页
 */
public class ScanWayBillNoDetailsActivity extends SxzCoreThemeActivity {
    private TitleLayout titleLayout;
    private RecyclerView recyclerView;
    /**
     * Label-to-value map filled as a side effect of the adapter constructor; the network callback
     * and the audio click handler read it later, so it stays null until initRecyclerView has run.
     */
    private Map<String, String> dataInfo;
    /**
     * Record id and operation code from the intent extras, each null when the extra is absent.
     */
    public String uuid;
    public String opCode;
    /**
     * Chosen from opCode in init; when it is null the screen keeps an empty list and no title.
     */
    private IScanDataEngine engine;
    /**
     * Created lazily by getPlayer and released in onDestroy, so it is shared by every audio row.
     */
    private MediaPlayer player;
    /**
     * Captured once when the activity object is built; queryTraceImage uses this snapshot, while
     * queryTraceImageList rereads the current user from LoginUserManager.
     */
    private User user = LoginUserManager.getInstance().getUser();
    /**
     * Fixed to the sign-in table regardless of opCode; only queryTraceImage loads through it.
     */
    private ExpressSignInDbEngine scanDbEngine = DbEngineUtils.getScanDbEngine(ExpressSignInDbEngine.class);


    @Override
    public int getLayoutId() {
        return R.layout.activity_waybillno_details;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        BundleWarp params = new BundleWarp(getIntent());
        opCode = params.getString("opCode", null);
        uuid = params.getString("uuid", null);
        // Views are bound before the early return below, so the title and list exist even when
        // nothing is loaded.
        initViewById();
        engine = UploadFactory.getScanDataEngine(getApplicationContext(), opCode);
        // Without an engine or id the adapter is never set, which keeps the list empty instead of
        // failing in the adapter constructor.
        if (engine == null || TextUtils.isEmpty(uuid)) {
            return;
        }
        // Title is the engine's operation description followed by the suffix for "details".
        titleLayout.setTitle(engine.getOpDescription() + "详情");
        initRecyclerView();
    }

    private void initViewById() {
        titleLayout = findViewById(R.id.sto_scan_title_layout);
        recyclerView = findViewById(R.id.recyclerView);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter constructor reads the data synchronously, so this must stay after engine and
        // uuid are checked.
        recyclerView.setAdapter(new ScanDataInfoAdapter());
    }

    /**
     * Creates the player on first use and sets its stream type once; later plays reuse it after
     * stop/reset or completion/reset.
     */
    public MediaPlayer getPlayer() {
        if (player == null) {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        return player;
    }

    @Override
    protected void onDestroy() {
        // Nulling after release means any later getPlayer call builds a fresh player rather than
        // touching a released one.
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }


    //查询拍照底单图片,单张进入详情,多张进入列表预览
    private void queryTraceImage() {
        // Returns quietly when no user was logged in at construction; otherwise the query is keyed
        // by the record's waybill number plus the user's site and employee codes.
        if (user == null) {
            return;
        }
        ExpressSignIn load = scanDbEngine.load(uuid);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("waybillNumber", load.getWaybillNo());
        hashMap.put("siteCode", user.getCompanyCode());
        hashMap.put("employeeCode", user.getCode());
        Call call = ApiFactory.getApiService(BottomSheetApi.class).searchBottomSheet(hashMap);
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<List<BottomSheet>>() {
            @Override
            public void success(List<BottomSheet> data) {
                if (data != null && data.size() > 0) {
                    // One result opens the single-image detail page with its waybill, signer and
                    // image path; several open the list preview; a null or empty list shows the
                    // "no images" warning.
                    if (data.size() == 1) {
                        BottomSheet bottomSheet = data.get(0);
                        Intent intent = new Intent(getContext(), BottomSheetDetailActivity.class);
                        intent.putExtra("waybillNo", bottomSheet.getWaybillNumber());
                        intent.putExtra("signer", bottomSheet.getSignName());
                        intent.putExtra("picUrl", bottomSheet.getPath());
                        startActivity(intent);
                    } else {
                        // Paths are copied in response order, e.g. three results give
                        // imgArr[0..2], and the waybill shown is taken from the first result.
                        String[] imgArr = new String[data.size()];
                        for (int i = 0; i < data.size(); i++) {
                            imgArr[i] = data.get(i).getPath();
                        }
                        Intent intent = new Intent(getContext(), ImageListPreviewActivity.class);
                        intent.putExtra("data_list_key", imgArr);
                        intent.putExtra("data_waybillno", data.get(0).getWaybillNumber());
                        startActivity(intent);
                    }
                } else {
                    MyToastUtils.showWarnToast("暂无图片");
                }
            }
        });
    }


    //优先预览本地问题件图片,没有则查询图片接口
    private void queryTraceImageList() {
        // The record is cast to ExpressIssue, so this only fits operation codes whose engine
        // stores that type; here it is reached from the "410" attachment row.
        if (LoginUserManager.getInstance().getUser() == null) {
            return;
        }
        List<String> imgArr = new ArrayList<>();
        ExpressIssue expressIssue = (ExpressIssue) engine.load(uuid);
        String waybillNo = expressIssue.getWaybillNo();
        // Walks the shared list of image upload metadata and keeps paths for this waybill whose
        // file is still on disk; e.g. two matching entries with one file deleted leave one path.
        List<ImageLocalInfo> metadataList = StoImageUploadThreadPool.metadataListIssue;
        for (int i = 0; i < metadataList.size(); i++) {
            ImageLocalInfo imageLocalInfo = metadataList.get(i);
            if (waybillNo.equals(imageLocalInfo.getWaybillNo())) {
                if (FileUtil.isFileExist(imageLocalInfo.getImagePath())) {
                    imgArr.add(imageLocalInfo.getImagePath());
                }
            }
        }

        // Local images take priority, and the return skips the network lookup entirely.
        if (imgArr.size() > 0) {
            String[] strings = imgArr.toArray(new String[imgArr.size()]);
            Intent intent = new Intent(this, ImageListPreviewActivity.class);
            intent.putExtra("data_list_key", strings);
            intent.putExtra("data_waybillno", waybillNo);
            startActivity(intent);

            return;
        }

        WeakHashMap<String, String> maps = new WeakHashMap<>();
        maps.put("waybillNo", waybillNo);
        maps.put("orgCode", LoginUserManager.getInstance().getUser().getCompanyCode());
        // Sent as a decimal string of the scan time plus one, e.g. a scan time of 1000 becomes
        // "1001".
        maps.put("opTime", (expressIssue.getScanTime() + 1L) + "");
        maps.put("opCode", opCode);
        Call call = ApiFactory.getApiService(HomeApi.class).getTraceImageDetail(ReqBodyWrapper.getReqBody(maps));
        // The loading dialog is handed to the callback; an empty path returns with no message.
        HttpManager.getInstance().execute(call, new StoResultCallBack<String>(new CommonLoadingDialog(this)) {
            @Override
            public void success(String path) {
                if (!TextUtils.isEmpty(path)) {
                    Intent intentPic = new Intent(getContext(), BottomSheetDetailActivity.class);
                    // Waybill and signer come from the displayed map by their Chinese labels, not
                    // from the record; a missing label puts a null extra.
                    intentPic.putExtra("waybillNo", dataInfo.get("运单编号"));
                    intentPic.putExtra("signer", dataInfo.get("签收人"));
                    intentPic.putExtra("picUrl", path);
                    startActivity(intentPic);
                }
            }
        });


    }

    /**
     * Holds the row view and its padding as inflated, so onBindViewHolder can restore the padding
     * after a special row changed it.
     */
    class ScanDataInfoHolder extends RecyclerView.ViewHolder {
        private HCommonLinearLayout content;
        private int[] padding;

        ScanDataInfoHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content);
            // Stored in left, top, right, bottom order to match setPadding's arguments.
            padding = new int[]{content.getPaddingLeft(), content.getPaddingTop(), content.getPaddingRight(), content.getPaddingBottom()};

        }
    }

    //运单详情
    class ScanDataInfoAdapter extends RecyclerView.Adapter<ScanDataInfoHolder> {
        /**
         * Snapshot of the map's entries in its iteration order; positions index it directly, so
         * row order follows that order.
         */
        private Map.Entry<String, String>[] array;

        ScanDataInfoAdapter() {
            // Besides building the rows, this assigns the activity's dataInfo field that click
            // handlers read later.
            dataInfo = engine.getScanDataInfo(uuid);
            Set<Map.Entry<String, String>> entries = dataInfo.entrySet();

            array = entries.toArray(new Map.Entry[0]);
        }

        @Override
        public ScanDataInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ScanDataInfoHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.item_scan_data_info, parent, false));
        }

        @Override
        public void onBindViewHolder(ScanDataInfoHolder holder, int position) {
            Map.Entry<String, String> entry = array[position];
            // Holders are recycled, so listeners and padding are reset first; otherwise a plain
            // row could keep a click handler or zero padding from a special row it showed before.
            holder.content.setOnClickListener(null);
            holder.content.setOnLongClickListener(null);
            holder.content.setPadding(holder.padding[0], holder.padding[1], holder.padding[2], holder.padding[3]);
            holder.content.setDesText(entry.getKey());
            if ("图片附件".equals(entry.getKey())) {
                ExpressIssue expressIssue = (ExpressIssue) engine.load(uuid);
                // The count is the number of comma-separated pieces minus one, e.g. "a,b,c" gives
                // 3 - 1 = 2 images; this runs for that label under any opCode.
                holder.content.setContentText((expressIssue.getIssueImgExtend().split(",").length-1) + "张");
            } else {
                holder.content.setContentText(entry.getValue());
            }
            TextView tvContent = holder.content.findViewById(R.id.common_llh_view_tv_content);
            if (tvContent != null) {
                // Lets long values wrap instead of being cut to one line.
                tvContent.setSingleLine(false);
            }
            // The first and last rows use the blue color and the rest grey; with five rows,
            // positions 0 and 4 are blue.
            holder.content.setContentTextColor(getResources().getColor(position == array.length - 1 || position == 0 ? R.color.color_0077FF : R.color.color_999999));

            // The waybill row gets a 15dp right padding and an arrow; tap routes to the tracking
            // path with the value, and long press copies it to the clipboard.
            if (TextUtils.equals("运单编号", entry.getKey())) {
                holder.content.setPadding(0, 0, QMUIDisplayHelper.dp2px(getContext(), 15), 0);
                holder.content.setStatusImage(getContext().getResources().getDrawable(R.mipmap.arrow_right));
                holder.content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Router.getInstance()
                                .build("/sto/waybill/track")
                                .paramString("waybillNo", entry.getValue())
                                .route();
                    }
                });


                holder.content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(entry.getValue());
                        MyToastUtils.showSuccessToast("已复制");
                        // Returning false leaves the long press unconsumed, so the tap handler can
                        // still run when the finger is lifted.
                        return false;
                    }
                });

            } else if (TextUtils.equals(ScanWayBillNoDetailsActivity.this.opCode, "795") && TextUtils.equals("拍照底单", entry.getKey())) {
                holder.content.setContentText(" ");
                holder.content.setPadding(0, 0, QMUIDisplayHelper.dp2px(getContext(), 15), 0);
                holder.content.setStatusImage(getContext().getResources().getDrawable(R.mipmap.arrow_right));
                holder.content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        queryTraceImage();
                    }
                });
            } else if (TextUtils.equals(ScanWayBillNoDetailsActivity.this.opCode, "795") && TextUtils.equals("签收录音", entry.getKey())) {
                holder.content.setContentText(" ");
                holder.content.setPadding(0, 0, QMUIDisplayHelper.dp2px(getContext(), 15), 0);
                holder.content.setStatusImage(getContext().getResources().getDrawable(R.mipmap.butt_start));
                holder.content.setStatusImageWH(QMUIDisplayHelper.dpToPx(10), QMUIDisplayHelper.dpToPx(12));
                holder.content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String signVoice = dataInfo.get("签收录音");
                        MediaPlayer player = getPlayer();
                        // When playing, stop and reset return the player to its idle state so the
                        // next tap can set a new data source.
                        if (player.isPlaying()) {
                            player.stop();
                            player.reset();
                            holder.content.setStatusImage(getContext().getResources().getDrawable(R.mipmap.butt_start));
                            holder.content.setStatusImageWH(QMUIDisplayHelper.dpToPx(10), QMUIDisplayHelper.dpToPx(12));
                        } else {
                            try {
                                // The stored value is turned into a playable address by
                                // CoreSpUtils; playback starts only in onPrepared, after the
                                // asynchronous prepare.
                                String signNoteVoice = CoreSpUtils.getStoImageUrl(getContext(), signVoice);
                                player.setDataSource(signNoteVoice);
                                player.prepareAsync();
                                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        mp.start();
                                        holder.content.setStatusImage(getContext().getResources().getDrawable(R.mipmap.butt_pause));
                                        holder.content.setStatusImageWH(QMUIDisplayHelper.dpToPx(8), QMUIDisplayHelper.dpToPx(12));
                                    }
                                });
                                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        holder.content.setStatusImageWH(QMUIDisplayHelper.dpToPx(10), QMUIDisplayHelper.dpToPx(12));
                                        holder.content.setStatusImage(getContext().getResources().getDrawable(R.mipmap.butt_start));
                                        // Reset after completion puts the player back to idle, so
                                        // a later tap can set the source again.
                                        mp.reset();
                                    }
                                });
                            } catch (Exception e) {
                                // Any failure while setting the source or preparing is only
                                // printed; the icon keeps its start state.
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } else if (TextUtils.equals("410", ScanWayBillNoDetailsActivity.this.opCode) && TextUtils.equals("图片附件", entry.getKey())) {
                holder.content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ExpressIssue expressIssue = (ExpressIssue) engine.load(uuid);
                        String issueImgExtend = expressIssue.getIssueImgExtend();
                        if (TextUtils.isEmpty(issueImgExtend)) {
                            return;
                        }
                        //运单详情   点击图片附件显示图片
                        queryTraceImageList();
                    }
                });

            } else {
                // Every other row clears the status image, so a recycled holder does not keep an
                // arrow or play icon.
                holder.content.setStatusImage(null);
            }
        }

        @Override
        public int getItemCount() {
            return array.length;
        }
    }
}
