package com.pelneFen.shopgkd.fragment;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;
import com.pelneFen.shopgkd.activity.home.MainActivity;
import com.pelneFen.shopgkd.activity.shop.MainVedio2Activity;
import com.pelneFen.shopgkd.bean.SafetyListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SafetyFragmentTest {

    @Test
    public void safetyTabListsTheCamerasAndOpensTheLiveViewOfThePickedOne() {
        Ui.loginAs("13800000002");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.ll_tab)).getChildAt(3).performClick();
        final ListView lv = main.findViewById(R.id.lv_safety);
        Ui.waitFor("the cameras", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lv.getAdapter() != null;
            }
        });
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("门口摄像头\n故障\n序列号：TE2001\n", Ui.rowTexts(lv.getAdapter().getView(0, null, lv)).replaceAll("\n[-0-9]+\n$", "\n"));
        lv.performItemClick(null, 0, 0);
        Intent next = Ui.waitForStart(MainVedio2Activity.class);
        assertEquals("TE2001", ((SafetyListBean) next.getSerializableExtra("safeDevice")).getTe_sn());
    }
}
