/*
 * Shows a horizontal row of category labels and a vertical, paged list of goods for sale near the
 * device's last known location. A refresh, run at start, on a pull-down or on a label tap, reloads
 * the categories and asks for page 1; pulling up asks for the page held in pageNumber.
 * NearbyModelProxy answers through the ClassifyListener and SellingListener callbacks, which fill
 * the shared lists, advance pageNumber and end the refresh layout's indicators. The first label is
 * always a local "All" entry.
 */
package com.example.xhc.zijidedian.view.fragment.nearby;

import android.location.Location;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.example.xhc.zijidedian.view.adapter.nearby.GoodsAdapter;
import com.example.xhc.zijidedian.view.adapter.nearby.LabelAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class NearbySellingFragment extends BaseFragment implements NearbyModel.ClassifyListener, NearbyModel.SellingListener {

    private Logger logger = Logger.getLogger("NearbySellingFragment");
    private NearbyModelProxy presenter;
    private List<NearbyClassifyResponse.NearbyClassify> classifyList;
    private LabelAdapter labelAdapter;
    private List<NearbySelling> goodsList;
    private GoodsAdapter goodsAdapter;
    /**
     * The next page to request. A pull-down refresh resets it to 1, and it moves up by one only
     * after a non-null page arrives.
     */
    private int pageNumber;
    /**
     * Name of the tapped label, or null until a label is tapped; a null name is passed to the
     * request as is.
     */
    private String categoryName;
    private int classifyType;
    private int classifyId;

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

    @Override
    protected void initViews(View view) {
        pageNumber = 1;
        presenter = new NearbyModelProxy(this);
        presenter.setSellingListener(this);
        presenter.setClassifyListener(this);
        presenter.loadNearbyClassify();

        classifyList = new ArrayList<>();
        // The local "All" label has type 0 and id 0 and sits at position 0, so tapping it sends no
        // category filter.
        classifyList.add(new NearbyClassifyResponse.NearbyClassify(getString(R.string.all_text), 0, 0, 0));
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
                // Stores the tapped category's name, type and id for requestGoods, then triggers a
                // refresh, which restarts at page 1.
                labelAdapter.setSelectedPosition(position);
                categoryName = classifyList.get(position).getName();
                classifyType = classifyList.get(position).getType();
                classifyId = classifyList.get(position).getId();
                mRefreshLayout.autoRefresh();
            }
        });

        goodsList = new ArrayList<>();
        goodsAdapter = new GoodsAdapter(getActivity(), goodsList);
        mGoodsListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mGoodsListRecyclerView.setAdapter(goodsAdapter);

        goodsAdapter.setGoodsClickListener(new GoodsAdapter.GoodsClickListener() {
            @Override
            public void onItemClick(int position) {
                ToastUtil.showToast(getActivity(), "position = " + position);
            }
        });

        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale));

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Categories are reloaded together with the goods. pageNumber returns to 1 so that
                // onSellingLoaded clears the old list when the first page comes back.
                presenter.loadNearbyClassify();
                pageNumber = 1;
                requestGoods(categoryName, pageNumber);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The previous successful onSellingLoaded has already advanced pageNumber, so this
                // asks for the next page; for example, once page 1 has loaded, this requests page
                // 2.
                requestGoods(categoryName, pageNumber);
            }
        });

        mRefreshLayout.autoRefresh();
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Asks for one page of 20 goods around the last known location, filtered by the selected name,
     * type and id. The JSONException catch exists because a call in the try block declares it;
     * such a failure only prints the stack trace.
     */
    private void requestGoods(String name, int pageNumber) {
        try {
            Location location = LocationHelper.getInstance(getActivity()).getLocation();
            // No known location: nothing is requested and the pull ends.
            if (location == null) {
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                return;
            }
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();
            // The "All" label means no filter, so its name is sent as an empty string. For
            // example, tapping "All" sends "" together with type 0 and id 0.
            name = getString(R.string.all_text).equals(name) ? "" : name;
            presenter.loadNearbySelling(longitude, latitude, name, pageNumber, 20, "", classifyType, classifyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClassifyLoaded(ArrayList<NearbyClassifyResponse.NearbyClassify> datas) {
        logger.info("MyShopLog:  onGetNearbyClassifySuccess....");
        classifyList.clear();
        classifyList.add(new NearbyClassifyResponse.NearbyClassify(getString(R.string.all_text), 0, 0, 0));
        for (NearbyClassifyResponse.NearbyClassify classify : datas) {
            classifyList.add(classify);
        }
        labelAdapter.setData(classifyList);
    }

    @Override
    public void onError(String reason) {
        logger.info("MyShopLog:   onGetNearbyClassifyFailed   reason = " + reason);

    }

    @Override
    public void onLoadFailed(String reason) {
        logger.info("MyShopLog: onGetNearbySellingFailed  reason = " + reason);
        goodsAdapter.setData(goodsList);
        mRefreshLayout.finishRefresh(1000);
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onSellingLoaded(ArrayList<NearbySelling> datas) {
        logger.info("MyShopLog:     onGetNearbySellingSuccess ...   ");
        if (null != datas) {
            if (pageNumber == 1) {
                goodsList.clear();
            }
            pageNumber += 1;
            goodsList.addAll(datas);
            goodsAdapter.setData(goodsList);
            mRefreshLayout.finishRefresh(1000);
            mRefreshLayout.finishLoadMore();
        } else {
            mRefreshLayout.finishRefresh(1000);
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

}
