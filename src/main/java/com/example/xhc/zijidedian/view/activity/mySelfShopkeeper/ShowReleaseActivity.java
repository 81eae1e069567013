/*
 * Screen for writing and publishing a post that is either text-only or image-based, chosen by the
 * boolean "isPlaintext" intent extra. The right header button checks the input for the current
 * mode, then builds a request from the stored coordinates, the selected image paths and the typed
 * text, and hands it to the presenter. The presenter reports back through showLoading,
 * hideLoading, onReleaseSuccess and onReleaseFailed. Images come from a multi-image picker started
 * with request code 500, whose result returns through onActivityResult. The back key and the left
 * header button both open the exit dialog rather than closing the screen.
 */
package com.example.xhc.zijidedian.view.activity.mySelfShopkeeper;

import android.content.Intent;
import android.location.Location;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.base.BaseActivity;
import com.example.xhc.zijidedian.presenter.shopkeeper.ShopkeeperContract;
import com.example.xhc.zijidedian.presenter.shopkeeper.ShopkeeperPresenter;
import com.example.xhc.zijidedian.util.statusbar.StatusBarUtil;
import com.example.xhc.zijidedian.util.LocationHelper;
import com.example.xhc.zijidedian.util.Logger;
import com.example.xhc.zijidedian.util.ToastUtil;
import com.example.xhc.zijidedian.network.bean.ShowKeeperShowReleaseRequest;
import com.example.xhc.zijidedian.view.adapter.ImageGridAdapter;
import com.example.xhc.zijidedian.view.activity.otherShopkeeper.ImagePagerActivity;
import com.example.xhc.zijidedian.view.weight.TipDialog;
import com.example.xhc.zijidedian.view.weight.dialog.LoadingDialog;
import com.example.xhc.zijidedian.view.weight.selectimage.PreviewImageData;

import me.nereo.multi_image_selector.MultiImageSelector;

import java.util.ArrayList;

/**
 * 秀秀发布Activity
 */
public class ShowReleaseActivity extends BaseActivity implements ShopkeeperContract.ShowReleaseView {

    /**
     * ShowReleaseActivity_ViewBinding assigns these fields directly, so they must stay
     * non-private.
     */
    @BindView(R.id.head_left)
    TextView mLeftView;
    @BindView(R.id.head_right)
    TextView mRightView;
    @BindView(R.id.et_content)
    EditText mEditText;
    @BindView(R.id.gv_select_pic)
    GridView mGridView;

    private Logger logger = Logger.getLogger("ShowReleaseActivity");

    /**
     * 发布presenter
     */
    private ShopkeeperPresenter releasePresenter;

    /**
     * 存储选择的图片
     */
    private ArrayList<String> selectedImagePaths;
    /**
     * The adapter is created on the same list object as selectedImagePaths, so removing from that
     * list and calling notifyDataSetChanged updates the grid.
     */
    private ImageGridAdapter imageAdapter;

    /**
     * 是否仅仅是发布纯文字
     */
    private boolean isPlaintext;

    /**
     * submitRelease reads only one of these flags: hasContent in text-only mode and hasImages in
     * image mode.
     */
    private boolean hasContent;
    private boolean hasImages;

    /**
     * 位置信息
     */
    private double longitude, latitude;

    /**
     * Both dialogs are created on first use and then reused.
     */
    private LoadingDialog loadingDialog;
    private TipDialog tipsDialog;

    /**
     * 加载位置信息
     */
    private void loadLocation() {
        // If no location is returned, longitude and latitude keep their default 0.0 and are still
        // sent with the request.
        Location location = LocationHelper.getInstance(this).getLocation();
        if (location != null) {
            longitude = location.getLongitude();
            latitude = location.getLatitude();
        }
    }

    /**
     * 显示退出对话框
     */
    private void showExitDialog() {
        // The dialog is built lazily. onConfirm sets the field back to null, so each later call
        // builds a fresh dialog.
        if (tipsDialog == null) {
            tipsDialog = new TipDialog(this, getString(R.string.edit_release_show_tips));
            // With outside taps ignored, the dialog can only be closed through its two callbacks.
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setListener(new TipDialog.TipDialogListener() {
                @Override
                public void onCancel() {
                    // Cancel closes the screen and discards the draft, while confirm only
                    // dismisses the dialog and leaves the user editing.
                    finish();
                }

                @Override
                public void onConfirm() {
                    // The field is nulled only after an actual dismiss, so the next showExitDialog
                    // call builds a new dialog.
                    if (tipsDialog != null && tipsDialog.isShowing()) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                }
            });
        }
        tipsDialog.show();
    }

