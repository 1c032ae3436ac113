/*
 * Binds MessageAgreeListVo items into item_messagez_agree rows through BaseQuickAdapter, showing
 * org_name and a blue or grey selection icon for each row. The public allFlag field, set through
 * setAllFlag, overrides each item's own flag while rows are bound: 1 selects all, 2 clears all,
 * and 0 leaves each item as it is.
 */
package com.pelneFen.shopgkd.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.bean.MessageAgreeListVo;

import java.util.List;

public class MessageAgreeAdapter extends BaseQuickAdapter<MessageAgreeListVo> {

    public int allFlag;//0为不动，1为全选，2为全不选

	public MessageAgreeAdapter(List<MessageAgreeListVo> data) {
		super(R.layout.item_messagez_agree, data);
	}

	@Override
	protected void convert(BaseViewHolder baseViewHolder, MessageAgreeListVo vo) {
		// 给快速点击事件添加控件id
		baseViewHolder.setOnClickListener(R.id.ly_item, new OnItemChildClickListener());
		baseViewHolder.setText(R.id.tv_name, vo.getOrg_name());

		// flag is read before the override below can change it, and it is used only when allFlag
		// is neither 1 nor 2.
		boolean flag = vo.isFlag();
		ImageView img_quan=baseViewHolder.getView(R.id.img_quan);
        // With allFlag at 1 or 2, the new state is also written back into the item, so a later
        // isFlag call matches the icon; only rows that get bound are updated, so the list has to
        // be refreshed after setAllFlag.
        if(allFlag==1){
			img_quan.setImageResource(R.mipmap.icon_message_blue);
			vo.setFlag(true);
		}else if(allFlag==2){
			img_quan.setImageResource(R.mipmap.icon_message_grey);
			vo.setFlag(false);
		}else{
			if (flag) {
				img_quan.setImageResource(R.mipmap.icon_message_blue);
			} else {
				img_quan.setImageResource(R.mipmap.icon_message_grey);
			}
		}


	}

    public int getAllFlag() {
        return allFlag;
    }

    public void setAllFlag(int allFlag) {
        this.allFlag = allFlag;
    }
}
