/*
 * Shows a paged list of nearby users with pull-to-refresh and load-more; tapping an entry opens
 * ShopKeeperActivity with that user's id. Both refresh and load-more first go through the
 * location-permission helper. loadData runs the actual request, which reads the current location,
 * and onEmptyState just stops the spinners. Results come back through the PeopleListener
 * callbacks, where mPageIndex decides whether the list is replaced or extended.
 */
package com.example.xhc.zijidedian.view.fragment.nearby;

import android.content.Intent;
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
import com.example.xhc.zijidedian.util.SpUtil;
import com.example.xhc.zijidedian.network.bean.nearby.NearbyPeopleRequest;
import com.example.xhc.zijidedian.network.bean.nearby.NearbyPeopleResponse;
import com.example.xhc.zijidedian.nearby.NearbyModel;
import com.example.xhc.zijidedian.nearby.NearbyModelProxy;
import com.example.xhc.zijidedian.view.adapter.nearby.PeopleAdapter;
import com.example.xhc.zijidedian.view.activity.otherShopkeeper.ShopKeeperActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示附近的店主
 */
public class NearbyPeopleFragment extends BaseFragment implements NearbyModel.PeopleListener {

    @BindView(R.id.people_recycler_view)
    RecyclerView mPeopleRecyclerView;

    @BindView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;

    private NearbyModelProxy mPresenter;
    private PeopleAdapter mAdapter;
    /**
     * Next page to request; 1 means the next result replaces mPeople.
     */
    private int mPageIndex;
    /**
     * Holds what the adapter shows, so a click position can be mapped back to a user id.
     */
    private List<NearbyPeopleResponse.NearbyPeople> mPeople;
    private Logger mLog = Logger.getLogger("NearbyPeopleFragment");


    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_discover_nearby_people, null);
    }

    @Override
    protected void initViews(View view) {
        mPageIndex = 1;
        mPresenter = new NearbyModelProxy(this);
        mPresenter.setPeopleListener(this);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reset before the permission check so the coming result replaces the list.
                mPageIndex = 1;
                NearbyPeoplePermissions.requestLocationPermission(NearbyPeopleFragment.this);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more keeps the current mPageIndex, which the last non-empty result already
                // advanced.
                NearbyPeoplePermissions.requestLocationPermission(NearbyPeopleFragment.this);
            }
        });

        mPeople = new ArrayList<>();
        mAdapter = new PeopleAdapter(getActivity());
        mPeopleRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL,
                false));
        mPeopleRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnPeopleClickListener(new PeopleAdapter.OnPeopleClickListener() {
            @Override
            public void onPeopleClick(int position) {
                Intent intent = new Intent(getActivity(), ShopKeeperActivity.class);
                // The position indexes mPeople, which matches the adapter because every change to
                // mPeople is followed by setData.
                intent.putExtra("access_uid", mPeople.get(position).getUserId());
                getActivity().startActivity(intent);
            }
        });
        // Triggers onRefresh, so the first load also goes through the permission request.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    void loadData() {
       requestNearbyPeople();
    }

    void onFirstShow() {
    }

    /**
     * 没有定位权限时: 停止刷新, 列表保持空状态
     */
    void onEmptyState() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void onPeopleLoadFailed(String reason) {
        mLog.d("MyShopLog:  onGetNearbyPeopleFailed   reason = " + reason);
        mRefreshLayout.finishRefresh(1500);
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onPeopleLoaded(ArrayList<NearbyPeopleResponse.NearbyPeople> response) {
        mLog.d("MyShopLog:    onGetNearbyPeopleSuccess   size = " + (response == null ? 0 : response.size()));
        // Page 1 clears mPeople even when the response is empty, and the adapter is told at once.
        if (mPageIndex == 1) {
            mPeople.clear();
            mAdapter.setData(mPeople);
        }
        // Example: page 1 with 20 users leaves mPeople at 20 and mPageIndex at 2. A null or empty
        // result leaves mPageIndex unchanged and marks the footer as having no more data.
        if (response != null && response.size() > 0) {
            mPageIndex++;
            mPeople.addAll(response);
            mAdapter.setData(mPeople);

            mRefreshLayout.finishRefresh(1500);
            mRefreshLayout.finishLoadMore();
        } else {
            mRefreshLayout.finishRefresh(1500);
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        NearbyPeoplePermissions.handlePermissionResult(this, requestCode, grantResults);
    }


    private void requestNearbyPeople() {
        try {
            // Location is read at call time; with no fix, currentLocation is null and the
            // dereference below throws, and the catch then stops the refresh header.
            Location currentLocation = LocationHelper.getInstance(getActivity()).getLocation();
            String longitude = String.valueOf(currentLocation.getLongitude());
            String latitude = String.valueOf(currentLocation.getLatitude());
            String userId = (String) SpUtil.get(getActivity(), "user_id", "");
            String userSex = (String) SpUtil.get(getActivity(), "user_sex", "0");
            // Positional string arguments: user id, coordinates, a page size of 20 and the current
            // page number, with the other fields left empty.
            NearbyPeopleRequest request = new NearbyPeopleRequest(
                    userId, "", "", "",
                    longitude, latitude,
                    "", "", "20",
                    String.valueOf(mPageIndex), "");
            mPresenter.loadNearbyPeople(request);
        } catch (Exception ex) {
            ex.printStackTrace();
            mRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onStop() {
        // Stops any running refresh or load-more animation when the fragment stops.
        super.onStop();
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }
}
