/*
 * Shows one bitmap full screen in a zoomable PhotoView. The image comes from the shared
 * CacheManager under the key "show_image_bitmap", not from the Intent, so the caller must put the
 * bitmap there before starting this screen. A tap on the image closes it.
 */
package com.example.xhc.zijidedian.view.activity.chat;

import android.graphics.Bitmap;
import android.view.View;

import butterknife.BindView;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.base.BaseActivity;
import com.example.xhc.zijidedian.util.ToastUtil;
import com.example.xhc.zijidedian.misc.CacheManager;
import com.github.chrisbanes.photoview.PhotoView;

public class BigImageActivity extends BaseActivity {

    private Bitmap bitmap;
    @BindView(R.id.photo_view)
    PhotoView mPhotoView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_big_image;
    }

    @Override
    protected void initData() {
        initStatusBar();
        bitmap = (Bitmap) CacheManager.getInstance().get("show_image_bitmap");
        // When nothing is cached under the key, only a toast is shown and no image or tap listener
        // is set, so the screen stays blank until back is pressed.
        if (bitmap == null) {
            ToastUtil.show(this, R.string.error);
            return;
        }
        mPhotoView.setImageBitmap(bitmap);
        mPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BigImageActivity.this.finish();
            }
        });
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 进行必要的内存回收
        if (null != bitmap && !bitmap.isRecycled()) {
            // The view's reference is cleared before the field is dropped, so neither keeps the
            // bitmap reachable after the screen is gone.
            if (mPhotoView != null) {
                mPhotoView.setImageBitmap(null);
            }
            bitmap = null;
            System.gc();
        }

    }
}
