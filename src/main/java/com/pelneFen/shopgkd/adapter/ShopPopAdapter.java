/*
 * Feeds a list of ShopBean items to an AdapterView through BaseAdapter, inflating item_popitem
 * rows that show org_name, a check icon for flagged shops and an img_gs marker for shops whose pid
 * is "0". Views are reused through a ViewHolder stored in each row's tag.
 */
package com.pelneFen.shopgkd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.bean.ShopBean;

import java.util.List;

/**
 * 
 * 自定义一个继承BaseAdapter的适配器，适配器里的数据使用list数据源。
 */

public class ShopPopAdapter extends BaseAdapter {

	private Integer k = null;
	private Context context;
	List<ShopBean> list2;

	/**
	 * The list is kept by reference, so changes the caller makes to it show up once the adapter is
	 * told to redraw.
	 */
	public ShopPopAdapter(Context context, List<ShopBean> list2) {
		this.context = context;
		this.list2 = list2;
	}

	@Override
	// 返回条目数量
	public int getCount() {
		// The row count is the list size, so a null list throws here.
		return list2.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is offered; the holder is stored in the tag
		// so later calls skip the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_popitem, parent, false);
			holder = new ViewHolder();
			holder.tv_shopname = convertView.findViewById(R.id.tv_shopname);
			holder.iv_right = convertView.findViewById(R.id.iv_right);
			holder.img_gs = convertView.findViewById(R.id.img_gs);
			convertView.setTag(holder);
		} else {
			// A recycled view always carries the holder set above, because every view this adapter
			// returns is built in that branch.
			holder = (ViewHolder) convertView.getTag();
		}
		ShopBean bean = list2.get(position);

		holder.tv_shopname.setText(bean.getOrg_name());
		if (bean.isFlags()) {
			holder.iv_right.setVisibility(View.VISIBLE);

		} else {
			holder.iv_right.setVisibility(View.GONE);
		}
		// INVISIBLE, unlike GONE, keeps the marker's space, so shop names stay aligned whether or
		// not the marker shows.
		if ("0".equals(bean.getPid())) {
			holder.img_gs.setVisibility(View.VISIBLE);
		} else {
			holder.img_gs.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * Holds the three child views of one row so they are looked up once per inflated view.
	 */
	class ViewHolder {
		// 用ViewHolder缓存item里的数据，方便提高listview的性能
		TextView tv_shopname;
		ImageView iv_right;
		ImageView img_gs;
	}

	public Integer getK() {
		return k;
	}

	public void setK(Integer k) {
		this.k = k;
	}
}
