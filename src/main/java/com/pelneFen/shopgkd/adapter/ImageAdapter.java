/*
 * Binds a list of SelectImageTime entries to a sticky-header grid, where each cell shows an image
 * loaded through Glide and a checkbox that is visible only while the entry is selected. Entries
 * are grouped under a header by their date string, which getHeaderId turns into epoch
 * milliseconds. The header's label toggles selection for every entry with that date, then calls
 * back into the hosting MinePhotoActivity to refresh and recount. The adapter reads the caller's
 * list directly, so changes to its entries show up on the next redraw.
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
import com.pelneFen.shopgkd.activity.my.MinePhotoActivity;
import com.pelneFen.shopgkd.bean.SelectImageTime;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ImageAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    /**
     * Used for inflating layouts, for Glide, and for the cast in the header click handler, so it
     * must be a MinePhotoActivity.
     */
    private Context mContext;
    private ArrayList<SelectImageTime> fileInfo;

    public ImageAdapter(Context mContext, ArrayList<SelectImageTime> fileInfo) {
        this.mContext = mContext;
        this.fileInfo = fileInfo;
    }

    /**
     * Only swaps the reference; the caller still has to notify the adapter so the grid redraws.
     */
    public void setData(ArrayList<SelectImageTime> fileInfo) {
        this.fileInfo = fileInfo;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero cells.
        if (fileInfo != null && fileInfo.size() > 0) {
            return fileInfo.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Inflates a cell once, caches its child views in the tag, and reuses them when the grid
        // recycles the view.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image, null);
            viewHolder.ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
            viewHolder.isSelect = (CheckBox) convertView.findViewById(R.id.item_cb);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both branches set visibility, because a recycled view keeps whatever state it had for
        // its previous position.
        if(fileInfo.get(position).isSelect()){
            viewHolder.isSelect.setVisibility(View.VISIBLE);
        }else{
            viewHolder.isSelect.setVisibility(View.GONE);
        }

        if (fileInfo != null && fileInfo.size() > 0) {
            // SOURCE caches the original download on disk, and centerCrop fills the cell without
            // distortion.
            Glide
                    .with(mContext)
                    .load(fileInfo.get(position).getImageTime().getUrl())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .crossFade()
                    .centerCrop()
                    .into(viewHolder.ivImage);
        }
        return convertView;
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
        // The header reads the entry at the given position; any entry in the same date group
        // yields the same text.
        final SelectImageTime headerTime = fileInfo.get(position);
        mHeadViewHolder.tvTimeHeader.setText(headerTime.getImageTime().getDate());
        // The label comes from this one entry's select flag.
        mHeadViewHolder.tvSelect.setText(headerTime.isSelect() ? "取消选择" : "选择");
        // An edit value of 1 shows the label, and 0 hides it while keeping its space; any other
        // value leaves the recycled view's visibility unchanged.
        if(headerTime.getEdit()==1){
            mHeadViewHolder.tvSelect.setVisibility(View.VISIBLE);
        }else if(headerTime.getEdit()==0){
            mHeadViewHolder.tvSelect.setVisibility(View.INVISIBLE);
        }
        // A new listener is set on every bind, so a recycled header acts on its current date.
        mHeadViewHolder.tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView tv = (TextView) view;
                // Chooses the action by the current label text, then marks every entry whose
                // trimmed date equals the header's.
                if (tv.getText().toString().trim().equals("选择")) {
                    for (SelectImageTime selectImageTime : fileInfo) {
                        if (headerTime.getImageTime().getDate().trim().equals(selectImageTime.getImageTime().getDate().trim())) {
                            selectImageTime.setSelect(true);
                        }
                    }
                    ((MinePhotoActivity) mContext).update();
                    ((MinePhotoActivity) mContext).selectNum();
                    // The host refreshes and recounts before the label flips.
                    tv.setText("取消选择");
                } else if (tv.getText().toString().trim().equals("取消选择")) {
                    for (SelectImageTime selectImageTime : fileInfo) {
                        if (headerTime.getImageTime().getDate().equals(selectImageTime.getImageTime().getDate())) {
                            selectImageTime.setSelect(false);
                        }
                    }
                    ((MinePhotoActivity) mContext).update();
                    ((MinePhotoActivity) mContext).selectNum();
                    tv.setText("选择");
                }
            }
        });
        return convertView;
    }

    @Override
    public long getHeaderId(int i) {
        // Two entries with the same date string map to the same midnight timestamp, so the grid
        // places them under one header.
        return getTimeId(fileInfo.get(i).getImageTime().getDate());
    }

    class ViewHolder {
        ImageView ivImage;
        CheckBox isSelect;
    }

    public static class HeaderViewHolder {
        public TextView tvTimeHeader;
        public TextView tvSelect;
    }


    /**
     * Parses in the device's default time zone, giving the start of that day in milliseconds.
     */
    public long getTimeId(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date mDate = null;
        try {
            mDate = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long timeStap = mDate.getTime();
        return timeStap;
    }

    /**
     * Converts milliseconds back into a date string using the pattern below.
     */
    public String strToDateLong(long timeStamp) {
        Date date = new Date(timeStamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf.format(date);
    }

}
