/*
 * Shows a list of images full screen in a swipeable pager, starting at a given index. The extra
 * describes the images, whether they are local file paths or addresses, and the starting position;
 * tapping any image closes the screen.
 */
package com.example.xhc.zijidedian.view.activity.otherShopkeeper;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.base.BaseActivity;
import com.example.xhc.zijidedian.view.weight.selectimage.PreviewImageData;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.util.ArrayList;

/**
 * 全屏左右翻看图片, extra "ImageData" (PreviewImageData: 图片、是否本地文件、起始位置), 点图关闭
 */
public class ImagePagerActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_pager;
    }

    @Override
    protected void initView() {
        final PreviewImageData data = (PreviewImageData) getIntent().getSerializableExtra("ImageData");
        // The extra is read without a null check, so callers must always supply it.
        final ArrayList<String> images = data.getImages();
        ViewPager pager = findViewById(R.id.image_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Page count follows the list size; an empty list gives no pages.
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so identity comparison
                // is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new zoomable view is built for every page; destroyItem removes it, so only the
                // pages the pager keeps alive stay in memory.
                PhotoView photoView = new PhotoView(ImagePagerActivity.this);
                String image = images.get(position);
                // The flag applies to the whole list: with isLocal true every entry is opened as a
                // file path, otherwise each string is loaded as an address.
                Glide.with(ImagePagerActivity.this).load(data.isLocal() ? new File(image) : image).into(photoView);
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Called after setAdapter so the page exists; ViewPager clamps an index past the end to
        // the last page.
        pager.setCurrentItem(data.getPosition());
    }
}
