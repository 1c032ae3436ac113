/*
 * Shows each ShopManAddJLItemVo as a row with its org name and a blue or grey check icon. allFlag
 * lets the owner force every bound row on or off instead of using each model's own flag.
 */
package com.pelneFen.shopgkd.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.bean.ShopManAddJLItemVo;

import java.util.List;

public class ManageSetResultAdapter extends BaseQuickAdapter<ShopManAddJLItemVo> {

    public ManageSetResultAdapter(List<ShopManAddJLItemVo> data) {
        super(R.layout.item_messagez_agree, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopManAddJLItemVo vo) {

        helper.setOnClickListener(R.id.ly_item,new OnItemChildClickListener());
        helper.setText(R.id.tv_name, vo.getOrg_name());
        boolean flag = vo.isFlag();
        ImageView choise = helper.getView(R.id.img_quan);
        // Modes 1 and 2 ignore the flag read above and rewrite the model itself. After a return to
        // mode 0, rows bound while forced stay selected or cleared, and rows never bound in that
        // time keep their old flag.
        if (allFlag == 1) {
            choise.setImageResource(R.mipmap.icon_message_blue);
            vo.setFlag(true);
        } else if (allFlag == 2) {
            choise.setImageResource(R.mipmap.icon_message_grey);
            vo.setFlag(false);
        } else {
            if (flag) {
                choise.setImageResource(R.mipmap.icon_message_blue);
            } else {
                choise.setImageResource(R.mipmap.icon_message_grey);
            }
        }

    }

    public int getAllFlag() {
        return allFlag;
    }

    /**
     * The new mode only takes effect when rows are next bound by convert.
     */
    public void setAllFlag(int allFlag) {
        this.allFlag = allFlag;
    }

    public int allFlag; // 0. 默认   1.全选   2.重置
}
