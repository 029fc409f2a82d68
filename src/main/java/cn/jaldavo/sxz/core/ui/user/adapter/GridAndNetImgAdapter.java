/*
 * Backs a photo-picker grid for image source strings, capped at 3 by default: one Glide-loaded
 * cell with a delete button per string, plus a trailing add tile while under the cap. Each
 * ImageView keeps the string it last loaded in a view tag, and getView skips the load when a
 * recycled view already holds the same string. Deleting clears that tag, removes the entry, fires
 * AddImgListener.addImg if the list is now empty, and then refreshes. getData returns the live
 * list, or null when it is empty.
 */
package cn.jaldavo.sxz.core.ui.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class GridAndNetImgAdapter extends BaseAdapter {

    private Context mContext;

    private AddImgListener addImgListener;

    /**
     * The constructor overwrites this initializer, so passing null leaves the field null.
     */
    private List<String> mPhotoList = new ArrayList<>();
    private LayoutInflater mInflater;

    private int maxImages = 3;

    public GridAndNetImgAdapter(Context mContext, List<String> mPhotoList, int maxImages) {
        this.mContext = mContext;
        this.mPhotoList = mPhotoList;
        this.mInflater = LayoutInflater.from(mContext);
        // A zero or negative cap keeps the default of 3; setMaxImages has no such guard.
        if (maxImages > 0) {
            this.maxImages = maxImages;
        }
    }

    public int getMaxImages() {
        return maxImages;
    }

    public void setMaxImages(int maxImages) {
        this.maxImages = maxImages;
    }

    @Override
    public int getCount() {
        // With the default cap of 3, 2 photos give 3 cells including the add tile; 3 photos give
        // 4, which is over the cap, so only the 3 photos are shown.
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
            convertView = mInflater.inflate(R.layout.grid_itemcheck, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (mPhotoList != null && position < mPhotoList.size()) {
            // Compares the entry with the string tagged on this ImageView; when a recycled view is
            // bound again to the same entry, no new Glide request is made.
            if (!mPhotoList.get(position).equals(holder.itemImage.getTag(R.id.id_dir_item_name))) {
                Glide.with(mContext).load(mPhotoList.get(position)).into(holder.itemImage);
                holder.itemImage.setTag(R.id.id_dir_item_name,mPhotoList.get(position));
            }
            holder.itemImage.setVisibility(View.VISIBLE);
            holder.noImg.setVisibility(View.GONE);
            holder.picDelete.setVisibility(View.VISIBLE);
            holder.picDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal shifts later entries down one index. The view at this position will
                    // then belong to a different string, so the tag is cleared below and the next
                    // bind reloads it.
                    mPhotoList.remove(position);

                    // Removing the last photo triggers the add callback at once.
                    if (addImgListener != null && mPhotoList.size() == 0) {
                        addImgListener.addImg();
                    }
                    holder.itemImage.setTag(R.id.id_dir_item_name,"");
                    notifyDataSetChanged();
                }
            });
        } else {
            holder.picDelete.setVisibility(View.GONE);
            holder.itemImage.setVisibility(View.GONE);
            holder.noImg.setVisibility(View.VISIBLE);
            holder.noImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addImgListener != null) {
                        addImgListener.addImg();
                    }
                }
            });
            // Picked count against the cap, e.g. 1/3.
            holder.tvImgNum.setText(mPhotoList.size() + "/" + maxImages);
        }

        return convertView;
    }

    public AddImgListener getAddImgListener() {
        return addImgListener;
    }

    public void setAddImgListener(AddImgListener addImgListener) {
        this.addImgListener = addImgListener;
    }

    /**
     * Callers get null instead of an empty list, and a non-empty result is the same list this
     * adapter changes.
     */
    public List<String> getData() {
        if (mPhotoList != null && mPhotoList.size() > 0) {
            return mPhotoList;
        } else {
            return null;
        }
    }

    public interface AddImgListener {
        void addImg();

        void deleteAllPhoto();
    }

    class ViewHolder {
        ImageView itemImage;
        RelativeLayout picDelete;
        LinearLayout noImg;
        TextView tvImgNum;

        ViewHolder(View view) {
            itemImage = (ImageView) view.findViewById(R.id.item_image);
            picDelete = (RelativeLayout) view.findViewById(R.id.pic_delete);
            noImg = (LinearLayout) view.findViewById(R.id.no_img);
            tvImgNum = (TextView) view.findViewById(R.id.tv_img_num);
        }
    }
}
