/*
 * Robolectric tests of renaming. rename() opens UpdateNameActivity and checks that the field holds
 * the old name. It clears the field with the delete icon and expects a refusal when committing an
 * empty name. Then it types the new name, commits, and waits for the screen to finish. It expects
 * a success toast and the name saved under "name". The Mine tab must then show the new name.
 */
package com.pelneFen.shopgkd.activity.my;

import android.widget.EditText;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;
import com.pelneFen.shopgkd.fragment.MineFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import elledor.zsw.baselibrary.util.SPUtils;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UpdateNameActivityTest {

    @Test
    public void newNameIsKeptByTheStandInAndAnEmptyOneRefused() {
        Ui.loginAs(UserInfoActivityTest.CLERK);
        Ui.waitText(MineFragmentTest.openMine(), R.id.tv_name, "周店员");
        rename("周小店", "周店员");
        Ui.waitText(MineFragmentTest.openMine(), R.id.tv_name, "周小店");
        rename("周店员", "周小店");
    }

    @Test
    public void aNameInQuotesComesBackToTheMineTab() throws Exception {
        // A fresh account has no known name, so the old name is read from preferences.
        Ui.register(Ui.freshPhone());
        rename("\"小周\"", (String) SPUtils.get(Ui.app(), "name", ""));
        Ui.waitText(MineFragmentTest.openMine(), R.id.tv_name, "\"小周\"");
    }

    private void rename(String name, String old) {
        final UpdateNameActivity screen = Robolectric.setupActivity(UpdateNameActivity.class);
        EditText et = (EditText) screen.findViewById(R.id.et_name);
        assertEquals(old, et.getText().toString());
        screen.findViewById(R.id.iv_delete_phone).performClick();
        // Calling commit directly with a null View, after the field was emptied, must give the
        // empty-name toast.
        screen.commit(null);
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        et.setText(name);
        screen.findViewById(R.id.btn_commit).performClick();
        // The screen finishing is the sign that the save finished.
        Ui.waitFor("the new name", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(name, SPUtils.get(Ui.app(), "name", ""));
    }
}
