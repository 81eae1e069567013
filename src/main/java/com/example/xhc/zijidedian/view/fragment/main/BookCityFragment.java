/*
 * Book-city tab that reuses ClassifyFragment's title bar and scan button. It changes only the
 * title text and which helper asks for the camera permission.
 */
package com.example.xhc.zijidedian.view.fragment.main;

import com.example.xhc.zijidedian.R;

/**
 * @Description 书城页面：与分类页面相同的标题栏和扫一扫，相机权限经 BookCityPermissions
 */
public class BookCityFragment extends ClassifyFragment {

    @Override
    int getTitleId() {
        return R.string.book_city;
    }

    @Override
    void requestCamera() {
        BookCityPermissions.requestCameraPermission(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The superclass call also passes the result to ClassifyPermissions, so both helpers see
        // every result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BookCityPermissions.handleRequestResult(this, requestCode, grantResults);
    }
}
