/*
 * Shows one image, given by URL in the "picture" extra, in a square PhotoView as wide as the
 * screen, with zoom and pan through a PhotoViewAttacher, plus an optional "title" extra in the
 * layout's own title view. The image is fetched asynchronously with Universal Image Loader, and a
 * Volley queue created in onCreate is stopped in onDestroy.
 */
package com.pelneFen.shopgkd.activity.my;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivity;
import com.pelneFen.shopgkd.utils.ScreenUtils;

public class PictureDetailActivity extends BaseActivity {

    private ProgressDialog pd;
    private String url;
    private Bitmap bitmap = null;
    private TextView main_title;
    private StringRequest stringRequest;
    private RequestQueue mQueue;
    private String title;
    PhotoView mPhotoView;
    PhotoViewAttacher mAttacher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_picture_detail);
        sp = getSharedPreferences("sp", MODE_PRIVATE);
        //获取传过来的值
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("picture");
            title = intent.getStringExtra("title");
        }
        initTitle();
        initView();

        mQueue = Volley.newRequestQueue(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mQueue != null) {
            mQueue.stop();
        }
    }

    public void initView() {
        mPhotoView = (PhotoView) findViewById(R.id.pv);
        main_title = (TextView) findViewById(R.id.main_title);
        ViewGroup.LayoutParams para1;
        para1 = mPhotoView.getLayoutParams();
        // Height and width both take the screen width, giving a square view.
        para1.height = ScreenUtils.getScreenW(this);
        para1.width = ScreenUtils.getScreenW(this);
        // 设置图片参数
        mPhotoView.setLayoutParams(para1);
        mAttacher= new PhotoViewAttacher(mPhotoView);
        if(title!=null&&!title.equals("")){
            main_title.setText(title);
        }
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().loadImage(url,new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    mPhotoView.setImageBitmap(loadedImage);
                    // update() makes the attacher recompute its scaling for the newly set bitmap.
                    mAttacher.update();
                }
            });
        }

    }

    public void cancel(View v) {
        finish();
    }


    @Override
    public void rightClick() {

    }

    public void initTitle() {
        // Hides the base title bar; the title text is written into the layout's main_title view
        // instead.
        hideTitle();

    }


}
