/*
 * Shows the current shop's name, ID and a QR code built from that ID. initView binds the views
 * with ButterKnife and makes the back button finish the screen. initData reads the shop JSON
 * stored under "shopBean", turns it into a ShopBean and fills the views, so it relies on initView
 * having bound them first.
 */
package com.pelneFen.shopgkd.activity.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.WriterException;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivityNew;
import com.pelneFen.shopgkd.bean.ShopBean;
import com.pelneFen.shopgkd.utils.EncodingHandler;

import elledor.zsw.baselibrary.util.JsonUtil;
import elledor.zsw.baselibrary.util.SPUtils;
import elledor.zsw.baselibrary.util.klog.KLog;

public class MyCodeActivity extends BaseActivityNew {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.img_code)
    ImageView imgCode;
    @BindView(R.id.img_back)
    ImageView imgBack;

    private ShopBean shopBeanSend;

    @Override
    protected void initArgs(Intent intent) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_code);
        ButterKnife.bind(this);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected void initData() {

        String shopBean = (String) SPUtils.get(this, "shopBean", "");
        shopBeanSend = JsonUtil.getObject(shopBean, ShopBean.class);

        tvTitle.setText(shopBeanSend.getOrg_name());

        // The QR content is the code prefixed with org_code_, so code 1024 encodes org_code_1024
        // while the text shows ID:1024.
        setQrCode("org_code_"+shopBeanSend.getCode());
        tvCode.setText("ID:"+shopBeanSend.getCode());
    }

    /**
     * Renders contentString as a 600-pixel QR bitmap into imgCode. Empty content shows a toast
     * instead, and an encoding failure is only printed, which leaves the image unchanged.
     */
    public void setQrCode(String contentString) {
        KLog.d("打印二维码：" + contentString);
        try {
            if (!contentString.equals("")) {
                Bitmap qrCodeBitmap = EncodingHandler.createQRCode(contentString, 600);
                imgCode.setImageBitmap(qrCodeBitmap);
            } else {
                ToastShow("二维码内容为空");
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

}
