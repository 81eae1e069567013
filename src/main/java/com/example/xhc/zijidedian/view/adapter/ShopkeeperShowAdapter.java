/*
 * Binds a list of image URLs into thumbnail cells for a RecyclerView, and every thumbnail opens
 * the same activity for the user id given at construction. Subclasses change only where a tap
 * leads, by overriding targetActivity, which is called at click time and not at bind time.
 */
package com.example.xhc.zijidedian.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.view.activity.otherShopkeeper.OtherShopKeeperShowActivity;

import java.util.ArrayList;

/**
 * 店主页面的橱窗缩略图条, 点一张进入该用户的晒货列表
 */
public class ShopkeeperShowAdapter extends RecyclerView.Adapter<ShopkeeperShowAdapter.ThumbHolder> {

    /**
     * Protected so subclasses can use it; it inflates the cells, loads the images and starts the
     * target activity.
     */
    protected Context context;
    /**
     * Every thumbnail sends this same id as the access_uid extra; the id is not tied to any single
     * image.
     */
    private String accessUid;
    private ArrayList<String> images;

    public ShopkeeperShowAdapter(Context context, String accessUid) {
        this.context = context;
        this.accessUid = accessUid;
    }

    public void setData(ArrayList<String> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    /**
     * 点缩略图打开的页面
     */
    protected Class<?> targetActivity() {
        return OtherShopKeeperShowActivity.class;
    }

    @Override
    public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThumbHolder(LayoutInflater.from(context).inflate(R.layout.item_shopkeeper_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(ThumbHolder holder, int position) {
        // This is called only for positions below getItemCount, so images is non-null here. A
        // placeholder drawable shows while each URL loads.
        Glide.with(context).load(images.get(position))
                .apply(new RequestOptions().placeholder(R.mipmap.default_picture)).into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, targetActivity());
                intent.putExtra("access_uid", accessUid);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero cells until setData supplies URLs.
        return images != null ? images.size() : 0;
    }

    static class ThumbHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ThumbHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_thumb);
        }
    }
}
