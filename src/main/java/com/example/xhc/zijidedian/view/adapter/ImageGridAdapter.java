/*
 * Shows the images chosen for a post in a grid, with an add cell after them while there are fewer
 * than nine. Taps are passed to a listener: the add cell asks for more images, an image asks for a
 * preview with the whole list and its index, and the remove control asks to drop that index. The
 * caller changes the list and passes it back through setData.
 */
package com.example.xhc.zijidedian.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.xhc.zijidedian.R;

import java.util.ArrayList;

/**
 * 发布晒货时选中的图片, 不满9张时最后一格是"添加"
 */
public class ImageGridAdapter extends BaseAdapter {
    /**
     * Caps the cells shown, not the list itself.
     */
    private static final int MAX_IMAGES = 9;

    private Context context;
    private ArrayList<String> images;
    private ImageGridListener listener;

    public ImageGridAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
    }

    public void setData(ArrayList<String> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    public void setListener(ImageGridListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // With 3 images this gives 4 cells, the last being add; with 9 or more it gives exactly 9
        // cells and no add cell, and entries past the ninth are not shown.
        return images.size() < MAX_IMAGES ? images.size() + 1 : MAX_IMAGES;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item, so null is returned for it.
        return position < images.size() ? images.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_grid, parent, false);
        ImageView image = view.findViewById(R.id.grid_image);
        View remove = view.findViewById(R.id.grid_remove);
        // The cell right after the last image is the add cell; once the count reaches nine this
        // position is never reached.
        if (position == images.size()) {
            // "添加"格
            image.setImageResource(R.mipmap.ic_add);
            remove.setVisibility(View.GONE);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddImageClick();
                    }
                }
            });
            return view;
        }
        Glide.with(context).load(images.get(position)).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The current list and this cell's index are passed so the preview can start
                    // at the tapped image.
                    listener.onPreviewImage(images, position);
                }
            }
        });
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Position was captured when the cell was drawn; setData redraws all cells, so
                    // indices stay current after each removal.
                    listener.onRemoveImageClick(position);
                }
            }
        });
        return view;
    }

    public interface ImageGridListener {
        void onAddImageClick();

        void onRemoveImageClick(int position);

        void onPreviewImage(ArrayList<String> imageList, int position);
    }
}
