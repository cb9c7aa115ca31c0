/*
 * Feeds a grid of image paths, each loaded through Glide with a delete button, and appends one add
 * tile while the paths plus that tile fit within maxImages. Deleting a cell removes its path from
 * the held list and the same index from the static SelectedPhotos.paths, then redraws. The list is
 * held by reference, so removals act on the object the caller passed in.
 */
package com.dorritro.topkey.modules.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorritro.topkey.R;

import photo.SelectedPhotos;

import java.util.List;

import com.bumptech.glide.Glide;

public class GridViewAddImgesAdpter extends BaseAdapter {

    private List<String> datas;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Cap on grid cells that getCount applies. A caller can change it through setMaxImages; a
     * redraw is needed before the new cap shows.
     */
    private int maxImages = 6;//最多的图片数量

    public GridViewAddImgesAdpter(List<String> datas, Context context) {
        this.datas = datas;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the held list with mData before redrawing, so later deletions act on mData rather
     * than the list given to the constructor.
     */
    public void notifyDataSetChanged(List<String> mData) {
        this.datas = mData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example with maxImages 6: five paths give 6 cells, the last being the add tile. Six
        // paths give 7, which passes the cap, so only the 6 images show and the add tile is
        // hidden. A null list shows the add tile alone.
        int count = datas == null ? 1 : datas.size() + 1;
        if (count > maxImages) {
            return datas.size();
        }
        return count;
    }

    public int getMaxImages() {
        return maxImages;
    }

    public void setMaxImages(int maxImages) {
        this.maxImages = maxImages;
    }

    /**
     * Cells are not looked up through getItem or getItemId; getView reads datas by position
     * directly.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled cell reuses the ViewHolder stored in its tag, so findViewById runs only when
        // a layout is first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //选择图片部分
        if (datas != null && position < datas.size()) {
            // Any position below the list size is an image with a visible delete button. The one
            // position past the end is the add tile.
            Glide.with(context).load(datas.get(position)).into(holder.ivimage);
            holder.img_del.setVisibility(View.VISIBLE);
        } else {
            // The add tile loads the bundled add drawable, hides delete and stretches the drawable
            // with FIT_XY.
            Glide.with(context).load(R.mipmap.img_add_1photo).into(holder.ivimage);
            holder.img_del.setVisibility(View.GONE);
            holder.ivimage.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        // The listener is rebuilt on every bind, so it captures the position of this bind call.
        holder.img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datas.remove(position);
                notifyDataSetChanged();
                // Removing the last image clears the shared paths list outright. Otherwise the
                // same index is removed from it, but only when it holds entries.
                if (datas.size() == 0) {
                    SelectedPhotos.paths.clear();
                } else {
                    if (SelectedPhotos.paths.size() != 0){
                        SelectedPhotos.paths.remove(position);
                    }
                }

            }
        });

        return convertView;
    }

    /**
     * Caches the image view, the delete view and the root of one inflated cell.
     */
    public class ViewHolder {
        public final ImageView ivimage;
        public final View root;
        public final ImageView img_del;


        public ViewHolder(View root) {
            ivimage = root.findViewById(R.id.iv_image);
            img_del = root.findViewById(R.id.img_del);
            this.root = root;
        }
    }

}
