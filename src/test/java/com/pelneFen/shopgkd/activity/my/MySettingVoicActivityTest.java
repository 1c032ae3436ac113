/*
 * Drives the greeting list and its edit screen as two users: an owner changes the new-visitor
 * greeting and one member card's greeting and reads both back from a newly opened list, while a
 * clerk gets an edit screen that cannot be changed. Each edit is started from the Intent the list
 * hands out, so the list's extras are what fill the edit screen. The saved text is checked only on
 * a list opened after both saves.
 */
package com.pelneFen.shopgkd.activity.my;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MySettingVoicActivityTest {
    static final String OWNER_102 = "13800000002";

    /**
     * Waits for all three card rows and their labels, so later getChildAt calls find loaded rows
     * rather than an empty adapter.
     */
    private static MySettingVoicActivity open() {
        final MySettingVoicActivity list = Robolectric.setupActivity(MySettingVoicActivity.class);
        Ui.waitFor("the member cards", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((RecyclerView) list.findViewById(R.id.myRecycle)).getAdapter().getItemCount() == 3
                        && Ui.texts(list).contains("普通会员\n银卡会员\n");
            }
        });
        return list;
    }

    /** The greeting that the list hands to the edit screen for this entry. */
    private static Intent entry(View v) {
        v.performClick();
        return Ui.lastStarted();
    }

    private static View card(MySettingVoicActivity list) {
        // Child 1 is the second card row; the owner test expects it to carry card_id 2.
        return ((RecyclerView) list.findViewById(R.id.myRecycle)).getChildAt(1);
    }

    private static MySettingVoicInfoActivity edit(Intent intent, String greeting) {
        final MySettingVoicInfoActivity info = Robolectric.buildActivity(MySettingVoicInfoActivity.class, intent).setup().get();
        EditText et = (EditText) info.findViewById(R.id.et_greeting);
        // The field must start with exactly the greeting extra the list sent, which ties the two
        // screens together.
        assertEquals(intent.getStringExtra("greeting"), et.getText().toString());
        et.setText(greeting);
        info.findViewById(R.id.btn_confirm).performClick();
        return info;
    }

    @Test
    public void anOwnerEditsTheVisitorAndCardGreetings() {
        Ui.loginAs(OWNER_102);
        MySettingVoicActivity list = open();
        Intent visitor = entry(list.findViewById(R.id.ly_new));
        assertEquals("new_visitor", visitor.getStringExtra("type"));
        // A greeting of a single space is refused with a dialog, waited for below; the same Intent
        // is then reused for the real edit.
        edit(visitor, " ");
        Ui.waitFor("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请输入问候语");
            }
        });
        // The nanoTime suffix, 0 to 999, makes this run's text differ from what an earlier run
        // saved, so reading it back proves this run's save.
        String text = "欢迎光临人民路店" + System.nanoTime() % 1000;
        waitFinished(edit(visitor, text));
        // A fresh list is opened to reach the card row.
        Intent silver = entry(card(open()));
        assertEquals("card_greeting", silver.getStringExtra("type"));
        assertEquals("2", silver.getStringExtra("card_id"));
        waitFinished(edit(silver, "银卡会员" + text));
        // Reopened after both saves so the entries' extras come from the stored greetings.
        list = open();
        assertEquals(text, entry(list.findViewById(R.id.ly_new)).getStringExtra("greeting"));
        assertEquals("银卡会员" + text, entry(card(list)).getStringExtra("greeting"));
    }

    @Test
    public void aClerkOnlyReadsThem() {
        Ui.loginAs(UserInfoActivityTest.CLERK);
        Intent intent = entry(open().findViewById(R.id.ly_hmd));
        assertEquals("请注意，黑名单顾客到店", intent.getStringExtra("greeting"));
        MySettingVoicInfoActivity info = Robolectric.buildActivity(MySettingVoicInfoActivity.class, intent).setup().get();
        // For a clerk the field cannot take focus and the confirm button is hidden, so no edit is
        // possible.
        assertFalse(info.findViewById(R.id.et_greeting).isFocusable());
        assertFalse(info.findViewById(R.id.btn_confirm).isShown());
    }

    /**
     * The edit screen finishing is taken as the sign that the save is done, before the list is
     * reopened.
     */
    private static void waitFinished(final MySettingVoicInfoActivity info) {
        Ui.waitFor("the saving", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return info.isFinishing();
            }
        });
    }
}
