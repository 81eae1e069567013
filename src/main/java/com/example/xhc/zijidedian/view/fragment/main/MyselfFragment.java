/*
 * Shows the signed-in user's profile tab: nickname, user id and avatar come from SpUtil
 * preferences, and a stored role decides which supplier and agent menu rows are visible. Each
 * clickable row opens its own activity. The scan button asks for camera permission before the
 * scanner opens, and on denial a dialog leads to the app's system settings. The fragment is an
 * EventBus subscriber from createView until onDestroyView: a "modify_notify" string makes
 * ChatPresenter fetch user info, saveUserInfo writes the reply back to preferences, and
 * refreshUserInfo redraws the header from them. QQ SDK results that return to this fragment are
 * handed to the Tencent SDK.
 */
package com.example.xhc.zijidedian.view.fragment.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.base.BaseFragment;
import com.example.xhc.zijidedian.misc.QqResultLogger;
import com.example.xhc.zijidedian.network.bean.ResultReturn;
import com.example.xhc.zijidedian.presenter.account.chat.ChatListeners;
import com.example.xhc.zijidedian.presenter.account.chat.ChatPresenter;
import com.example.xhc.zijidedian.util.Logger;
import com.example.xhc.zijidedian.util.SpUtil;
import com.example.xhc.zijidedian.view.activity.mySelfSettings.AddressManagerActivity;
import com.example.xhc.zijidedian.view.activity.mySelfSettings.AgentActivity;
import com.example.xhc.zijidedian.view.activity.mySelfSettings.BuyAgentActivity;
import com.example.xhc.zijidedian.view.activity.mySelfSettings.BuyListActivity;
import com.example.xhc.zijidedian.view.activity.mySelfSettings.MyBlackListActivity;
import com.example.xhc.zijidedian.view.activity.mySelfSettings.MySupplierActivity;
import com.example.xhc.zijidedian.view.activity.mySelfSettings.ProductManagerActivity;
import com.example.xhc.zijidedian.view.activity.mySelfSettings.SellListActivity;
import com.example.xhc.zijidedian.view.activity.mySelfSettings.settings.MySelfActivity;
import com.example.xhc.zijidedian.view.activity.mySelfSettings.settings.SettingsActivity;
import com.example.xhc.zijidedian.view.activity.mySelfSettings.wallet.MyWalletActivity;
import com.example.xhc.zijidedian.view.activity.mySelfShopkeeper.MySelfShopkeeperActivity;
import com.example.xhc.zijidedian.view.activity.scanner.ScannerActivity;
import com.tencent.tauth.Tencent;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyselfFragment extends BaseFragment implements ChatListeners.UserInfoView {
    private Logger logger = Logger.getLogger("MyselfFragment");
    /**
     * Built on the first denial and reused for every later one.
     */
    private AlertDialog permissionDialog;
    /**
     * Receives QQ SDK results routed through onActivityResult; created in createView.
     */
    private QqResultLogger qqListener;
    private ChatPresenter presenter;
    /**
     * Passed to every avatar load; it is created in createView, which runs before initView makes
     * the first refreshUserInfo call.
     */
    private RequestListener glideListener;
    /**
     * Role code read once in createView, with -1 when the key is unset; saveUserInfo does not read
     * it again, so a changed role shows only after the view is created again.
     */
    private int userRole;
    /**
     * Read in initView just before the first refreshUserInfo, which prints it in mUserID.
     */
    private String userId;

    @BindView(R.id.rl_item_personal)
    RelativeLayout mPersonalLayout;
    @BindView(R.id.rl_item_settings)
    RelativeLayout mSettingLayout;
    @BindView(R.id.my_id)
    TextView mUserID;
    @BindView(R.id.my_name)
    TextView mUserName;
    @BindView(R.id.my_icon)
    CircleImageView mHeadImage;
    @BindView(R.id.head_left_icon)
    TextView mLeftBtn;
    @BindView(R.id.head_right_icon)
    TextView mRightBtn;
    @BindView(R.id.head_title)
    TextView mTitle;
    @BindView(R.id.rl_item_apply_supplier)
    RelativeLayout mApplySupplierLayout;
    @BindView(R.id.rl_item_my_supplier)
    RelativeLayout mMySupplierLayout;
    @BindView(R.id.rl_item_agent)
    RelativeLayout mAgentLayout;
    @BindView(R.id.rl_recruit_agent)
    RelativeLayout mRecruitAgentLayout;
    @BindView(R.id.rl_preferential_opening_agent)
    RelativeLayout mPreferentialOpeningAgentLayout;
    @BindView(R.id.rl_item_album)
    RelativeLayout mAlbumLayout;
    @BindView(R.id.rl_item_wallet)
    RelativeLayout mWalletLayout;
    @BindView(R.id.rl_item_black_list)
    RelativeLayout mBlackListLayout;
    @BindView(R.id.rl_item_pick_up)
    RelativeLayout mPickupLayout;
    @BindView(R.id.rl_item_sold)
    RelativeLayout mSoldLayout;
    @BindView(R.id.rl_item_my_shop)
    RelativeLayout mMyShopLayout;
    @BindView(R.id.rl_item_receiving_address)
    RelativeLayout mAddressLayout;

    /**
     * Each argument is a View visibility constant (VISIBLE or GONE) for one of the five
     * role-dependent rows, in the order the parameters are declared.
     */
    private void setMenuVisibility(int apply, int supply_mine, int agent, int agent_marketing, int preferential) {
        mApplySupplierLayout.setVisibility(apply);
        mMySupplierLayout.setVisibility(supply_mine);
        mAgentLayout.setVisibility(agent);
        mRecruitAgentLayout.setVisibility(agent_marketing);
        mPreferentialOpeningAgentLayout.setVisibility(preferential);
    }

    /**
     * Redraws from preferences rather than from a server reply, so callers must store new values
     * first, as saveUserInfo does; keys that are absent give empty strings.
     */
    private void refreshUserInfo() {
        String userNickName = (String) SpUtil.get(getActivity(), "user_nick_name", "");
        String userIcon = (String) SpUtil.get(getActivity(), "user_image", "");
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.default_login_icon)
                .error(R.mipmap.default_login_icon);

        // Both listener callbacks return false, so Glide still puts the loaded image or the error
        // drawable into mHeadImage itself.
        Glide.with(this).load(userIcon)
                .listener(glideListener)
                .apply(options)
                .into(mHeadImage);

        mUserName.setText(userNickName);
        mUserID.setText(userId);
        // Role to rows: 0 shows only apply-supplier; 2 shows apply-supplier and my-supplier; 3
        // shows agent, recruit and preferential-opening; 4 shows only recruit. Any other code,
        // including the -1 default, leaves the rows as the layout declares them.
        switch (userRole) {
            case 0:
                setMenuVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE);
                break;
            case 3:
                setMenuVisibility(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
                break;
            case 4:
                setMenuVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
                break;
            case 2:
                setMenuVisibility(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE);
                break;
        }

    }

    @Override
    protected View createView(LayoutInflater inflater) {
        qqListener = new QqResultLogger();
        // Paired with the guarded unregister in onDestroyView, so the subscription lives exactly
        // as long as the view.
        EventBus.getDefault().register(this);
        // SpUtil returns Object; the cast assumes the value stored under this key is an Integer.
        userRole = (int) SpUtil.get(getActivity(), "user_role", -1);
        View view = inflater.inflate(R.layout.fragment_myself, null);
        glideListener = new RequestListener() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        };
        return view;
    }

    /**
     * Reached only through onCameraPermissionGranted, never straight from the scan button.
     */
    void openScanner() {
        Intent intent = new Intent(getActivity(), ScannerActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * Package-private permission outcomes: a grant opens the scanner and a denial shows the
     * settings dialog.
     */
    void onCameraPermissionGranted() {
        openScanner();
    }

    void onCameraPermissionDenied() {
        showPermissionDialog();
    }


    @Override
    protected void initView(View view) {
        mLeftBtn.setVisibility(View.GONE);
        mRightBtn.setText(R.string.scan);
        mTitle.setText(R.string.myself);
        // The presenter answers through UserInfoView, meaning saveUserInfo on success and
        // onUserInfoFailed on failure.
        presenter = new ChatPresenter(this);
        presenter.attachView(this);
        // Must run before refreshUserInfo, which writes userId into mUserID.
        userId = (String) SpUtil.get(getActivity(), "user_id", "");
        refreshUserInfo();

    }

    /**
     * A failed fetch changes nothing, so the header keeps the values already shown.
     */
    @Override
    public void onUserInfoFailed(String msg) {

    }

    @Override
    public void saveUserInfo(ResultReturn data) {
        // Image, name and signature are stored before the redraw because refreshUserInfo reads
        // only from preferences; the signature is stored but not shown by this fragment.
        SpUtil.put(getActivity(), "user_image", data.getData().getImage());
        SpUtil.put(getActivity(), "user_nick_name", data.getData().getUsername());
        SpUtil.put(getActivity(), "user_autograph", data.getData().getAutograph());
        refreshUserInfo();
    }

    @Override
    public boolean onKey(int keyCode, KeyEvent event) {
        // Reports every key event as not consumed.
        return false;
    }


    void showPermissionDialog() {
        // Lazy creation keeps a single dialog instance across repeated denials.
        if (permissionDialog == null) {
            permissionDialog = new AlertDialog.Builder(getActivity())
                    .setMessage(getString(R.string.permission_denied_text))
                    .setPositiveButton(getString(R.string.setting_text), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            permissionDialog.cancel();
                            // Opens this app's details page in system settings, where the camera
                            // permission can be granted by hand.
                            Uri packageURI = Uri.parse("package:" + getActivity().getPackageName());
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            permissionDialog.cancel();
                        }
                    })
                    .create();
        }

        permissionDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is offered to the Tencent SDK with qqListener. The condition below tests
        // requestCode for the first two values but resultCode for the third, and a match also
        // calls handleResultData.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        if (requestCode == 10103 || requestCode == 10104 || resultCode == 11103) {
            Tencent.handleResultData(data, qqListener);
        }
    }


    @OnClick({ R.id.head_right_icon,
            R.id.rl_item_personal, R.id.rl_item_settings,
            R.id.rl_item_album,
            R.id.rl_item_wallet,
            R.id.rl_item_receiving_address,
            R.id.rl_item_black_list,
            R.id.rl_item_pick_up,
            R.id.rl_item_sold,
            R.id.rl_item_apply_supplier,
            R.id.rl_item_my_supplier,
            R.id.rl_preferential_opening_agent,
            R.id.rl_recruit_agent,
            R.id.rl_item_agent,
            R.id.rl_item_my_shop})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // These two agent promotion rows are bound to the handler but do nothing when clicked.
            case R.id.rl_preferential_opening_agent://优惠开通代理
            case R.id.rl_recruit_agent://招募代理
                break;
            case R.id.head_right_icon:
                // Only asks for camera permission; the answer arrives in
                // onRequestPermissionsResult, and the scanner is not opened here.
                MyselfPermissions.requestCameraPermission(this);
                break;
            case R.id.rl_item_my_shop://我的店铺
                intent = new Intent(getActivity(), ProductManagerActivity.class);

                startActivity(intent);
                break;
            case R.id.rl_item_pick_up://我的收购
                intent = new Intent(getActivity(), BuyListActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_item_sold://我的销售
                intent = new Intent(getActivity(), SellListActivity.class);

                startActivity(intent);
                break;

            case R.id.rl_item_personal://个人信息
                intent = new Intent(getActivity(), MySelfActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.rl_item_settings://设置
                intent = new Intent(getActivity(), SettingsActivity.class);
                getActivity().startActivity(intent);
                break;

            case R.id.rl_item_album://我的店主
                intent = new Intent(getActivity(), MySelfShopkeeperActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_item_receiving_address://收货地址
                intent = new Intent(getActivity(), AddressManagerActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.rl_item_black_list://我的黑名单
                intent = new Intent(getActivity(), MyBlackListActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.rl_item_apply_supplier://申请供货商
                intent = new Intent(getActivity(), BuyAgentActivity.class);

                getActivity().startActivity(intent);
                break;
            case R.id.rl_item_my_supplier:
                intent = new Intent(getActivity(), MySupplierActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.rl_item_agent:
                intent = new Intent(getActivity(), AgentActivity.class);

                getActivity().startActivity(intent);
                break;
            case R.id.rl_item_wallet:
                intent = new Intent(getActivity(), MyWalletActivity.class);
                getActivity().startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes this fragment and the grant results on to MyselfPermissions, which decides what
        // happens next.
        MyselfPermissions.handleRequestResult(this, requestCode, grantResults);
    }

    /**
     * Every posted String reaches this method. Only "modify_notify" causes a fetch, and the reply
     * arrives through saveUserInfo.
     */
    @Subscribe
    public void updateUserData(String what) {
        if ("modify_notify".equals(what)) {
            presenter.requestUserInfo();
        }
    }
}
