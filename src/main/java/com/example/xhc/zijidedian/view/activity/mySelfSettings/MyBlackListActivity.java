/*
 * Lists the users the current user has blocked and lets each one be unblocked. Pages of ten come
 * from ShopkeeperPresenter into a RecyclerView. The Activity serves as both presenter callbacks:
 * list pages arrive in onGetBlackListSuccess, which appends them and advances pageNo, and an
 * unblock tapped in the adapter is sent as JSON and, on success, removes the remembered item.
 * blackList is the single list shared by both paths and handed to the adapter after each change,
 * with an empty-state text shown whenever it holds nothing.
 */
package com.example.xhc.zijidedian.view.activity.mySelfSettings;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.base.BaseActivity;
import com.example.xhc.zijidedian.presenter.shopkeeper.ShopkeeperContract;
import com.example.xhc.zijidedian.presenter.shopkeeper.ShopkeeperPresenter;
import com.example.xhc.zijidedian.network.bean.PageRequest;
import com.example.xhc.zijidedian.util.Logger;
import com.example.xhc.zijidedian.view.adapter.BlackListAdapter;
import com.example.xhc.zijidedian.view.adapter.model.BlackListItem;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 黑名单界面
 */
public class MyBlackListActivity extends BaseActivity implements ShopkeeperContract.CancelBlackCallback, ShopkeeperContract.GetBlackCallback {

    @BindView(R.id.head_title)
    TextView mTitle;
    @BindView(R.id.black_list_recyclerview)
    RecyclerView mBlackListView;
    @BindView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.none_black_list)
    TextView mNoBlackListView;
    /**
     * Next page to request, starting at 1. It advances only after a successful page, so a failed
     * request is followed by a request for the same page number.
     */
    private int pageNo;
    private ArrayList<BlackListItem> blackList;
    private BlackListAdapter adapter;
    /**
     * Item whose unblock request is in flight; onCancelBlackSuccess removes it by identity.
     */
    private BlackListItem selectedItem;
    private Logger logger = Logger.getLogger("MyBlackListActivity");
    private ShopkeeperPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_black_list;
    }

    @Override
    protected void initViews() {
        initStatusBar();
        mTitle.setText(getString(R.string.my_black_list));
        findViewById(R.id.head_left_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        blackList = new ArrayList<>();
        pageNo = 1;
        presenter = new ShopkeeperPresenter(this);
        presenter.setGetBlackCallback(this);
        presenter.setCancelBlackCallback(this);
        // The first page, of size 10, is requested here; later pages come from the load-more
        // footer.
        presenter.getBlackList(new PageRequest("" + pageNo, "10"));
        adapter = new BlackListAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mBlackListView.setLayoutManager(manager);
        mBlackListView.setAdapter(adapter);
        adapter.setOnCancelBlackListener(new BlackListAdapter.OnCancelBlackListener() {
            @Override
            public void onCancelBlack(BlackListItem item) {
                try {
                    selectedItem = item;
                    // The request body is a JSON object such as {"userId":"42"}. A JSON error is
                    // only printed and no request is sent.
                    JSONObject object = new JSONObject();
                    object.put("userId", item.getUserId());
                    presenter.cancelPullBlack(object.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Pull-down refresh is turned off, so the footer's load-more is the only way to fetch
        // further pages.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                logger.debug("MyShopLog:     mPageNo = " + pageNo);
                presenter.getBlackList(new PageRequest("" + pageNo, "10"));
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onCancelBlackSuccess() {
        logger.debug("MyShopLog:  cancelPullBlackSuccess...");
        if (selectedItem != null) {
            for (BlackListItem item : blackList) {
                // Items are compared by reference, so only the exact object passed from the
                // adapter is removed. The break right after remove is needed, because continuing a
                // for-each over a list that was just changed would throw
                // ConcurrentModificationException.
                if (item == selectedItem) {
                    blackList.remove(item);
                    adapter.setData(blackList);
                    break;
                }
            }
        }
        // Removing the last entry hides the list and shows the no-blacklist text.
        if (blackList.size() <= 0) {
            mBlackListView.setVisibility(View.GONE);
            mNoBlackListView.setVisibility(View.VISIBLE);
        } else {
            mBlackListView.setVisibility(View.VISIBLE);
            mNoBlackListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCancelBlackFailed(String msg) {
        logger.debug("MyShopLog:  cancelPullBlackFailed...");
        Toast.makeText(this, getString(R.string.pull_black_cancel_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetBlackListSuccess(ArrayList<BlackListItem> items) {
        logger.debug("MyShopLog:  getBlackListSuccess...");
        // Example: a first page of 10 items sets pageNo to 2 and the list to 10 entries, so the
        // next load-more asks for page 2. An empty first page still advances pageNo and shows the
        // empty text.
        pageNo++;
        blackList.addAll(items);
        adapter.setData(blackList);
        if (blackList.size() <= 0) {
            mBlackListView.setVisibility(View.GONE);
            mNoBlackListView.setVisibility(View.VISIBLE);
        } else {
            mBlackListView.setVisibility(View.VISIBLE);
            mNoBlackListView.setVisibility(View.GONE);
        }
        // Ends the footer's loading state after a delay of 1500 ms.
        mRefreshLayout.finishLoadMore(1500);
    }

    @Override
    public void onGetBlackListFailed(String msg) {
        logger.debug("MyShopLog:  getBlackListFailed...");
        // A failed page marks the footer as having no more data, which stops further load-more
        // requests.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }
}
