/*
 * Binds MessageItemBean messages into item_message_new rows, filling name, org_name, role name and
 * time from the nested data and info objects, then choosing one of four looks from status, type
 * and is_complete. Status "0" shows a rejected result, and status "1" shows either an invitation
 * (type "3") or an approval. Any other status shows either the ll_show block (is_complete "0") or
 * a waiting notice. Taps on tv_agree and tv_disagree are forwarded as item child clicks.
 */
package com.pelneFen.shopgkd.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.bean.MessageItemBean;
import com.pelneFen.shopgkd.utils.StringUtils;

import java.util.List;

/**
 * 消息列表
 */
public class MessageNewAdapter extends BaseQuickAdapter<MessageItemBean> {

	public MessageNewAdapter(List<MessageItemBean> data) {
		super(R.layout.item_message_new, data);
	}

	@Override
	protected void convert(BaseViewHolder baseViewHolder, MessageItemBean vo) {
		// 给快速点击事件添加控件id
		baseViewHolder.setOnClickListener(R.id.tv_disagree, new OnItemChildClickListener());
		baseViewHolder.setOnClickListener(R.id.tv_agree, new OnItemChildClickListener());
		baseViewHolder.setText(R.id.tv_add_time, vo.getAdd_time());
		// getData() and its getInfo() must be non-null for every item, or binding throws a
		// NullPointerException.
		baseViewHolder.setText(R.id.tv_name, vo.getData().getReal_name());
		baseViewHolder.setText(R.id.tv_shop, vo.getData().getOrg_name());
		baseViewHolder.setText(R.id.tv_date, vo.getAdd_time());
		baseViewHolder.setText(R.id.tv_place, vo.getData().getInfo().getRole_name());

		//从上到下一共有三种形式
		baseViewHolder.setText(R.id.tv_1,"申请人:");
		// The applicant labels are written on every bind, before the status check, because the
		// invitation case overwrites them and a reused row would otherwise keep the invitation
		// labels.
		baseViewHolder.setText(R.id.tv_2,"申请职位:");
		baseViewHolder.setText(R.id.tv_3,"申请时间:");
		//0被拒绝 1审核通过 2申请中
		String status = vo.getStatus();
		ImageView img_status = baseViewHolder.getView(R.id.img_status);
		LinearLayout ly_remark = baseViewHolder.getView(R.id.ly_remark);
		TextView tvRemark = baseViewHolder.getView(R.id.tv_remark);
		// The remark text is set before branching because the status "1" branch reads it back from
		// tvRemark to decide whether the remark row is shown.
		tvRemark.setText(vo.getRemark());
		//被拒绝
		if ("0".equals(status)) {
			// Every branch sets the visibility of tv_status, ll_show, img_status and ly_remark,
			// because rows are reused and a skipped view would keep the previous item's state.
			ly_remark.setVisibility(View.GONE);
			baseViewHolder.setVisible(R.id.tv_status, true);
			baseViewHolder.setVisible(R.id.ll_show, false);
			baseViewHolder.setText(R.id.tv_status, "您的审核申请没通过，请知晓");
			baseViewHolder.setText(R.id.tv_bind_status, "审核结果");
			tvRemark.setTextColor(Color.parseColor("#ff6a4c"));
			img_status.setVisibility(View.VISIBLE);
			img_status.setImageResource(R.mipmap.icon_dispass);

		} else if ("1".equals(status)) {
			// For approved or invited items, a blank remark hides the remark row; any other remark
			// is shown in the colour picked below.
			if(StringUtils.isBlank(tvRemark.getText().toString())){
				ly_remark.setVisibility(View.GONE);
			}else{
				ly_remark.setVisibility(View.VISIBLE);
			}
				// Type "3" with status "1" hides both the status text and ll_show, and relabels
				// the three fields for an invitation.
				if("3".equals(vo.getType())){//3被邀请加入
					baseViewHolder.setVisible(R.id.tv_status, false);
					baseViewHolder.setVisible(R.id.ll_show, false);
					baseViewHolder.setText(R.id.tv_bind_status, "邀请加入");
					tvRemark.setTextColor(Color.parseColor("#4198ff"));
					img_status.setVisibility(View.VISIBLE);
					img_status.setImageResource(R.mipmap.icon_message_yq);

					//从上到下一共有三种形式
					baseViewHolder.setText(R.id.tv_1,"被邀请人:");
					baseViewHolder.setText(R.id.tv_2,"邀请职位:");
					baseViewHolder.setText(R.id.tv_3,"邀请时间:");

				}else {
					//同意申请
					baseViewHolder.setVisible(R.id.tv_status, true);
					baseViewHolder.setVisible(R.id.ll_show, false);
					baseViewHolder.setText(R.id.tv_status, "您的审核申请已通过，请知晓");
					baseViewHolder.setText(R.id.tv_bind_status, "审核结果");
					tvRemark.setTextColor(Color.parseColor("#0BC802"));
					img_status.setVisibility(View.VISIBLE);
					img_status.setImageResource(R.mipmap.icon_pass);
				}

		} else {
			ly_remark.setVisibility(View.GONE);
			img_status.setVisibility(View.GONE);
			tvRemark.setTextColor(Color.parseColor("#4d4d4d"));

			// Pending items whose is_complete is "0" show the ll_show block in place of the status
			// text; any other value shows the waiting message.
			if ("0".equals(vo.getIs_complete())) {
				baseViewHolder.setVisible(R.id.tv_status, false);
				baseViewHolder.setVisible(R.id.ll_show,true);
				baseViewHolder.setText(R.id.tv_bind_status, "绑定审核");
			} else {

				baseViewHolder.setVisible(R.id.tv_status, true);
				baseViewHolder.setVisible(R.id.ll_show,false);
				baseViewHolder.setText(R.id.tv_status, "您的申请还在审核中，请耐心等待");
				baseViewHolder.setText(R.id.tv_bind_status, "待审核");
			}



		}
	}

}
