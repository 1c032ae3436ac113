/*
 * Robolectric tests of the customer tag screen, reached from a customer's detail screen. tags
 * opens the detail, taps the tag entry, builds the tag screen from the started intent and waits
 * for the shop's common tags. tap toggles a common tag by its text, and addOwn types an own tag
 * and adds it. The tests check saving and the detail's read-back, the rules for own tags, and
 * adding a tag when nothing was loaded.
 */
package com.pelneFen.shopgkd.activity.home;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CustomerTagActivityTest {

    @Before
    public void login() {
        Ui.loginAs(Ui.OWNER);
    }

    /** The tag screen as the detail of this customer opens it, once its tags are shown. */
    private static CustomerTagActivity tags(String userId, String name) {
        CustomerDetailNewActivity detail = CustomerDetailNewActivityTest.open(CustomerDetailNewActivity.class, "user_id", userId, name);
        detail.findViewById(R.id.tv_tag).performClick();
        // Waiting for the common tag 周末到店 makes sure the tags have loaded before any tap.
        CustomerTagActivity a = Robolectric.buildActivity(CustomerTagActivity.class, Ui.waitStarted(CustomerTagActivity.class)).setup().get();
        CustomerDetailNewActivityTest.shows(a, "周末到店");
        return a;
    }

    /**
     * Ui.texts ends each text with a newline, so a chip matches when its text is exactly the tag
     * plus a newline. The test fails if no chip has that tag.
     */
    private static void tap(ViewGroup flow, String tag) {
        for (int i = 0; i < flow.getChildCount(); i++) {
            if (Ui.texts(flow.getChildAt(i)).equals(tag + "\n")) {
                flow.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no tag " + tag);
    }

    /**
     * Types the tag and taps add. A refused tag stays typed in the field, as the limit test
     * checks.
     */
    private static void addOwn(CustomerTagActivity a, String tag) {
        ((EditText) a.findViewById(R.id.et_add_tag)).setText(tag);
        a.findViewById(R.id.tv_add_tag).performClick();
    }

    @Test
    public void commonAndOwnTagsAreSavedAndShownOnTheDetail() {
        // 梁晨 (5020) has 常买童装 and 大客户
        final CustomerTagActivity a = tags("5020", "常买童装、大客户");
        ViewGroup common = (ViewGroup) a.findViewById(R.id.cyFlowLayout);
        // Tapping a selected tag removes it, and tapping an unselected one adds it, so 大客户 goes
        // and 爱买鞋 joins.
        tap(common, "大客户");
        tap(common, "爱买鞋");
        addOwn(a, "会员日 常客");
        // The space inside the own tag is dropped, giving 会员日常客 after the kept tags.
        assertEquals("常买童装\n爱买鞋\n会员日常客\n", Ui.texts(a.findViewById(R.id.yxFlowLayout)));
        a.findViewById(R.id.tv_confirm).performClick();
        // The screen finishing marks the save as done, after which the success toast is checked.
        Ui.waitFor("the saved tags", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        });
        assertEquals("标签修改成功", ShadowToast.getTextOfLatestToast());
        // The reopened detail must list the tags in selection order. After that, the own tag shows
        // up among the common tags for customer 5019.
        CustomerDetailNewActivityTest.open(CustomerDetailNewActivity.class, "user_id", "5020", "常买童装、爱买鞋、会员日常客");
        // an own tag becomes one of the shop's common tags
        assertTrue(Ui.texts(tags("5019", "郑爽").findViewById(R.id.cyFlowLayout)).contains("会员日常客"));
    }

    @Test
    public void ownTagsAreCheckedBeforeTheyAreAdded() {
        CustomerTagActivity a = tags("5018", "罗强");
        // A blank tag counts as empty.
        addOwn(a, " ");
        assertEquals("请输入标签名称", ShadowToast.getTextOfLatestToast());
        addOwn(a, "新品");
        // Adding a tag that is already selected is refused.
        addOwn(a, "新品");
        assertEquals("标签已存在", ShadowToast.getTextOfLatestToast());
        // 新品 plus 标签1 to 标签9 make ten selected tags, the limit.
        for (int i = 1; i <= 9; i++) {
            addOwn(a, "标签" + i);
        }
        // An eleventh tag is refused with the limit toast. The selection stays at ten, and the
        // text stays in the field.
        addOwn(a, "第十一个");
        assertEquals("已选标签上限10个！", ShadowToast.getTextOfLatestToast());
        assertFalse(Ui.texts(a.findViewById(R.id.yxFlowLayout)).contains("第十一个"));
        assertEquals(10, ((ViewGroup) a.findViewById(R.id.yxFlowLayout)).getChildCount());
        assertEquals("第十一个", ((TextView) a.findViewById(R.id.et_add_tag)).getText().toString());
    }

    @Test
    public void aTagAddedWhenTheTagsCouldNotBeLoadedIsShown() {
        // Id 9999 gets no usable tags. After settling, an own tag can still be added and is the
        // only selected tag.
        CustomerTagActivity a = Robolectric.buildActivity(CustomerTagActivity.class, new Intent(Ui.app(), CustomerTagActivity.class).putExtra("user_id", "9999")).setup().get();
        Ui.settle();
        addOwn(a, "新品");
        assertEquals("新品\n", Ui.texts(a.findViewById(R.id.yxFlowLayout)));
    }
}
