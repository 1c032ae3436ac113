/*
 * Only passes the constructor's arguments to the base library's image view; nothing is added.
 */
package com.pelneFen.shopgkd.view;

import android.content.Context;
import android.util.AttributeSet;

// 圆形头像，绘制逻辑在基础库的 CircleImageView 中
public class CircleImageView extends elledor.zsw.baselibrary.widget.CircleImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
