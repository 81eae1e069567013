/*
 * Reuses the shop shelves web page screen but swaps the title and the page address, building the
 * address from the product id extra.
 */
package com.example.xhc.zijidedian.view.activity.nearby;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.view.activity.otherShopkeeper.ShopKeeperGoodsShelvesActivity;

/**
 * 商品详情网页, extra "open_product_id" 是商品 id (商品没有详情地址时用)
 */
public class ProductDetailWebViewActivity extends ShopKeeperGoodsShelvesActivity {

    @Override
    protected int titleRes() {
        return R.string.product_detail;
    }

    @Override
    protected String pageUrl() {
        // With id 42 this gives the page base followed by goods?id=42; an absent extra is
        // concatenated as the text null.
        return pageBase() + "goods?id=" + getIntent().getStringExtra("open_product_id");
    }
}
