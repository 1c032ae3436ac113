/*
 * Feeds synthetic camera frames to the QR scanner. frame builds an NV21 buffer whose luminance
 * plane draws a QR code; scanner starts the activity, creates its surface, and sets the preview
 * size to match the frame. A frame with a shop code must open the shop application screen with
 * that code, finish the scanner and release the camera. A blank frame must start nothing and keep
 * the preview running.
 */
package com.pelneFen.shopgkd.zxing;

import android.content.Intent;
import android.hardware.Camera;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;
import com.pelneFen.shopgkd.activity.LoginPart.RegisterApplyShopActivityNew;
import com.pelneFen.shopgkd.activity.my.MyShopActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    /**
     * The preview size is set to these same values in scanner, so the scanner reads each buffer
     * with the right width and height.
     */
    private static final int W = 320, H = 240;

    /** An NV21 preview frame of the camera looking at a QR code with this text (or at a blank wall for null). */
    private static byte[] frame(String text) throws Exception {
        // NV21 is a full-size luminance plane followed by interleaved chroma at quarter size, so
        // 320 by 240 needs 76800 plus 38400, that is 115200 bytes. Filling with 128 gives neutral
        // chroma, and only the luminance plane is overwritten below.
        byte[] nv21 = new byte[W * H * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        BitMatrix m = text == null ? new BitMatrix(W, H) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, W, H);
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                // Set modules become black (0) and all others white (255); for null text the empty
                // BitMatrix gives an all-white frame.
                nv21[y * W + x] = (byte) (m.get(x, y) ? 0 : 255);
            }
        }
        return nv21;
    }

    private static CaptureActivity scanner(Intent intent) {
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        // surfaceCreated is called by hand with the view's own holder, and only after that is the
        // "camera" field read by reflection.
        capture.surfaceCreated(((android.view.SurfaceView) capture.findViewById(R.id.surfaceView)).getHolder());
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Parameters p = camera.getParameters();
        p.setPreviewSize(W, H);
        camera.setParameters(p);
        return capture;
    }

    @Test
    public void scanningAShopCodeOpensItsApplication() throws Exception {
        Ui.loginAs(Ui.OWNER);
        MyShopActivityNew shops = Robolectric.setupActivity(MyShopActivityNew.class);
        shops.findViewById(R.id.tv_add).performClick();
        Intent scan = Ui.started(CaptureActivity.class);
        // The add button must tag the scan request with "from" set to MyShopActivity, and the
        // scanner passes that tag on to the application screen.
        assertEquals("MyShopActivity", scan.getStringExtra("from"));

        CaptureActivity capture = scanner(scan);
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        // The preview callback hands the encoded frame to the scanner just as a camera preview
        // would.
        shadowOf(camera).invokePreviewCallback(frame("org_code_100102"));
        Intent apply = Ui.started(RegisterApplyShopActivityNew.class);
        assertEquals("org_code_100102", apply.getStringExtra("barCode"));
        assertEquals("code", apply.getStringExtra("code"));
        assertEquals("MyShopActivity", apply.getStringExtra("from"));
        assertTrue(capture.isFinishing());
        assertTrue(shadowOf(camera).isReleased());
        RegisterApplyShopActivityNew next = Robolectric.buildActivity(RegisterApplyShopActivityNew.class, apply).setup().get();
        // The application screen must fill et_shop_name with what follows the org_code_ prefix,
        // here 100102.
        assertEquals("100102", ((EditText) next.findViewById(R.id.et_shop_name)).getText().toString());
    }

    @Test
    public void aFrameWithoutCodeKeepsScanning() throws Exception {
        CaptureActivity capture = scanner(new Intent());
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        shadowOf(camera).invokePreviewCallback(frame(null));
        // After the blank frame is processed, nothing may be started and the camera must still be
        // previewing, ready for the next frame.
        Ui.settle();
        assertNull(shadowOf(Ui.app()).getNextStartedActivity());
        assertTrue(shadowOf(camera).isPreviewing());
    }
}
