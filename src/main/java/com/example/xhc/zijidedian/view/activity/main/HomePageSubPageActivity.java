/*
 * Lists the child entries of one home-page item, passed in as a serialized extra, and opens the
 * chosen child in HomePageShoppingWebViewActivity. A child with a URL and no source id opens
 * directly. A child with a source id first goes through ShopkeeperPresenter, which gets the device
 * ids, location and MAC address and reports back through onGetJumpLevelTwoInfoSuccess or
 * onGetJumpLevelTwoInfoFailed. Device ids are loaded through SubPagePermissionHelper at the start
 * of initView. A single LoadingDialog covers the request and is hidden on either outcome or when
 * resources are released.
 */
package com.example.xhc.zijidedian.view.activity.main;

import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.base.BaseActivity;
import com.example.xhc.zijidedian.presenter.shopkeeper.ShopkeeperContract;
import com.example.xhc.zijidedian.presenter.shopkeeper.ShopkeeperPresenter;
import com.example.xhc.zijidedian.util.DeviceIdHelper;
import com.example.xhc.zijidedian.util.DeviceMacUtil;
import com.example.xhc.zijidedian.util.LocationHelper;
import com.example.xhc.zijidedian.util.Logger;
import com.example.xhc.zijidedian.util.ToastUtil;
import com.example.xhc.zijidedian.util.statusbar.StatusBarUtil;
import com.example.xhc.zijidedian.network.bean.HomePageJumpLevelTwoRequest;
import com.example.xhc.zijidedian.network.bean.HomePageResponse;
import com.example.xhc.zijidedian.view.adapter.SubPageAdapter;
import com.example.xhc.zijidedian.view.weight.dialog.LoadingDialog;

import java.util.ArrayList;

/**
 * @Description 首页二级列表
 */
public class HomePageSubPageActivity extends BaseActivity implements ShopkeeperContract.OnJumpListener {
    private Logger log = Logger.getLogger("HomePageSubPageActivity");

    @BindView(R.id.head_left_icon)
    ImageView mLeftView;
    @BindView(R.id.head_title)
    TextView mTitleView;
    @BindView(R.id.head_right_icon)
    TextView mRightView;
    @BindView(R.id.listView)
    ListView mListView;

    private HomePageResponse.HomePageInfo pageInfo;
    private ArrayList<HomePageResponse.HomePageInfo> childInfos;
    private SubPageAdapter adapter;

