/*
 * Binds each ToastGuestVo to an item_today_pass row when the base adapter calls convert for that
 * row. It writes the name, gender and age as one dash-joined label, colours the card-name tag by
 * matching it against three fixed labels, and loads the avatar through Glide with rounded top
 * corners.
 */
package com.pelneFen.shopgkd.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.bean.ToastGuestVo;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class TodayPassAdapter  extends BaseQuickAdapter<ToastGuestVo> {
    public TodayPassAdapter( List<ToastGuestVo> data) {
        super(R.layout.item_today_pass, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ToastGuestVo vo) {
        // Registers the row container for child-click handling again on every bind, so recycled
        // rows keep the handler.
        baseViewHolder.setOnClickListener(R.id.ly_item, new OnItemChildClickListener());
        ImageView imageView =baseViewHolder.getView(R.id.img_head);
        // For a guest with name A, gender 1 and age 30 the label reads A-1-30; a null field prints
        // as null.
        baseViewHolder.setText(R.id.tv_name,vo.getReal_name()+"-"+vo.getGender()+"-"+vo.getAge());
        baseViewHolder.setText(R.id.tv_type,vo.getCard_name());
        // Matching is exact string equality, and calling equals on the literal tolerates a null
        // card name; any other label falls through to the yellow default.
        if("熟客".equals(vo.getCard_name())){
            baseViewHolder.setBackgroundRes(R.id.tv_type,R.color.main_green_dark);
        }else if("新客".equals(vo.getCard_name())){
            baseViewHolder.setBackgroundRes(R.id.tv_type,R.color.main_blue);
        }else if("黑名单".equals(vo.getCard_name())){
            baseViewHolder.setBackgroundRes(R.id.tv_type,R.color.main_red);
        }else{
            baseViewHolder.setBackgroundRes(R.id.tv_type,R.color.toast_tellow);
        }

        // Radius 15 and margin 0 round only the top corners.
        Glide.with(mContext)
                .load(vo.getAvatar())
                .bitmapTransform(new RoundedCornersTransformation(mContext, 15, 0, RoundedCornersTransformation.CornerType.TOP))
                .into(imageView);
    }
}
