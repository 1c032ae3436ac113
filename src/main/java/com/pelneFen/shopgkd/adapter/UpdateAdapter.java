/*
 * Shows a list of plain strings, one item_update row each, by writing each string into that row's
 * tv_info view when the base adapter binds it.
 */
package com.pelneFen.shopgkd.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelneFen.shopgkd.R;

import java.util.List;

public class UpdateAdapter extends BaseQuickAdapter<String> {
    public UpdateAdapter( List<String> data) {
        super(R.layout.item_update, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String vo) {
        baseViewHolder.setText(R.id.tv_info, vo);

    }
}
