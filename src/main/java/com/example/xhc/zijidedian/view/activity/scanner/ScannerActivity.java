/*
 * Opens the camera when the preview surface appears, feeds every preview frame to a QR reader, and
 * on the first successful decode returns the text and closes. The surface callbacks own the
 * camera: surfaceCreated opens and starts it, surfaceDestroyed stops and releases it, and frames
 * arrive in between through onPreviewFrame.
 */
package com.example.xhc.zijidedian.view.activity.scanner;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.base.BaseActivity;
import com.example.xhc.zijidedian.util.Logger;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * @Description 扫一扫：从相机预览帧中识别二维码，结果以 "scan_result" 返回（取消时也返回 Intent）
 */
public class ScannerActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private Logger log = Logger.getLogger("ScannerActivity");

    private Camera mCamera;
    /**
     * One reader is reused for every frame and reset after each attempt.
     */
    private QRCodeReader mReader = new QRCodeReader();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scanner;
    }

    @Override
    protected void initView() {
        // 调用方直接读取返回的 Intent，所以先放一个空结果
        setResult(RESULT_CANCELED, new Intent());
        ((SurfaceView) findViewById(R.id.scanner_preview)).getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Open or preview failures are only logged, leaving a blank preview; if opening worked
            // but a later step threw, the camera stays in the field and surfaceDestroyed still
            // releases it.
            mCamera = Camera.open();
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            log.e("MyShopLog: open camera failed, " + e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            // The callback is cleared before stopping so no frame is delivered to a camera being
            // released; the field is set to null so a repeat call does nothing.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * 预览帧（NV21，前 width*height 字节为亮度）中识别出二维码后返回结果并关闭
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames can still arrive between finish and the surface being destroyed, so this prevents
        // a second result.
        if (isFinishing()) return;
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Only the luminance plane is read, the whole frame with no crop and no mirroring; for 640
        // by 480 that is the first 307200 bytes.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            String text = mReader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            Intent intent = new Intent();
            intent.putExtra("scan_result", text);
            setResult(RESULT_OK, intent);
            finish();
        } catch (ReaderException e) {
            // 这一帧没有二维码，等下一帧
        } finally {
            // Runs after success and after a miss alike, so no state from one frame leaks into the
            // next.
            mReader.reset();
        }
    }
}
