/*
 * Backs a feed-form photo grid with rounded, center-cropped thumbnails and an add tile while under
 * the cap. Each deletion is reported to AddImgListener.deleteImg with the index that was removed.
 * A tap on any thumbnail opens ShowImageListPreviewActivity with the whole list as strings and
 * with deletion hidden there. The add tile carries no count label. Caller and adapter share the
 * list: setData swaps it without a refresh, and the delete button edits it in place.
 */
package cn.jaldavo.sxz.core.ui.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.orders.last.ShowImageListPreviewActivity;
import cn.jaldavo.sxz.core.view.GlideRoundTransform;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.ArrayList;
import java.util.List;

public class GridFeedImgAdapterLast<T> extends BaseAdapter {
    private Context mContext;
    private RequestManager glide;

    private AddImgListener addImgListener;

    private List<T> mPhotoList;
    private LayoutInflater mInflater;

    /**
     * Cap of 9 unless the four-argument constructor or setMaxImages replaces it.
     */
    private int maxImages = 9;

    public GridFeedImgAdapterLast(Context mContext, List<T> mPhotoList, RequestManager glide) {
        this.mContext = mContext;
        this.mPhotoList = mPhotoList;
        this.glide = glide;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public GridFeedImgAdapterLast(Context mContext, List<T> mPhotoList, RequestManager glide, int maxImages) {
        this.mContext = mContext;
        this.mPhotoList = mPhotoList;
        this.glide = glide;
        this.mInflater = LayoutInflater.from(mContext);
        this.maxImages = maxImages;
    }

    public int getMaxImages() {
        return maxImages;
    }

    public void setMaxImages(int maxImages) {
        this.maxImages = maxImages;
    }

    /**
     * Does not refresh; notifyDataSetChanged is needed before the new list appears.
     */
    public void setData(List<T> data) {
        this.mPhotoList = data;
    }

    @Override
    public int getCount() {
        // With cap 9, 5 photos give 6 cells including the add tile; 9 photos give 10, which is
        // over the cap, so 9 cells and no add tile.
        int count = 1;
        if (mPhotoList != null) {
            count = mPhotoList.size() + 1;
        }
        return count > maxImages ? mPhotoList.size() : count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_grid_feed_check_last, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (mPhotoList != null && position < mPhotoList.size()) {
            // CenterCrop runs before the rounding transform, so the corners are rounded on the
            // cropped image that fills the view. Caching is off, so every bind reloads.
            glide.load(mPhotoList.get(position))
                    .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .dontAnimate()
                    .skipMemoryCache(true)
                    .into(holder.itemImage);
            holder.itemImage.setVisibility(View.VISIBLE);
            holder.noImg.setVisibility(View.GONE);
            holder.picDelete.setVisibility(View.VISIBLE);
            // The entry is removed first and deleteImg then gets the index it had, so the listener
            // sees the list already shortened. The refresh then rebinds every cell and its
            // captured position.
            holder.picDelete.setOnClickListener(v -> {
                mPhotoList.remove(position);
                if (addImgListener != null) {
                    addImgListener.deleteImg(position);
                }
                notifyDataSetChanged();
            });
            holder.itemImage.setOnClickListener(v -> {
                if (mPhotoList == null || mPhotoList.size() == 0) {
                    return;
                }
                // Each element is cast to String, so this preview path needs the list to hold
                // strings; any other element type throws ClassCastException on tap.
                ArrayList<String> imgFileList = new ArrayList<>();
                for (int i = 0; i < mPhotoList.size(); i++) {
                    imgFileList.add((String) mPhotoList.get(i));
                }
                // Sends the complete list, not just the tapped image; the extra keys must match
                // the ones the preview screen reads.
                Intent intent = new Intent(mContext, ShowImageListPreviewActivity.class);
                intent.putStringArrayListExtra("data_list_key", imgFileList);
                intent.putExtra("no_show_delete", true);

                mContext.startActivity(intent);
            });
        } else {
            // Add tile branch: this layout has no count label, so only visibility and the click
            // are set.
            holder.picDelete.setVisibility(View.GONE);
            holder.itemImage.setVisibility(View.GONE);
            holder.noImg.setVisibility(View.VISIBLE);
            holder.noImg.setOnClickListener(v -> {
                if (addImgListener != null) {
                    addImgListener.addImg();
                }
            });
        }

        return convertView;
    }

    public AddImgListener getAddImgListener() {
        return addImgListener;
    }

    public void setAddImgListener(AddImgListener addImgListener) {
        this.addImgListener = addImgListener;
    }

    public interface AddImgListener {
        void addImg();
        void deleteImg(int i);
    }

    class ViewHolder {
        ImageView itemImage;
        RelativeLayout picDelete;
        LinearLayout noImg;

        ViewHolder(View view) {
            itemImage =  view.findViewById(R.id.item_image);
            picDelete =  view.findViewById(R.id.pic_delete);
            noImg =  view.findViewById(R.id.no_img);
        }
    }
}
