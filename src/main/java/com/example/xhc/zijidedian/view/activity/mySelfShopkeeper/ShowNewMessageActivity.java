/*
 * Shows the user's new-message notifications page by page, with load-more only (pull-to-refresh is
 * disabled), and lets the user clear them after a confirmation dialog. initViews registers this
 * activity with a ShopkeeperPresenter as both the list view and the clear view, then requests page
 * 1 of 10. Each non-null page is appended to messageList and advances pageIndex, and the list or
 * the "no message" text is shown depending on whether anything has accumulated.
 */
package com.example.xhc.zijidedian.view.activity.mySelfShopkeeper;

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
import com.example.xhc.zijidedian.util.statusbar.StatusBarUtil;
import com.example.xhc.zijidedian.util.LogUtil;
import com.example.xhc.zijidedian.network.bean.PageRequest;
import com.example.xhc.zijidedian.network.bean.ShowNewMessageListResponse;
import com.example.xhc.zijidedian.view.adapter.NewMessageAdapter;
import com.example.xhc.zijidedian.view.weight.ConfirmDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.ArrayList;

public class ShowNewMessageActivity extends BaseActivity implements ShopkeeperContract.NewMessageListView,
        ShopkeeperContract.MessageClearView {
    @BindView(R.id.head_left_text)
    TextView mLeftText;
    @BindView(R.id.head_right_text)
    TextView mRightText;
    @BindView(R.id.no_msg_text)
    TextView mNoMsgText;
    @BindView(R.id.msg_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;
    private LogUtil logger = LogUtil.getLogger("ShowNewMessageActivity");
    private NewMessageAdapter messageAdapter;
    private ShopkeeperPresenter showPresenter;
    private ArrayList<ShowNewMessageListResponse.ShowNewMessageList> messageList;
    /**
     * Next page to request; it starts at 1 and is reset to 1 by showEmptyView.
     */
    private int pageIndex = 1;
    private ConfirmDialog clearDialog;

    @Override
    public void showEmptyView() {
        messageList.clear();
        pageIndex = 1;
        mRecyclerView.setVisibility(View.GONE);
        mNoMsgText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGetNewMsgListSuccess(ShowNewMessageListResponse response) {
        logger.log("MyShopLog:  getNewMsgListSuccess...");
        ArrayList<ShowNewMessageListResponse.ShowNewMessageList> showNewMessageList = response.getData();
        if (showNewMessageList != null) {
            // Pages are appended; a successful clear resets messageList and pageIndex.
            pageIndex++;
            messageList.addAll(showNewMessageList);
            messageAdapter.setData(messageList);
        }

        // Visibility follows the accumulated list, not the page just received, so a null page
        // after earlier pages keeps the list on screen.
        if (messageList.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoMsgText.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mNoMsgText.setVisibility(View.VISIBLE);
        }
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void onClearMsgFailed(String reason) {
        logger.log("MyShopLog:  clearMsgFailed...");
    }

    @Override
    public void onGetNewMsgListFailed(String reason) {
        logger.log("MyShopLog:  getNewMsgListFailed...");
        // Marks the footer as having no more data, so load-more stops firing.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_new_message;
    }

    @Override
    protected void initViews() {
        StatusBarUtil.setStatusBarMode(this, true);

        messageList = new ArrayList<>();
        showPresenter = new ShopkeeperPresenter(this);
        showPresenter.setNewMessageListView(this);
        showPresenter.setMessageClearView(this);
        showPresenter.getNewMessageList(new PageRequest(pageIndex + "", "10"));
        messageAdapter = new NewMessageAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(messageAdapter);

        // Only loading more is enabled, with a scaling footer spinner.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        mRefreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Requests the page after the last one that arrived, since pageIndex is advanced
                // on each successful non-null page.
                showPresenter.getNewMessageList(new PageRequest(pageIndex + "", "10"));
            }
        });
    }

    @Override
    protected void initPresenter() {

    }

    @OnClick({R.id.head_left_text, R.id.head_right_text})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_text:
                finish();
                break;
            case R.id.head_right_text:
                // The confirm dialog is created once and reused. Its confirm callback asks the
                // presenter to clear all messages, and its cancel callback does nothing here.
                if (clearDialog == null) {
                    clearDialog = new ConfirmDialog(this, getString(R.string.clear_msg));
                    clearDialog.setConfirmDialogListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onCancel(View view) {

                        }

                        @Override
                        public void onConfirm(View view) {
                            showPresenter.clearMessages();
                        }
                    });
                }
                clearDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        // 关闭所有Dialog
        if (clearDialog != null) {
            clearDialog.dismiss();
        }
        super.onStop();
    }

}
