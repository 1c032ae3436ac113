/*
 * Binds StaffArriveItemVo items into item_staff_arrive_zd rows as a ranked list: name, role name,
 * guest_count in days and the face image. The first three positions show a medal image instead of
 * a number.
 */
package com.pelneFen.shopgkd.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.bean.StaffArriveItemVo;
import com.pelneFen.shopgkd.utils.ImageUtil;

import java.util.List;

import elledor.zsw.baselibrary.widget.CircleImageView;

public class StaffArriveJYAdapter extends BaseQuickAdapter<StaffArriveItemVo> {

	public StaffArriveJYAdapter(List<StaffArriveItemVo> data) {
		super(R.layout.item_staff_arrive_zd, data);
	}

	@Override
	protected void convert(BaseViewHolder baseViewHolder, StaffArriveItemVo vo) {
		baseViewHolder.setText(R.id.tv_role, vo.getReal_name());
		baseViewHolder.setText(R.id.tv_time, vo.getRole_name());
		// A guest_count of 12 reads "12天".
		baseViewHolder.setText(R.id.tv_arrive_times, vo.getGuest_count()+"天");

		CircleImageView imageView = baseViewHolder.getView(R.id.img_head);
		ImageUtil.loadImgFitCenter(imageView, vo.getFace());

		//设置序号
		int position = baseViewHolder.getPosition();
		ImageView img_num = baseViewHolder.getView(R.id.img_num);
		TextView tv_num = baseViewHolder.getView(R.id.tv_num);
		// Each branch sets the visibility of both img_num and tv_num because rows are reused, and
		// a row moved from the top three would otherwise keep its image.
		if (position == 0) {
			img_num.setVisibility(View.VISIBLE);
			tv_num.setVisibility(View.GONE);
			img_num.setImageResource(R.mipmap.icon_my_jp);
		}else if (position==1){
			img_num.setVisibility(View.VISIBLE);
			tv_num.setVisibility(View.GONE);
			img_num.setImageResource(R.mipmap.icon_my_yp);
		} else if (position==2){
			img_num.setVisibility(View.VISIBLE);
			tv_num.setVisibility(View.GONE);
			img_num.setImageResource(R.mipmap.icon_my_tp);
		}else{
			img_num.setVisibility(View.GONE);
			tv_num.setVisibility(View.VISIBLE);
			// The shown rank is one-based, so position 3 reads "4".
			tv_num.setText((position + 1) + "");

		}
	}

}
