/*
 * Reuses the thumbnail strip of ShopkeeperShowAdapter unchanged, except that a tapped thumbnail
 * opens ShopKeeperGoodsShelvesActivity, still with the same access_uid extra.
 */
package com.example.xhc.zijidedian.view.adapter;

import android.content.Context;

import com.example.xhc.zijidedian.view.activity.otherShopkeeper.ShopKeeperGoodsShelvesActivity;

/**
 * 店主页面的上架商品缩略图条, 点一张进入该用户的商品页
 */
public class ShopkeeperCommodityAdapter extends ShopkeeperShowAdapter {

    public ShopkeeperCommodityAdapter(Context context, String accessUid) {
        super(context, accessUid);
    }

    @Override
    protected Class<?> targetActivity() {
        return ShopKeeperGoodsShelvesActivity.class;
    }
}