    @OnClick({R.id.head_left, R.id.head_right})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                // The left header button behaves the same as the back key.
                showExitDialog();
                break;
            case R.id.head_right:
                submitRelease();
                break;
        }
    }

    /**
     * 格式校验，表单提交
     */
    private void submitRelease() {
        // Image mode needs at least one image, and its text may be empty. Text-only mode needs
        // non-empty text. For example, image mode with text but no images shows the image hint and
        // returns without sending anything.
        if (!isPlaintext) {
            if (!hasImages) {
                Toast.makeText(this, getString(R.string.show_image_release_hint), Toast.LENGTH_SHORT)
                        .show();
                return;
            }
        } else {
            if (!hasContent) {
                Toast.makeText(this, getString(R.string.show_plaintext_release_hint), Toast.LENGTH_SHORT)
                        .show();
                return;
            }
        }
        ShowKeeperShowReleaseRequest request = new ShowKeeperShowReleaseRequest(longitude, latitude,
                selectedImagePaths, mEditText.getText().toString());
        // isPlaintext is passed separately from the request, so the presenter is told which kind
        // of post to publish.
        releasePresenter.publishShow(this, request, isPlaintext);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_show_release;
    }

    @Override
    protected void initData() {
        StatusBarUtil.setLightStatusBar(this, true);

        releasePresenter = new ShopkeeperPresenter(this);
        // The view must be attached before publishShow, because the presenter's callbacks go to
        // this activity.
        releasePresenter.attachView(this);

        // The extra defaults to false, so the screen opens in image mode unless the caller asks
        // for text-only. Text-only mode hides the picture grid.
        isPlaintext = getIntent().getBooleanExtra("isPlaintext", false);
        if (isPlaintext) {
            mGridView.setVisibility(View.GONE);
        }

        selectedImagePaths = new ArrayList<>();
        imageAdapter = new ImageGridAdapter(this, selectedImagePaths);
        mGridView.setAdapter(imageAdapter);

        imageAdapter.setListener(new ImageGridAdapter.ImageGridListener() {
            @Override
            public void onAddImageClick() {
                // The picker allows up to 9 images with a camera option. origin passes the current
                // selection, so the picker returns the full set and not only new additions. Code
                // 500 is checked in onActivityResult.
                MultiImageSelector.create().showCamera(true)
                        .count(9)
                        .multi()
                        .origin(selectedImagePaths)
                        .start(ShowReleaseActivity.this, 500);
            }

            @Override
            public void onRemoveImageClick(int position) {
                // The position comes from the adapter and indexes this list. Removing the only
                // image sets hasImages back to false.
                selectedImagePaths.remove(position);
                imageAdapter.notifyDataSetChanged();
                hasImages = selectedImagePaths.size() > 0;
            }

            @Override
            public void onPreviewImage(ArrayList<String> imageList, int position) {
                Intent i = new Intent(ShowReleaseActivity.this, ImagePagerActivity.class);
                i.putExtra("ImageData", new PreviewImageData(imageList, true, position));
                startActivity(i);
            }
        });
    }

    @Override
    protected void initViews() {
        // The location is read only once, here, and is not refreshed before submitting.
        loadLocation();
    }

    @Override
    public void showLoading() {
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
    public void onReleaseSuccess(String s) {
        Toast.makeText(this, getString(R.string.release_success), Toast.LENGTH_SHORT).show();
        // Result code 100 tells the calling screen that a post was published.
        setResult(100);
        finish();
    }

    @OnTextChanged(value = R.id.et_content, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    protected void afterTextChanged() {
        // Any character counts, so text of a single space already makes hasContent true.
        hasContent = mEditText.getText().length() > 0;
    }

    @Override
    public void onReleaseFailed(String reason) {
        // The detailed reason goes only to the log, and the user sees a generic failure message.
        logger.error("MyShopLog: ==>>  店主秀发布失败回调 。。。  reason = " + reason);
        Toast.makeText(this, getString(R.string.release_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 500) {
            if (resultCode == RESULT_OK && data != null) {
                // The picker's "select_result" list replaces the field. Only a non-empty result
                // sets hasImages and refreshes the grid.
                selectedImagePaths = data.getStringArrayListExtra("select_result");
                if (imageAdapter != null && selectedImagePaths != null && selectedImagePaths.size() > 0) {
                    hasImages = true;
                    imageAdapter.setData(selectedImagePaths);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            // Returning true consumes the back key, so the activity is closed only through the
            // exit dialog.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        // The keyboard is hidden while the edit field is still bound, before the base onStop runs.
        ToastUtil.hideKeyboard(this, mEditText);
        super.onStop();
    }
}
