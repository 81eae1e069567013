// Stand-in for multi-image-selector 1.2 (not served here): lists the device's images (MediaStore,
// newest first) in a three-column grid, lets the user tick up to the given count and returns the
// ticked file paths as RESULT_OK with the ArrayList<String> extra "select_result". With the camera
// shown, the first cell takes a photo and returns it at once. Views are built in code.
package me.nereo.multi_image_selector;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MultiImageSelectorActivity extends Activity {
    /** 结果：选中图片的路径 ArrayList<String> */
    public static final String EXTRA_RESULT = "select_result";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";

    private static final int REQUEST_PERMISSION = 110;
    private static final int REQUEST_CAMERA = 100;

    private final List<String> mImages = new ArrayList<>();
    private ArrayList<String> mSelected = new ArrayList<>();
    private int mMaxCount;
    private boolean mShowCamera;
    private Uri mCameraUri;
    private Button mDoneButton;
    private ImageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // No select mode is read here. The library also reads a single mode from the intent, in
        // which a tap returns that one image at once.
        mMaxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        mShowCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        ArrayList<String> origin = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (origin != null) mSelected.addAll(origin);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.DKGRAY);
        TextView title = new TextView(this);
        title.setText("选择图片");
        title.setTextColor(Color.WHITE);
        title.setPadding(24, 0, 0, 0);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mDoneButton = new Button(this);
        mDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        bar.addView(mDoneButton);
        root.addView(bar);

        // One flat grid of every image in this stub, whereas the library lets the user switch the
        // grid between image folders.
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setHorizontalSpacing(4);
        grid.setVerticalSpacing(4);
        mAdapter = new ImageAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mShowCamera && position == 0) {
                    openCamera();
                } else {
                    toggle(mImages.get(mShowCamera ? position - 1 : position));
                }
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateDoneButton();

        List<String> missing = new ArrayList<>();
        if (!granted(Manifest.permission.READ_EXTERNAL_STORAGE)) missing.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (mShowCamera && !granted(Manifest.permission.CAMERA)) missing.add(Manifest.permission.CAMERA);
        if (missing.isEmpty()) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSION);
        }
    }

    private boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION && granted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            loadImages();
        }
    }

    private void loadImages() {
        mImages.clear();
        // This query runs on the main thread, whereas the library loads the images through a
        // CursorLoader off the main thread.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) mImages.add(path);
            }
            cursor.close();
        }
        mAdapter.notifyDataSetChanged();
    }

    private void toggle(String path) {
        if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mSelected.size() >= mMaxCount) {
            Toast.makeText(this, "最多选择" + mMaxCount + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            mSelected.add(path);
        }
        mAdapter.notifyDataSetChanged();
        updateDoneButton();
    }

    private void updateDoneButton() {
        mDoneButton.setText("完成(" + mSelected.size() + "/" + mMaxCount + ")");
        mDoneButton.setEnabled(!mSelected.isEmpty());
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, mSelected);
        setResult(RESULT_OK, data);
        finish();
    }

    private void openCamera() {
        if (mSelected.size() >= mMaxCount) {
            Toast.makeText(this, "最多选择" + mMaxCount + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The photo goes into a new MediaStore row, and the row's file path is read back after
        // capture. The library instead creates its own temporary file and passes that file's uri.
        mCameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
        if (mCameraUri == null || intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || mCameraUri == null) return;
        if (resultCode != RESULT_OK) {
            getContentResolver().delete(mCameraUri, null, null);
            return;
        }
        Cursor cursor = getContentResolver().query(mCameraUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) mSelected.add(cursor.getString(0));
            cursor.close();
        }
        finishWithResult();
    }

    /** 正方形的格子 */
    private static class SquareLayout extends FrameLayout {
        SquareLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mImages.size() + (mShowCamera ? 1 : 0);
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return mShowCamera && position == 0 ? 0 : 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SquareLayout cell = (SquareLayout) convertView;
            if (mShowCamera && position == 0) {
                if (cell == null) {
                    cell = new SquareLayout(MultiImageSelectorActivity.this);
                    cell.setBackgroundColor(Color.GRAY);
                    TextView camera = new TextView(MultiImageSelectorActivity.this);
                    camera.setText("拍照");
                    cell.addView(camera, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                }
                return cell;
            }
            if (cell == null) {
                cell = new SquareLayout(MultiImageSelectorActivity.this);
                ImageView image = new ImageView(MultiImageSelectorActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                CheckBox check = new CheckBox(MultiImageSelectorActivity.this);
                check.setClickable(false);
                check.setFocusable(false);
                cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            String path = mImages.get(mShowCamera ? position - 1 : position);
            Glide.with(MultiImageSelectorActivity.this).load(new File(path))
                    .apply(new RequestOptions().centerCrop()).into((ImageView) cell.getChildAt(0));
            ((CheckBox) cell.getChildAt(1)).setChecked(mSelected.contains(path));
            return cell;
        }
    }
}
