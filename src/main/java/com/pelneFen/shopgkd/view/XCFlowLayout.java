/*
 * Only passes the constructor's arguments to the base library FlowLayout; nothing is added.
 */
package com.pelneFen.shopgkd.view;

import android.content.Context;
import android.util.AttributeSet;

import elledor.zsw.baselibrary.view.FlowLayout.FlowLayout;

// 流式布局：子 View 按 MarginLayoutParams 从左到右排列、放不下换行（排列逻辑在基础库 FlowLayout）
public class XCFlowLayout extends FlowLayout {

    public XCFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
