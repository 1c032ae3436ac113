package com.pelneFen.shopgkd.activity.LoginPart;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The face camera of the login screens is a device (and android.media.FaceDetector finds nothing under Robolectric):
 * the tests hand a screen's handler the cropped faces its preview thread posts once a face is in the circle.
 */
public final class Faces {
    private Faces() {
    }

    /** Five face frames: the screen saves face.jpg and starts its check; returns the intent of that next screen. */
    public static Intent capture(Handler handler, Class<?> next) {
        // A blank 120 by 160 frame; the same bitmap goes into all five messages.
        Bitmap face = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 5; i++) {
            handler.sendMessage(handler.obtainMessage(1, face));
        }
        // The posted messages run only when the main looper idles. Without this the next screen is
        // never started.
        shadowOf(Looper.getMainLooper()).idle();
        return Ui.waitStarted(next);
    }

    /** The face capture of FaceGetActivity (started with faceGet): returns the intent of the ActivityFaceCheckRegi it starts. */
    public static Intent enrol(Intent faceGet) {
        FaceGetActivity cam = Robolectric.buildActivity(FaceGetActivity.class, faceGet).setup().get();
        return capture(cam.mHandler, ActivityFaceCheckRegi.class);
    }

    /**
     * Registers a new phone as the user does (RegisterActivityNew, SMS code, face) and, given a name, fills in the
     * profile (RegisterSuccessActivityNew, RegisterSettingUserActivityNew: woman, born 1990-01-01) up to LoginNoApplyActivity; the session is saved.
     */
    public static void register(String phone, String name) {
        RegisterActivityNew reg = Robolectric.setupActivity(RegisterActivityNew.class);
        ((EditText) reg.findViewById(R.id.et_phone)).setText(phone);
        // Counted before the click, so the wait is for the code this registration sends.
        int before = Ui.codesFor(phone);
        reg.findViewById(R.id.tv_yzm).performClick();
        Ui.waitForNewCode(phone, before);
        ((EditText) reg.findViewById(R.id.et_yzm)).setText(Ui.smsCode(phone));
        ((CheckBox) reg.findViewById(R.id.checkBox)).setChecked(true);
        reg.findViewById(R.id.btn_register).performClick();
        // Setting up the check screen with the enrolment intent is what lets registration reach
        // RegisterSuccessActivityNew.
        Robolectric.buildActivity(ActivityFaceCheckRegi.class, enrol(Ui.waitStarted(FaceGetActivity.class))).setup();
        Intent success = Ui.waitStarted(RegisterSuccessActivityNew.class);
        // A null name stops at the success screen, with the session already saved.
        if (name != null) {
            Robolectric.buildActivity(RegisterSuccessActivityNew.class, success).setup().get().findViewById(R.id.btn_bd).performClick();
            RegisterSettingUserActivityNew user = Robolectric.buildActivity(RegisterSettingUserActivityNew.class,
                    Ui.waitStarted(RegisterSettingUserActivityNew.class)).setup().get();
            ((EditText) user.findViewById(R.id.et_name)).setText(name);
            ((RadioButton) user.findViewById(R.id.rb_woman)).setChecked(true);
            // The birth field opens a date popup, and its OK button accepts the date the picker
            // starts on.
            user.findViewById(R.id.tv_birth).performClick();
            shadowOf(Ui.app()).getLatestPopupWindow().getContentView().findViewById(R.id.dp_ok).performClick();
            user.findViewById(R.id.btn_commit).performClick();
            Ui.waitStarted(LoginNoApplyActivity.class);
        }
    }
}
