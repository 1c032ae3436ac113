/*
 * Binds StaffSuggestItemVo items into item_staff_suggest rows of three columns: time slot, guest
 * count and compare rate, with striped backgrounds.
 */
package com.pelneFen.shopgkd.adapter;

import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.bean.StaffSuggestItemVo;

import java.util.List;

public class StaffSuggestAdapter extends BaseQuickAdapter<StaffSuggestItemVo> {

	public StaffSuggestAdapter(List<StaffSuggestItemVo> data) {
		super(R.layout.item_staff_suggest, data);
	}

	@Override
	protected void convert(BaseViewHolder baseViewHolder, StaffSuggestItemVo vo) {
		baseViewHolder.setText(R.id.tv_1, vo.getTime_slot());
		baseViewHolder.setText(R.id.tv_2, vo.getCount_guest());
		baseViewHolder.setText(R.id.tv_3, vo.getCompare_rate());
		LinearLayout ly = baseViewHolder.getView(R.id.ly_item);
		int position = baseViewHolder.getPosition();
		// Even positions get white and odd ones greywhite, so row 0 is white, row 1 grey, row 2
		// white; both colours are set because rows are reused.
		if (position % 2 == 0) {
			ly.setBackgroundResource(R.color.white);

		} else {
			ly.setBackgroundResource(R.color.greywhite);

		}

	}

}
