package com.example.xhc.zijidedian.misc;

import android.content.Context;
import android.widget.ImageView;

import com.example.xhc.zijidedian.R;

public class BannerImageLoader extends com.youth.banner.b.a_2 {
    @Override
    public void a(Context context, Object path, ImageView imageView) {
            com.b.a.c_2.b(context).a(path).a(new com.b.a.g.g()
                    .a(R.mipmap.default_picture)
            .b(R.mipmap.default_picture)).a(imageView);
    }
}
