/*
 * Binds StaffArriveItemVo items into item_staff_arrive rows, showing name with role, the latest
 * visit time and the visit count, and loading the face image into a circular view through
 * ImageUtil.
 */
package com.pelneFen.shopgkd.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.bean.StaffArriveItemVo;
import com.pelneFen.shopgkd.utils.ImageUtil;

import java.util.List;

import elledor.zsw.baselibrary.widget.CircleImageView;

public class StaffArriveAdapter extends BaseQuickAdapter<StaffArriveItemVo> {

	public StaffArriveAdapter(List<StaffArriveItemVo> data) {
		super(R.layout.item_staff_arrive, data);
	}

	@Override
	protected void convert(BaseViewHolder baseViewHolder, StaffArriveItemVo vo) {
		// The role goes in parentheses after the name, as in "real_name (role_name)".
		baseViewHolder.setText(R.id.tv_role, vo.getReal_name() + " (" + vo.getRole_name() + ")");
		baseViewHolder.setText(R.id.tv_time, "最近到店" + vo.getVisit_time());
		// The count sits between two fixed strings, so a count_guest of 5 reads "到店5次".
		baseViewHolder.setText(R.id.tv_arrive_times, "到店" + vo.getCount_guest() + "次");
		CircleImageView imageView = baseViewHolder.getView(R.id.img_head);
		ImageUtil.loadImgFitCenter(imageView, vo.getFace());
	}

}
