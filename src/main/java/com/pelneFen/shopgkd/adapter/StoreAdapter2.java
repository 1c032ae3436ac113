/*
 * Binds CustomerVisitBean items through the base library's BGAAdapterViewAdapter into item_store
 * rows with a date, a price and an avatar loaded by Glide. Taps on the avatar are registered as
 * item child clicks.
 */
package com.pelneFen.shopgkd.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.bean.customerbean.CustomerVisitBean;

import elledor.zsw.baselibrary.view.CommonAdapter.bgaadapter.BGAAdapterViewAdapter;
import elledor.zsw.baselibrary.view.CommonAdapter.bgaadapter.BGAViewHolderHelper;

public class StoreAdapter2 extends BGAAdapterViewAdapter<CustomerVisitBean> {
	private Context context;

	public StoreAdapter2(Context context) {
		super(context, R.layout.item_store);
		this.context = context;
	}

	@Override
	protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {
		// Registers only iv_head, so the rest of the row does not raise child clicks.
		viewHolderHelper.setItemChildClickListener(R.id.iv_head);
	}

	@Override
	protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, CustomerVisitBean model) {
		viewHolderHelper.setText(R.id.tv_date, model.getDatetime());
		// The price gets a currency prefix, so a price of "12.5" reads "￥12.5".
		viewHolderHelper.setText(R.id.tv_money, "￥"+model.getPrice());
		ImageView imageView = viewHolderHelper.getView(R.id.iv_head);
		loadImgFitCenter(imageView,model.getAvatar());
	}

	//用Glide加载图片，按fitCenter方式显示
	public void loadImgFitCenter(ImageView imageView, String url) {
		// login_defaut is shown while loading and when the load fails, and the image cross-fades
		// in and is scaled with fitCenter to fit inside the view without cropping.
		Glide.with(imageView.getContext()).load(url).placeholder(R.drawable.login_defaut).error(R.drawable.login_defaut).crossFade().fitCenter().into(imageView);
	}
}
