/*
 * Offers a checklist of shops taken from a ShopManAddJLVo passed in the intent, and returns the
 * picked org ids to the caller. initArgs reads the object, and initData takes its shop list and
 * builds the RecyclerView around it. Row taps flip each item's boolean flag. On confirm the
 * flagged org ids are joined with commas and sent back with result code 1, or a toast asks for a
 * shop if none is flagged; no server call is made.
 */
package com.pelneFen.shopgkd.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivityNew;
import com.pelneFen.shopgkd.adapter.ManageSetResultAdapter;
import com.pelneFen.shopgkd.bean.ShopManAddJLItemVo;
import com.pelneFen.shopgkd.bean.ShopManAddJLVo;

import java.util.ArrayList;
import java.util.List;

import elledor.zsw.baselibrary.util.StringUtils;
import elledor.zsw.baselibrary.util.klog.KLog;
import elledor.zsw.baselibrary.view.RecyleView.FullyLinearLayoutManager;

public class ManageSetResultActivity extends BaseActivityNew implements View.OnClickListener, BaseQuickAdapter.OnRecyclerViewItemChildClickListener {


    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_choise)
    TextView tvChoise;
    @BindView(R.id.myRecycle)
    RecyclerView myRecycle;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    private ManageSetResultAdapter manageSetAdapter;
    private List<ShopManAddJLItemVo> lists = new ArrayList<>();
    private ShopManAddJLVo shopManAddJLVo;

    @Override
    protected void initArgs(Intent intent) {
        // The extra must be present, since the log line below calls a method on the object at
        // once.
        shopManAddJLVo = (ShopManAddJLVo) intent.getSerializableExtra("shopManAddJLVo");
        KLog.d(shopManAddJLVo.getRole_name());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_agree);
        ButterKnife.bind(this);
        imgBack.setOnClickListener(this);
        tvChoise.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        lists = shopManAddJLVo.getShop_list();
        // lists must be set before initInfoRecycleView hands it to the adapter, and myRecycle must
        // already be bound by initView.
        initInfoRecycleView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                String shop_list = "";
                // Joins the org ids of items whose isFlag() is true: flags set on org ids 4 and 9
                // give "4,9,", and the trailing comma is then cut to "4,9".
                for (int i = 0;i<lists.size();i++) {
                    if (lists.get(i).isFlag()) {
                        shop_list += lists.get(i).getOrg_id() + ",";
                    }
                }
                if (!StringUtils.isBlank(shop_list)) {
                    shop_list = shop_list.substring(0, shop_list.length() - 1);
                }
                if (!StringUtils.isBlank(shop_list)) {
                    Intent intent = new Intent();
                    intent.putExtra("shop_list",shop_list);
                    // The caller receives result code 1 with the "shop_list" extra; the back
                    // button finishes without setting any result.
                    ManageSetResultActivity.this.setResult(1,intent);
                    finish();
                }else{
                    ToastShow("请选择门店");
                }
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_choise:
                if ("全选".equals(tvChoise.getText().toString())) {
                    tvChoise.setText("取消全选");
                    manageSetAdapter.setAllFlag(1);
                } else {
                    tvChoise.setText("全选");
                    manageSetAdapter.setAllFlag(2);
                }
                manageSetAdapter.notifyDataSetChanged();
                break;
        }
    }

    private void initInfoRecycleView() {


        manageSetAdapter = new ManageSetResultAdapter(new ArrayList<>());
        manageSetAdapter.setOnRecyclerViewItemChildClickListener(this);
        myRecycle.setAdapter(manageSetAdapter);
        FullyLinearLayoutManager mLayoutManager = new FullyLinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManager.setSmoothScrollbarEnabled(true);
        mLayoutManager.setAutoMeasureEnabled(true);
        myRecycle.setLayoutManager(mLayoutManager);
        // The list read in initData is handed over here; row toggles change its items and then
        // redraw that row.
        manageSetAdapter.setNewData(lists);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A row tap passes flag 0 to the adapter before inverting that item's flag, so true
        // becomes false and false becomes true.
        manageSetAdapter.setAllFlag(0);

        boolean isChoise = lists.get(position).isFlag();
        if (isChoise) {
            lists.get(position).setFlag(false);
        } else {
            lists.get(position).setFlag(true);
        }
        manageSetAdapter.notifyItemChanged(position);
    }


}
