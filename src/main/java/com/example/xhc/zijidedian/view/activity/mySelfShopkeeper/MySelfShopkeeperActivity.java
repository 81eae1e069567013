/*
 * Shows the signed-in user's own posts in a paged, pull-to-refresh list under a profile header,
 * and applies likes, comments, deletions and new-message counts reported back by the two
 * presenters. initViews reads the user's id and profile strings from SpUtil, builds the adapter
 * and refresh layout, and requests page 1. Each successful page is appended to showList and to a
 * parallel commentLists, and pageIndex is advanced. Later presenter callbacks edit the adapter's
 * lists in place and call notifyDataSetChanged. The comment bar, the replyTarget that the send
 * button posts to, and a global-layout listener that lifts the whole layout above the keyboard
 * share the fields commentFocused, keyboardHeight and replyTarget.
 */
package com.example.xhc.zijidedian.view.activity.mySelfShopkeeper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.base.BaseActivity;
import com.example.xhc.zijidedian.presenter.shopkeeper.ShopkeeperContract;
import com.example.xhc.zijidedian.presenter.shopkeeper.ShopkeeperPresenter;
import com.example.xhc.zijidedian.presenter.shopkeeper.dynamic.DynamicActionView;
import com.example.xhc.zijidedian.presenter.shopkeeper.dynamic.DynamicPresenter;
import com.example.xhc.zijidedian.util.CommonUtils;
import com.example.xhc.zijidedian.util.LogUtil;
import com.example.xhc.zijidedian.util.SpUtil;
import com.example.xhc.zijidedian.network.bean.OwnShopkeeperShowResponse;
import com.example.xhc.zijidedian.network.bean.PageRequest;
import com.example.xhc.zijidedian.network.bean.ShowNewMsgResponse;
import com.example.xhc.zijidedian.network.bean.nearby.CommentUser;
import com.example.xhc.zijidedian.network.bean.nearby.Like;
import com.example.xhc.zijidedian.view.adapter.shopkeeper.ShopkeeperAdapter;
import com.example.xhc.zijidedian.view.weight.commentListView.CommentItem;
import com.example.xhc.zijidedian.view.weight.commentListView.CommentReplyInfo;
import com.scwang.smartrefresh.header.MaterialHeader;
import me.nereo.multi_image_selector.MultiImageSelector;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MySelfShopkeeperActivity extends BaseActivity implements ShopkeeperContract.DynamicPraiseView,
        DynamicActionView {
    @BindView(R.id.my_toolbar)
    Toolbar mToolBar;
    @BindView(R.id.my_appbar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.my_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_user_bg)
    ImageView mHeadBackground;
    @BindView(R.id.parent_layout)
    CoordinatorLayout mParentLayout;
    @BindView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.ll_commit)
    LinearLayout mCommentLayout;
    @BindView(R.id.btn_send)
    Button mSendBtn;
    @BindView(R.id.et_comment)
    EditText mCommentEditText;
    @BindView(R.id.btn_right)
    ImageView mRightView;
    @BindView(R.id.tv_user_autograph)
    TextView mUserAutograph;
    @BindView(R.id.iv_user_image)
    ImageView mUserImage;
    @BindView(R.id.tv_user_name)
    TextView mUserName;
    private Dialog loadingDialog;
    private LogUtil logger = LogUtil.getLogger("MySelfShopkeeperActivity");
    /**
     * Y of the last ACTION_DOWN; dispatchTouchEvent compares it with touchLastY on ACTION_UP.
     */
    private float touchDownY;
    /**
     * Y of the latest ACTION_MOVE, or of the down point if the finger never moved, so the swipe
     * test on ACTION_UP ignores the up position itself.
     */
    private float touchLastY;
    private ShopkeeperPresenter showPresenter;
    private DynamicPresenter showActionPresenter;
    private ShopkeeperAdapter showAdapter;
    /**
     * Accumulated posts from every page loaded so far; rows are addressed by the same index in
     * commentLists.
     */
    private ArrayList<OwnShopkeeperShowResponse.ShopKeeperShowInfo> showList;
    private Dialog deleteDialog;
    /**
     * Id of the post chosen for deletion; the reply-click listener sets it before
     * showDeleteDialog, and the dialog's confirm button reads it.
     */
    private String entityId;
    /**
     * Read from SpUtil "user_id" in initViews, or empty if unset; it marks likes and comments
     * added locally and finds the user's like to remove.
     */
    private String userId;
    private int selectedIndex = -1;
    /**
     * Recomputed on every global layout; the parent layout is moved up by this many pixels while
     * the keyboard is open and the comment box has focus.
     */
    private int keyboardHeight;
    private int statusBarHeight;
    /**
     * Mirrors the comment EditText's focus, so the layout is only lifted for the comment box and
     * not for other inputs.
     */
    private boolean commentFocused;
    /**
     * Set by every updateCommentVisibility call, including hiding calls that pass null; btn_send
     * reads its entity and show ids.
     */
    private CommentReplyInfo replyTarget;
    /**
     * One arranged comment list per post, kept in the same order as showList by buildCommentLists.
     */
    private ArrayList<ArrayList<CommentItem>> commentLists;
    /**
     * Next page number to request; while it is 1, the next successful load replaces the lists
     * instead of appending.
     */
    private int pageIndex;

    /**
     * Looks up the platform's internal status_bar_height dimension by reflection and converts it
     * to pixels; any failure along the way is printed and 0 is returned.
     */
    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0;
        int sbar = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            // The static field holds a resource id, which is read through its string form and then
            // passed to getDimensionPixelSize.
            x = Integer.parseInt(field.get(obj).toString());
            sbar = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return sbar;
    }

    /**
     * Called once from initViews, after the views are bound, so that focus is tracked before the
     * keyboard listener first runs.
     */
    private void initListeners() {
        mCommentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                commentFocused = hasFocus;
            }
        });
        listenKeyboardLayout(this);
    }

    /**
     * Inflates a fresh cancel/confirm view on every call. Confirm sends the entityId field as JSON
     * together with selectedIndex, so the delete callback knows which row was removed.
     */
    private void showDeleteDialog(final int selectedIndex) {
        // 自定义Dialog布局
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_del_show, null);
        Button cancel = dialogView.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        Button confirm = dialogView.findViewById(R.id.btn_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject params = new JSONObject();
                    params.put("entityId", entityId);

                    // 删除
                    showActionPresenter.requestDeleteShow(params.toString(), entityId, selectedIndex);
                    // Dismissed only after the request is issued; if building the JSON throws, the
                    // error is printed and the dialog stays open.
                    if (deleteDialog != null) {
                        deleteDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Built once and reused on later calls, each time with the new content view and its
        // listeners; onStop dismisses it.
        if (deleteDialog == null) {
            deleteDialog = new Dialog(this, R.style.MyDialog);

            Window dialogWindow = deleteDialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        deleteDialog.setContentView(dialogView);
        deleteDialog.show();
    }

    /**
     * Converts each post's comment users to CommentItems, arranges them, and appends one list per
     * post in input order, which keeps commentLists index-aligned with showList.
     */
    private void buildCommentLists(ArrayList<OwnShopkeeperShowResponse.ShopKeeperShowInfo> showInfos) {
        for (OwnShopkeeperShowResponse.ShopKeeperShowInfo showInfo : showInfos) {
            ArrayList<CommentUser> commentUsers = showInfo.getCommentVos();
            ArrayList<CommentItem> commentList = CommonUtils.toCommentItems(commentUsers);
            CommonUtils.arrangeComments(commentList);
            commentLists.add(commentList);
        }
    }

    @Override
    public void updateCommentVisibility(int viewId, CommentReplyInfo replyInfo) {
        replyTarget = replyInfo;

        if (mCommentLayout.getVisibility() == View.GONE) {
            mCommentLayout.setVisibility(viewId);
            mCommentEditText.requestFocus();
            CommonUtils.showKeyboard(this, mCommentEditText);
        } else if (mCommentLayout.getVisibility() == View.VISIBLE) {
            CommonUtils.hideKeyboard(this, mCommentEditText);
            mCommentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShowNewMsg(ShowNewMsgResponse msgCount) {
        logger.log("MyShopLog:     showNewMessage...");
        if (msgCount != null) {
            ShowNewMsgResponse.ShowNewMsg msg = msgCount.getData();
            showAdapter.setNewMessage(msg);
        } else {
            showAdapter.setNewMessage(null);
        }
    }

    @Override
    public void onPraiseSuccess(String showId, int postion) {
        logger.log("MyShopLog:  praise...");
        // 点赞后刷新
        OwnShopkeeperShowResponse.ShopKeeperShowInfo shopKeeperShowInfo =
                showAdapter.getShowList().get(postion);
        Like like = new Like();
        like.setUserId(userId);
        like.setId(shopKeeperShowInfo.getId());
        like.setUserName((String) SpUtil.get(this, "user_nick_name", ""));

        shopKeeperShowInfo.getLikeVos().add(like);
        showAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCommentAdded(String entityId, CommentReplyInfo replyInfo) {
        logger.log("MyShopLog:  addComment...");
        CommentItem commentItem = null;

        // 评论成功后隐藏输入框
        if (showActionPresenter != null) {
            // Clears the input and asks the presenter to hide the bar before the new comment is
            // built.
            mCommentEditText.setText("");
            showActionPresenter.updateCommentVisibility(View.GONE, null);
        }

        int selectedIndex = replyInfo.getPosition();
        ArrayList<CommentItem> commentItems = showAdapter.getCommentLists().get(selectedIndex);
        CommentUser commentUser = new CommentUser();
        commentUser.setContent(entityId);
        commentUser.setUserid(userId);
        commentUser.setUserName((String) SpUtil.get(this, "user_nick_name", ""));

        // 评论状态
        if (commentItems.size() == 0) {
            commentItem = new CommentItem(commentUser, entityId);
        } else if (commentItems.size() > 0){
            if (replyInfo.getType() == 1) {
                commentItem = new CommentItem(commentUser, entityId);
            } else if (replyInfo.getType() == 2) {
                // 回复评论
                CommentUser replyTarget = replyInfo.getReplyUser();
                commentItem = new CommentItem(commentUser, replyTarget, entityId);
            }
        }

        commentItems.add(commentItem);
        showAdapter.notifyDataSetChanged();

        // 收起键盘
        CommonUtils.hideKeyboard(this, mCommentEditText);
    }

    @Override
    public void onGetOwnShowInfoFailed(String reason) {
        logger.log("MyShopLog:    getOwnShowInfoFailed...  reason = " + reason);
        mRefreshLayout.finishRefresh(2000);
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @OnTextChanged(value = R.id.et_comment, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    protected void afterTextChanged() {
        if (mCommentEditText.getText().length() > 0) {
            mSendBtn.setEnabled(true);
        } else {
            mSendBtn.setEnabled(false);
        }
    }

    /**
     * On every global layout, this guesses the keyboard height and lifts mParentLayout by it while
     * the keyboard is open and the comment box has focus. Example: root height 1920, visible frame
     * 1100, status bar 60. The default is 640, but rawHeight 820 is larger, so keyboardHeight
     * becomes 760. The rate 1100/1920 ≈ 0.57 counts as open, so the layout moves to Y = -760.
     */
    public void listenKeyboardLayout(final Activity activity) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mParentLayout.getWindowVisibleDisplayFrame(r);

                int screenHeight = mParentLayout.getRootView().getHeight();

                // Default guess is a third of the screen, used when the measured covered height is
                // smaller.
                keyboardHeight = screenHeight / 3;
                int rawHeight = screenHeight - (r.bottom - r.top);

                statusBarHeight = getStatusBarHeight(MySelfShopkeeperActivity.this);

                if (keyboardHeight < rawHeight && rawHeight > statusBarHeight) {
                    keyboardHeight = rawHeight - statusBarHeight;
                }

                Rect r1 = new Rect();
                decorView.getWindowVisibleDisplayFrame(r1);
                double rate = (double) (r1.bottom - r1.top) / (double) decorView.getHeight();
                // The keyboard counts as open when less than 80% of the decor view's height is
                // visible.
                boolean isOpen = rate < 0.8;

                if (isOpen && commentFocused) {
                    mParentLayout.setY(-keyboardHeight);
                } else {
                    mParentLayout.setY(0);
                }
            }
        });
    }

    @Override
    public void onGetOwnShowInfoSuccess(ArrayList<OwnShopkeeperShowResponse.ShopKeeperShowInfo> showInfos) {
        logger.log("MyShopLog:    getOwnShowInfoSuccess...");
        if (showInfos != null) {
            if (pageIndex == 1) {
                showList.clear();
                commentLists.clear();
            }
            pageIndex++;

            showList.addAll(showInfos);
            buildCommentLists(showInfos);
            showAdapter.setData(showList, commentLists);
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore(1000);
        } else {
            mRefreshLayout.finishRefresh(1000);
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onUndoPraiseSuccess(String showId, int position) {
        logger.log("MyShopLog:  undoPraise...");
        // 刷新UI
        OwnShopkeeperShowResponse.ShopKeeperShowInfo shopKeeperShowInfo =
                showAdapter.getShowList().get(position);
        ArrayList<Like> likeArrayList = shopKeeperShowInfo.getLikeVos();
        if (likeArrayList == null) {
            logger.log("MyShopLog:      likeArrayList is null...");
            return;
        }
        for (Like like : likeArrayList) {
            if (userId.equals(like.getUserId())) {
                likeArrayList.remove(like);
                break;
            }
        }
        showAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteShowSuccess(String showId, int position) {
        logger.log("MyShopLog:  deleteShow...");
        // 刷新UI
        if (showList.size() == 1) {
            pageIndex = 1;
            showList.clear();
            commentLists.clear();
            showAdapter.setData(null, null);
        } else {
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = event.getY();
                touchLastY = touchDownY;
                break;
            case MotionEvent.ACTION_UP:
                if ((touchLastY - touchDownY > 0 && Math.abs(touchLastY - touchDownY) > 15)) {   // 从上往下滑
                    if (mCommentLayout.getVisibility() == View.VISIBLE) {
                        // 隐藏键盘
                        mCommentLayout.setVisibility(View.GONE);
                        CommonUtils.hideKeyboard(this, mCommentEditText);
                    }
                } else if (touchLastY - touchDownY < 0 && Math.abs(touchLastY - touchDownY) > 15) {    // 从下往上滑
                    if (mCommentLayout.getVisibility() == View.VISIBLE) {
                        // 隐藏键盘
                        mCommentLayout.setVisibility(View.GONE);
                        CommonUtils.hideKeyboard(this, mCommentEditText);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                touchLastY = event.getY();
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myselft_shopkeeper;
    }

    @Override
    protected void initViews() {
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        getStatusBarHeight(this);
        
        // The toolbar's red alpha follows how far the app bar has collapsed; an offset of -150
        // with a scroll range of 300 gives alpha 0.5.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                mToolBar.setBackgroundColor(CommonUtils.getAlphaColor(
                        getResources().getColor(R.color.colorRed), Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange()));
            }
        });

        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // A long press opens the release screen with isPlaintext true, and a normal click opens it
        // with false. Both use request code 200, which onActivityResult reloads on result 100.
        mRightView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent releaseIntent = new Intent(MySelfShopkeeperActivity.this, ShowReleaseActivity.class);
                releaseIntent.putExtra("isPlaintext", true);
                startActivityForResult(releaseIntent, 200);
                return true;
            }
        });

        pageIndex = 1;
        // userId must be read before any presenter callback can add likes or comments.
        userId = (String) SpUtil.get(this, "user_id", "");

        showPresenter = new ShopkeeperPresenter(this);
        showPresenter.setDynamicPraiseView(this);
        showActionPresenter = new DynamicPresenter(this);
        commentLists = new ArrayList<>();

        String userName = (String) SpUtil.get(this, "user_nick_name", "");
        String userImage = (String) SpUtil.get(this, "user_image", "");
        String userAutograph = (String) SpUtil.get(this, "user_autograph", "");

        mUserName.setText(userName);
        if (!TextUtils.isEmpty(userAutograph)) {
            mUserAutograph.setText(userAutograph);
        }

        // The same userImage is loaded into the avatar and, with different placeholders, into the
        // header background.
        Glide.with(this)
                .load(userImage)
                .apply(new RequestOptions().placeholder(R.mipmap.default_login_icon)
                        .error(R.mipmap.delete_checked_pic))
                .into(mUserImage);

        Glide.with(this)
                .load(userImage)
                .apply(new RequestOptions().placeholder(R.mipmap.user_bg_default)
                        .error(R.mipmap.user_bg_default))
                .into(mHeadBackground);

        showList = new ArrayList<>();
        showAdapter = new ShopkeeperAdapter(this, showList, showActionPresenter);

        showAdapter.setOnCommentClickListener(new ShopkeeperAdapter.OnCommentClickListener() {
            @Override
            public void onCommentClick(CommentUser commentUser, int index) {
            }
        });

        // The reply-click callback opens the delete dialog; entityId is stored first because the
        // dialog's confirm button reads that field.
        showAdapter.setOnReplyClickListener(new ShopkeeperAdapter.OnReplyClickListener() {
            @Override
            public void onReplyClick(String entityId, int position) {
                MySelfShopkeeperActivity.this.entityId = entityId;
                showDeleteDialog(position);
            }
        });

        // 列表布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(showAdapter);

        mRefreshLayout.setRefreshHeader(new MaterialHeader(this));
        // The header is drawn over the list instead of pushing it down, and its wave effect is
        // turned off.
        mRefreshLayout.setEnableHeaderTranslationContent(false);
        MaterialHeader mHeader = (MaterialHeader) mRefreshLayout.getRefreshHeader();
        mHeader.setShowBezierWave(false);
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                showPresenter.getOwnShowInfo(new PageRequest(pageIndex + "", "10"));
                showActionPresenter.refresh();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Uses pageIndex as already advanced by the last successful load.
                showPresenter.getOwnShowInfo(new PageRequest(pageIndex + "", "10"));
            }
        });

        initListeners();

        // Initial load of page 1 with 10 posts per page, plus the new-message count.
        PageRequest pageRequest = new PageRequest(pageIndex + "", "10");
        showPresenter.getOwnShowInfo(pageRequest);
        showActionPresenter.refresh();
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        showActionPresenter.refresh(); // 看过新消息回来, 头部随之更新
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A release screen returning 100 clears the local lists and reloads page 1.
        if ((requestCode == 200) && (resultCode == 100)) {  // 刷新界面
            pageIndex = 1;
            showList.clear();
            commentLists.clear();
            showPresenter.getOwnShowInfo(new PageRequest(pageIndex + "", "10"));
            showActionPresenter.refresh();
        } else if (requestCode == 500 && resultCode == RESULT_OK && data != null) {
            // 背景图片选择回调
            List<String> resultList = data.getStringArrayListExtra("select_result");
            for (String path : resultList) {
                Glide.with(this)
                        .load(path)
                        .into(mHeadBackground);
            }
        }
    }

    @OnClick({R.id.btn_right, R.id.btn_send, R.id.iv_user_bg, R.id.iv_user_image})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                Intent showReleaseIntent = new Intent(this, ShowReleaseActivity.class);
                showReleaseIntent.putExtra("isPlaintext", false);
                startActivityForResult(showReleaseIntent, 200);
                break;
            case R.id.iv_user_bg:
                // Opens the image picker with the camera allowed and a single selection; the
                // result arrives in onActivityResult with code 500.
                MultiImageSelector.create().showCamera(true).count(1).start(this, 500);
                break;
            case R.id.btn_send:
                try {
                    String commentContent = mCommentEditText.getText().toString();
                    JSONObject params = new JSONObject();
                    // replyTarget comes from the latest updateCommentVisibility call. Any exception while
                    // building the request is printed and skips both the send and the keyboard
                    // hiding.
                    params.put("entityId", replyTarget.getEntityId());
                    params.put("showId", replyTarget.getShowId());
                    params.put("content", commentContent);

                    if (showActionPresenter != null) {
                        showActionPresenter.addComment(params.toString(), commentContent, replyTarget);
                    }

                    // 收起键盘
                    CommonUtils.hideKeyboard(this, mCommentEditText);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        // 关闭所有Dialog
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (this.deleteDialog != null) {
            this.deleteDialog.dismiss();
        }
        super.onStop();
    }


}
