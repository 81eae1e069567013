/*
 * Shows nearby NearbySelling items as RecyclerView rows with an image, a description, the activity
 * price, a struck-through original price, distance with units, and a badge that is visible only
 * for new items. A null or empty list reports a single row of view type 5566. That row gets the
 * empty-state layout and is left unbound. setData replaces the list and rebinds every row. A row
 * tap passes the bound position to GoodsClickListener.
 */
package com.example.xhc.zijidedian.view.adapter.nearby;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.util.Logger;
import com.example.xhc.zijidedian.network.bean.nearby.NearbySelling;

import java.util.List;

/**
 * 周边商品adapter
 */
public class GoodsAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Backing list. Null or empty switches the adapter to the placeholder row.
     */
    private List<NearbySelling> goods;
    private GoodsClickListener listener;

    private Logger logger = Logger.forTag("DiscoverGoodsListAdapter");

    public GoodsAdapter(Context context, List<NearbySelling> nearbySellings) {
        this.context = context;
        this.goods = nearbySellings;
    }

    /**
     * Type 5566, returned by getItemViewType only for an empty list, inflates the empty-state
     * layout. Any other type inflates a goods row. Both are held by GoodsHolder.
     */
    public GoodsAdapter.GoodsHolder createHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 5566) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_empty_nearby_selling_view, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_discover_goods_list, null);
        }
        return new GoodsHolder(view);
    }

    public void setGoodsClickListener(GoodsClickListener listener) {
        this.listener = listener;
    }

    public void bindHolder(GoodsAdapter.GoodsHolder holder, final int position) {
        // Placeholder case. getItemCount reports 1, so this returns before goods.get(0) could be
        // called.
        if (goods == null || goods.size() == 0) {
            logger.log("MyShopLog:     mData is null...");
            return;
        }
        NearbySelling goodsItem = goods.get(position);
        // The goods image URL is passed to Glide as is, with default_picture shown while loading
        // and when the load fails.
        com.bumptech.glide.Glide.with(context).load(goodsItem.getGoodsImageUrl())
                .apply(new com.bumptech.glide.request.RequestOptions()
                        .placeholder(R.mipmap.default_picture)
                        .error(R.mipmap.default_picture))
                .into(holder.imageView);

        holder.describeView.setText(goodsItem.getGoodsDesc());
        // The activity price is the one shown as the current price, and the regular price below it
        // is drawn struck through.
        holder.newPriceView.setText(goodsItem.getActivityPrice() + "");
        holder.oldPriceView.setText(goodsItem.getPrice() + "");
        holder.oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置原价中间划线
        holder.unitsView.setText(goodsItem.getUnits());
        holder.distanceView.setText(goodsItem.getDistance() + "");
        // Only isNew == 1 shows the badge. Every other value hides it, and setting GONE explicitly
        // also clears a badge left on a recycled row.
        if (goodsItem.getIsNew() == 1) {
            holder.qualityView.setVisibility(View.VISIBLE);
        } else {
            holder.qualityView.setVisibility(View.GONE);
        }

        // Reports the position captured at bind time to the optional listener, which is checked
        // for null when the tap happens.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    public void setData(List<NearbySelling> data) {
        this.goods = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Placeholder row count. For example, null or 0 items gives 1, and 5 items gives 5.
        return goods != null && goods.size() > 0 ? goods.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 5566 is returned only while there is no data. Goods rows use the superclass's default
        // type.
        return (goods == null || goods.size() == 0) ? 5566 : super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder builds only GoodsHolder instances.
        bindHolder((GoodsAdapter.GoodsHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Holds one row's views, found by id once when the holder is created.
     */
    public class GoodsHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView describeView;
        TextView newPriceView;
        TextView oldPriceView;
        TextView distanceView;
        TextView unitsView;
        TextView qualityView;

        RelativeLayout layout;

        public GoodsHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.goods_image);
            describeView = itemView.findViewById(R.id.goods_describe);
            newPriceView = itemView.findViewById(R.id.goods_new_price);
            oldPriceView = itemView.findViewById(R.id.goods_old_price);
            distanceView = itemView.findViewById(R.id.goods_distance);
            unitsView = itemView.findViewById(R.id.distance_units);
            qualityView = itemView.findViewById(R.id.goods_quality);
            layout = itemView.findViewById(R.id.goods_list_layout);
        }

    }


    /**
     * Callback for a row tap. It receives the position the row was bound with.
     */
    public interface GoodsClickListener {
        void onItemClick(int position);
    }
}
