/*
 * Shows a paged feed of nearby posts with pull-to-refresh and load-more, and lets the user comment
 * on them. On init it reads the cached location, user id and sex, and wires two objects.
 * NearbyModelProxy loads the feed and answers through the DynamicListener callbacks.
 * DynamicPresenter handles praise, comments and deletion and answers through the view callbacks.
 * mPageIndex is shared between the refresh listeners and onDynamicLoaded, and mDynamics and
 * mCommentLists are filled in the same order, so one position indexes both a post and its
 * comments. A global layout listener scrolls the parent layout so the comment bar stays above the
 * soft keyboard.
 */
package com.example.xhc.zijidedian.view.fragment.nearby;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.location.Location;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.base.BaseFragment;
import com.example.xhc.zijidedian.event.PostEvent;
import com.example.xhc.zijidedian.nearby.NearbyModel;
import com.example.xhc.zijidedian.nearby.NearbyModelProxy;
import com.example.xhc.zijidedian.presenter.shopkeeper.ShopkeeperContract;
import com.example.xhc.zijidedian.presenter.shopkeeper.dynamic.DynamicActionView;
import com.example.xhc.zijidedian.presenter.shopkeeper.dynamic.DynamicPresenter;
import com.example.xhc.zijidedian.util.LocationHelper;
import com.example.xhc.zijidedian.util.Logger;
import com.example.xhc.zijidedian.util.SpUtil;
import com.example.xhc.zijidedian.util.ToastUtil;
import com.example.xhc.zijidedian.network.bean.OwnShopkeeperShowResponse;
import com.example.xhc.zijidedian.network.bean.ShowNewMsgResponse;
import com.example.xhc.zijidedian.network.bean.nearby.CommentUser;
import com.example.xhc.zijidedian.network.bean.nearby.NearbyDynamicResponse;
import com.example.xhc.zijidedian.view.adapter.nearby.dynamic.DynamicAdapter;
import com.example.xhc.zijidedian.view.activity.main.MainActivity;
import com.example.xhc.zijidedian.view.weight.commentListView.CommentItem;
import com.example.xhc.zijidedian.view.weight.commentListView.CommentReplyInfo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class NearbyDynamicFragment extends BaseFragment implements
        NearbyModel.DynamicListener,
        ShopkeeperContract.DynamicPraiseView,
        DynamicActionView {
    @BindView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;

    @BindView(R.id.dynamic_recycler_view)
    RecyclerView mDynamicRecyclerView;

    @BindView(R.id.et_comment)
    EditText mCommentEditText;

    @BindView(R.id.btn_send)
    Button mSendBtn;

    @BindView(R.id.ll_commit)
    LinearLayout mCommentLayout;

    @BindView(R.id.parent_layout)
    LinearLayout mParentLayout;

    private NearbyModelProxy mNearbyPresenter;
    private DynamicPresenter mDynamicPresenter;

    private Logger mLog = Logger.getLogger("NearbyDynamicFragment");
    /**
     * Scroll offset last applied for the keyboard; -1 means none is applied, so the next keyboard
     * appearance always recomputes and scrolls.
     */
    private int mKeyboardOffset = -1;

    private DynamicAdapter mAdapter;
    private double mLongitude;
    private double mLatitude;
    /**
     * Next page number to request; while it is 1, the next non-empty result replaces the lists
     * instead of appending.
     */
    private int mPageIndex;
    private String mUserId;

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_discover_nearby_dynamic, null);
    }

    @Override
    protected void initViews(View view) {
        //使fragment支持EventBus
        EventBus.getDefault().register(this);
        // Created before any load can finish, because onDynamicLoaded clears and appends to this
        // list.
        mCommentLists = new ArrayList<>();
        // Coordinates are set only when a cached fix exists; otherwise they stay at the field
        // default 0.0 and those zeros are sent with every feed request.
        requestLocation();
        mPageIndex = 1;
        mUserId = (String) SpUtil.get(getActivity(), "user_id", "");
        mUserSex = (String) SpUtil.get(getActivity(), "user_sex", "0");
        mDynamicPresenter = new DynamicPresenter(this);
        mNearbyPresenter = new NearbyModelProxy(this);

        mNearbyPresenter.setDynamicListener(this);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) { //下拉刷新
                // Resetting to 1 makes onDynamicLoaded clear both lists before adding the new
                // page.
                mPageIndex = 1;
                // The arguments are positional strings: refresh sends empty strings where
                // load-more sends "1", "100" and the user sex, and both ask for 20 items per page.
                mNearbyPresenter.loadNearbyDynamic(String.valueOf(mLongitude),
                        String.valueOf(mLatitude),
                        "",
                        "",
                        "",
                        "20",
                        String.valueOf(mPageIndex),
                        "");
                mDynamicPresenter.refresh();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // No reset here; mPageIndex was already advanced by the previous non-empty result,
                // so this fetches the following page.
                mNearbyPresenter.loadNearbyDynamic(String.valueOf(mLongitude),
                        String.valueOf(mLatitude),
                        "",
                        "1",
                        "100",
                        "20",
                        String.valueOf(mPageIndex),
                        mUserSex);
            }
        });

        mDynamics = new ArrayList<>();
        // The adapter gets mDynamics before any data exists; onDynamicLoaded later passes the
        // filled lists through setData.
        mAdapter = new DynamicAdapter(getActivity(), mDynamics, mDynamicPresenter);

        mAdapter.setOnCommentClickListener(new DynamicAdapter.OnCommentClickListener() {
            @Override
            public void onCommentClick(CommentUser user, int position) {

            }
        });
        mAdapter.setOnDynamicItemListener(new DynamicAdapter.OnDynamicItemListener() {
        });
        mAdapter.setOnCommentActionListener(new DynamicAdapter.OnCommentActionListener() {
            @Override
            public void onCancel() {
                //do nothing
            }

            @Override
            public void onComment() {
                // Opens the bar without changing mReplyTarget, so a send from here uses whatever
                // target was last stored by updateCommentVisibility.
                mCommentLayout.setVisibility(View.VISIBLE);
                mCommentEditText.requestFocus();
                ToastUtil.showSoftInput(getActivity(), mCommentEditText);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(
                getActivity(),
                LinearLayoutManager.VERTICAL,
                false);

        mDynamicRecyclerView.setLayoutManager(layoutManager);
        mDynamicRecyclerView.setAdapter(mAdapter);

        // Keyboard height is the root view height minus the visible frame bottom, and more than
        // 120 px counts as shown. Example: root 1920, visible bottom 1100 gives 820, so the
        // keyboard is treated as up.
        mParentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mParentLayout.getWindowVisibleDisplayFrame(r);
                int screenHeight = mParentLayout.getRootView().getHeight();
                int keyboardHeight = screenHeight - r.bottom;
                if (keyboardHeight > 120) {// 软键盘处于弹出状态
                    // The bar's screen position is captured once, on the first keyboard
                    // appearance, and reused after that.
                    if (mCommentLocation == null) {
                        mCommentLocation = new int[2];
                        mCommentLayout.getLocationOnScreen(mCommentLocation);
                    }
                    //软键盘弹出时，与底部的高度
                    int mOffset = mCommentLocation[1] + mCommentLayout.getHeight() + ToastUtil.dp2px(5.0F) - r.bottom;
                    // Layout passes repeat while the keyboard is up; scrolling only when the
                    // offset changes avoids re-applying the same scroll.
                    if (mKeyboardOffset != mOffset) {
                        mKeyboardOffset = mOffset;
                        if (mKeyboardOffset < 0) {
                            // A negative offset, meaning the bar is already above the keyboard, is
                            // made positive and halved: -40 becomes 20.
                            mKeyboardOffset = -mKeyboardOffset / 2;
                        }
                        ToastUtil.scrollView(mParentLayout, 0, mKeyboardOffset);
                    }
                } else {    //软键盘处于隐藏状态
                    // Reset to -1 so the next time the keyboard shows, the offset counts as
                    // changed and the scroll is applied again.
                    mKeyboardOffset = -1;
                    ToastUtil.scrollView(mParentLayout, 0, 0);
                }
            }
        });

        mDynamicPresenter.refresh();
        // Fires onRefresh after a 200 ms delay, which loads page 1 of the feed.
        mRefreshLayout.autoRefresh(200);

    }

    void onEmptyState() {
    }

    void onFirstShow() {

    }

    private String mUserSex;
    private ArrayList<NearbyDynamicResponse.NearbyDynamic> mDynamics;
    private ArrayList<ArrayList<CommentItem>> mCommentLists; //装评论的链表

    @OnClick({R.id.btn_send})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                try {
                    String comment = mCommentEditText.getText().toString();
                    JSONObject jsonObject = new JSONObject();
                    // The request body takes the entity and post ids from the stored reply target;
                    // the plain text and the target are also passed on, so onCommentAdded can
                    // place the comment locally.
                    jsonObject.put("entityId", mReplyTarget.getEntityId());
                    jsonObject.put("showId", mReplyTarget.getShowId());
                    jsonObject.put("content", comment);
                    if(mDynamicPresenter != null) {
                        mDynamicPresenter.addComment(jsonObject.toString(), comment,mReplyTarget);
                    }
                    ToastUtil.hideSoftInput(getActivity(), mCommentEditText);
                } catch (Exception ex) {
                    mLog.d("MyShopLog:     msg = " + ex.toString());
                    ex.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters only when registered, pairing with the registration in initViews.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * 发评论时，需要的对象和类型
     */
    private CommentReplyInfo mReplyTarget;


    @Subscribe
    public void onRefreshNearbyDynamic(PostEvent event) {
        // Only this event string triggers a reload; every other PostEvent is ignored.
        if ("refresh_nearby_dynamic".equals(event.getPostEvent())) { // 刷新动态列表
            mRefreshLayout.autoRefresh(500);
        }
    }

    @Override
    public void updateCommentVisibility(int visibility, CommentReplyInfo replyInfo) {
        // The target is stored before the bar is toggled, so a later send uses it. If the bar is
        // GONE it is shown with the given visibility and the keyboard opens; if it is VISIBLE it
        // is hidden. If the bar is INVISIBLE, neither branch runs.
        mReplyTarget = replyInfo;
        if (mCommentLayout.getVisibility() == View.GONE) {
            mCommentLayout.setVisibility(visibility);
            mCommentEditText.requestFocus();
            ToastUtil.showSoftInput(getActivity(), mCommentEditText);
        } else if (mCommentLayout.getVisibility() == View.VISIBLE) {
            ToastUtil.hideSoftInput(getActivity(), mCommentEditText);
            mCommentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCommentAdded(String commentContent, CommentReplyInfo element) {
        mLog.d("MyShopLog:  addComment...");
        if (mDynamicPresenter != null) {
            mCommentEditText.setText("");
            // Passing null clears the reply target.
            mDynamicPresenter.updateCommentVisibility(View.GONE, null);
        }
        // The reply target's position selects that post's comment list from the adapter, and the
        // new comment is appended there without reloading from the server.
        int position = element.getPosition();
        ArrayList<CommentItem> commentItems = mAdapter.getCommentLists().get(position);
        // The local copy of the comment is built from the cached user id and nickname.
        CommentUser selfUser = new CommentUser();
        selfUser.setContent(commentContent);
        selfUser.setUserid(mUserId);
        CommentItem newItem = null;
        selfUser.setUserName((String) SpUtil.get(getActivity(),"user_nick_name", ""));
        // An empty list always gets a plain comment; otherwise type 1 gives a plain comment and
        // type 2 gives a reply addressed to the target's reply user.
        if (commentItems.size() == 0) {
            newItem = new CommentItem(selfUser, commentContent);
        } else if (commentItems.size() > 0) {
            if (element.getType() == 1) {
                newItem = new CommentItem(selfUser, commentContent);
            } else if (element.getType() == 2) {
                CommentUser mReplyUser = element.getReplyUser();
                newItem = new CommentItem(selfUser, mReplyUser, commentContent);
            }
        }
        commentItems.add(newItem);
        mAdapter.notifyDataSetChanged();
        ToastUtil.hideSoftInput(getActivity(), mCommentEditText);
    }





    @Override
    public void onShowNewMsg(ShowNewMsgResponse showNewMsgResponse) {
        //不做任何处理
    }

    @Override
    public void onGetOwnShowInfoSuccess(ArrayList<OwnShopkeeperShowResponse.ShopKeeperShowInfo> info) {
        mLog.d("MyShopLog:    getOwnShowInfoSuccess...");
    }

    @Override
    public void onGetOwnShowInfoFailed(String reason) {
        mLog.d("MyShopLog:    getOwnShowInfoFailed...  reason = " + reason);
        mRefreshLayout.finishRefresh(2000);
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onDeleteShowSuccess(String showId, int position) {
        mLog.d("MyShopLog:  deleteShow...");
        // When the deleted dynamic was the only one, both lists are emptied here and the adapter
        // receives nulls.
        if (mDynamics.size() == 1) {
            mDynamics.clear();
            mCommentLists.clear();
            mAdapter.setData(null, null);
        } else {
            // With more than one post, the list is reloaded from page 1 through onRefresh instead
            // of removing the single item locally.
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onPraiseSuccess(String showId, int position) {
        mLog.d("MyShopLog:  praise...");
        // Updates the post at the callback's position in the adapter's list and redraws;
        // onUndoPraiseSuccess sets 1 the same way.
        mAdapter.getDynamics().get(position).setIsLiked(2);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUndoPraiseSuccess(String showId, int position) {
        mLog.d("MyShopLog:  undoPraise...");
        mAdapter.getDynamics().get(position).setIsLiked(1);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDynamicLoaded(ArrayList<NearbyDynamicResponse.NearbyDynamic> response) {
        mLog.d("MyShopLog:  onGetNearbyDynamicSuccess... ");
        // Example: on refresh with mPageIndex 1 and 20 posts returned, both lists are cleared, 20
        // posts and 20 comment lists are added, and mPageIndex becomes 2. A null or empty result
        // changes nothing and marks the footer as having no more data.
        if (response != null && response.size() > 0) {
            if (mPageIndex == 1) {
                mDynamics.clear();
                mCommentLists.clear();
            }
            mPageIndex++;
            mDynamics.addAll(response);
            addCommentLists(response);
            mAdapter.setData(mDynamics, mCommentLists);
            // Both finish calls are made whichever action started the load, each after a 1000 ms
            // delay.
            mRefreshLayout.finishRefresh(1000);
            mRefreshLayout.finishLoadMore(1000);
        } else {
            mRefreshLayout.finishRefresh(1000);
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onDynamicLoadFailed(String reason) {
        mLog.d("MyShopLog:  onGetNearbyDynamicFailed  reason = " + reason);
        mRefreshLayout.finishRefresh(1000);
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    /**************************************************************************
     *核心业务方法
     /**************************************************************************/

    private void addCommentLists(ArrayList<NearbyDynamicResponse.NearbyDynamic> showList) {
        // Adds one converted comment list per post, in response order, so comment list i always
        // belongs to mDynamics entry i.
        for (NearbyDynamicResponse.NearbyDynamic showItem : showList) {
            ArrayList<CommentUser> commentVos = showItem.getCommentVos();
            ArrayList<CommentItem> convertComments = ToastUtil.toCommentItems(commentVos);
            ToastUtil.prepareComments(convertComments);
            mCommentLists.add(convertComments);
        }
    }


    /**
     * 获取当前位置
     */
    private void requestLocation() {
        LocationHelper locationHelper = LocationHelper.getInstance(getActivity());
        Location lastBestLocation = locationHelper.getLocation();
        if (lastBestLocation != null) {
            mLongitude = lastBestLocation.getLongitude();
            mLatitude = lastBestLocation.getLatitude();
        }
    }


    @OnTextChanged(value = {R.id.et_comment},
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    protected void afterTextChanged() {
        // Send is enabled only while the comment field holds at least one character.
        mSendBtn.setEnabled(mCommentEditText.getText().length() > 0 ? true : false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((MainActivity) getActivity()).setSwipeListener(new MainActivity.SwipeListener() {
            @Override
            public void onSwipe() {
                mCommentLayout.setVisibility(View.GONE);
                ToastUtil.hideSoftInput(getActivity(), mCommentEditText);
            }
        });
    }

    private Dialog mPendingDialog;
    private Dialog mSecondDialog;

    @Override
    public void onStop() {
        // Stops any running refresh or load-more animation and closes the dialogs before the
        // fragment stops.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (mPendingDialog != null) {
            mPendingDialog.dismiss();
        }
        if (mSecondDialog != null) {
            mSecondDialog.dismiss();
        }
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        NearbyDynamicPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * 评论框在屏幕上的位置
     */
    private int[] mCommentLocation;


}
