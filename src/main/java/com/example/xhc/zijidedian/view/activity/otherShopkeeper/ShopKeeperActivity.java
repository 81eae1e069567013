/*
 * Shows another user's shop profile page. On start it reads the user id, the entry source, the
 * distance and optional product fields from the launching Intent, then asks ShopkeeperPresenter
 * for the profile. When onShopkeeperInfoLoaded arrives it fills the banner, the personal details,
 * the showcase list and the shelf list. Every click, from the page or from the bottom report
 * dialog, goes through the single onClick switch, which opens other screens or sends follow,
 * unfollow and blacklist requests through the presenter. The presenter replies through the three
 * registered callbacks, and initView registers them before it sends the first request. The
 * shopkeeperInfo and isFollowed fields, set by those replies, decide what later chat and follow
 * clicks do.
 */
package com.example.xhc.zijidedian.view.activity.otherShopkeeper;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.base.BaseActivity;
import com.example.xhc.zijidedian.presenter.shopkeeper.ShopkeeperContract;
import com.example.xhc.zijidedian.presenter.shopkeeper.ShopkeeperPresenter;
import com.example.xhc.zijidedian.util.statusbar.StatusBarUtil;
import com.example.xhc.zijidedian.util.Logger;
import com.example.xhc.zijidedian.util.ToastUtil;
import com.example.xhc.zijidedian.util.SpUtil;
import com.example.xhc.zijidedian.misc.BannerImageLoader;
import com.example.xhc.zijidedian.network.bean.CurrentShopkeeperInfoRequest;
import com.example.xhc.zijidedian.network.bean.ShopkeeperDetailInfoResponse;
import com.example.xhc.zijidedian.view.adapter.ShopkeeperCommodityAdapter;
import com.example.xhc.zijidedian.view.adapter.ShopkeeperShowAdapter;
import com.example.xhc.zijidedian.view.activity.chat.ChattingActivity;
import com.example.xhc.zijidedian.view.weight.ConfirmDialog;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网店详情
 */

