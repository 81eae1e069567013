/*
 * Displays NearbySelling items in two row-height variants. Each row's container height comes from
 * a heights list, the image banner takes two thirds of that height, and the name wraps to two
 * lines only in the heights.get(0) variant. Besides the banner of goods images, each row binds
 * prices, a new-item badge, the seller's avatar and name, distance, units and interval text. The
 * goods list starts null and is supplied through setData. While it is null or empty, a single row
 * of view type 5566 shows the empty-state layout and binding returns early. The upper part of a
 * row reports taps through onItemClick and the lower part through onItemLongClick.
 */
package com.example.xhc.zijidedian.view.adapter.nearby;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.misc.BannerImageLoader;
import com.example.xhc.zijidedian.util.Logger;
import com.example.xhc.zijidedian.network.bean.nearby.NearbySelling;
import com.youth.banner.Banner;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 瀑布流adapter
 */
public class StaggeredGoodsAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Null until setData is called, so a freshly built adapter shows the placeholder row.
     */
    private List<NearbySelling> goods;
    private GoodsItemListener listener;
    private Logger logger = Logger.forTag("DiscoverGoodsListAdapter");
    /**
     * Row heights for the two variants. Indexes 0 and 1 are read, so the list needs at least two
     * entries.
     */
    private ArrayList<Integer> heights;

    public StaggeredGoodsAdapter(Context context, ArrayList<Integer> heights) {
        this.context = context;
        this.heights = heights;
    }

    /**
     * View type 5566 inflates the empty-state layout, and any other type inflates the staggered
     * goods row. Both use StaggeredGoodsHolder.
     */
    public StaggeredGoodsAdapter.StaggeredGoodsHolder createHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 5566) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_empty_nearby_selling_view, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_discover_goods_list2, null);
        }
        return new StaggeredGoodsHolder(view);
    }

    public void setGoodsItemListener(GoodsItemListener listener) {
        this.listener = listener;
    }

    public void bindHolder(StaggeredGoodsAdapter.StaggeredGoodsHolder holder, final int position) {
        // Placeholder case. getItemCount reports 1 here, so this must return before the layout
        // params and goods.get(0) are touched.
        if (goods == null || goods.size() == 0) {
            logger.log("MyShopLog:     mData is null...");
            return;
        }
        // 用于设置商品item的高度
        int height;
        // Picks heights.get(0) for positions 0, 3, 5, 7 and so on, and heights.get(1) for
        // positions 1, 2, 4, 6 and so on. For example, position 1 is odd but excluded, so it takes
        // the second height, while position 3 takes the first.
        if (position == 0 || (position % 2 != 0 && position != 1)) {
            height = heights.get(0);
            // Single-line mode is switched off first and the name is then capped at two lines,
            // which undoes a single-line setting that a recycled row may carry over from the other
            // branch.
            holder.nameView.setSingleLine(false);
            holder.nameView.setMaxLines(2);

        } else {
            height = heights.get(1);
            holder.nameView.setSingleLine();
        }
        // The height goes on the whole row container. The params object is modified and then set
        // back so the new size takes effect.
        ViewGroup.LayoutParams itemParams = holder.convertLayout.getLayoutParams();
        itemParams.height = height;
        holder.convertLayout.setLayoutParams(itemParams);

        //用于对商品详情图片设置尺寸
        ViewGroup.LayoutParams layoutParams = holder.banner.getLayoutParams();
        // The banner gets two thirds of the row height using integer math. For example, a height
        // of 400 gives 266.
        layoutParams.height = height * 2 / 3;

        final NearbySelling goodsItem = goods.get(position);
        final ArrayList<String> imageUrls = goodsItem.getGoodsImageUrl();
        holder.banner.setLayoutParams(layoutParams);

        // The banner is fully reconfigured on every bind because rows are recycled: style 0,
        // auto-play off, images loaded through BannerImageLoader, and start() called last.
        holder.banner.setBannerStyle(0);
        holder.banner.isAutoPlay(false);
        //设置加载图片方法
        holder.banner.setImageLoader(new BannerImageLoader());

        // The goods' image URL list becomes the banner pages.
        holder.banner.setImages(imageUrls);

        //设置轮播时间
        holder.banner.setDelayTime(2500);

        //开始轮播
        holder.banner.start();

        // The name comes from getGoodsName and its line mode was already fixed by the height
        // branch above.
        holder.nameView.setText(goodsItem.getGoodsName());
        holder.priceView.setText(goodsItem.getActivityPrice() + "");
        holder.oldPriceView.setText(goodsItem.getPrice() + "");
        holder.oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置原价中间划线

        // Only isNew == 1 shows the badge. Otherwise the badge is set to GONE so a recycled row
        // loses it.
        if (goodsItem.getIsNew() == 1) {
            holder.qualityView.setVisibility(View.VISIBLE);
        } else {
            holder.qualityView.setVisibility(View.GONE);
        }

        // A tap on the upper part reports onItemClick with the position the row was bound with.
        holder.aboveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        // A plain tap on the bottom part is what triggers onItemLongClick. No long-press listener
        // is registered.
        holder.bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(position);
                }
            }
        });

        // Only the first of several comma-separated avatar URLs is kept. An empty or null value
        // skips the split and is passed to Glide as is.
        String userImage = goodsItem.getUserImage();
        // 判断是否是空字符串
        if(!TextUtils.isEmpty(userImage))
        {

            if (userImage.contains(",")) {
                String[] split = userImage.split(",");
                userImage = split[0];
            }
        }

        // 加载头像
        com.bumptech.glide.Glide.with(context).load(userImage)
                .apply(new com.bumptech.glide.request.RequestOptions()
                        .placeholder(R.mipmap.default_picture)
                        .error(R.mipmap.default_picture))
                .into(holder.userHeadImage);
        // The seller's name, distance, units and interval text are read straight from the item,
        // with the distance number turned into text.
        holder.userNameView.setText(goodsItem.getUserName());

        holder.distanceView.setText(goodsItem.getDistance() + "");
        holder.unitsView.setText(goodsItem.getUnits());
        // 展示 多少时间前发布
        holder.intervalView.setText(goodsItem.getIntervalTime());

    }

    public void setData(List<NearbySelling> data) {
        this.goods = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Placeholder count. For example, null or 0 goods gives 1, and 8 goods gives 8.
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
        // The cast holds because createHolder produces only StaggeredGoodsHolder instances.
        bindHolder((StaggeredGoodsAdapter.StaggeredGoodsHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Holds the row container whose height is set per position, the two tappable parts, the
     * banner, and the goods and seller views.
     */
    public class StaggeredGoodsHolder extends RecyclerView.ViewHolder {

        RelativeLayout convertLayout;
        RelativeLayout aboveLayout;
        RelativeLayout bottomLayout;
        Banner banner;
        TextView nameView;
        TextView priceView;
        TextView oldPriceView;
        TextView qualityView;

        CircleImageView userHeadImage;
        TextView userNameView;
        TextView distanceView;
        TextView unitsView;
        TextView intervalView;

        public StaggeredGoodsHolder(View itemView) {
            super(itemView);
            convertLayout = itemView.findViewById(R.id.convert_layout);
            aboveLayout = itemView.findViewById(R.id.above_layout);
            bottomLayout = itemView.findViewById(R.id.bottom_layout);
            banner = itemView.findViewById(R.id.image_banner);
            nameView = itemView.findViewById(R.id.commodity_describe);
            priceView = itemView.findViewById(R.id.price);
            oldPriceView = itemView.findViewById(R.id.goods_old_price);
            qualityView = itemView.findViewById(R.id.goods_quality);

            userHeadImage = itemView.findViewById(R.id.user_head_image);
            userNameView = itemView.findViewById(R.id.tv_user_name);
            distanceView = itemView.findViewById(R.id.tv_distance);
            unitsView = itemView.findViewById(R.id.tv_units);

            intervalView = itemView.findViewById(R.id.tv_intervalTime);
        }

    }


    /**
     * Two callbacks, one for each tappable part of a row. Both receive the position the row was
     * bound with.
     */
    public interface GoodsItemListener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }
}
