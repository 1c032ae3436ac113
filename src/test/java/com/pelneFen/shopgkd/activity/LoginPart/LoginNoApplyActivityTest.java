/*
 * Tests the screen shown to a user without a shop. scan presses the join button, feeds the capture
 * screen a synthetic camera frame holding a QR code, and opens RegisterApplyShopActivityNew;
 * waitCount watches the message badge. The tests cover four cases: applying to a shop with a
 * chosen position, joining the demo shop and opening it later, refusing a code that names no shop,
 * and a merchant application that cannot be sent twice.
 */
package com.pelneFen.shopgkd.activity.LoginPart;

import android.app.Activity;
import android.hardware.Camera;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;
import com.pelneFen.shopgkd.activity.home.MainActivity;
import com.pelneFen.shopgkd.activity.home.MessageActivityNew;
import com.pelneFen.shopgkd.zxing.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.Callable;

import elledor.zsw.baselibrary.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginNoApplyActivityTest {

    /**
     * Builds screen with the intent obtained for that class from the step before, so extras set by
     * the earlier screen reach it.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, Ui.waitStarted(screen)).setup().get();
    }

    /** The "scan to join" button, then the back camera's NV21 preview frame of a QR code holding text. */
    private static RegisterApplyShopActivityNew scan(String text) throws Exception {
        Robolectric.setupActivity(LoginNoApplyActivity.class).findViewById(R.id.btn_bd).performClick();
        CaptureActivity scanner = open(CaptureActivity.class);
        // n is both the QR size in pixels and the preview size set below, so the scanner reads the
        // frame at the size it was drawn.
        int n = 240;
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, n, n);
        // NV21 holds a full-size luma plane followed by a half-size chroma plane: 240*240*3/2 =
        // 86,400 bytes. Filling with 128 leaves the chroma neutral, so only the luma carries the
        // code.
        byte[] frame = new byte[n * n * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        // Luma is row-major, so byte i is column i % n and row i / n; for example, i = 241 is (1,
        // 1). A dark module becomes 0 and a light one 255.
        for (int i = 0; i < n * n; i++) {
            frame[i] = (byte) (qr.get(i % n, i / n) ? 0 : 255);
        }
        // The camera serves only to carry the preview size into onPreviewFrame; the frame is
        // handed to the scanner directly.
        Camera camera = Camera.open();
        Camera.Parameters p = camera.getParameters();
        p.setPreviewSize(n, n);
        camera.setParameters(p);
        scanner.onPreviewFrame(frame, camera);
        return open(RegisterApplyShopActivityNew.class);
    }

    /**
     * Polls until the badge is GONE when count is null, or until it is shown with exactly that
     * text otherwise.
     */
    private static void waitCount(final LoginNoApplyActivity screen, final String count) {
        Ui.waitFor("the message count " + count, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView tv = (TextView) screen.findViewById(R.id.tv_count);
                return count == null ? tv.getVisibility() == View.GONE : tv.isShown() && tv.getText().toString().equals(count);
            }
        });
    }

    @Test
    public void scannedShopCodeAndChosenPositionSendAnApplication() throws Exception {
        Faces.register(Ui.newPhone(), "郑一");
        // A freshly registered user has no messages, so the badge is hidden before the
        // application.
        waitCount(Robolectric.setupActivity(LoginNoApplyActivity.class), null);
        RegisterApplyShopActivityNew apply = scan("org_code_100102");
        // The scanned text org_code_100102 appears as 100102 in the shop field.
        assertEquals("100102", ((EditText) apply.findViewById(R.id.et_shop_name)).getText().toString());
        apply.findViewById(R.id.ly_zw).performClick();
        Ui.waitDialog("选择职务");
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_neg).performClick();
        apply.findViewById(R.id.btn_commit).performClick();
        open(RegisterApplyActivityNew.class).findViewById(R.id.btn_bd).performClick();
        Ui.waitStarted(FaceLoginActivity.class);
        // After the application the badge shows 1.
        waitCount(Robolectric.setupActivity(LoginNoApplyActivity.class), "1");
    }

    @Test
    public void demoShopIsBoundAndALaterLoginOpensIt() throws Exception {
        Faces.register(Ui.newPhone(), "钱二");
        // Pressing btn_add on the demo shop's screen binds the user to it, so the later face check
        // opens MainActivity with shop 101.
        scan("org_code_100101").findViewById(R.id.btn_add).performClick();
        open(RegisterApplyActivityNew.class);
        Robolectric.buildActivity(ActivityFaceCheck.class).setup();
        Ui.waitStarted(MainActivity.class);
        assertEquals("101", SPUtils.get(Ui.app(), "shop_id", ""));
    }

    @Test
    public void codeOfNoShopIsRefused() throws Exception {
        // An existing user is logged in rather than registered, since only the refusal matters
        // here.
        Ui.loginAs("13800000005");
        // This text carries no org code, so the dialog appears and confirming it finishes the
        // apply screen.
        final RegisterApplyShopActivityNew apply = scan("http://example.com/app");
        Ui.waitDialog("公司/门店id不存在，请重新扫码");
        ShadowDialog.getLatestDialog().findViewById(elledor.zsw.baselibrary.R.id.base_sweet_confirm).performClick();
        assertTrue(apply.isFinishing());
    }

    @Test
    public void merchantApplicationIsSentOnce() {
        Faces.register(Ui.newPhone(), "孙三");
        LoginNoApplyActivity noShop = Robolectric.setupActivity(LoginNoApplyActivity.class);
        noShop.findViewById(R.id.tv_be_merchant).performClick();
        LoginBeMerchantActivity sent = open(LoginBeMerchantActivity.class);
        assertTrue(Ui.texts(sent).contains("成为商户的申请已提交"));
        sent.findViewById(R.id.btn_bd).performClick();
        Ui.waitStarted(MessageActivityNew.class);
        // The same no-shop screen instance is clicked again after the first application went
        // through, and this time the review dialog is expected.
        noShop.findViewById(R.id.tv_be_merchant).performClick();
        Ui.waitDialog("您的商户申请正在审核中，请耐心等待");
    }
}
