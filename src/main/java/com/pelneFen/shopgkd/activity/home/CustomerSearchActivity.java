/*
 * Filter page for the customer list. Confirming reads one choice from each of three RadioGroups
 * and posts them, together with the caller's "fromTo" extra, as a JumpCustomerBean on the default
 * EventBus, then closes. The right title button resets every group.
 */
package com.pelneFen.shopgkd.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivity;
import com.pelneFen.shopgkd.bean.JumpCustomerBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 客户筛选：按客户类型、性别、年龄筛选全部客户列表
 */
public class CustomerSearchActivity extends BaseActivity {

    /**
     * The order is fixed: index 0 is user type, 1 is gender and 2 is age, matching the setters
     * used in the confirm handler.
     */
    private static final int[] GROUPS = {R.id.rg_user_type, R.id.rg_gender, R.id.rg_age};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_customer_search);
        setTitleText("筛选");
        showLeft();
        setRightText("重置");
        findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpCustomerBean bean = new JumpCustomerBean();
                bean.setFrom(getIntent().getStringExtra("fromTo"));
                bean.setUser_type(checked(GROUPS[0]));
                bean.setGender(checked(GROUPS[1]));
                bean.setAge(checked(GROUPS[2]));
                EventBus.getDefault().post(bean);
                finish();
            }
        });
    }

    /** 选中项的文字，"全部"（不筛选）为null */
    private String checked(int groupId) {
        RadioGroup group = (RadioGroup) findViewById(groupId);
        RadioButton button = (RadioButton) findViewById(group.getCheckedRadioButtonId());
        // If nothing is checked, findViewById(-1) finds no view and gives null. A checked first
        // child also gives null, so both mean no filter.
        return button == null || group.indexOfChild(button) == 0 ? null : button.getText().toString();
    }

    @Override
    public void rightClick() {
        for (int id : GROUPS) {
            RadioGroup group = (RadioGroup) findViewById(id);
            // Each group's first child must have an id, since checking it is how the groups are
            // reset.
            group.check(group.getChildAt(0).getId());
        }
    }
}
