/*
 * Backs a photo-picker grid: each entry of the caller's list becomes a cell with a Glide-loaded
 * thumbnail and a delete button, and one trailing add tile appears while there is still room.
 * getCount decides whether that tile exists, and getView tells the two kinds of cell apart by
 * comparing the position with the list size, so both must read the same live list. Deleting
 * changes that list directly and calls notifyDataSetChanged. Tapping the add tile only calls the
 * registered AddImgListener, and the adding is left to it.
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

public class GridAndImgAdapter<T> extends BaseAdapter {
    private Context mContext;
    private RequestManager glide;

    private AddImgListener addImgListener;

    /**
     * Held by reference, not copied: deletions here change the caller's list, and entries the
     * caller adds show up after a refresh.
     */
    private List<T> mPhotoList;
    private LayoutInflater mInflater;

    /**
     * Upper bound on photos; once it is reached, the add tile is dropped. It stays 9 when the
     * three-argument constructor is used.
     */
    private int maxImages = 9;

    public GridAndImgAdapter(Context mContext, List<T> mPhotoList, RequestManager glide) {
        this.mContext = mContext;
        this.mPhotoList = mPhotoList;
        this.glide = glide;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public GridAndImgAdapter(Context mContext, List<T> mPhotoList, RequestManager glide, int maxImages) {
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

    @Override
    public int getCount() {
        // One cell per photo plus the add tile. With maxImages 9, 3 photos give 4 cells; 9 photos
        // give 10, which is over the cap, so 9 are returned and there is no add tile. A null list
        // yields only the add tile.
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
            convertView = mInflater.inflate(R.layout.item_grid_itemcheck, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Positions below the list size are photos; the position equal to the size is the add
        // tile.
        if (mPhotoList != null && position < mPhotoList.size()) {
            // Disk and memory caching are both off, so every bind decodes the image again from its
            // source.
            glide.load(mPhotoList.get(position))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .dontAnimate()
                    .skipMemoryCache(true)
                    .into(holder.itemImage);
            holder.itemImage.setVisibility(View.VISIBLE);
            holder.noImg.setVisibility(View.GONE);
            holder.picDelete.setVisibility(View.VISIBLE);
            // The listener is rebound on every getView, so after each refresh the captured
            // position matches the cell's current index.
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
            // Shows the number of picked photos against the cap, e.g. 3/9.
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
            itemImage = (ImageView) view.findViewById(R.id.item_image);
            picDelete = (RelativeLayout) view.findViewById(R.id.pic_delete);
            noImg = (LinearLayout) view.findViewById(R.id.no_img);
            tvImgNum = (TextView) view.findViewById(R.id.tv_img_num);
        }
    }
}
