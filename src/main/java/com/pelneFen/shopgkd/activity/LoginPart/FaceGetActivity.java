/*
 * Captures one face photo from the front camera and passes it to the next registration step. The
 * SurfaceHolder callback opens the camera and starts the preview. Each preview frame is converted
 * to an upright Bitmap on its own thread and handed to SsDuckFaceRecognition.drawFaceFrame. A
 * detected face is cropped, mirrored and posted to mHandler on the main thread. The handler saves
 * the fifth detected face to face.jpg and starts ActivityFaceCheckRegi. onResume resets the
 * counter and reopens the camera, and onPause releases it. sendRequest uploads a file with the
 * phone id and stores the login data the server returns.
 */
package com.pelneFen.shopgkd.activity.LoginPart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivityNew;
import com.pelneFen.shopgkd.activity.home.MainActivity;
import com.pelneFen.shopgkd.bean.LoginVo;
import com.pelneFen.shopgkd.bean._ResponseVo;
import com.pelneFen.shopgkd.faceview.BitmapUtil;
import com.pelneFen.shopgkd.faceview.SsDuckFaceRecognition;
import com.pelneFen.shopgkd.rsa.RSAUtils;
import com.pelneFen.shopgkd.widget.FaceArcBgBlueView;
import com.pelneFen.shopgkd.widget.TitleBar;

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

/**
 * Screen that collects a face image for the phone and key passed in its Intent, forwarding them,
 * plus "from", to ActivityFaceCheckRegi.
 */
public class FaceGetActivity extends BaseActivityNew implements View.OnClickListener {
    @BindView(R.id.mTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.surfaceView)
    SurfaceView surfaceView;
    @BindView(R.id.img_face)
    ImageView imgFace;
    @BindView(R.id.ly_cercle)
    LinearLayout lyCercle;
    @BindView(R.id.view_dian)
    View viewDian;
    @BindView(R.id.view_line)
    View viewLine;
    /**
     * Written in surfaceCreated from the current configuration and read by the frame threads to
     * decide whether each frame is rotated.
     */
    private boolean isLandscape = true;
    /**
     * Latest rotated frame; it is shared by the frame threads and is only written inside the lock
     * on SsDuckFaceRecognition.class.
     */
    private Bitmap dstbmp = null;
    private Camera camera;
    /**
     * Remembered so a second call to init, from a later onResume, can detach the previous callback
     * instead of stacking another one that would open the camera again.
     */
    private SurfaceHolder.Callback mCallback;
    private static final String face_name = "face.jpg";
    private FaceArcBgBlueView faceArcBgBuleView;
    /**
     * Screen position of viewDian and its vertical distance to lyCercle, measured when the surface
     * is created and passed to every drawFaceFrame call.
     */
    private int zbX, zbY, zbJL;
    /**
     * Number of face messages the handler has received since the last onResume; it drives the
     * capture on the fifth one.
     */
    private int count = 0;
    private String phone = "";
    private String key = "";
    private String from = "";

