/*
 * Renders a message thread in a RecyclerView from one mixed list holding a leading message record,
 * reply entries and plain time strings. getItemViewType picks a row kind from each element's
 * runtime type. For replies it compares the sender site id with the site id given to the
 * constructor, placing the bubble on the right for a match and on the left otherwise.
 * onCreateViewHolder maps those kinds to three layouts, with message records and time strings
 * sharing the centre layout, and onBindViewHolder fills the holder by checking the same element
 * types again. Images load through the supplied Glide request manager, image taps go to the
 * registered listener, and long presses copy text to the system clipboard.
 */
package cn.jaldavo.sxz.core.ui.user.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.MsgDetailBean;

import com.bumptech.glide.RequestManager;

import java.util.List;

/**
 * 描述: 消息页面 适配器
 */
public class MessageAdapter extends RecyclerView.Adapter {
    /**
     * Used both to inflate row layouts and to look up the clipboard service on long press.
     */
    private Context mContext;

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; the
     * centre message and centre time codes both fall to the default case and share one layout.
     */
    private static final int ITEM_CENTER_MESSAGE = 1;
    private static final int ITEM_CENTER_TIME = 2;
    private static final int ITEM_LEFT_MESSAGE = 3;
    private static final int ITEM_RIGHT_MESSAGE = 4;

    /**
     * Holds elements of three kinds at once: MsgDetailBean.MessageBean, MsgDetailBean.ContentBean
     * and String time labels. Each row's kind is found by instanceof, and list order is display
     * order.
     */
    private List<Object> mData;

    /**
     * Receives image taps; while it is null, taps do nothing.
     */
    private OnItemClicklistener mOnItemClicklistener;
    /**
     * Site id compared with each reply's createSiteId; a match puts the reply on the right side.
     */
    private String companyID;
    private RequestManager mGlideRequests;

    /**
     * Keeps the given list by reference, so later changes to it show once the adapter is notified.
     */
    public MessageAdapter(Context mContext, List<Object>data, RequestManager mGlideRequests, String companyID) {
        this.mData = data;
        this.mContext = mContext;
        this.companyID = companyID;
        this.mGlideRequests = mGlideRequests;
    }

    public OnItemClicklistener getmOnItemClicklistener() {
        return mOnItemClicklistener;
    }

    public void setmOnItemClicklistener(OnItemClicklistener mOnItemClicklistener) {
        this.mOnItemClicklistener = mOnItemClicklistener;
    }

