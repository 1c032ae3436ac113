/*
 * Runs a front-camera face capture screen. init registers a SurfaceHolder callback that opens the
 * front camera, sets its preview size and orientation, and installs previewCallback. Each preview
 * frame goes to a new thread that turns it into a Bitmap, rotates it in portrait, and passes it to
 * SsDuckFaceRecognition.drawFaceFrame. When that reports a face, the cropped and mirrored face is
 * posted to mHandler. On the fifth such message the handler saves the face as face.jpg and opens
 * PhoneYzmActivity, and onPause and surfaceDestroyed release the camera.
 */
package com.pelneFen.shopgkd.activity.LoginPart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivityNew;
import com.pelneFen.shopgkd.activity.home.MainActivity;
import com.pelneFen.shopgkd.bean.LoginVo;
import com.pelneFen.shopgkd.bean._ResponseVo;
import com.pelneFen.shopgkd.faceview.BitmapUtil;
import com.pelneFen.shopgkd.faceview.SsDuckFaceRecognition;
import com.pelneFen.shopgkd.rsa.RSAUtils;
import com.pelneFen.shopgkd.widget.FaceArcBgBlueView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import elledor.zsw.baselibrary.util.JsonUtil;
import elledor.zsw.baselibrary.util.SPUtils;
import elledor.zsw.baselibrary.util.klog.KLog;

import static android.content.ContentValues.TAG;

public class FaceNoneLoginActivity extends BaseActivityNew implements View.OnClickListener {
    //屏幕方向标志

    private boolean isLandscape = true;
    /**
     * Counts face-found messages handled since the last onResume: the fifth saves the face and
     * opens the next screen, and the sixth and later ones detach the preview callback.
     */
    private int count = 0;
    private FrameLayout mParentView;
    /**
     * File name under getFilesDir(); the handler writes it and then checks the same path.
     */
    private static final String face_name = "face.jpg";

