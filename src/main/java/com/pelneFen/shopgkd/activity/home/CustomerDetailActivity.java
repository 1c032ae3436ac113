/*
 * Reuses CustomerDetailNewActivity with idKey set to "member_id" in the constructor, before any
 * lifecycle callback runs.
 */
package com.pelneFen.shopgkd.activity.home;

/**
 * 顾客详情（按摄像头识别出的member_id打开）
 */
public class CustomerDetailActivity extends CustomerDetailNewActivity {

    public CustomerDetailActivity() {
        idKey = "member_id";
    }
}
