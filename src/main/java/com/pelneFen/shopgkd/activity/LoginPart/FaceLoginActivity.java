/*
 * Runs a face-capture screen. It opens the front camera on a SurfaceView and turns each preview
 * frame, on a background thread, into a rotated bitmap, then asks SsDuckFaceRecognition whether a
 * face is framed. Frames with a face are cropped, mirrored and posted to mHandler. The fifth such
 * message after each onResume saves the image as face.jpg in the app files directory and opens
 * ActivityFaceCheck. onPause and surfaceDestroyed stop the preview and release the camera, while
 * sendRequest posts an RSA-encrypted JSON field plus an image file and stores the returned
 * credentials before opening MainActivity.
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
import com.lzy.okgo.request.PostRequest;
import com.pelneFen.shopgkd.Interface.DSCallBack;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivityNew;
import com.pelneFen.shopgkd.activity.customer.SlideMorePopup;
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
import elledor.zsw.baselibrary.util.StringUtils;
import elledor.zsw.baselibrary.util.klog.KLog;

/**
 * Acts as its own click listener for the login button and register text; the BindView fields stay
 * null until ButterKnife.bind runs in initView.
 */
public class FaceLoginActivity extends BaseActivityNew implements View.OnClickListener {


    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.iv_face)
    ImageView ivFace;
    @BindView(R.id.view_dian)
    View viewDian;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.ly_cercle)
    LinearLayout lyCercle;
    @BindView(R.id.surfaceView)
    SurfaceView surfaceView;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.view_line)
    View viewLine;
    /**
     * Written in surfaceCreated and read by the preview worker threads to decide whether each
     * frame is rotated.
     */
    private boolean isLandscape = true;
    /**
     * Face-positive messages handled since the last onResume; only the fifth saves an image, and
     * later ones just detach the preview callback.
     */
    private int count = 0;
    /**
     * Saved captures passed to ActivityFaceCheck; it is reset after reaching 3, so the values sent
     * run 1, 2, 3, 1, 2 and so on, and it is not reset in onResume.
     */
    private int countResult = 0;

    private Camera camera;
    /**
     * Kept so the next init call can remove the previous surface callback before adding a new one.
     */
    private SurfaceHolder.Callback mCallback;
    private SurfaceView mSurfaceView;
    private FrameLayout mParentView;
    private ImageView iv;
    /**
     * Last rotated preview frame, written by worker threads while they hold the lock on
     * SsDuckFaceRecognition.class.
     */
    private Bitmap dstbmp;
    private static final String face_name = "face.jpg";

    /**
     * Screen position of viewDian and its vertical distance to lyCercle minus 60, set in
     * surfaceCreated and passed to drawFaceFrame for every frame.
     */
    private int zbX, zbY, zbJL;
    /**
     * Frame counter used only in the debug log.
     */
    int cs = 0;

    private FaceArcBgBlueView faceArcBgBuleView;
    private String phone;

    /**
     * Built without a Looper argument on the thread that creates the activity, so handleMessage
     * runs there and may touch views.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                count++;
                // Once past five, messages still queued from worker threads do nothing but clear
                // the preview callback.
                if (count > 5) {
                    if (camera != null) {
                        camera.setPreviewCallback(null);
                    }
                } else if (count == 5) {
                    lyCercle.removeAllViews();
                    lyCercle.addView(faceArcBgBuleView);
                    try {

                        Bitmap photo = (Bitmap) msg.obj;
                        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                        int quality = 100;
                        OutputStream stream = null;
                        try {
                            // On FileNotFoundException the stream stays null, so the check below
                            // skips saving and no check screen starts; an existing face.jpg is
                            // overwritten.
                            stream = new FileOutputStream(getFilesDir() + "/" + face_name);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        if (format != null && stream != null) {
                            photo.compress(format, quality, stream);

                            File file = new File(getFilesDir() + "/" + face_name);
                            if (file.exists()) {
                                // Example: the first save sends 1, the third sends 3 and resets to
                                // 0, so the fourth save sends 1 again.
                                countResult++;
                                Intent intent = new Intent(FaceLoginActivity.this, ActivityFaceCheck.class);
                                intent.putExtra("countResult", countResult);
                                startActivity(intent);
                                if (countResult == 3) {
                                    countResult = 0;
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    };


    @Override
    protected void initArgs(Intent intent) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_face);
        ButterKnife.bind(this);

        btnLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);

        // Two colours passed with 100 to build the arc view that replaces the circle content on
        // the fifth detection.
        int[] circleColor = new int[2];
        circleColor[0] = Color.parseColor("#1cbeff");
        circleColor[1] = Color.parseColor("#4198ff");
        faceArcBgBuleView = new FaceArcBgBlueView(this, circleColor, 100);

    }

    @Override
    protected void initData() {
        // Read from SharedPreferences with an empty default; a blank value selects the generic
        // prompt instead of showing the account.
        phone = (String) SPUtils.get(this, "phone", "");
        if (StringUtils.isBlank(phone)) {
            tvPhone.setText("您正在使用人脸登录");
        } else {
            tvPhone.setText("正在登录账号：" + phone);
        }
        SsDuckFaceRecognition.init(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // Leaves face login for LoginYzmActivity and finishes this screen.
                startActivity(new Intent(FaceLoginActivity.this, LoginYzmActivity.class));
                finish();
                break;
            case R.id.tv_register:

                // pzCallback replaces this screen with FaceNoneLoginActivity, while xcCallback
                // opens RegisterActivityNew and leaves this activity on the back stack.
                SlideMorePopup slideMorePopup = new SlideMorePopup(this);
                slideMorePopup.setDsCallBack(new DSCallBack() {
                    @Override
                    public void pzCallback() {
                        startActivity(new Intent(FaceLoginActivity.this, FaceNoneLoginActivity.class));
                        finish();
                    }

                    @Override
                    public void xcCallback() {
                        startActivity(new Intent(FaceLoginActivity.this, RegisterActivityNew.class));
                    }
                });
                slideMorePopup.showPopupWindow();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the circle and resetting count gives each return to the screen a fresh
        // five-detection cycle before init reopens the camera.
        lyCercle.removeAllViews();
        count = 0;
        init(flContainer, surfaceView, getApplicationContext(), null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops pending face messages so a queued fifth message cannot save or start a screen
        // after pausing.
        mHandler.removeMessages(1);
        // Releasing and nulling the camera lets the next onResume open it again and makes later
        // callbacks skip it.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Stores the views that frames are drawn against and installs a surface callback that opens
     * and configures the camera once the surface exists.
     */
    public void init(FrameLayout parentView, SurfaceView mSurfaceView, final Context context, ImageView iv) {
        this.iv = iv;
        mParentView = parentView;
        this.mSurfaceView = mSurfaceView;
        final SurfaceHolder mHolder = mSurfaceView.getHolder();
        // This surface type is ignored from API 11 on, where it is set automatically.
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    int cameraID = Camera.CameraInfo.CAMERA_FACING_FRONT;
                    camera = Camera.open(cameraID);
                    camera.setPreviewDisplay(holder);
                    Camera.Parameters parameters = camera.getParameters();
                    // The preview is fixed at 640 by 480; onPreviewFrame reads the size back from
                    // the parameters, so frame conversion follows this value.
                    parameters.setPreviewSize(640, 480);
                    int orientation = context.getResources().getConfiguration().orientation;
                    Log.d("ContentValues", "surfaceCreated: -----------------------current orientation = " + orientation);
                    // In portrait the display is turned 90 degrees and isLandscape is cleared,
                    // which makes the worker threads rotate each frame by -90.
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        //portrait
                        isLandscape = false;
                        parameters.set("orientation", "portrait");
                        camera.setDisplayOrientation(90);
                        parameters.setRotation(90);
                        Log.d("ContentValues", "initCamera1: -----------------------竖屏！");
                    } else {
                        //landscape
                        isLandscape = true;
                        parameters.set("orientation", "landscape");
                        camera.setDisplayOrientation(0);
                        parameters.setRotation(0);
                        Log.d("ContentValues", "initCamera1: -----------------------横屏！");
                    }

                    int[] location = new int[2];
                    int[] location2 = new int[2];
                    viewDian.getLocationOnScreen(location);
                    lyCercle.getLocationOnScreen(location2);
                    zbX = location[0];
                    zbY = location[1];
                    // Example: viewDian at y 900 and lyCercle at y 500 give 900 - 500 - 60 = 340.
                    zbJL = location[1] - location2[1] - 60;
                    KLog.d("当前位置：" + zbX + "-----" + zbY + "---" + zbJL);


                    camera.setParameters(parameters);
                    // The frame callback is attached before startPreview, so frames from the first
                    // preview reach it.
                    camera.setPreviewCallback(previewCallback);

                    camera.startPreview();
                    System.out.println("camera.startpreview");
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any setup failure the camera is released so it is not held while
                    // unusable.
                    if (null != camera) {
                        camera.release();
                        camera = null;
                        System.out.println("camera.release");
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // 尽早停掉预览回调
                holder.removeCallback(this);
                if (camera != null) {
                    camera.setPreviewCallback(null);
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
            }
        };
        // Without removal, repeated onResume calls would stack callbacks and each would try to
        // open the camera.
        if (mCallback != null) {
            mHolder.removeCallback(mCallback);
        }
        mCallback = callback;
        mHolder.addCallback(callback);
        // When the surface already exists, surfaceCreated will not fire again, so it is called
        // directly to open the camera.
        if (mHolder.getSurface() != null && mHolder.getSurface().isValid()) {
            callback.surfaceCreated(mHolder);
        }
    }

    private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {

        @Override
        public void onPreviewFrame(final byte[] data, Camera camera) {

            // The size is read here, on the callback thread, while the camera is open.
            final Camera.Size size = camera.getParameters().getPreviewSize();

            new Thread() {
                public void run() {

                    super.run();
                    synchronized (SsDuckFaceRecognition.class) {
                    try {
                        // The frame is treated as NV21, JPEG-encoded at quality 80 over its full
                        // size, then decoded back into a bitmap.
                        YuvImage image = new YuvImage(data, ImageFormat.NV21,
                                size.width, size.height, null);
                        if (image != null) {
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            image.compressToJpeg(new Rect(0, 0, size.width, size.height),
                                    80, stream);
                            Bitmap bmp = BitmapFactory
                                    .decodeByteArray(stream.toByteArray(), 0,
                                            stream.size());
                            // 竖屏时旋转90度
                            Matrix matrix = new Matrix();
                            matrix.postScale(1f, 1f);

                            // jd is 0, so portrait frames are rotated by -90 degrees and landscape
                            // frames are left as they are.
                            int jd = -0;
                            if (!isLandscape) {
                                matrix.postRotate(jd - 90);
                            }
                            dstbmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
                                    bmp.getHeight(), matrix, true);

                            // Only when drawFaceFrame returns true are its faceRect values read
                            // and a message sent.
                            if (SsDuckFaceRecognition.drawFaceFrame(mParentView, mSurfaceView, dstbmp, zbX, zbY, zbJL)) {
                                // 按识别到的人脸区域裁剪
                                float bitmapWidth = SsDuckFaceRecognition.faceRect[0];
                                float bitmapHeight = SsDuckFaceRecognition.faceRect[1];
                                float bitmapMaxLength = SsDuckFaceRecognition.faceRect[2];
                                float[] bitmapSize = new float[3];
                                bitmapSize[0] = bitmapWidth;
                                bitmapSize[1] = bitmapHeight;
                                bitmapSize[2] = bitmapMaxLength;
                                // The three faceRect values are copied into a new array and passed
                                // with 2.0F to cropBitmap; mirrorPic then produces the image sent
                                // to the handler.
                                Bitmap finalDstbmp = BitmapUtil.cropBitmap(dstbmp, bitmapSize, 2.0F);
                                Bitmap mirrorPic = BitmapUtil.mirrorPic(finalDstbmp);

                                Message message = Message.obtain();
                                message.what = 1;
                                message.obj = mirrorPic;
                                // Hands the mirrored bitmap to mHandler, where count decides
                                // whether it is saved.
                                mHandler.sendMessage(message);
                            }
                            // The stream is closed only on this path; any exception skips it and
                            // the frame is dropped after logging.
                            stream.close();
                        }
                        KLog.d("第几次------------------" + cs++);
                    } catch (Exception ex) {
                        Log.e("Sys", "Error:" + ex.getMessage());
                    }
                    }
                }

            }.start();

        }
    };

    /**
     * Builds a JSON map, encrypts it with RSAUtils.RSA and posts it as the single params field,
     * with the file attached under avatar.
     */
    private void sendRequest(String id, File avatar) {

        //拼装json
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        // The avatar key carries the literal text avatar, while the image itself goes as a
        // separate multipart field.
        map.put("avatar", "avatar");
        map.put("face", "1");
        map.put("check_login", "1");

        String result = JsonUtil.mapToJson(map);
        KLog.d("result:" + result);

        result = RSAUtils.RSA(result);


        // Tagging the request with this activity lets OkGo cancel it by that tag.
        PostRequest postRequest = OkGo.post("https://shop.example/gkd_1_3.php?s=/admin/login/login")
                .tag(this)
                .params("params", result, new boolean[0])
                .params("avatar", avatar);

        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                _ResponseVo _Response = JsonUtil.getObject(s, _ResponseVo.class);
                KLog.json(s);
                // Status 200 stores the login data and opens MainActivity; any other status shows
                // the server message and clears the circle.
                switch (_Response.getStatus()) {
                    case 200:
                        closeDialog();
                        ToastShow("验证成功");
                        LoginVo vo = JsonUtil.getObjectFromObject(_Response.getData(), LoginVo.class);
                        // The user id is stored under both the phone and user_id keys, and
                        // initData later reads phone to build its prompt.
                        SPUtils.put(FaceLoginActivity.this, "token", vo.getToken());
                        SPUtils.put(FaceLoginActivity.this, "phone", vo.getUser_info().getId());
                        SPUtils.put(FaceLoginActivity.this, "user_id", vo.getUser_info().getId());

                        // The secret's accept and response values are saved alongside the token
                        // for later requests.
                        SPUtils.put(FaceLoginActivity.this, "accept", vo.getSecret().getAccept());
                        SPUtils.put(FaceLoginActivity.this, "response", vo.getSecret().getResponse());
                        startActivity(new Intent(FaceLoginActivity.this, MainActivity.class));
                        finish();
                        break;
                    default:
                        ToastShow(_Response.getMessage());
                        closeDialog();
                        lyCercle.removeAllViews();
                        break;
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // On network failure the dialog is closed and the circle cleared, so the screen
                // returns to its idle state.
                KLog.d(response);
                ToastShow("网络异常，请检查网络");
                closeDialog();
                lyCercle.removeAllViews();

                super.onError(call, response, e);
            }
        });
    }

}
