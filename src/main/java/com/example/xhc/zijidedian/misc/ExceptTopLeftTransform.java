/*
 * Center-crops a Glide bitmap to the requested size, then keeps only its top-left corner rounded.
 * transform runs CenterCrop first so the corners are shaped on the final size, then roundBitmap
 * draws the image through a shader paint as a rounded rectangle. It then paints three corner
 * squares back in.
 */
package com.example.xhc.zijidedian.misc;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * 处理 只有左上角是圆角、其它三个角是直角的图片
 */
public class ExceptTopLeftTransform extends com.bumptech.glide.load.resource.bitmap.CenterCrop {

    /**
     * In bitmap pixels; it sets both the arc radius and the size of the squares that undo the
     * other three arcs.
     */
    private int radius = 0; // 圆角的半径

    public ExceptTopLeftTransform(int radius) {
        this.radius = radius;
    }

    private Bitmap roundBitmap(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap source) {
        // A null bitmap from the crop is passed through as null.
        if (source == null) return null;
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0, 0, source.getWidth(), source.getHeight());
        // All four corners are rounded here, so three radius-sized squares must follow to square
        // off the others. For 120×80 and radius 10 they start at (110,0), (0,70) and (110,70).
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // 除左上外其它的三个角补成直角
        // 右上角补成直角
        canvas.drawRect(canvas.getWidth() - radius, 0, rectF.right, radius, paint);
        // 左下角补成直角
        canvas.drawRect(0, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        // 右下角补成直角
        canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);

        return result;
    }

    @Override
    protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = super.transform(pool, toTransform, outWidth, outHeight);
        return roundBitmap(pool, bitmap);
    }

}