    private ShopkeeperPresenter presenter;

    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sub_page;
    }

    @Override
    protected void initView() {
        // loadDeviceIds runs through this helper, which handles the permission. Until it has run,
        // deviceId and deviceSerial stay null.
        SubPagePermissionHelper.loadDeviceIdsWithPermissionCheck(this);

        StatusBarUtil.setLightMode(this, true);

        mRightView.setVisibility(View.GONE);

        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The presenter is created before the extras are checked, so the jump callbacks are
        // registered even when the screen ends up empty.
        presenter = new ShopkeeperPresenter(this);
        presenter.setOnJumpListener(this);

        pageInfo = (HomePageResponse.HomePageInfo) getIntent().
                getSerializableExtra("sub_page_info");

        if (pageInfo == null) return;

        mTitleView.setText(pageInfo.getName());
        childInfos = pageInfo.getChilds();

        // With no children the list gets neither an adapter nor a click handler.
        if (childInfos == null || childInfos.size() == 0) return;

        adapter = new SubPageAdapter(this, childInfos);

        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomePageResponse.HomePageInfo info = childInfos.get(position);

                // A child without a source id needs a URL of its own. If that is empty too, the
                // tap does nothing.
                if (TextUtils.isEmpty(info.getSourceUrlId())) { // 打开url
                    if (TextUtils.isEmpty(info.getUrl())) return;

                    Intent intent = new Intent(HomePageSubPageActivity.this, HomePageShoppingWebViewActivity.class);
                    intent.putExtra("open_sub_web_url", info.getUrl());
                    intent.putExtra("open_sub_web_name", info.getName());
                    intent.putExtra("open_sub_web_describe", info.getMessage());
                    intent.putExtra("open_sub_web_image", info.getImage());

                    startActivity(intent);
                } else {// 请求 跳转 获取信息
                    showLoading();

                    Location location = LocationHelper.getInstance(HomePageSubPageActivity.this).getLocation();
                    // Coordinates default to empty strings when no location is known.
                    String longitude = "", latitude = "";
                    if (location != null) {
                        longitude = String.valueOf(location.getLongitude());
                        latitude = String.valueOf(location.getLatitude());
                    }

                    DeviceIdHelper.init();
                    String macAddress = DeviceMacUtil.getMacAddress(HomePageSubPageActivity.this);
                    // When that fixed address comes back, the user is asked for the wifi
                    // permission and wifi is switched on. The address is then read once more, and
                    // whatever the second read returns is sent.
                    if ("02:00:00:00:00:00".equals(macAddress)) {
                        ToastUtil.showText(HomePageSubPageActivity.this, "请授予开启wifi权限 " +
                                "以保证正常获取mac");
                        DeviceMacUtil.openWifi();
                        macAddress = DeviceMacUtil.getMacAddress(HomePageSubPageActivity.this);
                    }

                    // The child's id fills two of the request's fields and the source id a third.
                    // The remaining strings are sent empty.
                    HomePageJumpLevelTwoRequest params = new HomePageJumpLevelTwoRequest(
                            String.valueOf(info.getId()),
                            "",
                            info.getSourceUrlId(),
                            macAddress,//mac地址
                            longitude, //经度
                            latitude,  //纬度
                            deviceId,
                            deviceSerial,
                            "",
                            "",
                            "",
                            String.valueOf(info.getId()),
                            2,
                            "",
                            "",
                            ""
                    );
                    // The child info goes along with the request. The success callback receives an
                    // info whose URL, name, message and image open the web view.
                    presenter.getJumpLevelTwoInfo(params, info);
                }
            }
        });
    }

    //获取设备唯一Id
    private String deviceId, deviceSerial;

    /**
     * Called through SubPagePermissionHelper from initView once the permission check allows it.
     */
    void loadDeviceIds() {
        deviceId = DeviceIdHelper.getDeviceId(this);
        deviceSerial = DeviceIdHelper.getDeviceSerial(this);
    }

    @Override
    protected void initData() {

    }

    void initExtra() {
    }

    @Override
    public void onGetJumpLevelTwoInfoSuccess(String title, HomePageResponse.HomePageInfo info) {
        hideLoading();

        // The web view is opened with the same four extras a direct tap sends, taken from the info
        // the presenter returned.
        Intent intent = new Intent(this, HomePageShoppingWebViewActivity.class);
        intent.putExtra("open_sub_web_url", info.getUrl());
        intent.putExtra("open_sub_web_name", info.getName());
        intent.putExtra("open_sub_web_describe", info.getMessage());
        intent.putExtra("open_sub_web_image", info.getImage());

        startActivity(intent);
    }

    @Override
    public void onGetJumpLevelTwoInfoFailed(String msg) {
        hideLoading();

        log.e("MyShopLog:     onGetJumpLevelTwoInfoFailed  msg = " + msg);
        ToastUtil.show(this, R.string.get_message_error);
    }

    /**
     * 显示加载Dialog
     */
    @Override
    public void showLoading() {
        // One dialog is created lazily and reused for every request, so hideLoading always
        // dismisses the one that was shown.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        loadingDialog.show();
    }

    /**
     * 隐藏加载Dialog
     */
    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void releaseResources() {
        // Ensures the loading dialog is dismissed when the base activity releases its resources.
        hideLoading();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results so the device-id check started in initView can complete.
        SubPagePermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
