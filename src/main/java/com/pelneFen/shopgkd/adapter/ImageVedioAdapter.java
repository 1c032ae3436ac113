/*
 * Supplies a sticky-header grid of media thumbnails, grouped by the date string of each item's
 * image time. getHeaderId parses that "yyyy-MM-dd" string to epoch milliseconds, so items sharing
 * a date share one header. getView loads each thumbnail with Glide and shows the checkbox only on
 * selected items. getHeaderView shows the date and a toggle label that selects or clears every
 * item with that date, then calls update and selectNum on the context. That context is cast to
 * MineVedioActivity. setData only replaces the list reference and sends no change notification.
 */
package com.pelneFen.shopgkd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.my.MineVedioActivity;
import com.pelneFen.shopgkd.bean.SelectImageVedioTime;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ImageVedioAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    private Context mContext;
    private ArrayList<SelectImageVedioTime> fileInfo;

    public ImageVedioAdapter(Context mContext, ArrayList<SelectImageVedioTime> fileInfo) {
        this.mContext = mContext;
        this.fileInfo = fileInfo;
    }

    public void setData(ArrayList<SelectImageVedioTime> fileInfo) {
        this.fileInfo = fileInfo;
    }

    @Override
    public int getCount() {
        // A null or empty list both give zero cells.
        int count = 0;
        if (fileInfo != null && fileInfo.size() > 0) {
            count = fileInfo.size();
        }
        return count;
    }

    /**
     * Returns the boxed position rather than the list element, so callers must index fileInfo
     * themselves.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent ignores the item layout's root layout params.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image_vedio, null);
            viewHolder.ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
            viewHolder.isSelect = (CheckBox) convertView.findViewById(R.id.item_cb);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The checkbox is hidden with GONE rather than INVISIBLE, so unselected cells carry no
        // visible selection control.
        if (fileInfo.get(position).isSelect()) {
            viewHolder.isSelect.setVisibility(View.VISIBLE);
        } else {
            viewHolder.isSelect.setVisibility(View.GONE);
        }
        if (fileInfo != null && fileInfo.size() > 0) {
            Glide.with(mContext)
                    .load(fileInfo.get(position).getImageTime().getThumbnail())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .crossFade()
                    .centerCrop()
                    .into(viewHolder.ivImage);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView ivImage;
        CheckBox isSelect;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup viewGroup) {
        final HeaderViewHolder mHeadViewHolder;
        if (convertView == null) {
            mHeadViewHolder = new HeaderViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_time_header, null);
            mHeadViewHolder.tvTimeHeader = (TextView) convertView.findViewById(R.id.tv_time_header);
            mHeadViewHolder.tvSelect = (TextView) convertView.findViewById(R.id.tv_select);
            convertView.setTag(mHeadViewHolder);
        } else {
            mHeadViewHolder = (HeaderViewHolder) convertView.getTag();
        }

        // The header uses the item at this position, so its date and selection state come from the
        // first item of the group the grid asks about.
        final SelectImageVedioTime selectImageTime = fileInfo.get(position);
        mHeadViewHolder.tvTimeHeader.setText(selectImageTime.getImageTime().getDate());
        mHeadViewHolder.tvSelect.setText(selectImageTime.isSelect() ? "取消选择" : "选择");
        // Edit value 1 shows the toggle and 0 hides it while keeping its space; any other value
        // keeps whatever visibility a recycled header view last had.
        if (selectImageTime.getEdit() == 1) {
            mHeadViewHolder.tvSelect.setVisibility(View.VISIBLE);
        } else if (selectImageTime.getEdit() == 0) {
            mHeadViewHolder.tvSelect.setVisibility(View.INVISIBLE);
        }
        // The listener is set again on every bind so it captures this call's item, not the item a
        // recycled view was first built for.
        mHeadViewHolder.tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView tv = (TextView) view;
                // The action is chosen from the label's current text, not from the stored flag, so
                // the label and the items' state must stay in step.
                if (tv.getText().toString().trim().equals("选择")) {
                    for (SelectImageVedioTime mTime : fileInfo) {

                        // Only dates that match after trimming are marked. With a header of
                        // "2021-03-05", every item dated "2021-03-05" becomes selected.
                        if (selectImageTime.getImageTime().getDate().trim().equals(mTime.getImageTime().getDate().trim())) {
                            mTime.setSelect(true);
                        }
                    }

                    ((MineVedioActivity) mContext).update();
                    ((MineVedioActivity) mContext).selectNum();
                    tv.setText("取消选择");
                } else if (tv.getText().toString().trim().equals("取消选择")) {
                    for (SelectImageVedioTime mTime : fileInfo) {
                        // Clearing compares the dates without trimming, unlike the select branch.
                        if (selectImageTime.getImageTime().getDate().equals(mTime.getImageTime().getDate())) {
                            mTime.setSelect(false);
                        }
                    }
                    ((MineVedioActivity) mContext).update();
                    ((MineVedioActivity) mContext).selectNum();
                    tv.setText("选择");

                }
            }
        });

        return convertView;
    }

    public static class HeaderViewHolder {
        public TextView tvTimeHeader;
        public TextView tvSelect;
    }

    @Override
    public long getHeaderId(int i) {

        // Equal date strings give equal ids. For example, two items dated "2021-03-05" both map to
        // local midnight of that day in milliseconds, which groups them under one header.
        return getTimeId(fileInfo.get(i).getImageTime().getDate());
    }

    public long getTimeId(String m) {
        // Parsing uses the device's default time zone and locale, so the id is local midnight.
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd");
        java.util.Date date = null;
        try {
            date = sdf.parse(m);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        long t = date.getTime();
        return t;
    }

    public String strToDateLong(long time) {
        java.util.Date dt = new Date(time);
        // Formats milliseconds as a year, month and day with Chinese unit characters between the
        // fields.
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy年MM月dd日");
        return sdf.format(dt);
    }
}
