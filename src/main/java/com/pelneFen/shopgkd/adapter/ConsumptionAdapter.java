/*
 * Adds nothing to ConsumptionListAdapter; the constructor only passes the context up.
 */
package com.pelneFen.shopgkd.adapter;

import android.content.Context;

// 顾客消费记录列表，条目与绑定同 ConsumptionListAdapter
public class ConsumptionAdapter extends ConsumptionListAdapter {

    public ConsumptionAdapter(Context context) {
        super(context);
    }
}
