/*
 * Read-only grid that shows each list entry as a rounded, center-cropped thumbnail, with no add
 * tile and no delete control. A tap on any thumbnail opens ShowImageListPreviewActivity with the
 * whole list converted to strings and deletion turned off. setData replaces the list but does not
 * refresh the grid.
 */
package cn.jaldavo.sxz.core.ui.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.orders.last.ShowImageListPreviewActivity;
import cn.jaldavo.sxz.core.view.GlideRoundTransform;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.ArrayList;
import java.util.List;

public class GridShowImgAdapter<T> extends BaseAdapter {
    private Context mContext;
    private RequestManager glide;

    private List<T> mPhotoList;
    private LayoutInflater mInflater;

    public GridShowImgAdapter(Context mContext, List<T> mPhotoList, RequestManager glide) {
        this.mContext = mContext;
        this.mPhotoList = mPhotoList;
        this.glide = glide;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public void setData(List<T> data) {
        this.mPhotoList = data;
    }

    @Override
    public int getCount() {
        // One cell per entry, so the list must be non-null when the grid asks for its count.
        return mPhotoList.size();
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
            convertView = mInflater.inflate(R.layout.item_grid_show_img, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Caches are off, so each bind loads from the source; cropping runs before rounding.
        glide.load(mPhotoList.get(position))
                .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontAnimate()
                .skipMemoryCache(true)
                .into(holder.itemImage);
        // Set on every bind. Whichever thumbnail is pressed, the tap opens the same full list.
        holder.itemImage.setOnClickListener(v -> {
            if (mPhotoList == null || mPhotoList.size() == 0) {
                return;
            }
            // Elements are cast to String, so a tap throws ClassCastException unless the list
            // holds strings.
            ArrayList<String> imgFileList = new ArrayList<>();
            for (int i = 0; i < mPhotoList.size(); i++) {
                imgFileList.add((String) mPhotoList.get(i));
            }
            Intent intent = new Intent(mContext, ShowImageListPreviewActivity.class);
            intent.putStringArrayListExtra("data_list_key", imgFileList);
            intent.putExtra("no_show_delete", true);

            mContext.startActivity(intent);
        });

        return convertView;
    }

    class ViewHolder {
        ImageView itemImage;

        ViewHolder(View view) {
            itemImage =  view.findViewById(R.id.item_image);
        }
    }
}