    @BindView(R.id.iv_face)
    ImageView ivFace;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.view_dian)
    View viewDian;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.ly_cercle)
    LinearLayout lyCercle;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.surfaceView)
    SurfaceView surfaceView;
    /**
     * Holds the view passed to init; each worker thread hands it, with mParentView, to
     * drawFaceFrame.
     */
    private SurfaceView mSurfaceView;
    private Camera camera;
    /**
     * The holder callback added by the latest init call, kept so that the next init removes it
     * first; without that, every onResume would stack another callback that opens the camera.
     */
    private SurfaceHolder.Callback mCallback;
    private ImageView iv;
    private FaceArcBgBlueView faceArcBgBuleView;
    /**
     * Set in surfaceCreated: zbX and zbY are viewDian's screen position, and zbJL is viewDian's
     * vertical offset below lyCercle minus 60. For viewDian at y=900 and lyCercle at y=300, zbJL =
     * 900 - 300 - 60 = 540.
     */
    private int zbX,zbY,zbJL;
    /**
     * Written by every worker thread; the lock on SsDuckFaceRecognition.class means one frame's
     * bitmap is built and used before the next worker replaces it.
     */
    private Bitmap dstbmp;
    /**
     * Counts saved captures over this activity's lifetime and is sent to PhoneYzmActivity. It
     * resets after 3 is sent, so the values sent run 1, 2, 3, 1, 2 and so on.
     */
    private int countResult=0;
    @SuppressLint("HandlerLeak")
    Handler mHandler=new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 1:

                    count++;
                    // Results past the fifth stop frame delivery, but messages already queued
                    // still arrive and only raise count further.
                    if (count > 5 )
                    {
                        if (camera != null)
                            camera.setPreviewCallback(null);
                    }
                    else if (count ==5)
                    {
                        // Replaces the ring area's content with the gradient arc view built in
                        // initView.
                        lyCercle.removeAllViews();
                        lyCercle.addView(faceArcBgBuleView);
                        try {
                            Bitmap bitmap = (Bitmap) msg.obj;
                            Bitmap bmp = null;
                            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                            int quality = 100;
                            OutputStream stream = null;
                            bmp = bitmap;

                            try {
                                // Opening the stream truncates any earlier face.jpg; if opening
                                // fails, stream stays null and the capture is dropped without
                                // opening the next screen.
                                stream = new FileOutputStream(getFilesDir() + "/" + face_name);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            if (format != null && stream != null) {
                                bmp.compress(format, quality, stream);
                                // Same path as the stream just written, so this check passes once
                                // the file has been created.
                                File oldFace=new File(getFilesDir()+"/"+face_name);
                                if(oldFace.exists())
                                {
                                    countResult++;
                                    Intent intent=new Intent(FaceNoneLoginActivity.this,PhoneYzmActivity.class);
                                    intent.putExtra("countResult",countResult);
                                    startActivity(intent);
                                    if(countResult==3){
                                        countResult=0;
                                    }
                                }
                            }
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    break;
            }
        }
    };
    private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        // 当预览帧时，回调会被调用
        public void onPreviewFrame(final byte[] data, final Camera camera)
        {

            // Read on the callback thread, so the worker uses the size and byte array captured
            // here rather than querying the camera, which onPause may release.
            final Camera.Size size = camera.getParameters().getPreviewSize();
            Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    // A new thread starts for every frame, but only one thread at a time can run
                    // conversion and detection; the rest wait on this class lock in order of
                    // arrival.
                    synchronized (SsDuckFaceRecognition.class) {
                    try {
                        // 预览图片的尺寸
                        int width = size.width;
                        int height = size.height;
                        // 将yuv格式数据转化为jpeg
                        final YuvImage image = new YuvImage(data, ImageFormat.NV21, width, height, null);
                        if (image != null) {
                            // 建立输出流
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            // 至于要转化的区域和质量
                            image.compressToJpeg(new Rect(0, 0, width, height), 80, stream);
                            // 生成bitmap
                            Bitmap bmp = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());
                            // 旋转处理，得到一个正的图片
                            Matrix matrix = new Matrix();
                            // A scale of 1 leaves the size unchanged; only the portrait rotation
                            // alters it, so a 640x480 frame becomes 480x640.
                            matrix.postScale(1f, 1f);
                            //关键代码，需要根据相机的方向来设置旋转角度，否则拿到的bitmap方向是反的
                            if (!isLandscape) {
                                // 竖屏保存的bitmap旋转90°
                                matrix.postRotate(-90);
                            }
                            // Filtering is turned on so the rotated bitmap is smoothed.
                            dstbmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                            // 人脸识别
                            boolean bFace = false;
                            // 画圈和框人脸
                            bFace = SsDuckFaceRecognition.drawFaceFrame(mParentView, mSurfaceView, dstbmp,zbX,zbY,zbJL);

                            // Obtained for every frame but sent only when a face is found.
                            Message message=Message.obtain();
                            if (bFace) {
                                // 从原始图像中拿出人脸区域图像
                                float[] faceRect = new float[3];
                                // Copies the three values that drawFaceFrame left in the static
                                // array; they are read inside the same lock, so they belong to
                                // this frame.
                                faceRect[0] = SsDuckFaceRecognition.faceRect[0];
                                faceRect[1] = SsDuckFaceRecognition.faceRect[1];
                                faceRect[2] = SsDuckFaceRecognition.faceRect[2];
                                // 扩充人脸框比例
                                float scale = 2.0f;
                                // The face box values and the 2.0 factor go to cropBitmap, which
                                // cuts the face region out of the rotated frame.
                                Bitmap cutbmp = BitmapUtil.cropBitmap(dstbmp, faceRect, scale);
                                // 镜像翻转
                                cutbmp = BitmapUtil.mirrorPic(cutbmp);
                                // Must match the case 1 branch in mHandler, which is the only
                                // message code it handles.
                                message.what=1;
                                message.obj = cutbmp;
                                mHandler.sendMessage(message);
                            }
                            // Reached only when no exception was thrown; any error is logged with
                            // its message and the frame is skipped.
                            stream.close();
                        }

                    } catch (Exception ex) {
                        Log.e("Sys", "Error:" + ex.getMessage());
                    }
                    }
                }
            };
            thread.start();
        }
    };

    @Override
    protected void initArgs(Intent intent) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, which looks up every @BindView field in
        // it.
        setContentView(R.layout.activity_face);
        ButterKnife.bind(this);
        btnLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        // Two gradient colours for the arc view, built once here and added to lyCercle when a
        // capture is saved.
        int[] color = {Color.parseColor("#1cbeff"), Color.parseColor("#4198ff")};
        faceArcBgBuleView = new FaceArcBgBlueView(this, color, 100);

    }

    @Override
    protected void initData() {
        tvRegister.setText("注册");
        tvPhone.setText("您正在使用人脸登录");
        // Called from initData with the activity as context.
        SsDuckFaceRecognition.init(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Finishes this screen so that Back from the password login does not return to the
                // camera.
                startActivity(new Intent(FaceNoneLoginActivity.this, LoginActivityNew.class));
                finish();
                break;
            case R.id.tv_register:
                // Registration opens on top without finishing, so Back comes back here and
                // onResume starts capture again.
                startActivity(new Intent(FaceNoneLoginActivity.this,RegisterActivityNew.class));
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resetting the count makes a return from PhoneYzmActivity capture another face after five
        // new results.
        count = 0;

        lyCercle.removeAllViews();
        // No ImageView is passed, so iv stays null.
        init(flContainer, surfaceView, getApplicationContext(), null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops face results still queued so that none can save a file or open a screen after the
        // pause.
        mHandler.removeMessages(1);
        if(camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
    public void init(FrameLayout parentView, SurfaceView surfaceView, final Context context, ImageView imageView) {
        iv = imageView;
        mParentView = parentView;
        // 显示视图和监听视图的变化
        mSurfaceView = surfaceView;
        SurfaceHolder holder = mSurfaceView.getHolder();
        // Push buffers are needed for camera preview on older Android versions; newer ones ignore
        // the type.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
            // 创建一个新的绘图界面
            public void surfaceCreated(SurfaceHolder holder) {

                try {
                    camera = android.hardware.Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
                    camera.setPreviewDisplay(holder);
                    Camera.Parameters params = camera.getParameters();
                    // 预览尺寸
                    params.setPreviewSize(640, 480);
                    // 如果横屏
                    int screenOrientation = context.getResources().getConfiguration().orientation;
                    Log.d(TAG, "surfaceCreated: -----------------------current orientation = " + screenOrientation);
                    // Any orientation other than landscape counts as portrait; isLandscape becomes
                    // false so workers rotate frames by -90 degrees.
                    if (screenOrientation != Configuration.ORIENTATION_LANDSCAPE) {
                        isLandscape = false;
                        params.set("orientation", "portrait");
                        camera.setDisplayOrientation(90);
                        params.setRotation(90);
                        Log.d(TAG, "initCamera1: -----------------------竖屏！");
                    } else {
                        isLandscape = true;
                        params.set("orientation", "landscape");
                        camera.setDisplayOrientation(0);
                        params.setRotation(0);
                        Log.d(TAG, "initCamera1: -----------------------横屏！");
                    }

                   // Screen positions are read here, after the surface exists, when the layout has
                   // already been measured.
                   int[] location=new int[2];
                    int[] location1=new int[2];
                    viewDian.getLocationOnScreen(location);
                    lyCercle.getLocationOnScreen(location1);
                    zbX = location[0];
                    zbY = location[1];
                    zbJL=location[1]-location1[1]-60;
                    KLog.d("当前位置："+zbX+"-----"+zbY+"---"+zbJL);
                    // The parameters are applied only after the orientation choice and must be set
                    // before the preview starts.
                    camera.setParameters(params);
                    // 实例化一个Camera的预览回调接口预览帧
                    camera.setPreviewCallback(previewCallback);
                    camera.startPreview();
                    System.out.println("camera.startpreview");

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, including the front camera being busy, releases a partly opened
                    // camera so the next attempt can open it.
                    if (camera!=null){
                        camera.release();
                        camera = null;
                        System.out.println("camera.release");
                    }
                }
            }

            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            // 视图消毁
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The callback removes itself, and init adds a fresh one on the next resume.
                holder.removeCallback(this);
                if(camera != null) {
                    camera.setPreviewCallback(null);
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }


            }
        };
        if (mCallback != null) {
            holder.removeCallback(mCallback);
        }
        mCallback = callback;
        holder.addCallback(callback);
        // If the surface is already valid, as when resuming without the surface being recreated,
        // surfaceCreated is called directly because the system will not call it again.
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            callback.surfaceCreated(holder);
        }
    }
    /**
     * Posts the string returned by RSAUtils.RSA for the JSON map as the params field, with the
     * face file as avatar, and stores the login values when the reply is accepted.
     */
    private void sendRequest(File face) {
        Map<String,String>map=new HashMap<>();
        map.put("avatar","avatar");
        map.put("face","1");
        map.put("check_login","1");
        // Fixed flags for a face login; only the file attached below changes between calls.
        String result=JsonUtil.mapToJson(map);
        KLog.d("result:"+result);
        String params=RSAUtils.RSA(result);
        OkGo.post("https://shop-api.example/gkd_1_3.php?s=/admin/login/login")
                .tag(this)
                .params("params",params, new boolean[0])
                .params("avatar",face)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        _ResponseVo responseVo = JsonUtil.getObject(s, _ResponseVo.class);
                        KLog.json(s);

                        // Status 200 is the only case that stores the token, user ids and secret
                        // values and moves on to MainActivity.
                        if (responseVo.getStatus() == 200) {
                            closeDialog();
                            ToastShow("验证成功");
                            LoginVo vo=JsonUtil.getObjectFromObject(responseVo.getData(),LoginVo.class);
                            SPUtils.put(FaceNoneLoginActivity.this,"token",vo.getToken());
                            SPUtils.put(FaceNoneLoginActivity.this,"phone",vo.getUser_info().getId());
                            SPUtils.put(FaceNoneLoginActivity.this,"user_id",vo.getUser_info().getUser_id()+"");
                            SPUtils.put(FaceNoneLoginActivity.this,"accept",vo.getSecret().getAccept());
                            SPUtils.put(FaceNoneLoginActivity.this,"response",vo.getSecret().getResponse());
                                Intent intent = new Intent(FaceNoneLoginActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();

                        } else {
                            ToastShow(responseVo.getMessage());
                            closeDialog();
                            // Clearing the ring area restores the screen to its state before a
                            // capture.
                            lyCercle.removeAllViews();
                        }

                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        KLog.d(response);
                        ToastShow("网络异常，请检查网络");
                        closeDialog();
                        // Network failure gets the same cleanup as a rejected reply before the
                        // default error handling runs.
                        lyCercle.removeAllViews();
                        super.onError(call, response, e);
                    }
                });
    }
}
