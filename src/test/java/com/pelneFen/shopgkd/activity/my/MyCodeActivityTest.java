/*
 * Checks that the code screen, for a logged-in owner, shows the current shop's name and ID as text
 * and draws a QR image that decodes back to a code carrying the same ID.
 */
package com.pelneFen.shopgkd.activity.my;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyCodeActivityTest {

    @Test
    public void showsTheCurrentShopsCodeAndId() throws Exception {
        Ui.loginAs(Ui.OWNER);
        MyCodeActivity a = Robolectric.setupActivity(MyCodeActivity.class);
        assertEquals("好客多体验店\nID:100101\n", Ui.texts(a));
        Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.img_code)).getDrawable()).getBitmap();
        // The pixels are copied row by row with a stride equal to the width, so RGBLuminanceSource
        // can rebuild the image; a 300×300 bitmap gives 90,000 ints.
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px);
        // The decoded text ends in the same ID as the label, so the image and the text must
        // describe the same shop.
        assertEquals("org_code_100101", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }
}
