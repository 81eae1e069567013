/*
 * Center-crops a Glide bitmap to the requested size and rounds all four corners with one radius.
 * transform gets the cropped bitmap from CenterCrop and passes it to roundBitmap. roundBitmap
 * paints it through a shader onto a same-size bitmap as a rounded rectangle, leaving the area
 * outside the arcs transparent.
 */
package com.example.xhc.zijidedian.misc;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * 四个角都是圆角的图片的Transform
 */
public class RoundedCornersTransform extends com.bumptech.glide.load.resource.bitmap.CenterCrop {

    private int radius = 0; // 圆角的半径
    public RoundedCornersTransform(int radius) {
        this.radius = radius;
    }

    private Bitmap roundBitmap(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        // A pooled bitmap of the source's size is reused when available; a new ARGB_8888 bitmap is
        // allocated only when the pool returns null.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0, 0, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping comes first so the corners are cut on the final displayed size; rounding before
        // the crop would let the crop cut the rounded corners away.
        Bitmap bitmap = super.transform(pool, toTransform, outWidth, outHeight);
        return roundBitmap(pool, bitmap);
    }
}
