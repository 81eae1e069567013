/*
 * Loads each banner image with Glide, passing path to load unchanged and showing the default
 * picture both while loading and when the load fails.
 */
package com.example.xhc.zijidedian.misc;

import android.content.Context;
import android.widget.ImageView;

import com.example.xhc.zijidedian.R;

public class BannerImageLoader extends com.youth.banner.loader.ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
            com.bumptech.glide.Glide.with(context).load(path).apply(new com.bumptech.glide.request.RequestOptions()
                    .placeholder(R.mipmap.default_picture)
            .error(R.mipmap.default_picture)).into(imageView);
    }
}
