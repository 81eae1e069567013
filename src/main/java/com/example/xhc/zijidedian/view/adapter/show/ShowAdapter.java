/*
 * Shows a RecyclerView list of ShowItem posts, each with a formatted time, its text and up to
 * three images loaded by Glide. An item's view type sets how many image slots are visible, once,
 * when its holder is created. Binding then fills those slots and makes each tap open a full-screen
 * pager that receives the whole image list. The adapter holds the caller's own list reference,
 * which setData replaces.
 */
package com.example.xhc.zijidedian.view.adapter.show;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.presenter.shopkeeper.ShopkeeperPresenter;
import com.example.xhc.zijidedian.util.DateUtil;
import com.example.xhc.zijidedian.view.activity.otherShopkeeper.ImagePagerActivity;
import com.example.xhc.zijidedian.view.weight.selectimage.PreviewImageData;

import java.util.ArrayList;

/**
 * 其他店主的晒货列表: 每种 ShowItemType 一种行, 显示时间、文字和最多三张图, 点图全屏预览
 */
public class ShowAdapter extends RecyclerView.Adapter<ShowAdapter.ShowHolder> {

    /**
     * Slot order matters here: index i is the item's image i and also holder.images[i]. The array
     * length caps how many images a row can show.
     */
    private static final int[] IMAGE_IDS = {R.id.iv_show_image1, R.id.iv_show_image2, R.id.iv_show_image3};

    private Context context;
    private ArrayList<ShowItem> items;
    private ShopkeeperPresenter presenter;

    public ShowAdapter(Context context, ArrayList<ShowItem> items, ShopkeeperPresenter presenter) {
        this.context = context;
        this.items = items;
        this.presenter = presenter;
    }

    /**
     * Keeps the passed list itself, not a copy, and redraws every row. A null list shows as empty
     * through getItemCount.
     */
    public void setData(ArrayList<ShowItem> data) {
        this.items = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item's own value, so RecyclerView only reuses a holder for rows
        // with the same image count.
        return items.get(position).getViewType();
    }

    @Override
    public ShowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_other_show, parent, false);
        ShowHolder holder = new ShowHolder(view);
        // 行类型决定显示几张图 (MORE_IMAGES 也只显示三张)
        int count = Math.min(viewType, IMAGE_IDS.length);
        view.findViewById(R.id.ll_show_images).setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        // Unused slots become INVISIBLE, not GONE, so they still take up their place in the row.
        // For example, TWO_IMAGES shows slots 0 and 1 and hides slot 2, while NONE hides the whole
        // image row instead.
        for (int i = 0; i < IMAGE_IDS.length; i++) {
            holder.images[i].setVisibility(i < count ? View.VISIBLE : View.INVISIBLE);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ShowHolder holder, int position) {
        final ShowItem item = items.get(position);
        holder.timeView.setText(DateUtil.formatDate(item.getCreateTime()));
        holder.contentView.setText(item.getContent());
        for (int i = 0; i < IMAGE_IDS.length; i++) {
            // Slots past the end of the item's image list are skipped, so a row relies on its view
            // type matching the list size. A null list binds no images.
            if (item.getImages() == null || i >= item.getImages().size()) continue;
            Glide.with(context).load(item.getImages().get(i))
                    .apply(new RequestOptions().placeholder(R.mipmap.default_picture)).into(holder.images[i]);
            // Copied into a final local so the listener opens the pager at the tapped slot. For
            // example, tapping the third image passes index 2 together with the full list,
            // including any images past the third.
            final int index = i;
            holder.images[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ImagePagerActivity.class);
                    intent.putExtra("ImageData", new PreviewImageData(item.getImages(), false, index));
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Caches the time view, the content view and the three image views, each found once per
     * inflated row.
     */
    static class ShowHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        TextView contentView;
        ImageView[] images = new ImageView[IMAGE_IDS.length];

        ShowHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_show_time);
            contentView = itemView.findViewById(R.id.tv_show_content);
            for (int i = 0; i < IMAGE_IDS.length; i++) {
                images[i] = itemView.findViewById(IMAGE_IDS[i]);
            }
        }
    }
}
