/*
 * Backs the feed form's photo-picker grid: a thumbnail cell with a delete button for each list
 * entry, and a trailing add tile while under the cap. The caller can swap the backing list through
 * setData. getCount and getView read the field each time they run, so the new list takes effect on
 * the next refresh, which setData does not start itself. Deletion edits whichever list is current,
 * and a tap on the add tile is passed to AddImgListener.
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

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class GridFeedImgAdapter<T> extends BaseAdapter {
    private Context mContext;
    private RequestManager glide;

    private AddImgListener addImgListener;

    /**
     * Held by reference and replaced whole by setData.
     */
    private List<T> mPhotoList;
    private LayoutInflater mInflater;

    /**
     * Cap of 9 unless the four-argument constructor or setMaxImages changes it.
     */
    private int maxImages = 9;

    public GridFeedImgAdapter(Context mContext, List<T> mPhotoList, RequestManager glide) {
        this.mContext = mContext;
        this.mPhotoList = mPhotoList;
        this.glide = glide;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public GridFeedImgAdapter(Context mContext, List<T> mPhotoList, RequestManager glide, int maxImages) {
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
     * Call notifyDataSetChanged afterwards; until then the grid keeps showing the old cells.
     */
    public void setData(List<T> data) {
        this.mPhotoList = data;
    }

    @Override
    public int getCount() {
        // With cap 9, an empty list gives 1 cell (the add tile), 8 photos give 9, and 9 photos
        // give 10, which is over the cap, so 9 cells and no add tile.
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
            convertView = mInflater.inflate(R.layout.item_grid_feed_check, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Positions inside the list show a photo; the extra last position, which exists only under
        // the cap, is the add tile.
        if (mPhotoList != null && position < mPhotoList.size()) {
            // Disk and memory caching are off, so each bind reloads from the source.
            glide.load(mPhotoList.get(position))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .dontAnimate()
                    .skipMemoryCache(true)
                    .into(holder.itemImage);
            holder.itemImage.setVisibility(View.VISIBLE);
            holder.noImg.setVisibility(View.GONE);
            holder.picDelete.setVisibility(View.VISIBLE);
            // Rebound on each bind so the captured index follows the current layout after the list
            // changes.
            holder.picDelete.setOnClickListener(v -> {
                mPhotoList.remove(position);
                notifyDataSetChanged();
            });
        } else {
            holder.picDelete.setVisibility(View.GONE);
            holder.itemImage.setVisibility(View.GONE);
            holder.noImg.setVisibility(View.VISIBLE);
            holder.noImg.setOnClickListener(v -> {
                if (addImgListener != null) {
                    addImgListener.addImg();
                }
            });
            // Chosen photos against the cap, e.g. 4/9.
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

    public interface AddImgListener {
        void addImg();
    }

    class ViewHolder {
        ImageView itemImage;
        RelativeLayout picDelete;
        LinearLayout noImg;
        TextView tvImgNum;

        ViewHolder(View view) {
            itemImage =  view.findViewById(R.id.item_image);
            picDelete =  view.findViewById(R.id.pic_delete);
            noImg =  view.findViewById(R.id.no_img);
            tvImgNum =  view.findViewById(R.id.tv_img_num);
        }
    }
}
