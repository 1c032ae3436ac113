package com.pelneFen.shopgkd.activity.my;

/**
 * 编辑我的资料（"我的"页的编辑按钮）：即个人资料页UserInfoActivity
 */
public class UpdateMyInfoActivity extends UserInfoActivity {
}