    @Override
    protected void initArgs(Intent bundle) {
        // Missing extras come back as null and are forwarded to the next screen unchanged.
        phone = bundle.getStringExtra("phone");
        key = bundle.getStringExtra("key");
        from = bundle.getStringExtra("from");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_face_get);
        ButterKnife.bind(this);
        mTitleBar.setBackOnclickListener(this);
        //设置样式
        int[] ColorArray = new int[]{Color.parseColor("#1cbeff"), Color.parseColor("#4198ff")};
        // Gradient arc shown inside lyCercle once a face has been captured; it is not attached
        // until then.
        faceArcBgBuleView = new FaceArcBgBlueView(this,
                ColorArray, 100);
    }

    @Override
    protected void initData() {
        // Sets up the recognizer whose static drawFaceFrame and faceRect the preview threads use.
        SsDuckFaceRecognition.init(this);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removes the arc left by an earlier capture so a new session starts with an empty circle
        // and a zero count.
        lyCercle.removeAllViews();
        count = 0;
        // Passes null for the image view, so iv stays null.
        init(flContainer, surfaceView, getApplicationContext(), null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops a face message that is still queued so the handler cannot count it or save a photo
        // after the camera is gone.
        mHandler.removeMessages(1);
        if (camera != null) {
            // The frame callback is cleared before stopping and releasing so no frame is delivered
            // to a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }

    }

    private ImageView iv;
    private FrameLayout mParentView;
    private SurfaceView mSurfaceView;

    /**
     * Binds the surface to the camera lifecycle: the camera is opened when the surface exists and
     * released when it is destroyed.
     */
    public void init(FrameLayout parentView, SurfaceView surfaceView, final Context ctx, ImageView mImageView) {
        iv = mImageView;

        mParentView = parentView;
        mSurfaceView = surfaceView;
        // 获取用于控制SurfaceView的SurfaceHolder
        SurfaceHolder holder = surfaceView.getHolder();
        // 设置Surface类型
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Surface创建，销毁，状态改变时的回调
        SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
                    camera.setPreviewDisplay(holder);
                    Camera.Parameters parameters = camera.getParameters();

                    // Frames are requested at 640x480; onPreviewFrame reads the size back from the
                    // parameters so the YuvImage dimensions match the buffer.
                    parameters.setPreviewSize(640, 480);
                    // default portrait

                    int nowAngle = ctx.getResources().getConfiguration().orientation;

                    Log.d(TAG, "surfaceCreated: -----------------------current orientation = " + nowAngle);

                    // A value of 2 is Configuration.ORIENTATION_LANDSCAPE. In landscape nothing is
                    // rotated. In portrait the display is turned 90 degrees, and the frame threads
                    // rotate each bitmap by -90 degrees.
                    if (nowAngle == 2) {// 1 portrait | 2 landscape
                        isLandscape = true;
                        parameters.set("orientation", "landscape");
                        camera.setDisplayOrientation(0);
                        parameters.setRotation(0);
                        Log.d(TAG, "initCamera1: -----------------------横屏！");
                    } else {
                        isLandscape = false;
                        parameters.set("orientation", "portrait");
                        camera.setDisplayOrientation(90);
                        parameters.setRotation(90);
                        Log.d(TAG, "initCamera1: -----------------------竖屏！");
                    }
                    int[] location = new int[2];
                    int[] loactioncericle = new int[2];

                    viewDian.getLocationOnScreen(location);
                    lyCercle.getLocationOnScreen(loactioncericle);
                    zbX = location[0];
                    zbY = location[1];
                    // For example, if viewDian sits at y=900 and lyCercle at y=600, zbJL = 900 -
                    // 600 - 60 = 240.
                    zbJL = location[1] - loactioncericle[1] - 60;
                    KLog.d("当前位置：" + zbX + "-----" + zbY + "---" + zbJL);
                    // 设置摄像头参数
                    camera.setParameters(parameters);
                    // 预览数据回调
                    camera.setPreviewCallback(previewCallback);
                    // 开始预览
                    camera.startPreview();
                    System.out.println("camera.startpreview");
                } catch (Exception e) {
                    // Any failure while opening or configuring releases the camera and nulls the
                    // field, so onPause and surfaceDestroyed skip it.
                    e.printStackTrace();
                    if (camera != null) {
                        camera.release();
                        camera = null;
                        System.out.println("camera.release");
                    }
                }
            }

            // 重新绘制时调用
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            // Surface销毁时调用
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Detaches itself so a destroyed surface no longer drives this callback.
                holder.removeCallback(this);
                if (camera != null) {
                    camera.setPreviewCallback(null);
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
            }
        };
        // Detaches the callback from the previous init before adding the new one.
        if (mCallback != null) {
            holder.removeCallback(mCallback);
        }
        mCallback = callback;
        holder.addCallback(callback);
        // When the surface already exists, as on a resume that keeps the view, surfaceCreated will
        // not fire again, so it is called directly to reopen the camera.
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            callback.surfaceCreated(holder);
        }
    }

    /**
     * 预览Camera数据
     */
    private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(final byte[] data, Camera camera) {

            // The size is read per frame and captured as final for the worker thread.
            final Camera.Size size = camera.getParameters().getPreviewSize(); // 获取预览大小

            // 这种方式总是需要一些时间的。我们用子线程的方式来处理。
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    synchronized (SsDuckFaceRecognition.class) {
                    try {
                        // 这里的 data 数据是 YUV 格式
                        YuvImage image = new YuvImage(data, ImageFormat.NV21, size.width, size.height, null);
                        if (image != null) {
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();

                            // YuvImage cannot produce a Bitmap directly, so the frame is
                            // compressed to JPEG at quality 80 and decoded back.
                            image.compressToJpeg(new Rect(0, 0, size.width, size.height), 80, stream);
                            Bitmap bmp = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());
                            Matrix matrix = new Matrix();
                            // Scaling by 1 leaves the size unchanged; only the portrait rotation
                            // changes the frame.
                            matrix.postScale(1f, 1f);
                            if (!isLandscape) {
                                matrix.postRotate(-90f);
                            }
                            dstbmp = Bitmap.createBitmap(
                                    bmp,
                                    0,
                                    0,
                                    bmp.getWidth(),
                                    bmp.getHeight(),
                                    matrix,
                                    true
                            );

                            // The crop and the message happen only when drawFaceFrame returns
                            // true.
                            if (SsDuckFaceRecognition.drawFaceFrame(mParentView,  /** 绘制框  */
                                    mSurfaceView,
                                    dstbmp,
                                    zbX, zbY, zbJL
                            )) {
                                // faceRect is copied while the lock is still held; a later frame's
                                // detection would overwrite it.
                                float[] faceLoc = new float[3];
                                faceLoc[0] = SsDuckFaceRecognition.faceRect[0];
                                faceLoc[1] = SsDuckFaceRecognition.faceRect[1];
                                faceLoc[2] = SsDuckFaceRecognition.faceRect[2];

                                Bitmap faceBmp = BitmapUtil.cropBitmap(dstbmp, faceLoc, 2);


                                Bitmap mirrorBmp = BitmapUtil.mirrorPic(faceBmp);

                                // The bitmap is sent through the Handler because the views and
                                // startActivity must be used on the main thread.
                                Message ms = Message.obtain();
                                ms.what = 1;
                                ms.obj = mirrorBmp;
                                mHandler.sendMessage(ms);
                            }


                            stream.close();
                        }
                    } catch (Exception ex) {
                        Log.e("Sys", "Error:" + ex.getMessage());
                    }
                    }
                }
            }.start();
        }
    };

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages one to four are only counted. The fifth saves its bitmap and opens the next
            // screen. Any message after that clears the camera's frame callback so detection
            // stops.
            if (msg.what == 1) {
                count++;
                if (count > 5) {
                    if (camera != null) {
                        camera.setPreviewCallback(null);
                    }
                } else if (count == 5) {
                    // Replaces the circle's contents with the arc as a sign that the photo was
                    // taken.
                    lyCercle.removeAllViews();
                    lyCercle.addView(faceArcBgBuleView);
                    try {
                        Bitmap faceBitmap = (Bitmap) msg.obj;
                        //转换成文件
                        Bitmap.CompressFormat format = null;
                        int quality = 100;
                        OutputStream stream = null;
                        format = Bitmap.CompressFormat.JPEG;
                        quality = 100;
                        try {
                            // The photo goes to a fixed name in internal storage, replacing any
                            // earlier capture.
                            stream = new FileOutputStream(getFilesDir() + "/" + face_name);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        if (format != null && stream != null) {
                            // The image is written at full JPEG quality. The next screen starts
                            // only if the file is then found on disk.
                            faceBitmap.compress(format, quality, stream);


                            File file = new File(getFilesDir() + "/" + face_name);
                            if (file.exists()) {
                                // phone, key and from are passed on unchanged so the next step has
                                // the same context.
                                Intent intent = new Intent(FaceGetActivity.this, ActivityFaceCheckRegi.class);
                                intent.putExtra("phone", phone);
                                intent.putExtra("key", key);
                                intent.putExtra("from", from);
                                startActivity(intent);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * 请求后台
     */
    private void sendRequest(String phone, File file) {
        // The request body is the JSON {"id": phone, "avatar": "avatar"}, encrypted by
        // RSAUtils.RSA and sent as the "params" field, with the photo attached as the "avatar"
        // part.
        Map<String, String> params1 = new HashMap<>();
        params1.put("id", phone);
        params1.put("avatar", "avatar");
        String result = JsonUtil.mapToJson(params1);
        KLog.d("result:" + result);
        String str = RSAUtils.RSA(result);
        PostRequest postRequest = OkGo.post("https://shop-api.example/gkd_1_3.php?s=/admin/login/faceregister")
                .tag(this)
                .params("params", str);
        postRequest.params("avatar", file);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                _ResponseVo _responseVo = JsonUtil.getObject(s, _ResponseVo.class);
                KLog.json(s);
                // Status 200 means success: the login token, user id (stored under both "phone"
                // and "user_id") and the secret's accept and response values are saved to
                // SharedPreferences before MainActivity opens.
                if (_responseVo.getStatus() == 200) {
                    closeDialog();
                    ToastShow("采集成功");
                    LoginVo loginVo = JsonUtil.getObjectFromObject(_responseVo.getData(), LoginVo.class);
                    if (loginVo != null) {
                        SPUtils.put(FaceGetActivity.this, "token", loginVo.getToken());
                        SPUtils.put(FaceGetActivity.this, "phone", loginVo.getUser_info().getId());
                        SPUtils.put(FaceGetActivity.this, "user_id", loginVo.getUser_info().getId());
                        SPUtils.put(FaceGetActivity.this, "accept", loginVo.getSecret().getAccept());
                        SPUtils.put(FaceGetActivity.this, "response", loginVo.getSecret().getResponse());
                    }
                    startActivity(new Intent(FaceGetActivity.this, MainActivity.class));
                } else {
                    ToastShow(_responseVo.getMessage());
                    closeDialog();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A network failure shows a generic toast and closes the dialog, then the default
                // callback handling runs.
                KLog.d(response);
                ToastShow("网络异常，请检查网络");
                closeDialog();
                super.onError(call, response, e);
            }
        });
    }
}
