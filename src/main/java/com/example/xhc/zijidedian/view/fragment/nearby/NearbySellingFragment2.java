/*
 * Shows category labels and a list of goods for sale near the device, opening a product page when
 * an item is tapped. A refresh only reloads the categories. onClassifyLoaded then picks the first
 * category if none is chosen and passes through NearbySellingPermissions, which calls loadData at
 * once when location permission is held, or after onRequestPermissionsResult reports a grant.
 * loadData requests the page in pageNumber, and onSellingLoaded appends that page and advances the
 * count. The goods view is a linear list while empty and becomes a two-column staggered grid once
 * goods arrive.
 */
package com.example.xhc.zijidedian.view.fragment.nearby;

import android.content.Intent;
import android.location.Location;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.base.BaseFragment;
import com.example.xhc.zijidedian.util.LocationHelper;
import com.example.xhc.zijidedian.util.Logger;
import com.example.xhc.zijidedian.util.ToastUtil;
import com.example.xhc.zijidedian.misc.SpacingItemDecoration;
import com.example.xhc.zijidedian.nearby.NearbyModel;
import com.example.xhc.zijidedian.nearby.NearbyModelProxy;
import com.example.xhc.zijidedian.network.bean.nearby.NearbyClassifyResponse;
import com.example.xhc.zijidedian.network.bean.nearby.NearbySelling;
import com.example.xhc.zijidedian.view.adapter.nearby.LabelAdapter;
import com.example.xhc.zijidedian.view.adapter.nearby.StaggeredGoodsAdapter;
import com.example.xhc.zijidedian.view.activity.main.HomePageShoppingWebViewActivity;
import com.example.xhc.zijidedian.view.activity.nearby.ProductDetailWebViewActivity;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NearbySellingFragment2 extends BaseFragment implements NearbyModel.ClassifyListener, NearbyModel.SellingListener {

    private Logger logger = Logger.getLogger("NearbySellingFragment");
    private NearbyModelProxy presenter;
    private List<NearbyClassifyResponse.NearbyClassify> classifyList;
    private LabelAdapter labelAdapter;
    private List<NearbySelling> goodsList;
    private StaggeredGoodsAdapter goodsAdapter;
    private int pageNumber;
    /**
     * Starts empty so that the first category load selects the first category; a tapped label
     * replaces it.
     */
    private String categoryName = "";
    private int classifyType;
    private int classifyId;
    /**
     * Two pixel heights handed to StaggeredGoodsAdapter; initItemHeights fills them before the
     * adapter is built.
     */
    private ArrayList<Integer> itemHeights;

    @BindView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;

    @BindView(R.id.label_recycler_view)
    RecyclerView mLabelRecyclerView;

    @BindView(R.id.goods_recycler_view)
    RecyclerView mGoodsListRecyclerView;

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_discover_nearby_selling, null);
    }

    /**
     * Package-private entry point that NearbySellingPermissions calls once location permission is
     * known to be held.
     */
    void loadData() {
        requestNearbySelling();
    }

    @Override
    protected void initViews(View view) {
        // pageNumber starts at 1, so the first onSellingLoaded clears the list and then switches
        // the view to the grid.
        pageNumber = 1;
        presenter = new NearbyModelProxy(this);
        presenter.setSellingListener(this);
        presenter.setClassifyListener(this);

        classifyList = new ArrayList<>();
        itemHeights = new ArrayList<>();
        initItemHeights();
        labelAdapter = new LabelAdapter(getActivity(), classifyList);

        mLabelRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        HashMap<String, Integer> decoration = new HashMap<>();
        decoration.put("left_decoration", ToastUtil.dp2px(5.0F));
        decoration.put("right_decoration", ToastUtil.dp2px(5.0F));
        decoration.put("top_decoration", ToastUtil.dp2px(5.0F));
        decoration.put("bottom_decoration", ToastUtil.dp2px(5.0F));
        mLabelRecyclerView.addItemDecoration(new SpacingItemDecoration(decoration));
        mLabelRecyclerView.setAdapter(labelAdapter);

        labelAdapter.setLabelClickListener(new LabelAdapter.LabelClickListener() {
            @Override
            public void onLabelClick(String labelName, int position) {
                labelAdapter.setSelectedPosition(position);
                categoryName = classifyList.get(position).getName();
                classifyType = classifyList.get(position).getType();
                classifyId = classifyList.get(position).getId();
                // The refresh reloads the categories. Because categoryName is no longer empty,
                // onClassifyLoaded keeps this choice, and the goods request follows from there.
                mRefreshLayout.autoRefresh();
            }
        });

        goodsList = new ArrayList<>();
        // The adapter receives only the heights here. Goods reach it later through
        // setData(goodsList), and click positions index goodsList, so the two must stay in step.
        goodsAdapter = new StaggeredGoodsAdapter(getActivity(), itemHeights);
        mGoodsListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mGoodsListRecyclerView.setAdapter(goodsAdapter);
        goodsAdapter.setGoodsItemListener(new StaggeredGoodsAdapter.GoodsItemListener() {
            @Override
            public void onItemClick(int position) {
                // Without a detail URL, the product is opened by its id in
                // ProductDetailWebViewActivity. Otherwise the URL opens in
                // HomePageShoppingWebViewActivity with a title, name, description and the first
                // image URL, or an empty string when there are no images.
                NearbySelling selling = goodsList.get(position);
                String productDetailUrl = selling.getProductDetailUrl();
                if (TextUtils.isEmpty(productDetailUrl)) {
                    String productId = selling.getProductId();
                    Intent intent = new Intent(getActivity(), ProductDetailWebViewActivity.class);
                    intent.putExtra("open_product_id", productId);
                    startActivity(intent);
                } else {
                    String imageUrl = "";
                    if (selling.getGoodsImageUrl() != null && selling.getGoodsImageUrl().size() > 0) {
                        imageUrl = selling.getGoodsImageUrl().get(0);
                    }
                    Intent intent = new Intent(getActivity(), HomePageShoppingWebViewActivity.class);
                    intent.putExtra("open_sub_web_url", productDetailUrl);
                    intent.putExtra("open_sub_web_title", getString(R.string.product_detail));
                    intent.putExtra("open_sub_web_name", selling.getGoodsName());
                    intent.putExtra("open_sub_web_describe", selling.getGoodsDesc());
                    intent.putExtra("open_sub_web_image", imageUrl);
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(int position) {
                // A long press opens the same page as a tap.
                NearbySelling selling = goodsList.get(position);
                String productDetailUrl = selling.getProductDetailUrl();
                if (TextUtils.isEmpty(productDetailUrl)) {
                    String productId = selling.getProductId();
                    Intent intent = new Intent(getActivity(), ProductDetailWebViewActivity.class);
                    intent.putExtra("open_product_id", productId);
                    startActivity(intent);
                } else {
                    String imageUrl = "";
                    if (selling.getGoodsImageUrl() != null && selling.getGoodsImageUrl().size() > 0) {
                        imageUrl = selling.getGoodsImageUrl().get(0);
                    }
                    Intent intent = new Intent(getActivity(), HomePageShoppingWebViewActivity.class);
                    intent.putExtra("open_sub_web_url", productDetailUrl);
                    intent.putExtra("open_sub_web_title", getString(R.string.product_detail));
                    intent.putExtra("open_sub_web_name", selling.getGoodsName());
                    intent.putExtra("open_sub_web_describe", selling.getGoodsDesc());
                    intent.putExtra("open_sub_web_image", imageUrl);
                    startActivity(intent);
                }
            }
        });

        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // No goods are requested here; the reply in onClassifyLoaded runs the permission
                // check that leads to loadData. pageNumber returns to 1 so that the first page
                // replaces the list.
                presenter.loadNearbyClassify();
                pageNumber = 1;
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Pulling up repeats the permission check before the page in pageNumber is
                // requested.
                NearbySellingPermissions.requestLocationPermission(NearbySellingFragment2.this);
            }
        });

        // Only onHeaderFinish acts; the other callbacks are empty.
        mRefreshLayout.setOnMultiPurposeListener(new OnMultiPurposeListener() {
            @Override
            public void onFooterReleased(RefreshFooter refreshHeader, int height, int maxDragHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter refreshHeader, int height, int maxDragHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter refreshHeader, boolean success) {

            }

            @Override
            public void onFooterMoving(RefreshFooter refreshHeader, boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, com.scwang.smartrefresh.layout.constant.RefreshState oldState, com.scwang.smartrefresh.layout.constant.RefreshState newState) {

            }

            @Override
            public void onHeaderReleased(RefreshHeader refreshFooter, int height, int maxDragHeight) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader refreshFooter, int height, int maxDragHeight) {

            }

            @Override
            public void onHeaderMoving(RefreshHeader refreshFooter, boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader refreshFooter, boolean success) {
                // When the pull-down indicator finishes, the layout is chosen from the current
                // list: a two-column staggered grid if it holds goods, a vertical list if it is
                // empty. Setting the adapter again makes the new layout manager lay the items out.
                if (null != goodsList && goodsList.size() != 0) {
                    mGoodsListRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                } else {
                    mGoodsListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                }
                mGoodsListRecyclerView.setAdapter(goodsAdapter);
            }
        });

        mRefreshLayout.autoRefresh();
    }

    private void initItemHeights() {
        // Example: a screen 1920 pixels tall gives 960, and 960 - 960 / 7 = 960 - 137 = 823 with
        // integer division.
        int height = getActivity().getResources().getDisplayMetrics().heightPixels / 2;
        itemHeights.add(height);
        itemHeights.add(height - (height / 7));
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Asks for one page of 20 goods around the last known location, filtered by the current
     * category name, type and id; categoryName is sent unchanged. Any exception is logged and ends
     * both indicators, including the one raised when LocationHelper returns no location.
     */
    private void requestNearbySelling() {
        try {
            Location location = LocationHelper.getInstance(getActivity()).getLocation();
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();
            presenter.loadNearbySelling(longitude, latitude, categoryName, pageNumber, 20, "", classifyType, classifyId);
        } catch (Exception e) {
            logger.info("MyShopLog:   getNearbySelling  msg = " + e.toString());
            e.printStackTrace();
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onClassifyLoaded(ArrayList<NearbyClassifyResponse.NearbyClassify> datas) {
        logger.info("MyShopLog:  onGetNearbyClassifySuccess....");
        classifyList.clear();
        for (NearbyClassifyResponse.NearbyClassify classify : datas) {
            classifyList.add(classify);
        }
        labelAdapter.setData(classifyList);
        // Only the first load, when no category has been chosen yet, selects the first category.
        // For example, categories [A, B] with categoryName "" select A, while a later reload after
        // tapping B keeps B. With an empty reply the name stays empty.
        if (classifyList.size() > 0 && TextUtils.isEmpty(categoryName)) {
            categoryName = classifyList.get(0).getName();
            classifyType = classifyList.get(0).getType();
            classifyId = classifyList.get(0).getId();
        }

        // Goods are requested only after this check, so each refresh reaches loadData only when
        // location permission is held or granted.
        NearbySellingPermissions.requestLocationPermission(this);
    }

    @Override
    public void onError(String reason) {
        logger.info("MyShopLog:   onGetNearbyClassifyFailed   reason = " + reason);
        // A failed category load also ends the refresh after 1000 ms and marks no more data,
        // because no goods request follows it.
        mRefreshLayout.finishRefresh(1000);
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onNetworkError() {
        // A network error only shows a toast here.
        ToastUtil.showToast(getActivity(), R.string.network_exception);
    }

    @Override
    public void onLoadFailed(String reason) {
        logger.info("MyShopLog: onGetNearbySellingFailed  reason = " + reason);
        mRefreshLayout.finishRefresh(1000);
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onSellingLoaded(ArrayList<NearbySelling> datas) {
        logger.info("MyShopLog:     onGetNearbySellingSuccess ...   ");
        if (pageNumber == 1) {
            goodsList.clear();
            mGoodsListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            mGoodsListRecyclerView.setAdapter(goodsAdapter);
        }
        if (null != datas && datas.size() > 0) {
            pageNumber += 1;
            if (pageNumber == 2) {
                mGoodsListRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                mGoodsListRecyclerView.setAdapter(goodsAdapter);
            }
            goodsList.addAll(datas);
            goodsAdapter.setData(goodsList);
            mRefreshLayout.finishRefresh(1000);
            mRefreshLayout.finishLoadMore();
        } else {
            mRefreshLayout.finishRefresh(1000);
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Ends both indicators without loading anything; NearbySellingPermissions calls this when
     * location permission is refused.
     */
    void finishRefreshing() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are passed on to NearbySellingPermissions, which acts only on request code 20.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        NearbySellingPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onStop() {
        super.onStop();
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }
}
