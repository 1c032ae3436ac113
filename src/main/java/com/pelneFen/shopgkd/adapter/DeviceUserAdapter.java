/*
 * Shows each DeviceUsersBean as a name text and an avatar image in item_device_user, using the
 * list handed to the constructor as its data.
 */
package com.pelneFen.shopgkd.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.bean.DeviceUsersBean;
import com.pelneFen.shopgkd.utils.ImageUtil;

import java.util.List;

import elledor.zsw.baselibrary.view.CommonAdapter.bgaadapter.BGAAdapterViewAdapter;
import elledor.zsw.baselibrary.view.CommonAdapter.bgaadapter.BGAViewHolderHelper;

// 摄像头前出现过的会员宫格：头像 + 姓名
public class DeviceUserAdapter extends BGAAdapterViewAdapter<DeviceUsersBean> {

    public DeviceUserAdapter(Activity context, List<DeviceUsersBean> list) {
        super(context, R.layout.item_device_user);
        setDatas(list);
    }

    /**
     * Left empty, so this adapter gives no child views of the item any click listeners.
     */
    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, DeviceUsersBean model) {
        helper.setText(R.id.tv_du_name, model.getReal_name());
        ImageView avatar = helper.getView(R.id.iv_du_avatar);
        // Avatar loading is handed to ImageUtil.loadUser with the bean's avatar value.
        ImageUtil.loadUser(avatar, model.getAvatar());
    }
}
