/*
 * Fills each item_pp cell with the logo of a CustomerDataItemBean, loaded asynchronously through
 * Universal Image Loader; no listeners are attached to the cell's children.
 */
package com.pelneFen.shopgkd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.bean.customerbean.CustomerDataItemBean;

import elledor.zsw.baselibrary.view.CommonAdapter.bgaadapter.BGAAdapterViewAdapter;
import elledor.zsw.baselibrary.view.CommonAdapter.bgaadapter.BGAViewHolderHelper;

public class CustomerPPGridAdapter extends BGAAdapterViewAdapter<CustomerDataItemBean> {
    public CustomerPPGridAdapter(Context context) {
        super(context, R.layout.item_pp);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {

    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, CustomerDataItemBean model) {
        ImageView imageView = helper.getView(R.id.img_head);
        DisplayImageOptions options;
        // The options are built afresh for every cell. A failed load shows login_defaut, and
        // decoded images stay in the memory and disk caches, so scrolling back to a cell reuses
        // them without reloading. ImageScaleType.NONE shows the logo at full size. With
        // resetViewBeforeLoading(false), a reused cell keeps its old logo until the new load
        // finishes, and the Handler created here on the UI thread receives the display callbacks.
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.login_defaut)
                .resetViewBeforeLoading(false) // default
                .delayBeforeLoading(0)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false) // default
                .imageScaleType(ImageScaleType.NONE)
                .bitmapConfig(Bitmap.Config.ARGB_8888) // default
                .displayer(new SimpleBitmapDisplayer()) // default
                .handler(new Handler())
                .build();
        ImageLoader.getInstance().displayImage(model.getLogo(), imageView, options);
    }
}
