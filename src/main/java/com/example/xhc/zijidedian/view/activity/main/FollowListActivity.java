/*
 * Shows the users the current account follows, as a paged list with pull-to-refresh and load-more.
 * pageIndex is the shared paging cursor: refresh resets it to 1, load-more sends it unchanged, and
 * onFollowersLoaded replaces the list on a page-1 result and advances the cursor after every
 * non-null page. Each request asks for 10 entries and carries the last known location. Tapping a
 * row opens ShopKeeperActivity for that user.
 */
package com.example.xhc.zijidedian.view.activity.main;

import android.content.Intent;
import android.location.Location;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.base.BaseActivity;
import com.example.xhc.zijidedian.presenter.shopkeeper.ShopkeeperContract;
import com.example.xhc.zijidedian.presenter.shopkeeper.ShopkeeperPresenter;
import com.example.xhc.zijidedian.util.LocationHelper;
import com.example.xhc.zijidedian.util.Logger;
import com.example.xhc.zijidedian.util.statusbar.StatusBarUtil;
import com.example.xhc.zijidedian.network.bean.FollowersPageRequest;
import com.example.xhc.zijidedian.network.bean.UserInfoResponse;
import com.example.xhc.zijidedian.view.adapter.nearby.FollowersAdapter;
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
 * @describe: 关注列表Activity
 **/

public class FollowListActivity extends BaseActivity implements
        ShopkeeperContract.FollowersView {

    @BindView(R.id.people_recycler_view)
    RecyclerView mPeopleRecyclerView;

    @BindView(R.id.head_title)
    TextView mTitleView;

    @BindView(R.id.head_right_icon)
    TextView mRightView;

    @BindView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;

    /**
     * The next page to request, starting at 1.
     */
    private int pageIndex;
    /**
     * Latitude and longitude stay 0.0 when no last location is known, and are then sent as "0.0".
     */
    private double latitude;
    private double longitude;
    private Logger logger = Logger.getLogger("FollowListActivity");

    private List<UserInfoResponse.UserInfo> users;
    private FollowersAdapter adapter;

    private ShopkeeperPresenter presenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_follow_list;
    }

    @OnClick(R.id.head_left_icon)
    public void onClick(View view){
        switch (view.getId()){
            case R.id.head_left_icon:
                finish();
                break;
        }
    }

    @Override
    protected void initData() {
        StatusBarUtil.setLightStatusBar(this,true);
        mTitleView.setText(R.string.follow);
        mRightView.setVisibility(View.GONE);
        // The location is read once, before the first request, and is not read again on refresh or
        // load-more.
        loadLocation();
        pageIndex = 1;
        presenter = new ShopkeeperPresenter(this);
        presenter.setView(this);
        // All request fields are strings, in the order page, page size, longitude, latitude. With
        // no known location the first call sends "1", "10", "0.0", "0.0".
        presenter.loadFollowers(new FollowersPageRequest(""+pageIndex,"10",""+longitude,""+latitude));
        //设置Header
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        //设置刷新事件
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener(){
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 1 makes the next result replace the list instead of appending to
                // it.
                pageIndex = 1;
                presenter.loadFollowers(new FollowersPageRequest(""+pageIndex,"10",""+longitude,""+latitude));
            }
        });
        //设置加载更多
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // pageIndex is not advanced here; onFollowersLoaded advances it when a page
                // arrives, so a failed load asks for the same page again.
                presenter.loadFollowers(new FollowersPageRequest(""+pageIndex,"10",""+longitude,""+latitude));
            }
        });
        // The adapter and the item-click handler both read this same list, so adapter positions
        // index users directly.
        users = new ArrayList<>();
        adapter = new FollowersAdapter(this, users);
        mPeopleRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        mPeopleRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new FollowersAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                UserInfoResponse.UserInfo info = users.get(position);
                Intent intent = new Intent(FollowListActivity.this,ShopKeeperActivity.class);
                // The row's follow user id is passed under the key access_uid.
                intent.putExtra("access_uid", info.getFollowUserId());
                startActivity(intent);
            }
        });


    }

    @Override
    protected void initEvents() {

    }

    private void loadLocation() {
        Location location = LocationHelper.getInstance(this).getLastLocation();
        if (location != null) {
            longitude = location.getLongitude();
            latitude = location.getLatitude();
        }
    }

    @Override
    public void onFollowersLoaded(ArrayList<UserInfoResponse.UserInfo> list) {
        if(list!=null){
            // A page-1 result replaces the old entries. For example, after two loads pageIndex is
            // 3; a refresh sets it to 1, the result clears and refills the list, and pageIndex
            // becomes 2.
            if(pageIndex == 1){
                users.clear();
            }
            pageIndex++;
            users.addAll(list);
            adapter.setData(users);
            // Both indicators are closed because this callback serves refresh and load-more alike;
            // each closes after a 1000 ms delay.
            mRefreshLayout.finishRefresh(1000);
            mRefreshLayout.finishLoadMore(1000);
        }else{
            mRefreshLayout.finishRefresh(1000);
            // A null list is taken as the end of the data, so load-more reports no more data.
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onFollowersFailed(String reason) {
        logger.info("MyShopLog:     getFollowersFailed  reason = "+reason);
        mRefreshLayout.finishRefresh(1000);
        mRefreshLayout.finishLoadMore(1000);
        // A failure also marks no more data, so load-more is disabled after any failed request.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }
}
