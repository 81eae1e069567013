// Stand-in for Luban (not served here): compresses images off the main thread by a sampled decode
// (BitmapFactory inSampleSize, longest side at most MAX_SIDE) and JPEG output into the cache dir;
// files not larger than ignoreBy KB are passed through. Calls onStart once, then onSuccess or
// onError once per file, all on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context mContext;
        private final List<String> mPaths = new ArrayList<>();
        private int mIgnoreKb = 100;
        private OnCompressListener mListener;

        Builder(Context context) {
            mContext = context;
        }

        public Builder ignoreBy(int kb) {
            mIgnoreKb = kb;
            return this;
        }

        public Builder load(List<String> paths) {
            mPaths.addAll(paths);
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            mListener = listener;
            return this;
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final File dir = new File(mContext.getCacheDir(), "luban");
            final List<String> paths = new ArrayList<>(mPaths);
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) mListener.onStart();
                }
            });
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (String path : paths) {
                        File out = null;
                        Throwable error = null;
                        try {
                            out = compress(new File(path), dir);
                        } catch (Throwable e) {
                            error = e;
                        }
                        final File result = out;
                        final Throwable failure = error;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener == null) return;
                                if (failure != null) mListener.onError(failure);
                                else mListener.onSuccess(result);
                            }
                        });
                    }
                }
            }, "luban").start();
        }

        private File compress(File source, File dir) throws IOException {
            if (!source.isFile()) throw new IOException("no such image: " + source);
            if (source.length() <= mIgnoreKb * 1024L) return source;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source.getPath(), options);
            int side = Math.max(options.outWidth, options.outHeight);
            options.inSampleSize = 1;
            while (side / options.inSampleSize > MAX_SIDE) options.inSampleSize *= 2;
            options.inJustDecodeBounds = false;
            // The decode ignores the EXIF orientation, so a rotated JPEG keeps its stored
            // orientation, whereas Luban turns JPEGs upright by that tag before saving.
            Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
            if (bitmap == null) throw new IOException("not an image: " + source);
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            File out = new File(dir, "luban_" + System.nanoTime() + ".jpg");
            OutputStream stream = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
            } finally {
                stream.close();
                bitmap.recycle();
            }
            return out;
        }
    }
}
