/*
 * Supplies a ListView-style widget with one card per nearby shopkeeper, filling in a photo, a name
 * and a one-line profile summary from each detail bean. The list is kept by reference and can be
 * swapped with setData, which refreshes every row. Taps on the photo and on the uri2 view both go
 * to one ItemClickListener, together with the card's position.
 */
package com.example.xhc.zijidedian.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.network.bean.NearbyShopkeeperInfo;

import java.util.ArrayList;

/**
 * 店主卡片: 点照片 (uri1) 进入店主页, 点商品 (uri2) 进入他的货架
 */
public class ShopkeeperCardAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept by reference, not copied; a null list gives zero rows in getCount.
     */
    private ArrayList<NearbyShopkeeperInfo.NearbyShopkeeperDetailInfo> mShopkeepers;
    private ItemClickListener mListener;

    public ShopkeeperCardAdapter(Context context, ArrayList<NearbyShopkeeperInfo.NearbyShopkeeperDetailInfo> shopkeepers) {
        mContext = context;
        mShopkeepers = shopkeepers;
    }

    public void setData(ArrayList<NearbyShopkeeperInfo.NearbyShopkeeperDetailInfo> shopkeepers) {
        mShopkeepers = shopkeepers;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mShopkeepers == null ? 0 : mShopkeepers.size();
    }

    @Override
    public Object getItem(int position) {
        return mShopkeepers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable when setData swaps the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered; inflating against parent
            // with false takes its layout params without attaching the row.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shopkeeper_card, parent, false);
        }
        NearbyShopkeeperInfo.NearbyShopkeeperDetailInfo info = mShopkeepers.get(position);
        ImageView imageView = convertView.findViewById(R.id.uri1);
        String image = info.getImage();
        if (!TextUtils.isEmpty(image)) {
            // The image field can hold several comma-separated URLs, and only the first is loaded:
            // "a.jpg,b.jpg" shows a.jpg.
            Glide.with(mContext).load(image.split(",")[0]).into(imageView);
        }
        ((TextView) convertView.findViewById(R.id.card_name)).setText(info.getUsername());
        // 性别 "0" 为女
        ((TextView) convertView.findViewById(R.id.card_info)).setText(("0".equals(info.getSex()) ? "♀ " : "♂ ")
                + info.getAge() + "  " + info.getDistance() + info.getUnits() + "  " + info.getAutograph());
        // One listener instance serves both clickable views. The view passed to onItemClick lets
        // the receiver tell the photo from the uri2 view, and the position is the one captured in
        // this bind call.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; taps do nothing until setItemClickListener has been
                // called.
                if (mListener != null) {
                    mListener.onItemClick(v, position);
                }
            }
        };
        imageView.setOnClickListener(click);
        convertView.findViewById(R.id.uri2).setOnClickListener(click);
        return convertView;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
