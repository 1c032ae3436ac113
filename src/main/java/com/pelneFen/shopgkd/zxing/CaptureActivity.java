package com.pelneFen.shopgkd.zxing;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.LoginPart.RegisterApplyShopActivityNew;
import com.pelneFen.shopgkd.activity.base.BaseActivityNew;

import elledor.zsw.baselibrary.util.klog.KLog;

/**
 * 扫描门店二维码，把结果交给绑定门店页面
 */
public class CaptureActivity extends BaseActivityNew implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private SurfaceView surfaceView;
    private Camera camera;
    private String from;
    /**
     * decoding allows one frame on the worker at a time; frames that arrive meanwhile are dropped.
     * found stays true after the first result, so no later frame can open the next screen a second
     * time.
     */
    private boolean decoding = false;
    private boolean found = false;

    @Override
    protected void initArgs(Intent intent) {
        from = intent.getStringExtra("from");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_capture);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = surfaceView.getHolder();
        // When the surface outlived the pause, surfaceCreated is not called again, so the camera
        // released in onPause is reopened here. After a result, it stays closed.
        if (camera == null && !found && holder.getSurface() != null && holder.getSurface().isValid()) {
            surfaceCreated(holder);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(90);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            KLog.e(e);
            // Releasing the half-opened camera leaves camera null, so onResume may try again and
            // the later release calls do nothing.
            releaseCamera();
            ToastShow("无法打开相机，请检查相机权限");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        if (decoding || found) {
            return;
        }
        decoding = true;
        // The size is read on the UI thread before the worker starts, because the camera may be
        // released by the time decode runs.
        final Camera.Size size = cam.getParameters().getPreviewSize();
        new Thread() {
            @Override
            public void run() {
                final String text = decode(data, size.width, size.height);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // decoding and found are only read and written on the UI thread. Clearing
                        // decoding here lets the next preview frame start a new decode.
                        decoding = false;
                        if (text != null && !found) {
                            onScanned(text);
                        }
                    }
                });
            }
        }.start();
    }

    /** 解码一帧NV21预览数据中的二维码，没有则返回null */
    static String decode(byte[] data, int width, int height) {
        // The whole frame is the luminance source, i.e. the first width*height bytes, which hold
        // the Y plane of NV21. Any failure, including a frame with no code, gives null.
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            return null;
        }
    }

    private void onScanned(String text) {
        // Set first, so the frames already in flight are discarded.
        found = true;
        KLog.d("扫码结果：" + text);
        releaseCamera();
        Intent intent = new Intent(this, RegisterApplyShopActivityNew.class);
        intent.putExtra("barCode", text);
        intent.putExtra("code", "code");
        intent.putExtra("from", from);
        // finish takes the scanner off the back stack, so Back from the next screen does not
        // return to the camera.
        startActivity(intent);
        finish();
    }

    /**
     * Can be called any number of times (onPause, surfaceDestroyed, a failed open, a result),
     * because camera is set to null after release.
     */
    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared first, so onPreviewFrame stops receiving frames from a
            // camera that is being released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
