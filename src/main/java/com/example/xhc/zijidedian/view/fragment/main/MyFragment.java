/*
 * Shows the signed-in user's profile screen (avatar, nickname, id, follow and fan counts, and a
 * new-message dot) and sends taps on its items to other screens. initView connects a ChatPresenter
 * and a ShopkeeperPresenter to this class as their listener and starts fetching dynamic URLs.
 * onDynamicUrlsLoaded turns those URLs into per-user web links held in fields. A tap on a web item
 * whose link is still empty sets a pending flag, shows the loading dialog and fetches again, and
 * the next successful load opens that page. Profile text comes from SpUtil storage, and EventBus
 * events, received between createView and onDestroyView, toggle the dot and trigger a user-info
 * refetch.
 */
package com.example.xhc.zijidedian.view.fragment.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.base.BaseFragment;
import com.example.xhc.zijidedian.event.PostEvent;
import com.example.xhc.zijidedian.presenter.account.chat.ChatListeners;
import com.example.xhc.zijidedian.presenter.account.chat.ChatPresenter;
import com.example.xhc.zijidedian.presenter.shopkeeper.ShopkeeperContract;
import com.example.xhc.zijidedian.presenter.shopkeeper.ShopkeeperPresenter;
import com.example.xhc.zijidedian.util.Logger;
import com.example.xhc.zijidedian.util.SpUtil;
import com.example.xhc.zijidedian.util.ToastUtil;
import com.example.xhc.zijidedian.misc.RoundedCornersTransform;
import com.example.xhc.zijidedian.network.bean.DynamicUrlResponse;
import com.example.xhc.zijidedian.network.bean.ResultReturn;
import com.example.xhc.zijidedian.view.activity.main.ShoppingWebViewActivity;
import com.example.xhc.zijidedian.view.activity.mySelfSettings.settings.MySelfActivity;
import com.example.xhc.zijidedian.view.activity.mySelfSettings.settings.SettingsActivity;
import com.example.xhc.zijidedian.view.activity.mySelfSettings.wallet.MyWalletActivity;
import com.example.xhc.zijidedian.view.activity.mySelfShopkeeper.MySelfShopkeeperActivity;
import com.example.xhc.zijidedian.view.weight.dialog.LoadingDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyFragment extends BaseFragment implements ChatListeners.UserInfoView, ShopkeeperContract.OnUrlListener, ShopkeeperContract.OnCountListener {

    @BindView(R.id.my_icon)
    ImageView mMyHeadImage;     //登录成功后头像显示
    @BindView(R.id.my_name)
    TextView mMyName;           //我的昵称
    @BindView(R.id.my_id)
    TextView mMyId;             //我的ID
    @BindView(R.id.num_of_follow)
    TextView mFollowCountView;       //我的关注
    @BindView(R.id.num_of_fans)
    TextView mFansCountView;         //我的粉丝
    @BindView(R.id.tips_circle)     //显示所开店铺有没有新的消息，若是有则显示，若是没有则隐藏
    ImageView mTipsCircleShowView;
    private Logger logger = Logger.getLogger("MyFragment");
    private LoadingDialog loadingDialog;
    /**
     * Stored user id, read again on every loadUserInfo call.
     */
    private String userId;
    /**
     * Web links built by onDynamicUrlsLoaded. They stay null until the first successful load, and
     * onClick treats an empty value as not ready.
     */
    private String sellingUrl;
    private String boughtUrl;
    private String shopManagerUrl;
    private String addressUrl;
    private ShopkeeperPresenter shopPresenter;
    private ChatPresenter infoPresenter;
    /**
     * Set when a tap found its link empty, and cleared by onDynamicUrlsLoaded when it opens that
     * page.
     */
    private boolean sellingPending;
    private boolean boughtPending;
    private boolean shopManagerPending;
    private boolean addressPending;

    @Override
    protected View createView(LayoutInflater inflater) {
        // Pairs with the unregister in onDestroyView, so events only arrive while the view exists.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_my, null);
    }

    /**
     * @param followCount 关注数
     * @param fansCount   粉丝数
     */
    @Override
    public void showFollowAndFansCount(int followCount, int fansCount) {
        // Adding an empty string turns the int into text, so the CharSequence overload of setText
        // is used instead of the resource-id overload that a bare int would select.
        mFollowCountView.setText(followCount + "");
        mFansCountView.setText(fansCount + "");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves the key press unconsumed.
        return false;
    }

    /**
     * 初始化个人展示信心项
     *
     * @param view
     */
    @Override
    protected void initView(View view) {
        // Both presenters report back to this fragment. The URL fetch starts at once, so the links
        // are usually ready before any tap.
        infoPresenter = new ChatPresenter(this);
        infoPresenter.setUserInfoView(this);
        shopPresenter = new ShopkeeperPresenter(this);
        shopPresenter.setOnCountListener(this);
        shopPresenter.setOnUrlListener(this);
        shopPresenter.getDynamicUrls();
        // Fills the header from stored values right away, without waiting for the network.
        loadUserInfo();
    }

    @Override
    public void saveUserInfo(ResultReturn info) {
        // Stores the fetched profile under the same keys that loadUserInfo then reads to redraw
        // the header.
        SpUtil.put(getActivity(), "user_image", info.getData().getImage());
        SpUtil.put(getActivity(), "user_nick_name", info.getData().getUsername());
        SpUtil.put(getActivity(), "user_autograph", info.getData().getAutograph());
        loadUserInfo();
    }

    @Override
    public void onDynamicUrlsLoaded(ArrayList<DynamicUrlResponse.DynamicUrl> urls) {
        // Dismisses the dialog that a tap may have shown; hideLoading does nothing if the dialog
        // was never created.
        hideLoading();
        // uid falls back to an empty string and role to -1 when not stored. access is uid joined
        // with a fixed suffix and passed through ToastUtil.md5, and it becomes the aops parameter
        // of the shop-manager and address links.
        String uid = (String) SpUtil.get(getActivity(), "user_id", "");
        String access = uid + "SALT_PLACEHOLDER";
        access = ToastUtil.md5(access);
        int role = (int) SpUtil.get(getActivity(), "user_role", -1);
        // Ids outside the switch are ignored, and a link whose id is missing from the list keeps
        // its earlier value.
        for (DynamicUrlResponse.DynamicUrl url : urls) {
            switch (url.getId()) {
                case 100003:
                    // For example, with uid 42 the link becomes the jump URL followed by
                    // ?access_uid=42.
                    sellingUrl = url.getJumpUrl() + "?access_uid=" + uid;
                    break;
                case 100004:
                    boughtUrl = url.getJumpUrl() + "?access_uid=" + uid;
                    break;
                case 100005:
                    // Carries uid twice, as access_uid and as userId, plus aops and role. With no
                    // stored role the link ends in &role=-1.
                    shopManagerUrl = url.getJumpUrl() + "?access_uid=" + uid + "&aops=" + access + "&userId=" + uid
                            + "&role=" + role;
                    break;
                case 100006:
                    addressUrl = url.getJumpUrl() + "?aops=" + access + "&access_uid=" + uid;
                    break;
            }
        }

        // 链接获取后，打开之前点击时尚未就绪的页面
        Intent intent;
        // Only the first pending flag in the order selling, bought, shop manager, address opens a
        // page. If two flags were set, the other one stays true and opens on a later successful
        // load.
        if (sellingPending) {
            sellingPending = false;
            intent = new Intent(getActivity(), ShoppingWebViewActivity.class);
            intent.putExtra("open_sub_webview", sellingUrl);

        } else if (boughtPending) {
            boughtPending = false;
            intent = new Intent(getActivity(), ShoppingWebViewActivity.class);
            intent.putExtra("open_sub_webview", boughtUrl);

        } else if (shopManagerPending) {
            shopManagerPending = false;
            intent = new Intent(getActivity(), ShoppingWebViewActivity.class);
            intent.putExtra("open_sub_webview", shopManagerUrl);

        } else if (addressPending) {
            addressPending = false;
            intent = new Intent(getActivity(), ShoppingWebViewActivity.class);
            intent.putExtra("open_sub_webview", addressUrl);

        } else {
            // Nothing was waiting, as on the load started by initView, so the links are only kept.
            return;
        }

        startActivity(intent);
    }

    @Override
    public void onFollowAndFansFailed(String reason) {
        logger.debug("MyShopLog:  onGetFollowAndFansCountFailed   reason = " + reason);
    }

    @Override
    public void onDynamicUrlFailed(String reason) {
        logger.debug("MyShopLog:  \u83b7\u53d6\u52a8\u6001\u94fe\u63a5\u5931\u8d25   reason = " + reason);
        // Closes the loading dialog and shows the reason as a toast.
        hideLoading();
        ToastUtil.showToast(getActivity(), reason);
    }

    @Override
    public void onUserInfoFailed(String message) {
    }

    /**
     * Reads id, nickname and image from SpUtil and draws them into the header.
     */
    private void loadUserInfo() {
        userId = (String) SpUtil.get(getActivity(), "user_id", "");
        String userName = (String) SpUtil.get(getActivity(), "user_nick_name", "");
        String userUrl = (String) SpUtil.get(getActivity(), "user_image", "");
        // Returns before touching any view, so a logged-out user keeps the layout defaults.
        if (TextUtils.isEmpty(userId)) { //未登录不显示
            return;
        }
        // The default icon shows while loading and on error, for example when no image was stored.
        // Corners are rounded by 3 dp, converted to pixels by ToastUtil.dip2px.
        Glide.with(this).load(userUrl).apply(new RequestOptions().placeholder(R.mipmap.default_login_icon).error(R.mipmap.default_login_icon)
                .transform(new RoundedCornersTransform(ToastUtil.dip2px(3.0F)))).into(mMyHeadImage); //圆角加载
        mMyName.setText(userName);
        mMyId.setText(userId);
    }


    @Override
    public void showLoading() {
        // The dialog is created once, on first use, and reused afterwards.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /*****
     *
     * 从店主页面传递过来的数据，显示店主新的消息
     * @param event 1-显示 2-隐藏 是否有新的消息
     */
    @Subscribe
    public void getShopkeeperMsg(PostEvent event) {
        // Only an event whose name matches this string exactly, including its trailing space, is
        // handled.
        if ("notify_shopkeeper_msg ".equals(event.getPostEvent())) {
            // Values other than 1 and 2 leave the dot as it is.
            switch (event.getIntExtra()) {
                case 1:
                    //  显示店主消息
                    mTipsCircleShowView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    //   隐藏店主消息
                    mTipsCircleShowView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * 重新登陆后重新再调用一次
     *
     * @param mode 登陆
     */
    @Subscribe
    public void updateUserData(String mode) {
        // Any other String posted on the bus is ignored.
        if ("modify_notify".equals(mode)) {
            // Fetches the user's info again through infoPresenter.
            infoPresenter.getUserInfo();
        }
    }

    /**
     * @param view 获取点击项的id，进行相应操作
     */
    @OnClick({R.id.rl_item_personal, R.id.my_selling_layout, R.id.my_bought_layout, R.id.my_wallet_layout,
            R.id.my_dynamic_layout, R.id.my_shop_manager_layout, R.id.my_receiving_address_layout, R.id.my_setting_layout,})
    public void onClick(View view) {
        // Native screens without a link start at once and return. Web items open
        // ShoppingWebViewActivity with their link in the open_sub_webview extra, or hand the page
        // to onDynamicUrlsLoaded when the link is empty.
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_item_personal: //个人信息展示窗口，点击后进入"MySelfActivity"
                intent = new Intent(getActivity(), MySelfActivity.class);
                getActivity().startActivity(intent);
                return;
            case R.id.my_selling_layout:
                // An empty link means the URLs have not loaded yet, so the tap is remembered and a
                // fresh fetch starts instead of opening a blank page.
                if (TextUtils.isEmpty(sellingUrl)) {
                    sellingPending = true;
                    showLoading();
                    shopPresenter.getDynamicUrls();
                    return;
                }
                intent = new Intent(getActivity(), ShoppingWebViewActivity.class);
                intent.putExtra("open_sub_webview", sellingUrl);
                break;
            case R.id.my_bought_layout:
                if (TextUtils.isEmpty(boughtUrl)) {
                    boughtPending = true;
                    showLoading();
                    shopPresenter.getDynamicUrls();
                    return;
                }
                intent = new Intent(getActivity(), ShoppingWebViewActivity.class);
                intent.putExtra("open_sub_webview", boughtUrl);
                break;
            case R.id.my_wallet_layout: //钱包，点击后进入"MyWalletActivity"
                intent = new Intent(getActivity(), MyWalletActivity.class);
                getActivity().startActivity(intent);
                return;
            case R.id.my_dynamic_layout: //店铺页面，点击后进入"MySelfShopkeeperActivity"
                intent = new Intent(getActivity(), MySelfShopkeeperActivity.class);
                // Takes no extra and reaches the shared startActivity at the end.
                break;

            case R.id.my_shop_manager_layout:
                if (TextUtils.isEmpty(shopManagerUrl)) {
                    shopManagerPending = true;
                    showLoading();
                    shopPresenter.getDynamicUrls();
                    return;
                }
                intent = new Intent(getActivity(), ShoppingWebViewActivity.class);
                intent.putExtra("open_sub_webview", shopManagerUrl);
                break;

            case R.id.my_receiving_address_layout:
                if (TextUtils.isEmpty(addressUrl)) {
                    addressPending = true;
                    showLoading();
                    shopPresenter.getDynamicUrls();
                    return;
                }
                intent = new Intent(getActivity(), ShoppingWebViewActivity.class);
                intent.putExtra("open_sub_webview", addressUrl);
                break;

            case R.id.my_setting_layout:
                intent = new Intent(getActivity(), SettingsActivity.class);
                getActivity().startActivity(intent);
                return;
            // Ids not bound to this handler start nothing.
            default:
                return;
        }
        // Reached only by cases that break out with an intent set.
        startActivity(intent);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The check keeps unregister from running on a fragment that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the shop presenter to refresh each time the screen comes back into view.
        shopPresenter.refresh();
    }
}
