/*
 * Runs the screen for publishing a nearby item. It collects up to eight photos, a title, a
 * description, a category from a second screen, a price from a dialog, a quality flag and the
 * current position, then passes them all to NearbyModelProxy. initView builds the presenter, the
 * photo strip and the UI-thread Handler. initData starts locating, and its worker thread posts the
 * city and district back through that Handler. Picker and category results return in
 * onActivityResult under request codes 500 and 501, which must match the codes used to start them.
 */
package com.example.xhc.zijidedian.view.activity.nearby;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.base.BaseActivity;
import com.example.xhc.zijidedian.nearby.NearbyModel;
import com.example.xhc.zijidedian.nearby.NearbyModelProxy;
import com.example.xhc.zijidedian.util.LocationHelper;
import com.example.xhc.zijidedian.util.Logger;
import com.example.xhc.zijidedian.util.ToastUtil;
import com.example.xhc.zijidedian.util.statusbar.StatusBarUtil;
import com.example.xhc.zijidedian.view.adapter.PhotoAdapter;
import com.example.xhc.zijidedian.view.activity.otherShopkeeper.ImagePagerActivity;
import com.example.xhc.zijidedian.view.weight.PriceDialog;
import com.example.xhc.zijidedian.view.weight.TipDialog;
import com.example.xhc.zijidedian.view.weight.dialog.LoadingDialog;
import com.example.xhc.zijidedian.view.weight.selectimage.PreviewImageData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * Registered as the PublishListener of its own presenter, so publish success, failure and the
 * loading hooks all come back to this activity.
 */
public class NearbyReleaseCommodityActivity extends BaseActivity implements NearbyModel.PublishListener {

    @BindView(R.id.head_right_icon)
    TextView mRightView;

    @BindView(R.id.head_title)
    TextView mTitleView;

    @BindView(R.id.release_commodity_title)
    EditText mReleaseCommodityTitle;

    @BindView(R.id.goods_describe)
    EditText mGoodsDescribe;

    @BindView(R.id.number_words)
    TextView mNumberOfTitleWords;

    @BindView(R.id.add_photo_recycler_view)
    RecyclerView mAddPhotoRecyclerView;

    @BindView(R.id.add_photo_layout)
    LinearLayout mAddPhotoLayout;

    @BindView(R.id.location_layout)
    LinearLayout mLocationLayout;

    @BindView(R.id.city_name)
    TextView mCityName;

    @BindView(R.id.distinct_name)
    TextView mDistinctName;

    @BindView(R.id.cb_commodity_quality)
    CheckBox mQualityCheckBox;

    @BindView(R.id.tv_choose_classify)
    TextView mShowClassifyView;

    @BindView(R.id.commodity_price)
    TextView mCommodity_price;

    /**
     * Created in initView with this activity as its publish listener; submitRelease is the only
     * place that calls publishCommodity.
     */
    private NearbyModelProxy presenter;

    private PhotoAdapter photoAdapter;
    private LoadingDialog loadingDialog;
    private Logger logger = Logger.getLogger("NearbyReleaseCommodityActivity");

