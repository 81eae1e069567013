/*
 * Center-crops a Glide bitmap to the requested size, then redraws it with rounded top corners and
 * square bottom corners. transform lets CenterCrop produce the cropped bitmap and hands it to
 * roundBitmap. roundBitmap paints the whole image as a rounded rectangle, then fills the two
 * bottom corner squares back in with the same image paint.
 */
package com.example.xhc.zijidedian.misc;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * 处理 只有顶部两个角为圆角、底部两个角为直角的图片
 */
public class BottomCornersTransform extends com.bumptech.glide.load.resource.bitmap.CenterCrop {

    /**
     * Radius in bitmap pixels; with 0 the rounded rect and corner squares add nothing and the
     * output is a plain center crop.
     */
    private int radius = 0; // 矩形的圆角的半径
    public BottomCornersTransform(int radius) {
        this.radius = radius;
    }

    private Bitmap roundBitmap(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        // The pool supplies a reusable bitmap of the source's size, and a new ARGB_8888 one is
        // made only when it returns null; the canvas therefore matches the source size.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0, 0, source.getWidth(), source.getHeight());
        // drawRoundRect rounds all four corners, and the two radius-sized squares below restore
        // the bottom ones. For 200×100 and radius 16 they are (0,84)-(16,100) and
        // (184,84)-(200,100).
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // 底部两个角补成直角
        canvas.drawRect(0, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);
        return result;
    }

    @Override
    protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = super.transform(pool, toTransform, outWidth, outHeight);
        return roundBitmap(pool, bitmap);
    }

}