    @Override
    public int getItemViewType(int position) {
        // Each call re-reads the element at position, and the type checks mirror those in
        // onBindViewHolder so the holder created for a type matches the cast done when binding.
        if(mData.get(position) instanceof MsgDetailBean.MessageBean){
            return ITEM_CENTER_MESSAGE;
        }else if(mData.get(position) instanceof MsgDetailBean.ContentBean){
            // TextUtils.equals treats two nulls as equal. Example: companyID "A1" with
            // createSiteId "A1" gives ITEM_RIGHT_MESSAGE, while "B2" gives ITEM_LEFT_MESSAGE.
            if(TextUtils.equals(((MsgDetailBean.ContentBean) mData.get(position)).getCreateSiteId(),companyID)){
                return ITEM_RIGHT_MESSAGE;
            }else {
                return ITEM_LEFT_MESSAGE;
            }
        }else if(mData.get(position) instanceof String){
            return ITEM_CENTER_TIME;
        }
        // Any element of another type also gets the time row type.
        return ITEM_CENTER_TIME;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType){
            case ITEM_LEFT_MESSAGE:
                // Both bubble layouts are wrapped by WordsViewHolder, which looks up the same view
                // ids in either one.
                view = LayoutInflater.from(mContext).inflate(R.layout.item_left_wrods,parent,false);
                return new WordsViewHolder(view);
            case ITEM_RIGHT_MESSAGE:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_right_words,parent,false);
                return new WordsViewHolder(view);
           default:
               // Time labels and the leading message record use this one layout; binding switches
               // between its detail block and its time text.
               view = LayoutInflater.from(mContext).inflate(R.layout.item_center_words,parent,false);
               return new CenterViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(mData.get(position) instanceof MsgDetailBean.MessageBean){
            MsgDetailBean.MessageBean data = (MsgDetailBean.MessageBean) mData.get(position);
            CenterViewHolder centerViewHolder = (CenterViewHolder) holder;
            // Visibility is set both ways on every bind because a recycled holder may last have
            // shown a time label.
            centerViewHolder.wordsDetailLayout.setVisibility(View.VISIBLE);
            centerViewHolder.tvWordsTime.setVisibility(View.GONE);
            centerViewHolder.tvSendPerson.setText("发起人："+data.getCreateBy());
            centerViewHolder.tvSendNet.setText("发起网点："+data.getCreateSite());
            centerViewHolder.tvReceiverNet.setText("接收网点："+data.getDealSite());
            centerViewHolder.tvWordsType.setText("类型："+data.getMessageType());
            centerViewHolder.tvWordsTheme.setText("主题："+data.getTheme());
            centerViewHolder.tvWordsContent.setText("留言内容："+data.getDescribe());

            // Only the first attached file is shown; with no files the image view is left as it
            // was.
            if(data.getFiles() != null && !data.getFiles().isEmpty()){
                String imgPath = data.getFiles().get(0).getFilePath();
                // Glide decodes at 80dp by 150dp, then centre-crops, and the default thumbnail
                // covers both loading and failure.
                mGlideRequests.load(imgPath)
                        .error(R.mipmap.thumbnail_default)
                        .placeholder(R.mipmap.thumbnail_default)
                        .dontAnimate()
                        .override(DensityUtil.dp2px(80),DensityUtil.dp2px(150))
                        .centerCrop()
                        .into(centerViewHolder.ivWordsImg);
                //图片点击事件
                centerViewHolder.ivWordsImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The path is captured when the row is bound, so a tap reports this row's
                        // first image.
                        if(mOnItemClicklistener != null){
                            mOnItemClicklistener.onImgClick(imgPath);
                        }
                    }
                });
            }
            
            //长按复制 留言信息内容
            centerViewHolder.cl_layout_content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Builds the copy text from the record's non-empty fields rather than from the
                    // on-screen views.
                    String text = getStringBuffer(data);
                    if(!TextUtils.isEmpty(text)){
                        ClipboardManager mClipboard= (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        mClipboard.setText(text);
                        MyToastUtils.showSuccessToast("已复制");
                    }
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }else if(mData.get(position) instanceof MsgDetailBean.ContentBean){
            MsgDetailBean.ContentBean data = (MsgDetailBean.ContentBean) mData.get(position);
            WordsViewHolder objectViewHolder = (WordsViewHolder) holder;
            // The avatar text takes the last two characters of the creator name, so "ABCD" becomes
            // "CD", while names of two characters or fewer are used whole.
            String userName = data.getCreateBy();
            //名字使用后两位
            objectViewHolder.tvHead.setText(userName.length() > 2 ? userName.substring(userName.length() - 2, userName.length()) : userName);
            // Label reads the creating site, a dash, then the creator.
            objectViewHolder.tvEmployName.setText(data.getCreateSite()+"—"+data.getCreateBy());
            //留言内容
            if(data.getFiles() != null && !data.getFiles().isEmpty()){
                //文本内容TextView有留言图片则内容隐藏
                objectViewHolder.ivWordsImg.setVisibility(View.VISIBLE);
                // A reply with a file shows only its first image and hides the text view, so its
                // content string is not displayed.
                objectViewHolder.tvWordsContent.setVisibility(View.GONE);
                //回复留言有图片则只显示图片，没有则显示文字
                String imgPath = data.getFiles().get(0).getFilePath();
                // Same Glide chain as the message record but decoded 100dp wide.
                mGlideRequests.load(imgPath)
                        .error(R.mipmap.thumbnail_default)
                        .placeholder(R.mipmap.thumbnail_default)
                        .dontAnimate()
                        .override(DensityUtil.dp2px(100),DensityUtil.dp2px(150))
                        .centerCrop()
                        .into(objectViewHolder.ivWordsImg);
                //图片点击事件
                objectViewHolder.ivWordsImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mOnItemClicklistener != null){
                            mOnItemClicklistener.onImgClick(imgPath);
                        }
                    }
                });
            }else{
                //没有留言图片则隐藏图片，显示文本内容
                objectViewHolder.ivWordsImg.setVisibility(View.GONE);
                objectViewHolder.tvWordsContent.setVisibility(View.VISIBLE);
                objectViewHolder.tvWordsContent.setText(data.getContent());
            }
            //长按复制回复留言内容
            objectViewHolder.tvWordsContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Copies whatever the text view currently holds rather than re-reading the
                    // bean.
                    String text = objectViewHolder.tvWordsContent.getText().toString();
                    if(!TextUtils.isEmpty(text)){
                        ClipboardManager mClipboard= (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        mClipboard.setText(text);
                        MyToastUtils.showSuccessToast("已复制");
                    }
                    return false;
                }
            });
            // A reply not flagged as uploaded shows the failure marker; both branches set
            // visibility so a recycled row does not keep a stale marker.
            if(!data.isIfUpload()){
                //标记未上传成功
                objectViewHolder.ivUploadFail.setVisibility(View.VISIBLE);
            }else{
                objectViewHolder.ivUploadFail.setVisibility(View.GONE);
            }
        }else {
            // Every element that is neither bean type is cast to String and shown as the time
            // label.
            String time = (String)mData.get(position);
            CenterViewHolder centerViewHolder = (CenterViewHolder) holder;
            centerViewHolder.wordsDetailLayout.setVisibility(View.GONE);
            centerViewHolder.tvWordsTime.setVisibility(View.VISIBLE);
            centerViewHolder.tvWordsTime.setText(time);
        }
    }

    /**
     * 获取留言详情内容
     */
    private String getStringBuffer(MsgDetailBean.MessageBean data){
        // Each non-empty field is appended as a labelled line and empty fields are skipped.
        // Example: with only creator "X" and theme "Y" set the result is "发起人：X\n主题：Y\n". The
        // description comes last, without a trailing newline.
        StringBuffer sb = new StringBuffer();
        if(!TextUtils.isEmpty(data.getCreateBy())){
            sb.append("发起人："+data.getCreateBy()+"\n");
        }

        if(!TextUtils.isEmpty(data.getCreateSite())){
            sb.append("发起网点："+data.getCreateSite()+"\n");
        }

        if(!TextUtils.isEmpty(data.getDealSite())){
            sb.append("接收网点："+data.getDealSite()+"\n");
        }
        if(!TextUtils.isEmpty(data.getMessageType())){
            sb.append("类型："+data.getMessageType()+"\n");
        }
        if(!TextUtils.isEmpty(data.getTheme())){
            sb.append("主题："+data.getTheme()+"\n");
        }
        if(!TextUtils.isEmpty(data.getDescribe())){
            sb.append("留言内容："+data.getDescribe());
        }
        return sb.toString();
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mData == null ? 0 : mData.size();
    }


     /**
      * Holder for the centre layout, serving both message records and time labels.
      */
     static class CenterViewHolder extends RecyclerView.ViewHolder {
         TextView tvWordsTime;
         TextView tvSendPerson;
         TextView tvSendNet;
         TextView tvReceiverNet;
         TextView tvWordsType;
         TextView tvWordsTheme;
         TextView tvWordsContent;
         ImageView ivWordsImg;

         LinearLayout wordsImgLayout;
         LinearLayout wordsDetailLayout;

         ConstraintLayout cl_layout_content;

         public CenterViewHolder(@NonNull View itemView) {
            super(itemView);
            tvWordsTime = (TextView) itemView.findViewById(R.id.tv_wordsTime);
            tvSendPerson = (TextView) itemView.findViewById(R.id.tv_sendPerson);
            tvSendNet = (TextView) itemView.findViewById(R.id.tv_sendNet);
            tvReceiverNet = (TextView) itemView.findViewById(R.id.tv_reciverNet);
            tvWordsType = (TextView) itemView.findViewById(R.id.tv_wordsType);
            tvWordsTheme = (TextView) itemView.findViewById(R.id.tv_wordsTheme);
            tvWordsContent = (TextView) itemView.findViewById(R.id.tv_wordsContent);
            ivWordsImg = (ImageView) itemView.findViewById(R.id.iv_wordsImg);
            wordsImgLayout = (LinearLayout) itemView.findViewById(R.id.wordsImg_layout);
            wordsDetailLayout = (LinearLayout) itemView.findViewById(R.id.wordsDetail_layout);

            cl_layout_content =  itemView.findViewById(R.id.cl_layout_content);
        }
    }

    /**
     * Holder for both left and right bubbles; ivUploadFail marks replies not flagged as uploaded.
     */
    static class WordsViewHolder extends RecyclerView.ViewHolder {
        TextView tvHead;
        TextView tvEmployName;
        TextView tvWordsContent;
        ImageView ivWordsImg;

        ImageView ivUploadFail;

        public WordsViewHolder(@NonNull View itemView) {
            super(itemView);
            tvHead = (TextView) itemView.findViewById(R.id.tv_head);
            tvEmployName = (TextView) itemView.findViewById(R.id.tv_employName);
            tvWordsContent = (TextView) itemView.findViewById(R.id.tv_wordsContent);
            ivWordsImg = (ImageView) itemView.findViewById(R.id.iv_wordsImg);

            ivUploadFail = itemView.findViewById(R.id.iv_uploadFail);
        }
    }

    /**
     * Implemented by the host to act on an image tap; it receives the tapped row's first file
     * path.
     */
    public interface OnItemClicklistener{
        void onImgClick(String imgUrl);
    }
  }
