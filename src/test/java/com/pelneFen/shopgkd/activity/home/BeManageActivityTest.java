/*
 * Tests turning a customer into a member on BeManageActivity, with the owner logged in before each
 * test. become opens a customer's detail screen, taps its become-member label and returns the
 * member screen, which starts at 普通会员. members reads the shop's member total. A level picked in
 * the popup makes the customer a member and raises the total by one. A missing or malformed phone
 * is refused, and an ended session leads to face login.
 */
package com.pelneFen.shopgkd.activity.home;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;
import com.pelneFen.shopgkd.activity.LoginPart.FaceLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import elledor.zsw.baselibrary.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BeManageActivityTest {

    @Before
    public void login() {
        Ui.loginAs(Ui.OWNER);
    }

    /**
     * Waits until tv_member_rate has text, taken as the sign that the totals have loaded, then
     * parses tv_member_all; non-numeric text would throw.
     */
    private static int members() {
        final MemberManageActivity m = Robolectric.setupActivity(MemberManageActivity.class);
        Ui.waitFor("the member totals", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) m.findViewById(R.id.tv_member_rate)).getText().length() > 0;
            }
        });
        return Integer.parseInt(((TextView) m.findViewById(R.id.tv_member_all)).getText().toString());
    }

    /**
     * userId picks the customer and name is passed to the detail screen. The label must read 成为会员
     * first, so the customer starts as a non-member.
     */
    private static BeManageActivity become(String userId, String name) {
        CustomerDetailNewActivity detail = CustomerDetailNewActivityTest.open(CustomerDetailNewActivity.class, "user_id", userId, name);
        TextView become = (TextView) detail.findViewById(R.id.tv_member_name);
        assertEquals("成为会员", become.getText().toString());
        become.performClick();
        BeManageActivity a = Robolectric.buildActivity(BeManageActivity.class, Ui.waitStarted(BeManageActivity.class)).setup().get();
        CustomerDetailNewActivityTest.shows(a, "普通会员");
        return a;
    }

    @Test
    public void levelPickedInThePopupMakesTheCustomerAMember() {
        int before = members();
        final BeManageActivity a = become("5007", "吴敏");
        // The customer's phone arrives masked in the field.
        assertEquals("139****8890", ((EditText) a.findViewById(R.id.et_phone)).getText().toString());
        a.findViewById(R.id.ly_manage).performClick();
        View popup = shadowOf(Ui.app()).getLatestPopupWindow().getContentView();
        View picker = popup.findViewById(R.id.mPicker1);
        // item is 40dp in pixels. At density 1 that is 40, so the drag runs from y 120 to y 75, 45
        // pixels upward, a little over one row; the assertion expects it to land on 银卡会员.
        float item = 40 * picker.getResources().getDisplayMetrics().density;
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 3 * item, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 2 * item - 5, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 2 * item - 5, 0));
        popup.findViewById(R.id.qd).performClick();
        assertEquals("银卡会员", ((TextView) a.findViewById(R.id.tv_manage)).getText().toString());

        // The wait polls for the screen to finish before the member total is read again.
        a.findViewById(R.id.btn_confirm).performClick();
        Ui.waitFor("the membership", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        });
        assertEquals(before + 1, members());
        // A fresh detail screen for the same customer no longer offers membership.
        CustomerDetailNewActivity detail = CustomerDetailNewActivityTest.open(CustomerDetailNewActivity.class, "user_id", "5007", "M5007");
        assertFalse(Ui.texts(detail).contains("成为会员"));
    }

    @Test
    public void phoneIsRequiredAndChecked() {
        // Customer 5026's phone field is empty, so the first confirm is refused by a toast, and
        // that toast is read without waiting.
        BeManageActivity a = become("5026", "陌生客");
        a.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入用户手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_phone)).setText("12345");
        a.findViewById(R.id.btn_confirm).performClick();
        Ui.waitDialog("请输入正确的手机号");
        assertFalse(a.isFinishing());
    }

    @Test
    public void endedSessionGoesToFaceLogin() {
        // The screen is set up with a token the service rejects. The refusal must show the toast,
        // clear the token and open FaceLoginActivity.
        SPUtils.put(Ui.app(), "token", "expired");
        Robolectric.buildActivity(BeManageActivity.class, new Intent(Ui.app(), BeManageActivity.class).putExtra("user_id", "5008")).setup();
        Ui.waitToast("账号状态已变更，请重新登录");
        Ui.waitStarted(FaceLoginActivity.class);
        assertTrue(SPUtils.get(Ui.app(), "token", "").toString().isEmpty());
    }
}
