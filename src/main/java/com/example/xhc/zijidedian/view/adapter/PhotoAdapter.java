/*
 * Shows the photos chosen for a product release in a horizontal list, with an add cell after them
 * while there are fewer than eight. Taps go to a listener: the add cell asks for more photos, a
 * photo asks for a preview at its index, and the delete control asks to remove that index. The
 * caller edits the list and passes it back through setData.
 */
package com.example.xhc.zijidedian.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.xhc.zijidedian.R;

import java.util.ArrayList;

/**
 * 发布商品时选中的图片 (横向), 不满 8 张时最后一格是"添加"
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {

    /**
     * Limits when the add cell appears; the list itself may be longer.
     */
    private static final int MAX_COUNT = 8;

    private Context context;
    private ArrayList<String> photos;
    private PhotoAdapterListener listener;

    public PhotoAdapter(Context context, ArrayList<String> photos) {
        this.context = context;
        this.photos = photos;
    }

    public void setData(ArrayList<String> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    public void setListener(PhotoAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(context).inflate(R.layout.item_release_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(final PhotoHolder holder, int position) {
        // The add cell exists only at the index equal to the photo count; with 8 or more photos no
        // position matches, so every cell is a photo.
        final boolean addCell = position == photos.size();
        holder.deleteView.setVisibility(addCell ? View.GONE : View.VISIBLE);
        if (addCell) {
            holder.photoView.setImageResource(R.mipmap.ic_add);
        } else {
            Glide.with(context).load(photos.get(position)).into(holder.photoView);
        }
        holder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;
                if (addCell) {
                    listener.onAddPhotoClick();
                } else {
                    // The index is read at tap time so it matches the holder's current place in
                    // the list, not the one it was drawn at.
                    listener.onPhotoPreview(photos, holder.getAdapterPosition());
                }
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition can be NO_POSITION (-1) while an update is pending, and that
                // value is passed on as is.
                if (listener != null) listener.onPhotoRemove(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // With 3 photos this gives 4 cells; with 8 it gives 8; with 10 all 10 are shown with no
        // add cell.
        return photos.size() < MAX_COUNT ? photos.size() + 1 : photos.size();
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        ImageView photoView;
        ImageView deleteView;

        PhotoHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.iv_photo);
            deleteView = itemView.findViewById(R.id.iv_photo_delete);
        }
    }

    public interface PhotoAdapterListener {
        void onAddPhotoClick();

        void onPhotoRemove(int position);

        void onPhotoPreview(ArrayList<String> pictureData, int position);
    }
}