    /**
     * Asks the platform Geocoder for at most one address at the given point. Returns null when
     * location is null or when the lookup throws, so callers must check for null as well as for an
     * empty list.
     */
    private List<Address> geocodeLocation(Location location) {
        List<Address> addressList = null;
        try {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            if (location != null) {
                addressList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return addressList;
    }

    private PriceDialog priceDialog;
    /**
     * Paths of the chosen pictures. onActivityResult replaces this list object with the picker's
     * result, so the adapter is given the new list through setData and not only notified.
     */
    private ArrayList<String> selectedPhotos;
    private TipDialog tipDialog;
    /**
     * Strings exactly as PriceDialog returns them; submitRelease turns each into a double and uses
     * 0 when one is null or empty.
     */
    private String price;
    private String priceLow;
    private String priceHigh;
    private boolean priceFlag;
    /**
     * Mirrors the quality check box and is sent as 1 when checked and 2 otherwise.
     */
    private boolean qualityChecked;
    /**
     * Decimal strings from the last known location. locate fills them, and submitRelease tries
     * once more if they are still empty.
     */
    private String longitude;
    private String latitude;
    /**
     * Category names returned by the classify screen under request code 501.
     */
    private String firstLevelName;
    private String secondLevelName;
    /**
     * Main-thread Handler created in initView. onDestroy removes its pending posts and sets it to
     * null, and the geocoding thread checks for that before each post.
     */
    private Handler handler;

    //定位信息地址信息相对来说比较耗时, 交给子线程操作, 而且定位的时候默认都是定位当前的位置
    private void locate() {
        // Uses only the last cached fix; when there is none, the coordinates stay unset and the
        // city and district labels are left unchanged.
        final Location location = LocationHelper.getInstance(this).getLastLocation();
        if (location != null) {
            longitude = String.valueOf(location.getLongitude());
            latitude = String.valueOf(location.getLatitude());

            final Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    List<Address> addressList = geocodeLocation(location);
                    if (addressList == null) {
                        return;
                    }
                    // Because geocodeLocation asks for one result, this loop runs at most once;
                    // with more addresses, each later one would overwrite the labels.
                    for (int i = 0; i < addressList.size(); i++) {
                        Address address = addressList.get(i);
                        final String locality = address.getLocality();
                        final String subLocality = address.getSubLocality();
                        // Read once into a local so the null check and the post use the same
                        // reference even if onDestroy clears the field in between; after destroy
                        // the update is skipped.
                        Handler uiHandler = handler;
                        if (uiHandler == null) {
                            return;
                        }
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Views may only be changed on the main thread, so the worker
                                // posts this change instead of setting the text directly.
                                mCityName.setText(locality);
                                mDistinctName.setText(subLocality);
                            }
                        });
                    }
                }
            });
            thread.setName("get_location_thread");
            thread.start();
        }
    }

    /**
     * 展示退出提示
     */
    private void showExitTipDialog() {
        // Created once and reused. onConfirm only closes the dialog and drops the reference, so
        // the next back press builds a new one, while onCancel finishes the screen.
        if (tipDialog == null) {
            tipDialog = new TipDialog(this, getString(R.string.edit_release_show_tips));
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.setListener(new TipDialog.TipDialogListener() {
                @Override
                public void onConfirm() {
                    if (tipDialog != null && tipDialog.isShowing()) {
                        tipDialog.dismiss();
                        tipDialog = null;
                    }

                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
        }
        tipDialog.show();
    }

    private void submitRelease() {
        // Checks run in this order and stop at the first failure, each with its own toast: photos,
        // title, description, category, then price.
        if (selectedPhotos.size() == 0) {
            ToastUtil.show(this, R.string.upload_head_image_tips);
            return;
        }

        if (TextUtils.isEmpty(mReleaseCommodityTitle.getText().toString())) {
            ToastUtil.show(this, R.string.commodity_title_empty_tips);
            return;
        }

        if (TextUtils.isEmpty(mGoodsDescribe.getText().toString())) {
            ToastUtil.show(this, R.string.commodity_describe_empty_tips);
            return;
        }

        // The label starts out showing the choose_classify prompt, so matching that text means no
        // category has been picked yet. The price check below works the same way against
        // price_text.
        if (TextUtils.isEmpty(mShowClassifyView.getText().toString()) || getString(R.string.choose_classify).equals(mShowClassifyView.getText().toString())) {
            ToastUtil.show(this, R.string.commodity_classify_empty_tips);
            return;
        }

        if (TextUtils.isEmpty(mCommodity_price.getText().toString()) || getString(R.string.price_text).equals(mCommodity_price.getText().toString())) {
            ToastUtil.show(this, R.string.commodity_price_empty_tips);
            return;
        }

        //如果没有获取到经纬度信息那么会直接重新定位一次
        if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) {
            // If there is still no cached fix, the fields keep their current, possibly null,
            // values and are sent as they are.
            final Location location = LocationHelper.getInstance(this).getLastLocation();
            if (location != null) {
                longitude = String.valueOf(location.getLongitude());
                latitude = String.valueOf(location.getLatitude());
            }
        }

        // City and district come from the labels, so they hold whatever locate posted. For
        // example, priceLow "", price "12.5" and priceHigh "20" from the dialog are sent as 0,
        // 12.5 and 20.
        presenter.publishCommodity(this, selectedPhotos, mReleaseCommodityTitle.getText().toString(), mGoodsDescribe.getText().toString(), longitude,
                latitude, mCityName.getText().toString(), mDistinctName.getText().toString(), qualityChecked ? 1 : 2, TextUtils.isEmpty(priceLow) ? 0 : Double.parseDouble(priceLow),
                TextUtils.isEmpty(price) ? 0 : Double.parseDouble(price), TextUtils.isEmpty(priceHigh) ? 0 : Double.parseDouble(priceHigh), "Android", "YOUR_WECHAT_APP_ID",
                firstLevelName, secondLevelName
        );
    }

    private void showPriceDialog() {
        // Built once, so later openings reuse the same dialog and listener. Each selection
        // overwrites all four price fields and shows the price after the currency symbol.
        if (priceDialog == null) {
            priceDialog = new PriceDialog(this);
            priceDialog.setListener(new PriceDialog.PriceDialogListener() {
                @Override
                public void onPriceSelected(String price, String priceLow, String priceHigh, boolean priceFlag) {
                    NearbyReleaseCommodityActivity.this.price = price;
                    NearbyReleaseCommodityActivity.this.priceLow = priceLow;
                    NearbyReleaseCommodityActivity.this.priceHigh = priceHigh;
                    NearbyReleaseCommodityActivity.this.priceFlag = priceFlag;
                    mCommodity_price.setText(getString(R.string.price_symbol) + " " + NearbyReleaseCommodityActivity.this.price);
                }
            });
        }
        priceDialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nearby_release_commodity;
    }

    @Override
    protected void initView() {
        mTitleView.setText(R.string.release_text);
        mRightView.setVisibility(View.GONE);
        StatusBarUtil.setLightStatusBar(this, true);
        // The presenter must exist before a click can reach submitRelease, and it reports back
        // through the listener set on the next line.
        presenter = new NearbyModelProxy(this);
        presenter.setPublishListener(this);

        // 参数初始化
        selectedPhotos = new ArrayList<>();
        // The adapter receives this same list object, so removals made here show directly in the
        // strip.
        photoAdapter = new PhotoAdapter(this, selectedPhotos);
        LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mAddPhotoRecyclerView.setLayoutManager(layout);
        mAddPhotoRecyclerView.setAdapter(photoAdapter);
        photoAdapter.setListener(new PhotoAdapter.PhotoAdapterListener() {
            @Override
            public void onAddPhotoClick() {
                // Reopens the selector seeded with the current paths so earlier choices stay
                // marked. It allows up to 8 images with no camera and returns under code 500.
                MultiImageSelector.create()
                        .showCamera(false)
                        .count(8)
                        .multi()
                        .origin(selectedPhotos)
                        .start(NearbyReleaseCommodityActivity.this, 500);
            }

            @Override
            public void onPhotoRemove(int position) {
                // Removes the path from the list the adapter shares, then refreshes. When the last
                // photo is gone, the large add-photo area replaces the strip again.
                selectedPhotos.remove(position);
                photoAdapter.notifyDataSetChanged();
                if (selectedPhotos.size() == 0) {
                    mAddPhotoLayout.setVisibility(View.VISIBLE);
                    mAddPhotoRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPhotoPreview(ArrayList<String> pictureData, int position) {
                // The preview passes the list and start position in a PreviewImageData under the
                // "ImageData" key.
                Intent intent = new Intent(NearbyReleaseCommodityActivity.this, ImagePagerActivity.class);
                PreviewImageData imageData = new PreviewImageData(pictureData, true, position);
                intent.putExtra("ImageData", imageData);
                startActivity(intent);
            }
        });

        mQualityCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                qualityChecked = isChecked;
            }
        });

        // Created on the main thread, so anything posted to it runs on that thread.
        handler = new Handler();
    }

    @Override
    protected void initData() {
        // 先定位当前位置
        locate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a result with no data changes nothing.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 500) {
                // The picker returns the whole selection, which replaces the previous list instead
                // of adding to it.
                selectedPhotos = data.getStringArrayListExtra("select_result");
                if (photoAdapter != null && selectedPhotos != null) {
                    photoAdapter.setData(selectedPhotos);
                    mAddPhotoLayout.setVisibility(View.GONE);
                    mAddPhotoRecyclerView.setVisibility(View.VISIBLE);
                }
            } else if (requestCode == 501) {
                firstLevelName = data.getStringExtra("first_level_name");
                secondLevelName = data.getStringExtra("second_level_name");
                // Both names are shown joined by one space, so "A" and "B" display as "A B".
                mShowClassifyView.setText(firstLevelName + " " + secondLevelName);
            }
        }
    }

    @OnTextChanged(value = R.id.release_commodity_title, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChange() {
        // Remaining count is 30 minus the current length, so a 12-character title shows 18.
        // ButterKnife runs this after every change to the title.
        int number = 30;
        number -= mReleaseCommodityTitle.getText().length();
        mNumberOfTitleWords.setText("" + number);
    }

    @OnClick({R.id.head_left_icon, R.id.add_photo_layout, R.id.price_layout, R.id.choose_classify_layout, R.id.btn_release})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_photo_layout:
                // The large add-photo area is only visible while nothing is selected, so the
                // selector starts from an empty list here. It uses the same code 500 as the
                // adapter path.
                selectedPhotos.clear();
                MultiImageSelector.create()
                        .showCamera(false)
                        .count(8)
                        .multi()
                        .origin(selectedPhotos)
                        .start(this, 500);
                break;

            case R.id.head_left_icon:
                showExitTipDialog();
                break;

            case R.id.btn_release:
                //发布商品
                submitRelease();
                break;

            case R.id.price_layout:
                showPriceDialog();
                break;

            case R.id.choose_classify_layout:
                // The result comes back in onActivityResult under 501 with the two category names.
                Intent intent = new Intent(this, CommodityReleaseClassifyActivity.class);
                startActivityForResult(intent, 501);
                break;
        }
    }

    @Override
    public void onPublished() {
        // Success closes the screen, while onPublishFailed only shows the message and leaves the
        // form filled in.
        ToastUtil.show(this, R.string.release_success);
        finish();
    }

    @Override
    public void onPublishFailed(final String failedTips) {
        // Upload failures come from Retrofit's callback, which is not always on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(NearbyReleaseCommodityActivity.this, failedTips);
            }
        });
    }

    @Override
    public void showLoading() {
        // The loading dialog is created on first use and reused after that; hideLoading does
        // nothing until showLoading has run once.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Dropping all pending messages cancels a label update queued before destroy. Nulling
            // the field makes the worker skip any later posts.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Dialogs still showing are closed with the screen.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (priceDialog != null) {
            priceDialog.dismiss();
        }
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed here so the exit prompt appears instead of the normal finish; the
            // prompt's cancel path is what closes the screen.
            case KeyEvent.KEYCODE_BACK:
                showExitTipDialog();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
