/*
 * Feeds a grid of photos followed by an add slot, up to a configurable maximum that is nine by
 * default. getCount adds one slot after the photos until the list reaches the maximum. getView
 * draws a photo with a delete marker for each list index, and the add tile with a count label for
 * the slot past the end. Deleting removes straight from the list the adapter holds and redraws the
 * grid, while adding and opening photos are passed to an AddImgListener. Photos load through Glide
 * with caching off.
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

/**
 * 描述:订单详情页面 所有照片 列表适配器
 */
public class OrderInfoImgAdapter<T> extends BaseAdapter {

    private Context mContext;
    /**
     * Each element is handed straight to Glide's load, so T can be any model Glide accepts, such
     * as a path or Uri.
     */
    private List<T> mPhotoList;
    private LayoutInflater mInflater;
    private AddImgListener addImgListener;

    private RequestManager glide;

    /**
     * Also shown as the denominator of the count label.
     */
    private int maxImages = 9;//最大显示图片数量

    public OrderInfoImgAdapter(Context context, List<T> photoList, RequestManager glide) {
        this.mContext = context;
        this.mPhotoList = photoList;
        this.glide = glide;
        this.mInflater = LayoutInflater.from(context);
    }

    public OrderInfoImgAdapter(Context context, List<T> photoList, RequestManager glide, int maxImage) {
        this.mContext = context;
        this.mPhotoList = photoList;
        this.glide = glide;
        this.mInflater = LayoutInflater.from(context);
        this.maxImages = maxImage;
    }

    public int getMaxImages() {
        return maxImages;
    }

    public void setMaxImages(int maxImages) {
        this.maxImages = maxImages;
    }

    /**
     * Only replaces the reference; the grid shows the new list after notifyDataSetChanged.
     */
    public void setData(List<T> mPhotoList) {
        this.mPhotoList = mPhotoList;
    }

    public List<T> getData() {
        return this.mPhotoList;
    }

    /**
     * 图片数量加一个添加位，超过最大数量时只显示图片
     */
    @Override
    public int getCount() {
        // Example: 3 photos with a maximum of 9 gives 4 rows, the last being the add slot; 9
        // photos gives 10, which exceeds 9, so there are 9 rows and no add slot. A null list
        // yields just the add slot.
        int count = (mPhotoList != null) ? mPhotoList.size() + 1 : 1;
        if (count > maxImages) {
            return mPhotoList.size();
        } else {
            return count;
        }
    }

    @Override
    public Object getItem(int position) {
        // Rows are addressed by position only; no item object or stable id is exposed.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // The holder is stored as the view's tag so recycled views skip the findViewById
            // lookups.
            convertView = mInflater.inflate(R.layout.item_grid_order_info, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //当前位置有图片数据则显示图片和删除标记，否则显示添加符号
        if(mPhotoList != null && position < mPhotoList.size()){
            // Disk and memory caches are both skipped, so each bind loads the image from its
            // source again.
            glide.load(mPhotoList.get(position)).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().skipMemoryCache(true).into(holder.itemImage);
            //如果包含这张图片，视为选中状态，要删除的时候显示删除标记
            holder.itemImage.setVisibility(View.VISIBLE);
            holder.noImg.setVisibility(View.GONE);
            holder.picDelete.setVisibility(View.VISIBLE);
            holder.picDelete.setOnClickListener(v -> {
                // Removes by the position captured at bind time, then redraws every row so later
                // photos shift down one place.
                mPhotoList.remove(position);
                notifyDataSetChanged();
            });
        } else {
            //隐藏删除标记和图片,显示添加符号并添加点击事件
            holder.picDelete.setVisibility(View.GONE);
            holder.itemImage.setVisibility(View.GONE);
            holder.noImg.setVisibility(View.VISIBLE);
            holder.noImg.setOnClickListener(v -> {
                if (addImgListener != null) {
                    addImgListener.addImg();
                }
            });
            //显示图片数量
            holder.tvImgNum.setText((mPhotoList == null ? 0 : mPhotoList.size()) + "/" + maxImages);
        }
        //图片点击事件
        holder.itemImage.setOnClickListener( v -> {
            // Reports the bound position to the listener; in the add slot the image view is
            // hidden, so it gets no taps there.
            if (addImgListener != null) {
                addImgListener.onItemClick(position);
            }
        });
        return convertView;
    }

    public AddImgListener getAddImgListener() {
        return addImgListener;
    }

    public void setAddImgListener(AddImgListener addImgListener) {
        this.addImgListener = addImgListener;
    }

    /**
     * 添加图片的接口回调
     */
    public interface AddImgListener {
        void addImg();
        void onItemClick(int position);
    }

    /**
     * Caches the four views of one grid cell.
     */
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