public class ShopKeeperActivity extends BaseActivity
        implements View.OnClickListener,
        ShopkeeperContract.PullBlackCallback,
        ShopkeeperContract.FollowCallback,
        ShopkeeperContract.UserBanCallback {

    @BindView(R.id.head_right_icon)
    ImageView mRightView;
    @BindView(R.id.head_left_icon)
    ImageView mLeftView;
    @BindView(R.id.head_title)
    TextView mTitle;
    @BindView(R.id.image_banner)
    Banner mImageBanner;//轮播图
    @BindView(R.id.ll_private_chat)
    LinearLayout mPrivateChatLayout;//私聊按钮
    @BindView(R.id.ll_action_follow)
    LinearLayout mFollowLayout;//关注布局
    @BindView(R.id.iv_follow)
    ImageView mFollowImageView;//关注imageview
    @BindView(R.id.tv_follow)
    TextView mFollowTexView;//关注textview
    @BindView(R.id.tv_user_name)
    TextView mUserName;//名字
    @BindView(R.id.distance_layout)
    LinearLayout mDistanceLayout;//距离布局
    @BindView(R.id.people_distance)
    TextView mDistance;//距离
    @BindView(R.id.age_text)
    TextView mAge;//年龄
    @BindView(R.id.tv_constellation)
    TextView mConstellation;//星座
    @BindView(R.id.tv_autograph)
    TextView mAutograph;//签名
    @BindView(R.id.sex_icon)
    ImageView mSex_icon;//性别
    @BindView(R.id.ll_sex_age_layout)
    LinearLayout mSex_age_layout;//性别和年龄布局
    @BindView(R.id.rcl_shopkeeper_show) // 橱窗列表
    RecyclerView mShopkeeperRecyclerView;
    @BindView(R.id.rcl_shopkeeper_commodity) // 上架商品列表
    RecyclerView mCommodityRecyclerView;
    @BindView(R.id.tv_no_shopkeeper_show) // “没有发现橱窗”字符串
    TextView mNoShowTextView;
    @BindView(R.id.tv_no_commodity) // “没有发现上架商品”字符串
    TextView mNoCommodityTextView;
    @BindView(R.id.rl_shopkeeper_show) // 进入橱窗详情 按钮
    RelativeLayout mShopkeeperShowLayout;
    @BindView(R.id.rl_shopkeeper_goods) // 进入上架商品详情 按钮
    RelativeLayout mShopkeeperGoodsLayout;

    /**
     * Read once from the access_uid extra; sent as userId or followUserId in each request and
     * passed to both adapters and to each screen opened from here.
     */
    private String accessUid; // 要访问的用户的uid
    /**
     * Only the exact value search_result switches loading to the lookup by user id; null or any
     * other value uses the distance-based request.
     */
    private String fromActivity; // 来源，区分是直接进入还是从搜索用户进入
    /**
     * Local copy of the server follow flag that picks follow or unfollow on click; changed only by
     * a successful result or a loaded profile whose follow value is 0 or 1.
     */
    private boolean isFollowed;
    private ShopkeeperPresenter presenter;

    private Logger logger = Logger.getLogger("ShopKeeperActivity");
    private ShopkeeperShowAdapter showAdapter;
    private ShopkeeperCommodityAdapter commodityAdapter;
    private ConfirmDialog pullBlackDialog;
    /**
     * Null until a profile with data arrives; the chat click refuses to open while it is still
     * null.
     */
    private ShopkeeperDetailInfoResponse.ShopkeeperInfo shopkeeperInfo;

    /**
     * These product extras are not shown on this page; they are only forwarded, possibly null, to
     * the chat screen.
     */
    private String productId;
    private String productImage;
    private String productDesc;
    private String productPrice;
    private String productUrl;
    /**
     * Built on the first showReportDialog call and then reused; it is dismissed on pause, on
     * cancel and after a successful blacklist.
     */
    private Dialog reportDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopkeeper;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarMode(this, true);
        mTitle.setText(R.string.personal_page);
        mLeftView.setOnClickListener(this);
        mRightView.setOnClickListener(this);
        accessUid = getIntent().getStringExtra("access_uid");
        fromActivity = getIntent().getStringExtra("from_activity");
        String distance = getIntent().getStringExtra("distance");

        // 接收商品参数
        productId = getIntent().getStringExtra("product_id");
        productImage = getIntent().getStringExtra("product_image");
        productDesc = getIntent().getStringExtra("product_desc");
        productPrice = getIntent().getStringExtra("product_price");
        productUrl = getIntent().getStringExtra("product_url");

        presenter = new ShopkeeperPresenter(this);
        presenter.setFollowCallback(this); // 注册关注或取消关注的回调
        presenter.setPullBlackCallback(this); // 注册拉黑回调
        presenter.setUserBanCallback(this);//注册封禁回调

        // A search entry sends a JSON body holding userId; if put throws, the catch lets the
        // request still go out with an empty object.
        if (fromActivity != null && "search_result".equals(fromActivity)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userId", accessUid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            presenter.getShopkeeperInfoByUserId(jsonObject.toString());
        } else {
            // TextUtils.isEmpty covers both null and "", so a missing distance is sent as "0".
            if (TextUtils.isEmpty(distance)) distance = "0";
            CurrentShopkeeperInfoRequest infoRequest = new CurrentShopkeeperInfoRequest(distance, accessUid);
            presenter.getShopkeeperInfo(infoRequest); // 获取网店信息
        }

        mPrivateChatLayout.setOnClickListener(this);
        mFollowLayout.setOnClickListener(this);
        mShopkeeperShowLayout.setOnClickListener(this);
        mShopkeeperGoodsLayout.setOnClickListener(this);

        // Both lists scroll horizontally and start empty; onShopkeeperInfoLoaded fills them later
        // through setData.
        showAdapter = new ShopkeeperShowAdapter(this, accessUid);
        LinearLayoutManager showLayoutManager = new LinearLayoutManager(this);
        showLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL); // 水平放置
        mShopkeeperRecyclerView.setLayoutManager(showLayoutManager);
        mShopkeeperRecyclerView.setAdapter(showAdapter);

        commodityAdapter = new ShopkeeperCommodityAdapter(this, accessUid);
        LinearLayoutManager commodityLayoutManager = new LinearLayoutManager(this);
        commodityLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL); // 水平放置
        mCommodityRecyclerView.setLayoutManager(commodityLayoutManager);
        mCommodityRecyclerView.setAdapter(commodityAdapter);
    }

    /**
     * Empty; every listener is attached in initView.
     */
    protected void initListeners() {

    }

    @Override
    public void onClick(View v) {
        // Read on every click but used only by the anonymous report branch; an empty string is the
        // default when no id is stored.
        String myUid = (String) SpUtil.get(ShopKeeperActivity.this, "user_id", "");
        Intent intent;
        // The ids include buttons inside the report dialog as well as page views, because
        // showReportDialog registers this activity as their listener.
        switch (v.getId()) {
            case R.id.head_left_icon:
                finish();
                break;
            case R.id.rl_shopkeeper_show: // 进入橱窗详情
                intent = new Intent(ShopKeeperActivity.this, OtherShopKeeperShowActivity.class);
                intent.putExtra("access_uid", accessUid);
                startActivity(intent);
                break;
            case R.id.rl_shopkeeper_goods: // 进入上架商品详情
                intent = new Intent(ShopKeeperActivity.this, ShopKeeperGoodsShelvesActivity.class);
                intent.putExtra("access_uid", accessUid);
                startActivity(intent);
                break;
            case R.id.ll_action_follow: // 关注或取消关注
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("followUserId", accessUid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The request is sent right away; isFollowed and the button look change only when
                // the presenter reports success in onFollowResult or onUnfollowResult.
                if (isFollowed) {
                    presenter.unfollow(jsonObject.toString());
                } else {
                    presenter.follow(jsonObject.toString());
                }
                break;

            case R.id.ll_private_chat:
                // A click before the profile has loaded shows an error toast, because the chat
                // screen needs the username taken from shopkeeperInfo.
                if (shopkeeperInfo == null) {
                    ToastUtil.showToast(this, R.string.error);
                    return;
                }
                intent = new Intent(ShopKeeperActivity.this, ChattingActivity.class);
                intent.putExtra("chat_user_id", accessUid);
                intent.putExtra("chat_user_name", shopkeeperInfo.getUsername());
                // The first seller image, if any, becomes the chat partner's head image; with an
                // empty or null list that extra is left out.
                List<String> userHeadList = shopkeeperInfo.getSeller_images();
                if (userHeadList != null && userHeadList.size() > 0) {
                    intent.putExtra("chat_user_head_image", userHeadList.get(0));
                }
                intent.putExtra("product_id", productId);
                intent.putExtra("product_image", productImage);
                intent.putExtra("product_desc", productDesc);
                intent.putExtra("product_price", productPrice);
                intent.putExtra("product_url", productUrl);
                startActivity(intent);
                break;
            case R.id.head_right_icon:
                showReportDialog();
                break;

            case R.id.btn_anonymous_report:
                intent = new Intent(this, AnonymousReportActivity.class);
                intent.putExtra("AccuserId", myUid);
                intent.putExtra("AccusedId", accessUid);
                startActivity(intent);
                break;
            case R.id.btn_pull_black:
                // Created on the first tap and reused; only confirm acts, sending a body with
                // userId to pullBlack, and any exception there is printed and dropped.
                if (pullBlackDialog == null) {
                    pullBlackDialog = new ConfirmDialog(this, getString(R.string.confirm_pull_black));
                    pullBlackDialog.setConfirmDialogListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onCancel(View view) {

                        }

                        @Override
                        public void onConfirm(View view) {
                            if (presenter != null) {
                                try {
                                    JSONObject object = new JSONObject();
                                    object.put("userId", accessUid);
                                    presenter.pullBlack(object.toString()); // 拉黑
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
                pullBlackDialog.show();
                break;
            // Closes the report dialog; as the last case it needs no break.
            case R.id.btn_cancel:
                if (reportDialog != null)
                    reportDialog.dismiss();

        }
    }

    /**
     * 显示拉黑，举报对话框
     */
    private void showReportDialog() {
        // A new view is inflated and wired on each call, but once the dialog exists it keeps its
        // first content view, whose buttons were already routed to onClick.
        View view = View.inflate(this, R.layout.dialog_report, null);
        Button btnPullBlack = view.findViewById(R.id.btn_pull_black);
        Button btnAnonymousReport = view.findViewById(R.id.btn_anonymous_report);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        btnPullBlack.setOnClickListener(this);
        btnAnonymousReport.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // First call only: builds a dialog in the MyDialog style, anchors it to the bottom and
        // asks its window for full width and content height.
        if (reportDialog == null) {
            reportDialog = new Dialog(this, R.style.MyDialog);
            reportDialog.setContentView(view);

            Window dialogWindow = reportDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        reportDialog.show();
    }


    /**
     * Changes only the button icon and text; callers set isFollowed themselves.
     */
    private void showFollowedState() {
        mFollowImageView.setImageResource(R.mipmap.followed);
        mFollowTexView.setText(R.string.cancel_text);
    }

    private void showUnfollowedState() {
        mFollowImageView.setImageResource(R.mipmap.follow);
        mFollowTexView.setText(R.string.follow);
    }


    /**
     * The report dialog is closed as well, since the blacklist action is started from it.
     */
    @Override
    public void onPullBlackSuccess() {
        Toast.makeText(this, getString(R.string.pull_black_success), Toast.LENGTH_SHORT).show();
        if (reportDialog != null) reportDialog.dismiss();
    }

    @Override
    public void onShopkeeperInfoLoaded(ShopkeeperDetailInfoResponse response) {
        // With null data the page stays as it was and shopkeeperInfo stays null, so the chat click
        // keeps refusing.
        shopkeeperInfo = response.getData();
        if (shopkeeperInfo == null) return;

        // 轮播图片
        final List<String> images = shopkeeperInfo.getSeller_images();
        // The banner is set only when the seller has at least one image. Name, distance, sex, age,
        // lists and follow state below are set either way.
        if (images != null && images.size() != 0) {
            //设置图片加载器
            mImageBanner.setImageLoader(new BannerImageLoader());
            //设置图片集合
            mImageBanner.setImages(images);
            //设置轮播时间
            mImageBanner.setDelayTime(2000);
            //设置点击监听
            mImageBanner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {

                }
            });
            //banner设置方法全部调用完毕时最后调用
            mImageBanner.start();
        }

        // 昵称
        mUserName.setText(shopkeeperInfo.getUsername());
        // 距离
        int distanceInt = shopkeeperInfo.getDistance();
        // Stays empty when the row is hidden, so setText then clears the distance text.
        StringBuilder distance = new StringBuilder();
        // Zero or a negative distance hides the whole distance row.
        if (distanceInt <= 0) {
            mDistanceLayout.setVisibility(View.GONE);
        } else {
            // Example: 800 shows "800m" and 1000 shows "1000m"; 1250 gives 12.5, which rounds to
            // 13, and 13 / 10 shows "1.3km".
            if (distanceInt <= 1000) {
                distance.append(distanceInt).append("m");
            } else {
                distance.append(Math.round(distanceInt / 100f) / 10f).append("km");
            }
        }
        mDistance.setText(distance);
        // 性别
        if ("0".equals(shopkeeperInfo.getSex())) {
            mSex_icon.setImageResource(R.mipmap.female_white);
            mSex_age_layout.setBackgroundResource(R.drawable.corners_sex_woman_btn);
        } else {
            mSex_icon.setImageResource(R.mipmap.man_white);
            mSex_age_layout.setBackgroundResource(R.drawable.corners_sex_man_btn);
        }
        // 年龄
        mAge.setText("" + shopkeeperInfo.getAge());
        //星座
        mConstellation.setText(shopkeeperInfo.getConstellation());
        // 签名
        String autograph = shopkeeperInfo.getAutograph();
        // An empty or null signature leaves whatever text the layout already shows.
        if (!TextUtils.isEmpty(autograph)) mAutograph.setText(autograph);

        // 橱窗和商品列表
        ArrayList<String> show = shopkeeperInfo.getSeller_shows();
        ArrayList<String> goods = shopkeeperInfo.getSeller_goods();
        // Both lists must be non-null here; each section shows either its RecyclerView or its
        // empty-state text, never both.
        if (show.size() == 0) {
            mNoShowTextView.setVisibility(View.VISIBLE);
            mShopkeeperRecyclerView.setVisibility(View.GONE);
        } else {
            mNoShowTextView.setVisibility(View.GONE);
            mShopkeeperRecyclerView.setVisibility(View.VISIBLE);
            showAdapter.setData(show);
        }
        if (goods.size() == 0) {
            mNoCommodityTextView.setVisibility(View.VISIBLE);
            mCommodityRecyclerView.setVisibility(View.GONE);
            // With no goods the entry to the shelf screen is disabled as well.
            mShopkeeperGoodsLayout.setEnabled(false);
        } else {
            mNoCommodityTextView.setVisibility(View.GONE);
            mCommodityRecyclerView.setVisibility(View.VISIBLE);
            commodityAdapter.setData(goods);
        }

        // 关注
        int follow = shopkeeperInfo.getFollow();
        // Only 0 and 1 are handled; any other value leaves isFollowed and the button as they were.
        if (follow == 0) {
            isFollowed = false;
            showUnfollowedState();
        } else if (follow == 1) {
            isFollowed = true;
            showFollowedState();
        }
    }

    @Override
    public void onPullBlackFailed(String reason) {
        logger.debug("MyShopLog:   pullBlackFailed   reason = " + reason);
        String hint = getString(R.string.pull_black_fail);
        // Only a reason equal to the repeat-blacklist string gets its own message; any other
        // reason shows the general failure text.
        if (getString(R.string.pull_black_repeat).equals(reason))
            hint = getString(R.string.pull_black_fail_repeat);
        Toast.makeText(this, hint, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFollowResult(boolean success, String errorMsg) {
        if (success) {
            isFollowed = true;
            showFollowedState();
            // Each successful change sends this same broadcast action; the unfollow path below
            // sends it too.
            Intent intent = new Intent("com.xhc.action.FOLLOW_CHANGE");
            sendBroadcast(intent);
        } else {
            ToastUtil.showToast(this, R.string.follow_failed);
        }
    }

    @Override
    public void onUnfollowResult(boolean success, String errorMsg) {
        if (success) {
            isFollowed = false;
            showUnfollowedState();
            Intent intent = new Intent("com.xhc.action.FOLLOW_CHANGE");
            sendBroadcast(intent);
        } else {
            ToastUtil.showToast(this, R.string.undo_follow_failed);
        }
    }

    @Override
    public void onUserBanned(String reason) {
        // Only this exact reason string produces a toast; any other reason is ignored.
        if ("该用户以注销".equals(reason)) {
            ToastUtil.showText(this, "该用户已注销");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground stops banner auto-scroll and closes any open report dialog.
        if (mImageBanner != null) mImageBanner.stopAutoPlay();
        if (reportDialog != null) reportDialog.dismiss();
    }

    /**
     * Both lifecycle overrides below only call super.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

}
