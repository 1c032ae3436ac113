/*
 * Shows one camera's video through LibVLC on a SurfaceView and switches between the live RTSP
 * streams of sflb and recorded footage picked with seven date tabs and a TimeScaleView. It also
 * takes snapshots and uploads them, reports recording intervals, and offers a quality popup and a
 * popup for calling the shop manager. Before each Volley call, the parameter map is signed with a
 * lower-case MD5 of its key-sorted key=value pairs, and its JSON is AES-encrypted with the
 * "accept" preference and Base64-encoded. The reply's "data" is decrypted with the "response"
 * preference. Every new URL is started through play(), which debounces into one pending
 * MyPlayRunnable posted on handler.
 */
package com.pelneFen.shopgkd.activity.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivity;
import com.pelneFen.shopgkd.activity.home.CustomerDetailActivity;
import com.pelneFen.shopgkd.activity.home.CustomerHomeActivity;
import com.pelneFen.shopgkd.adapter.DeviceUserAdapter;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.DeviceUsersBean;
import com.pelneFen.shopgkd.bean.SafetyListBean;
import com.pelneFen.shopgkd.net.NetUtils;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.ACache;
import com.pelneFen.shopgkd.utils.BitmapUtils;
import com.pelneFen.shopgkd.utils.DataUtils;
import com.pelneFen.shopgkd.utils.DensityUtil;
import com.pelneFen.shopgkd.utils.GsonUtil;
import com.pelneFen.shopgkd.utils.LogUtils;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.pelneFen.shopgkd.utils.MapSort;
import com.pelneFen.shopgkd.utils.PromptManager;
import com.pelneFen.shopgkd.utils.UIUtils;
import com.pelneFen.shopgkd.view.PopdDateHelper;
import com.pelneFen.shopgkd.view.TimeScaleView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.videolan.libvlc.EventHandler;
import org.videolan.libvlc.IVideoPlayer;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.Util;
import org.videolan.libvlc.WeakHandler;

/**
 * Implements IVideoPlayer so that LibVLC can report frame sizes through setSurfaceSize, and
 * TimeScaleView.OnScrollListener so that dragging the time scale drives history playback. The same
 * activity serves as the click listener for the call popup and as the dismiss listener that
 * restores window alpha.
 */
public class VedioDetailActivity extends BaseActivity implements PopupWindow.OnDismissListener, View.OnClickListener, IVideoPlayer, TimeScaleView.OnScrollListener {
    private static final String TAG = VedioDetailActivity.class.getSimpleName();
    /**
     * URL taken from the "vedio" intent extra; initPlayer2 passes it to play() as the first stream
     * to open.
     */
    private String vedio;
    private LibVLC libvlc = null;
    /**
     * The player instance that every playback call uses; it is fetched from
     * Util.getLibVlcInstance, and its play, pause, stop and playMRL calls are issued from
     * short-lived background threads.
     */
    private LibVLC mLibVLC = null;
    private Media media;
    private ImageView iv_play;
    TextView  tv_cancel;
    TextView tv_smooth;
    private RelativeLayout rl_loding;
    private RelativeLayout ll_sele;

    private ImageView tv_real;
    private PopupWindow popupWindow;
    private PopupWindow popupWindow1;
    TextView tv_name1;
    TextView tv_name2;
    String manager_phone;
    private ImageButton ib_shot;
    private ImageButton ib_full_screen;
    private RequestQueue mQueue;
    private DeviceUserAdapter adapter;
    private ImageButton ib_video_tape;
    private List<DeviceUsersBean> deviceUsersBeenList;
    private String backYear;
    private ACache aCache;
    private View conentView;
    private View conentViewTime;
    TextView tv_hight;
    TextView tv_mode;
    private RelativeLayout rl_t;
    private SurfaceHolder surfaceHolder;
    private FrameLayout fl_face;
    private RelativeLayout rl_menu;
    private FrameLayout fl_time;
    private RelativeLayout rl_surface;
    private RelativeLayout rl_z;
    private RelativeLayout rl_near;
    private SurfaceView surfaceView;
    private String tapeStartTime;
    private String tapeEndTime;
    /**
     * True between the two taps of the record button; videoRecord reads it to decide whether to
     * start or stop the on-screen counter.
     */
    private boolean isInTape = false;
    private int mUiVisibility = -1;
    private TabLayout tl_tab;
    /**
     * Holds one of the SURFACE_* layout constants and picks the branch in changeSurfaceSize; every
     * path that sets it in this class uses SURFACE_16_9.
     */
    private int mCurrentSize = 0;
    GridView gv_list;
    private PopdDateHelper popdDateHelper;
    private RelativeLayout bottom_to;
    private boolean isFirst = true;
    private TimeScaleView tv_s;
    /**
     * Month-day labels of the seven date tabs, filled before getTabView reads them by index, so it
     * must hold at least as many entries as there are tabs.
     */
    ArrayList<String> tabList = new ArrayList<String>();
    /**
     * Wall-clock time of the previous play() call; the starting value -1 makes the first call take
     * the more-than-2000-ms branch.
     */
    private long playTime = -1;
    /**
     * nowHour and nowMinute hold the clock as read at the last scroll finish or live reset; the
     * time scale is clamped so it never points past them on today's date.
     */
    private int nowHour ;
    private int nowMinute;
    /**
     * Despite its name, this is flipped only by the full-screen button: true while FLAG_FULLSCREEN
     * is set and landscape has been requested.
     */
    private boolean isbackPlay = false;
    /**
     * The tab listener and onScrollFinish set this to 1; the live button sets it back to 0 and is
     * ignored while it is already 0.
     */
    private int playModde = 0; //0为实时播放，1为历史播放
    private SafetyListBean sflb;
    private PopupWindow popupWindowTime;
    TextView tv_time_popup;
    /**
     * While true, onTabSelected skips its work, so tabs can be selected from code without
     * switching to history mode or resetting the time scale.
     */
    private boolean isClickReal = false;
    private String play_time;
    String mode;
    /**
     * Label of the selected date tab; formatStringDate joins it with backYear to build the date
     * sent for history playback.
     */
    private String selectMonthDay;
    /**
     * The one pending delayed play request; play() cancels and re-posts it, so at most one play is
     * queued through this field.
     */
    private MyPlayRunnable myPlayRunnable;
    private double dentity;
    /**
     * Bottom offset passed when the call popup is shown at Gravity.BOTTOM.
     */
    private int navigationHeight;
    private TextView tv_tape_time;

    /**
     * 获取设备唯一ID
     * @return
     */
    public String getDeviceUniteId() {
        // Builds a UUID from hash codes: the high 64 bits come from the Android ID's hash, and the
        // low 64 bits come from the device-ID hash shifted left by 32 and OR-ed with the SIM
        // serial hash. The "" prefixes turn null values into the text "null", so hashCode never
        // runs on null. playVedio2 sends the result as client_id.
        final TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(TELEPHONY_SERVICE);
        final String tmDevice, tmSerial, androidId;
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        final String uniqueId = deviceUuid.toString();
        return uniqueId;
    }
    //  截屏
    public void shot(View view) {
        // The button stays disabled until the snapshot fails or its upload finishes; snapShot,
        // uploadPicture and both upload callbacks re-enable it on their exit paths.
        ib_shot.setClickable(false);
        snapShot();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // Removes the queued play so that playMRL is not started on a destroyed activity.
        if (myPlayRunnable!=null) {
            handler.removeCallbacks(myPlayRunnable);
            myPlayRunnable = null;
        }
        // Stops the player on a worker thread, as the other player calls here do, so onDestroy
        // does not wait for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mLibVLC!=null) {
                    mLibVLC.stop();
                }
            }
        }).start();
        // Ends the recording counter; both fields are null if recording was never started in this
        // activity.
        if (stepTimeHandler!=null&&mTicker!=null) {
            stepTimeHandler.removeCallbacks(mTicker);
        }
        // Unregisters from the LibVLC event singleton that initPlayer2 registered with, so that it
        // stops delivering events to this activity's handler.
        EventHandler em = EventHandler.getInstance();
        em.removeHandler(handler);
        if (networkReceiver!=null) {
            unregisterReceiver(networkReceiver);
        }
        // Ends the polling loop started by ListenRecording.
        isRunRecording = false;
        super.onDestroy();
    }

    /**
     * Places the quality popup from the anchor's horizontal centre and top edge. Example from
     * showPopupWindow with xoff = -22dp and yoff = 50dp: the popup's left edge sits 22dp left of
     * the anchor centre, and its top sits 100dp - 50dp = 50dp above the anchor's top.
     */
    public void showAsPullUp(View anchor, int xoff, int yoff) {
        int[] location = new int[2];
        int[] anchorCenter =new int[2];
        anchor.getLocationOnScreen(location);
        anchorCenter[0] = location[0] + anchor.getWidth()/2;
        anchorCenter[1] = location[1];
        //最后xoff代表的是相对于左端的偏移，yoff依然代表的是相对与底端的偏移
        popupWindow1.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, anchorCenter[0] + xoff, anchorCenter[1] - DensityUtil.dip2px(this, 100) + yoff);
    }
    /**
     * Unlike showAsPullUp, this uses the anchor's left edge and CENTER_HORIZONTAL gravity; yoff is
     * subtracted, so the call from showPopupTimeWindow with 25dp raises the time bubble 25dp above
     * the time scale's top.
     */
    public void showTimeAsPullUp(View anchor, int xoff, int yoff) {
        int[] location = new int[2];
        int[] anchorCenter =new int[2];
        anchor.getLocationOnScreen(location);
        anchorCenter[0] = location[0] ;
        anchorCenter[1] = location[1];
        //最后xoff代表的是相对于左端的偏移，yoff依然代表的是相对与底端的偏移
        popupWindowTime.showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, anchorCenter[0] + xoff, anchorCenter[1]  - yoff);
    }
    /**
     * Builds a new call popup only when none is showing, so repeated taps do not stack windows.
     * The window is dimmed to 0.5 here, and onDismiss restores it.
     */
    private void openPopupWindow(View v){
        if (popupWindow==null||!popupWindow.isShowing()){
            View contentView = LayoutInflater.from(this).inflate(R.layout.view_popupwindow_call, null);

            popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());//如果不设置的话会显示在右下角
            popupWindow.setFocusable(true);//设置为true则popupWindow选项才有效
            popupWindow.setOutsideTouchable(true);//触摸popupwindow外部，popupwindow消失。这个要求你的popupwindow要有背景图才有效
            popupWindow.setAnimationStyle(R.style.PopupWindow);//可设置popupwindow出现或消失的动画
            popupWindow.showAtLocation(v, Gravity.BOTTOM,0,navigationHeight);
            popupWindow.setOnDismissListener(this);//添加PopupWindow窗口关闭事件
            //设置item点击事件
            setOnPopupViewClick(contentView);

            //设置背景透明度
            setBackgroundAlpha(0.5f);
        }
    }

    /**
     * 设置popupW里面的点击事件
     * @param view
     */
    private void setOnPopupViewClick(View view) {
        // Fills the popup with manager_phone, which getShopInfo sets once its reply decrypts;
        // until then the field is unset.
        tv_name1 = (TextView) view.findViewById(R.id.tv_name1);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_name1.setText(manager_phone);
        tv_name1.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Handles the two call-popup rows. The phone row starts ACTION_CALL with the trimmed
        // number, which dials directly rather than opening the dialer, and then closes the popup.
        switch (v.getId()){
            case R.id.tv_cancel:
                popupWindow.dismiss();
                break;
            case R.id.tv_name1:
                Intent intent;
                intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +tv_name1.getText().toString().trim()));

                startActivity(intent);
                //关闭popupwindow
                popupWindow.dismiss();
                break;
        }
    }


    /**
     * 设置屏幕背景透明效果
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the whole activity window's alpha; the popups use 0.5 to dim the screen behind
        // them and 1 to restore it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
    @Override
    public void onDismiss() {
        //在dismiss中恢复透明度
        setBackgroundAlpha(1f);
    }

    public void call(View view) {
        openPopupWindow(view);
    }

    /**
     * Toggles the quality popup: it shows it when hidden and dismisses it when open.
     */
    public void showPopupWindow(View parent) {
        if (!popupWindow1.isShowing()) {
            showAsPullUp(parent, -DensityUtil.dip2px(this, 22), DensityUtil.dip2px(this, 50));
        } else {
            popupWindow1.dismiss();
        }
    }
    /**
     * The popup must already exist from initPopWindowTime. It is always anchored to tv_s, whatever
     * view is passed in.
     */
    public void showPopupTimeWindow(View parent) {
        if (popupWindowTime!=null&&!popupWindowTime.isShowing()) {
            showTimeAsPullUp(tv_s, -DensityUtil.dip2px(this, 0), DensityUtil.dip2px(this, 25));
        }
    }
    /**
     * Builds the quality popup once, from onCreate. "流畅" maps to getTe_rtsp_1 and "高清" maps to
     * getTe_rtsp_0. Each option restarts playback only when it differs from the current mode,
     * pausing on a thread and posting play() 500 ms later, and always plays the live stream of
     * that quality even in history mode. The mode text and highlight colours then change in every
     * case.
     */
    public void initPopWindow() {
        popupWindow1 = new PopupWindow();
        conentView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.vedio_popup_dialog, null);
        tv_smooth = (TextView) conentView.findViewById(R.id.tv_smooth);
        tv_hight = (TextView) conentView.findViewById(R.id.tv_hight);
        tv_smooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mode must be non-null here; onCreate sets it to "流畅" before this popup can be
                // opened.
                if (mode.equals("高清")){
                    if (mLibVLC.isPlaying()) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mLibVLC.pause();
                            }
                        }).start();
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            play(sflb.getTe_rtsp_1());
                        }
                    }, 500);
                }

                mode = "流畅";
                tv_mode.setText("流畅");
                tv_smooth.setTextColor(getResources().getColor(R.color.body_boild));
                tv_hight.setTextColor(getResources().getColor(R.color.body_white));
                popupWindow1.dismiss();
            }
        });
        tv_hight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mode.equals("流畅")){
                    if (mLibVLC.isPlaying()) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mLibVLC.pause();
                            }
                        }).start();
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            play(sflb.getTe_rtsp_0());
                        }
                    }, 500);
                }
                mode = "高清";
                tv_mode.setText("高清");

                tv_hight.setTextColor(getResources().getColor(R.color.body_boild));
                tv_smooth.setTextColor(getResources().getColor(R.color.body_white));
                popupWindow1.dismiss();
            }
        });

        int h = getWindowManager().getDefaultDisplay().getHeight();
        int w = getWindowManager().getDefaultDisplay().getWidth();
        popupWindow1.setContentView(conentView);
        popupWindow1.setWidth(DensityUtil.dip2px(this, 45));
        popupWindow1.setHeight(
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow1.setFocusable(true);
        popupWindow1.setOutsideTouchable(true);
        popupWindow1.update();
        // A background drawable is set; as the call popup's own comments note, outside-touch
        // dismissal needs one.
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.transparent40));
        // 设置SelectPicPopupWindow弹出窗体的背景
        popupWindow1.setBackgroundDrawable(dw);
    }


    /**
     * Debounces stream changes. A call more than 2000 ms after the previous one replaces any
     * queued request and plays after 500 ms. A closer call re-targets the queued runnable and
     * pushes it to 2000 ms. Example: calls at t=0 (A), t=800 (B) and t=1500 (C) give A at 500,
     * then B rescheduled for 2800, then C replacing B at 3500, so only the last URL in a burst is
     * opened.
     */
    private synchronized void play(String url) {

        long now = System.currentTimeMillis();
        if (now-playTime>2000){
            if (myPlayRunnable!=null){
                handler.removeCallbacks(myPlayRunnable);
                myPlayRunnable = new MyPlayRunnable(url);
                handler.postDelayed(myPlayRunnable,500);
            }else {
                myPlayRunnable = new MyPlayRunnable(url);
                handler.postDelayed(myPlayRunnable,500);
            }
        }else {
            if (myPlayRunnable!=null){
                handler.removeCallbacks(myPlayRunnable);
                myPlayRunnable.setUrl(url);
                // Re-posting the same runnable works even after it has already run, because
                // removeCallbacks and postDelayed take any Runnable.
                handler.postDelayed(myPlayRunnable,2000);
            }else {
                myPlayRunnable = new MyPlayRunnable(url);
                handler.postDelayed(myPlayRunnable,2000);
            }
        }
        // Updated on every call, so a steady stream of calls less than 2 s apart keeps delaying
        // playback.
        playTime = now;

    }


    public void cancel(View view) {
        finish();
    }
    /*************
     * 播放器
     *************/
    private int mVideoHeight;
    private int mVideoWidth;
    private int mSarNum;
    private int mSarDen;

    /**
     * Layout modes for changeSurfaceSize. SURFACE_SIZE is not a mode but the message code mHandler
     * uses to trigger a resize, even though its value equals SURFACE_FILL.
     */
    private static final int SURFACE_BEST_FIT = 0;
    private static final int SURFACE_FIT_HORIZONTAL = 1;
    private static final int SURFACE_FIT_VERTICAL = 2;
    private static final int SURFACE_FILL = 3;
    private static final int SURFACE_16_9 = 4;
    private static final int SURFACE_4_3 = 5;
    private static final int SURFACE_ORIGINAL = 6;
    private static final int SURFACE_SIZE = 3;
    /**
     * Fits the SurfaceView to the window using the video's aspect ratio and the current mode.
     * Example in portrait with a 1080x1920 window, a 1280x720 video and square pixels under
     * SURFACE_16_9: ar = 1.778 and dar = 0.5625 < ar, so the height becomes 1080 / 1.778 = 607 and
     * the surface is laid out at 1080x607.
     */
    private void changeSurfaceSize() {
        // get screen size
        int dw = getWindow().getDecorView().getWidth();
        int dh = getWindow().getDecorView().getHeight();

        // getWindow().getDecorView() doesn't always take orientation into
        // account, we have to correct the values
        boolean isPortrait =  getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // The decor view may still report the old orientation's size, so width and height are
        // swapped to match the current configuration.
        if (dw > dh && isPortrait || dw < dh && !isPortrait) {
            int d = dw;
            dw = dh;
            dh = d;
        }

        // sanity check
        if (dw * dh == 0 ) {
            return;
        }

        // compute the aspect ratio
        double ar, vw;
        // A sample-aspect ratio of exactly 1.0 means square pixels; any other value stretches the
        // video width before the display ratio is computed.
        double density = (double) mSarNum / (double) mSarDen;
        if (density == 1.0) {
            /* No indication about the density, assuming 1:1 */
            vw = mVideoWidth;
            ar = (double) mVideoWidth / (double) mVideoHeight;
        } else {
            /* Use the specified aspect ratio */
            vw = mVideoWidth * density;
            ar = vw / mVideoHeight;
        }

        // compute the display aspect ratio
        double dar = (double) dw / (double) dh;

        switch (mCurrentSize) {
            case SURFACE_BEST_FIT:
                if (dar < ar)
                    dh = (int) (dw / ar);
                else
                    dw = (int) (dh * ar);
                break;
            case SURFACE_FIT_HORIZONTAL:
                dh = (int) (dw / ar);
                break;
            case SURFACE_FIT_VERTICAL:
                dw = (int) (dh * ar);
                break;
            case SURFACE_FILL:
                break;
            case SURFACE_16_9:
                ar = 16.0 / 9.0;
                if (dar < ar)
                    dh = (int) (dw / ar);
                else
                    dw = (int) (dh * ar);
                break;
            case SURFACE_4_3:
                ar = 4.0 / 3.0;
                if (dar < ar)
                    dh = (int) (dw / ar);
                else
                    dw = (int) (dh * ar);
                break;
            case SURFACE_ORIGINAL:
                dh = mVideoHeight;
                dw = mVideoWidth;
                break;
        }
        // The surface buffer keeps the video's own pixel size, while the layout params below set
        // the on-screen size, so the surface scales the frames to fit.
        surfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);

        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        lp.width  = dw;
        lp.height = dh;
        surfaceView.setLayoutParams(lp);
        surfaceView.invalidate();
    }
    /**
     * 上传图片
     * @param name
     */
    public void uploadPicture(String name) {
        if (NetUtils.isConnected(this)){
            File header = new File(name);
            if (header.exists()) {
                upload(header);
            } else {
                ib_shot.setClickable(true);
            }
        } else {
            ib_shot.setClickable(true);
            PromptManager.showToastNoNetWork(this);
        }
    }
    /**
     * 上传文件
     * @param file
     */
    public void upload(File file) {
        // Sends the snapshot as a multipart POST through xUtils, with 10 s connect and read
        // timeouts. Unlike the Volley requests, the encrypted params here wrap an empty JSON
        // object, and the signature is taken over an empty string rather than over sorted fields.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(10 * 1000);
        httpUtils.configTimeout(10000);
        httpUtils.configSoTimeout(10000);
        RequestParams params = new RequestParams();
        String sign2 = "";

        String sign = MD5Util.getMD5String(sign2).toLowerCase();
        String result = "{}";
        String a = "";
        try {
            // If encryption throws, a stays empty and the upload is still sent.
            a = Base64Utils.encode(AES.Encrypt(result, sp.getString("accept","")));
            LogUtils.d("zzzzAES:" + a);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        params.addBodyParameter("id",sp.getString("user_id",""));
        params.addBodyParameter("images",file);
        params.addBodyParameter("params",a);
        params.addBodyParameter("sign",sign);
        params.addBodyParameter("client","android");
        params.addBodyParameter("token",sp.getString("token",""));
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://store-api.example/gkd_1_3.php?s=/utils/upload", params, new RequestCallBack<String>() {


            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.d("TAG2Success", responseInfo.result);
                ib_shot.setClickable(true);
                JsonParser jsonParser = new JsonParser();
                JsonObject obj = jsonParser.parse(responseInfo.result).getAsJsonObject();
                int status = obj.get("status").getAsInt();
                String message = obj.get("message").getAsString();
                Gson gson = new Gson();
                if (status==200){

                    PromptManager.getInstance().dismissLoading();
                }else if(status==400){
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                }else if (status==401){
                    LogoutUtils.logout(VedioDetailActivity.this, true);
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                }else {
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.d("TAG2ERROR", msg);
                ib_shot.setClickable(true);
                PromptManager.getInstance().dismissLoading();

                UIUtils.showToast(msg);
            }
        });

    }
    /**
     * 截屏
     */
    private void snapShot() {

        try {
            String name;
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
            name = df.format(new Date());
            name = BitmapUtils.getSDPath() + "/aaa/capture/" +name+".jpg";
            FileOutputStream fos = openFileOutput("aa.tst", MODE_PRIVATE);
            System.out.println("==="+name);
            File file = new File(name);
            // Creates an empty file first, so the path exists before LibVLC writes the snapshot to
            // it.
            if(!file.exists())
                file.createNewFile();
            if (mLibVLC.takeSnapShot(name, 640, 480)) {
                UIUtils.showToast("已保存到我的相册");
                Bitmap bitmap = BitmapFactory.decodeFile(name);

                BufferedOutputStream bos = new BufferedOutputStream(
                        new FileOutputStream(name));
                // The compressed image replaces the file's contents only through this stream;
                // flush runs only when compress reports success.
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos)) {
                    bos.flush();
                }
                uploadPicture(name);
            }else {
                UIUtils.showToast("截图失败");
                ib_shot.setClickable(true);
            }

        }catch (Exception e){
            e.printStackTrace();
            UIUtils.showToast("截图失败");
            ib_shot.setClickable(true);
        }
    }
    /**
     * 格式化时间显示
     *
     * @return
     */
    public String showTimeCount(  long time) {

        String timeCount = "";

        if (time >= 360000000L) {
            return "00:00:00";
        }

        long hourc =  time / (1000 * 60 * 60 );
        String hour = "0"+ hourc;
        // Prefixing "0" and keeping the last two characters pads to two digits: 5 becomes "05",
        // and 12 stays "12".
        hour =hour.substring(hour.length()-2,hour.length()).toString();
        long minuec =  (time - hourc * (1000 * 60 * 60))/ (1000 * 60);
        String minue = "0"+ minuec;
        minue = minue.substring(minue.length()-2, minue.length()).toString();
        long secc =  (time - hourc * (1000 * 60 * 60) - minuec * (1000 * 60))/ 1000;
        String sec = "0"+ secc;
        sec =sec.substring(sec.length()-2,sec.length()).toString();

        timeCount = hour + ":" + minue + ":" + sec;

        return timeCount;
    }
    /**
     * 录像计时
     */


    private Handler stepTimeHandler ;
    long startTime = 0;


    private Runnable mTicker;
    /**
     * Toggles the on-screen recording counter. Starting stores the start time, shows the counter
     * and runs the ticker at once. Stopping stores the end time, sends both times to the server
     * through addVedio and cancels the ticker. This method makes no recording call on the player
     * itself.
     */
    private void videoRecord() {

        if (isInTape) {

            UIUtils.showToast("停止录像");
            isInTape = false;
            tv_tape_time.setVisibility(View.GONE);
            ib_video_tape.setBackgroundResource(R.drawable.video_tape);

            tapeEndTime = DataUtils.currentFormatDate("yyyy-MM-dd HH:mm:ss");
            addVedio();
            stepTimeHandler.removeCallbacks(mTicker);
        } else {
            ib_video_tape.setBackgroundResource(R.drawable.tape_select);
            tv_tape_time.setVisibility(View.VISIBLE);
            tapeStartTime = DataUtils.currentFormatDate("yyyy-MM-dd HH:mm:ss");
            tv_tape_time.setText("00:00:00");
             stepTimeHandler = new Handler();
            startTime = System.currentTimeMillis();
            mTicker = new Runnable() {
                public void run() {
                    // Elapsed time is measured on the wall clock from startTime, while the next
                    // tick is scheduled on the uptime clock.
                    long timeDiff = System.currentTimeMillis() - startTime;
                    String content = showTimeCount(timeDiff);
                    tv_tape_time.setText(content);
                    long now = SystemClock.uptimeMillis();
                    // Rounds up to the next whole second of uptime. Example: now = 12345 gives
                    // next = 12345 + 655 = 13000, so the counter updates on second boundaries
                    // instead of drifting.
                    long next = now + (1000 - now % 1000);
                    // Set up a recursive call to itself to keep the ticker going.
                    //在已经执行的Runnable中post该Runnable将使Runnable循环执行。
                    stepTimeHandler.postAtTime(mTicker, next);
                }
            };

            // Running the ticker once shows 00:00:00 immediately and schedules the first repeat.
            mTicker.run();
            UIUtils.showToast("开始录像");
            isInTape = true;
        }
    }
    /**
     * Loop flag for the ListenRecording thread; onDestroy clears it, which ends the loop within
     * about one second.
     */
    private boolean isRunRecording;
    /**
     * 检测录像状态
     */
    protected void ListenRecording() {
        isRunRecording = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isRunRecording){
                    try {
                        if (mLibVLC.videoIsRecording()){
                            handlerRecord.sendEmptyMessage(0);
                        }else  {
                            handlerRecord.sendEmptyMessage(1);
                        }
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
        super.onResume();
    }
    /**
     * Receives ListenRecording's 0 or 1 messages but only passes them to the default Handler
     * behaviour.
     */
    Handler handlerRecord =new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Receives LibVLC events once initPlayer2 registers it with EventHandler; the event code is
     * read from the message bundle's "event" int. Events 260 and 261 hide the loading overlay, the
     * listed codes are ignored, and anything else is logged. The same handler also carries the
     * activity's delayed play runnables.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Log.d(TAG, "Event = " + msg.getData().getInt("event"));
            switch (msg.getData().getInt("event")) {
                case 260:
                    rl_loding.setVisibility(View.GONE);

                    break;
                case 261:

                    rl_loding.setVisibility(View.GONE);
                    break;
                case 262:
                case 265:
                case 266:
                case 268:
                case 274:
                    break;
                default:
                    Log.d(TAG, "Event not handled ");
                    break;
            }
        }
    };


    /**
     * Once a first message arrives, it reads the player's time and length and re-posts itself
     * every second; nothing in this class cancels it.
     */
    private Handler handler3 = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            int time = (int) mLibVLC.getTime();

            int length = (int) mLibVLC.getLength();

            handler3.sendEmptyMessageDelayed(0, 1000);
        }
    };

    /**
     * 设置Tab指示器宽度
     */
    private void setUpIndicatorWidth(final TabLayout tabLayout, final int marginLeft,final int marginRight) {
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        LinearLayout layout = null;
        try {
            if (tabStrip != null) {
                layout = (LinearLayout) tabStrip.get(tabLayout);
            }
            for (int i = 0; i < layout.getChildCount(); i++) {
                View child = layout.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // Weight 0 with a fixed width stops the tab strip from stretching tabs to share
                // the row.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(this,60), LinearLayout.LayoutParams.MATCH_PARENT, 0);
                if(Build.VERSION.SDK_INT >= 17) {
                    params.setMarginStart(DensityUtil.dip2px(this, marginLeft));

                    params.setMarginEnd(DensityUtil.dip2px(this, marginRight));
                }
                child.setLayoutParams(params);
                child.invalidate();
            }

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * 日历
     * @param view
     */
    public void calendar(View view) {
        popdDateHelper = new PopdDateHelper(this, DataUtils.getNowData("yyyy-MM-dd"));
        popdDateHelper.setOnClickOkListener(new PopdDateHelper.OnClickOkListener() {
            @Override
            public void onClickOk(String birthday) {
                Log.d("=====", birthday);
                Date date = DataUtils.stringToDate(birthday, "yyyy-MM-dd");
                if (date != null) {
                    String now = DataUtils.currentFormatDate("yyyy-MM-dd");
                    int nowdate = Integer.parseInt(now.replaceAll("-", ""));
                    int dateTime = Integer.parseInt(birthday.replaceAll("-", ""));
                    Log.d("=====", "" + nowdate);
                    Log.d("=====", "" + dateTime);
                    if (dateTime > nowdate) {
                        UIUtils.showToast("不能选择未来的时间!");
                    } else {
                        Calendar c = Calendar.getInstance();
                        c.setTime(date);
                        // backYear must follow the chosen date, because formatStringDate joins it
                        // with the tab's month-day label when history playback is requested.
                        backYear = "" + c.get(Calendar.YEAR);
                        initTab(birthday,true);
                    }
                }
            }
        });
        setBackgroundAlpha(0.5f);
        popdDateHelper.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });
        popdDateHelper.show(view);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vedio_detail);
        isInTape = false;
        Intent intent = getIntent();
        if (intent != null) {
            vedio = intent.getStringExtra("vedio");
        }
        sp = getSharedPreferences("sp", MODE_PRIVATE);

        isFirst = true;
        pathIsExist();
        backYear = DataUtils.currentFormatDate("yyyy");
        aCache = ACache.get(this);
        SharedPreferences.Editor editor = sp.edit();
        // Resets a shared flag in the "sp" preferences each time this screen is created.
        editor.putBoolean("go_to_all_customer",false).commit();
        mQueue = Volley.newRequestQueue(this);
        playModde = 0;
        initTitle();
        LogUtils.d("hhh6");
        isbackPlay = false;
        mode = "流畅";
        initPopWindow();
        initView();
        initPlayer2();
        initGetShopInfo();

    }

    /**
     * 获取商家电话
     */
    public void initGetShopInfo() {
        if (NetUtils.isConnected(this)){
            Map<String, String> map = new HashMap<>();
            map.put("shop_id",sp.getString("shop_id",""));

            Map<String, String> map2 = MapSort.sortMapByKey(map);
            String sign2 = "";
            for (Map.Entry<String, String> entry : map2.entrySet()) {
                // Builds "k1=v1&k2=v2…" in sorted key order; the first pair gets no leading "&".
                if (sign2.equals("")) {
                    sign2 = sign2 + entry.getKey() + "=" + entry.getValue();
                } else {
                    sign2 = sign2 + "&" + entry.getKey() + "=" + entry.getValue();
                }
            }
            String  sign = MD5Util.getMD5String(sign2).toLowerCase();
            LogUtils.d("zzzzHH:" + sign2);
            LogUtils.d("zzzz:" + sign);
            String result = GsonUtil.mapToJson(map);
            try {
                String a = Base64Utils.encode(AES.Encrypt(result, sp.getString("accept","")));
                LogUtils.d("zzzzAES:" + a);
                getShopInfo(a,sign);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }else {
            PromptManager.showToastNoNetWork(this);
        }

    }
    /**
     * Posts the encrypted shop query. On status 200, the "data" string is decrypted, escaped "\/"
     * sequences are turned back into "/", and manager_phone is read for the call popup. A
     * decryption or parse failure is only printed, and the loading prompt is closed in every
     * branch.
     */
    private void getShopInfo(String afterencrypt , String sign) {
        StringRequest stringRequest2 = new StringRequest(Request.Method.POST, "https://store-api.example/gkd_1_3.php?s=/shop/info",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("TAG2", response);
                        JsonParser jsonParser = new JsonParser();
                        JsonObject obj = jsonParser.parse(response).getAsJsonObject();
                        int status = obj.get("status").getAsInt();
                        String message = obj.get("message").getAsString();
                        Gson gson = new Gson();
                        if (status==200){

                            String data = obj.get("data").getAsString();
                            try {
                                String result2 = new String(AES.Decrypt(data, sp.getString("response","")));
                                if (result2 != null) {
                                    LogUtils.d("resultddt", result2);

                                    String response2 = result2.replace("\\/", "/");
                                    JsonObject obj2 = jsonParser.parse(response2).getAsJsonObject();
                                    manager_phone = obj2.get("manager_phone").getAsString();


                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            PromptManager.getInstance().dismissLoading();
                        }else if(status==400){
                            PromptManager.getInstance().dismissLoading();
                            UIUtils.showToast(message);
                        }else if (status==401){
                            LogoutUtils.logout(VedioDetailActivity.this, true);
                            PromptManager.getInstance().dismissLoading();
                            UIUtils.showToast(message);
                        }else {
                            PromptManager.getInstance().dismissLoading();
                            UIUtils.showToast(message);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                PromptManager.getInstance().dismissLoading();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("client", "android");
                map.put("version", "1.0");
                map.put("params",afterencrypt);
                map.put("id",sp.getString("user_id",""));
                map.put("token",sp.getString("token",""));
                map.put("sign",sign);
                return map;
            }
        };
        // 30 s timeout with zero retries, so a slow server produces one error callback instead of
        // a repeated POST.
        stringRequest2.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        mQueue.add(stringRequest2);
    }
    /**
     * 获取绑定用户
     */
    public void initGetDeviceUser() {
        if (NetUtils.isConnected(this)){
            Map<String, String> map = new HashMap<>();
            map.put("shop_id",sp.getString("shop_id",""));

            map.put("te_sn",sflb.getTe_sn());
            map.put("page","1");
            map.put("limit","10");
            Map<String, String> map2 = MapSort.sortMapByKey(map);
            String sign2 = "";
            for (Map.Entry<String, String> entry : map2.entrySet()) {
                if (sign2.equals("")) {
                    sign2 = sign2 + entry.getKey() + "=" + entry.getValue();
                } else {
                    sign2 = sign2 + "&" + entry.getKey() + "=" + entry.getValue();
                }
            }
            String  sign = MD5Util.getMD5String(sign2).toLowerCase();
            LogUtils.d("zzzzHH:" + sign2);
            LogUtils.d("zzzz:" + sign);
            String result = GsonUtil.mapToJson(map);
            try {
                String a = Base64Utils.encode(AES.Encrypt(result, sp.getString("accept","")));
                LogUtils.d("zzzzAES:" + a);
                getUsers(a, sign);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }else {
            PromptManager.showToastNoNetWork(this);
        }

    }

    /**
     *新增录像
     * @param afterencrypt
     * @param sign
     */
    private void AddVedio(String afterencrypt , String sign) {
        StringRequest stringRequest2 = new StringRequest(Request.Method.POST, "https://store-api.example/gkd_1_3.php?s=/security/video/add",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("TAG2", response);
                        JsonParser jsonParser = new JsonParser();
                        JsonObject obj = jsonParser.parse(response).getAsJsonObject();
                        int status = obj.get("status").getAsInt();
                        String message = obj.get("message").getAsString();
                        Gson gson = new Gson();
                        if (status==200){

                            String data = obj.get("data").getAsString();
                            try {
                                String result2 = new String(AES.Decrypt(data, sp.getString("response","")));
                                if (result2 != null) {
                                    LogUtils.d("result", result2);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            PromptManager.getInstance().dismissLoading();
                        }else if(status==400){
                            PromptManager.getInstance().dismissLoading();
                            UIUtils.showToast(message);
                        }else if (status==401){
                            LogoutUtils.logout(VedioDetailActivity.this, true);
                            PromptManager.getInstance().dismissLoading();
                            UIUtils.showToast(message);
                        }else {
                            PromptManager.getInstance().dismissLoading();
                            UIUtils.showToast(message);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                PromptManager.getInstance().dismissLoading();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("client", "android");
                map.put("version", "1.0");
                map.put("params",afterencrypt);
                map.put("id",sp.getString("user_id",""));
                map.put("token",sp.getString("token",""));
                map.put("sign",sign);
                return map;
            }
        };
        stringRequest2.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        mQueue.add(stringRequest2);
    }

    /**
     *获取播放视频地址
     * @param afterencrypt
     * @param sign
     */
    private void playVedio(String afterencrypt , String sign) {
        StringRequest stringRequest2 = new StringRequest(Request.Method.POST, "https://store-api.example/gkd_1_3.php?s=/security/video/play",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("TAG2", response);
                        JsonParser jsonParser = new JsonParser();
                        JsonObject obj = jsonParser.parse(response).getAsJsonObject();
                        int status = obj.get("status").getAsInt();
                        String message = obj.get("message").getAsString();
                        Gson gson = new Gson();
                        if (status==200){

                            String data = obj.get("data").getAsString();
                            try {
                                String result2 = new String(AES.Decrypt(data, sp.getString("response","")));
                                if (result2 != null) {
                                    LogUtils.d("result", result2);
                                    String response2 = result2.replace("\\/", "/");
                                    JsonObject obj2 = jsonParser.parse(response2).getAsJsonObject();
                                    String url = obj2.get("url").getAsString();
                                    LogUtils.d("url2:","urlResult:" + url);
                                    if (mLibVLC.isPlaying()) {
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                mLibVLC.pause();
                                            }
                                        }).start();
                                    }
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            play(url);
                                        }
                                    }, 500);


                                    // The list is cleared before parsing, so on a parse error the
                                    // grid's old adapter still refers to the now-empty list.
                                    deviceUsersBeenList.clear();
                                    JsonArray array = obj2.get("member_list").getAsJsonArray();
                                    if (!array.isJsonNull()) {
                                        for (JsonElement e : array) {
                                            DeviceUsersBean field = gson.fromJson(e, DeviceUsersBean.class);
                                            deviceUsersBeenList.add(field);
                                        }
                                        // A new adapter is built on every reply rather than
                                        // notifying the old one.
                                        adapter = new DeviceUserAdapter(VedioDetailActivity.this, deviceUsersBeenList);
                                        gv_list.setAdapter(adapter);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            PromptManager.getInstance().dismissLoading();
                        }else if(status==400){
                            PromptManager.getInstance().dismissLoading();
                            UIUtils.showToast(message);
                        }else if (status==401){
                            LogoutUtils.logout(VedioDetailActivity.this, true);
                            PromptManager.getInstance().dismissLoading();
                            UIUtils.showToast(message);
                        }else {
                            PromptManager.getInstance().dismissLoading();
                            UIUtils.showToast(message);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                PromptManager.getInstance().dismissLoading();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("client", "android");
                map.put("version", "1.0");
                map.put("params",afterencrypt);
                map.put("id",sp.getString("user_id",""));
                map.put("token",sp.getString("token",""));
                map.put("sign",sign);
                return map;
            }
        };
        stringRequest2.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        mQueue.add(stringRequest2);
    }

    /**
     *获取客户列表
     * @param afterencrypt
     * @param sign
     */
    private void getUsers(String afterencrypt , String sign) {
        StringRequest stringRequest2 = new StringRequest(Request.Method.POST, "https://store-api.example/gkd_1_3.php?s=/guest/lists",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("TAG2", response);
                        JsonParser jsonParser = new JsonParser();
                        JsonObject obj = jsonParser.parse(response).getAsJsonObject();
                        int status = obj.get("status").getAsInt();
                        String message = obj.get("message").getAsString();
                        Gson gson = new Gson();
                        if (status==200){

                            String data = obj.get("data").getAsString();
                            try {
                                String result2 = new String(AES.Decrypt(data, sp.getString("response","")));
                                if (result2 != null) {
                                    LogUtils.d("result", result2);

                                    String response2 = result2.replace("\\/", "/");
                                    JsonObject obj2 = jsonParser.parse(response2).getAsJsonObject();
                                    deviceUsersBeenList.clear();
                                    JsonArray array = obj2.get("lists").getAsJsonArray();
                                    if (!array.isJsonNull()) {
                                        for (JsonElement e : array) {
                                            DeviceUsersBean field = gson.fromJson(e, DeviceUsersBean.class);
                                            deviceUsersBeenList.add(field);
                                        }
                                        adapter = new DeviceUserAdapter(VedioDetailActivity.this, deviceUsersBeenList);
                                        gv_list.setAdapter(adapter);
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            PromptManager.getInstance().dismissLoading();
                        }else if(status==400){
                            PromptManager.getInstance().dismissLoading();
                            UIUtils.showToast(message);
                        }else if (status==401){
                            LogoutUtils.logout(VedioDetailActivity.this, true);
                            PromptManager.getInstance().dismissLoading();
                            UIUtils.showToast(message);
                        }else {
                            PromptManager.getInstance().dismissLoading();
                            UIUtils.showToast(message);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                PromptManager.getInstance().dismissLoading();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("client", "android");
                map.put("version", "1.0");
                map.put("params",afterencrypt);
                map.put("id",sp.getString("user_id",""));
                map.put("token",sp.getString("token",""));
                map.put("sign",sign);
                return map;
            }
        };
        stringRequest2.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        mQueue.add(stringRequest2);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            rl_t.setVisibility(View.GONE);
            ll_sele.setVisibility(View.GONE);
            fl_time.setVisibility(View.GONE);
            rl_near.setVisibility(View.GONE);
            gv_list.setVisibility(View.GONE);
            //全屏问题
            ViewGroup.LayoutParams lp3 = fl_face.getLayoutParams();
            lp3.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp3.height = ViewGroup.LayoutParams.MATCH_PARENT;

            fl_face.setLayoutParams(lp3);
            Log.d(TAG, "aaa");


            surfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);

            ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            surfaceView.setLayoutParams(lp);
            //对菜单整体背景适应
            ViewGroup.LayoutParams lp2 = rl_menu.getLayoutParams();
            lp2.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp2.height = ViewGroup.LayoutParams.MATCH_PARENT;
            rl_menu.setLayoutParams(lp2);

            // Example: with a 1920x1080 window, ar is forced to 16/9 = 1.778 and dar = 1.778 is
            // not smaller, so the width becomes 1080 × 1.778 = 1920 and the video fills the
            // screen.
            int sw = getWindow().getDecorView().getWidth();
            int sh = getWindow().getDecorView().getHeight();

            // sanity check
            if (sw * sh == 0) {
                Log.e(TAG, "Invalid surface size");
                return;
            }
            mCurrentSize = SURFACE_16_9;
            // This overwrites mVideoWidth and mVideoHeight with the window size, so later resizes
            // use those values until LibVLC reports a new frame size.
            setSurfaceSize(sw, sh, sw, sh,mSarNum, mSarDen);
        }else {

            rl_near.setVisibility(View.GONE);
            ll_sele.setVisibility(View.GONE);
            rl_t.setVisibility(View.VISIBLE);
            fl_time.setVisibility(View.GONE);
            gv_list.setVisibility(View.GONE);
            //全屏问题
            ViewGroup.LayoutParams lp3 = fl_face.getLayoutParams();
            lp3.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp3.height = DensityUtil.dip2px(this, 200);

            fl_face.setLayoutParams(lp3);
            //对菜单整体背景适应
            ViewGroup.LayoutParams lp2 = rl_menu.getLayoutParams();
            lp2.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp2.height = DensityUtil.dip2px(this, 200);
            rl_menu.setLayoutParams(lp2);
            ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height =  DensityUtil.dip2px(this, 200);
            surfaceView.setLayoutParams(lp);
            // These sizes are read before the new 200dp layout has been applied, so they reflect
            // the previous layout pass.
            int sw = surfaceView.getWidth();
            int sh = surfaceView.getHeight();

            // sanity check
            if (sw * sh == 0) {
                Log.e(TAG, "Invalid surface size");
                return;
            }


            surfaceHolder.setFixedSize(mVideoWidth, DensityUtil.dip2px(this, 200));

            mCurrentSize = SURFACE_16_9;

            changeSurfaceSize();
        }
    }

    /**
     * 获取该时间视频数据
     * @param date
     * @param time
     */

    public void playVedio2(String date,String time) {
        if (NetUtils.isConnected(this)) {
            Map<String, String> map = new HashMap<>();
            map.put("shop_id",sp.getString("shop_id",""));
            map.put("user_id",sp.getString("user_id",""));
            map.put("device_id",sflb.getId());
            map.put("te_sn",sflb.getTe_sn());
            map.put("client_id",getDeviceUniteId());
            map.put("date",date);
            map.put("slice",time);
            Map<String, String> map2 = MapSort.sortMapByKey(map);
            String sign2 = "";
            for (Map.Entry<String, String> entry : map2.entrySet()) {
                if (sign2.equals("")) {
                    sign2 = sign2 + entry.getKey() + "=" + entry.getValue();
                } else {
                    sign2 = sign2 + "&" + entry.getKey() + "=" + entry.getValue();
                }
            }
            String sign = MD5Util.getMD5String(sign2).toLowerCase();
            LogUtils.d("zzzzHH:" + sign2);
            LogUtils.d("zzzz:" + sign);
            String result = GsonUtil.mapToJson(map);
            try {
                String a = Base64Utils.encode(AES.Encrypt(result, sp.getString("accept", "")));
                LogUtils.d("zzzzAES:" + a);
                LogUtils.d("resultJson:" + result);
                playVedio(a, sign);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }else {
            PromptManager.showToastNoNetWork(this);
        }
    }
    /**
     * Sends the recording interval set by videoRecord: start_time and end_time in "yyyy-MM-dd
     * HH:mm:ss" form, together with the shop, user and device identifiers.
     */
    public void addVedio() {
        if (NetUtils.isConnected(this)) {
            Map<String, String> map = new HashMap<>();
             map.put("shop_id",sp.getString("shop_id",""));
            map.put("user_id",sp.getString("user_id",""));
            map.put("device_id",sflb.getId());
            map.put("te_sn",sflb.getTe_sn());
            map.put("start_time",tapeStartTime);
            map.put("end_time",tapeEndTime);
            Map<String, String> map2 = MapSort.sortMapByKey(map);
            String sign2 = "";
            for (Map.Entry<String, String> entry : map2.entrySet()) {
                if (sign2.equals("")) {
                    sign2 = sign2 + entry.getKey() + "=" + entry.getValue();
                } else {
                    sign2 = sign2 + "&" + entry.getKey() + "=" + entry.getValue();
                }
            }
            String sign = MD5Util.getMD5String(sign2).toLowerCase();
            LogUtils.d("zzzzHH:" + sign2);
            LogUtils.d("zzzz:" + sign);
            String result = GsonUtil.mapToJson(map);
            try {
                String a = Base64Utils.encode(AES.Encrypt(result, sp.getString("accept", "")));
                LogUtils.d("zzzzAES:" + a);
                LogUtils.d("resultJson:" + result);
                AddVedio(a, sign);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            PromptManager.showToastNoNetWork(this);
        }
    }
    /**
     * Binds the views and wires their listeners. It must run after initPopWindow, because it reads
     * tv_hight, tv_smooth and popupWindow1.
     */
    public void initView() {
        iv_play = (ImageView) findViewById(R.id.iv_play);
        rl_surface = (RelativeLayout) findViewById(R.id.rl_surface);

        // A tap on the video closes the quality popup and toggles between paused, with the play
        // icon shown, and resumed, with the loading overlay shown. Resuming calls play() on the
        // player with the media already loaded, not a new URL.
        rl_surface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow1.dismiss();
                if (iv_play.getVisibility()==View.VISIBLE) {
                    iv_play.setVisibility(View.GONE);
                    rl_loding.setVisibility(View.VISIBLE);
                    if (mLibVLC.isPlaying()) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mLibVLC.pause();
                            }
                        }).start();
                    }


                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mLibVLC.play();
                        }
                    }).start();

                }else {
                    rl_loding.setVisibility(View.GONE);
                    iv_play.setVisibility(View.VISIBLE);
                    if (mLibVLC.isPlaying()) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mLibVLC.pause();
                            }
                        }).start();
                    }
                }
            }
        });
        fl_face = (FrameLayout) findViewById(R.id.fl_face);
        rl_menu = (RelativeLayout) findViewById(R.id.rl_menu);
        rl_z = (RelativeLayout) findViewById(R.id.rl_z);
        rl_near = (RelativeLayout) findViewById(R.id.rl_near);
        rl_loding = (RelativeLayout) findViewById(R.id.rl_loding);
        rl_loding.setVisibility(View.VISIBLE);
        fl_time = (FrameLayout) findViewById(R.id.fl_time);
        tv_real = (ImageView) findViewById(R.id.tv_real);
        tv_real.setImageResource(R.drawable.live_select);
        // Returns to live view only when not already live. It reloads the bound users and replays
        // the live stream matching the current quality after 500 ms. It also rebuilds the tabs
        // from today with isClickReal set, so the selection listener stays silent. 200 ms later it
        // clears that flag and moves the time scale to the current hour and minute.
        tv_real.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playModde!=0) {
                    playModde = 0;
                    initGetDeviceUser();
                    tv_real.setImageResource(R.drawable.live_select);


                    if (mode.equals("高清")){
                        if (mLibVLC.isPlaying()) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    mLibVLC.pause();
                                }
                            }).start();
                        }
                        rl_loding.setVisibility(View.VISIBLE);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                play(sflb.getTe_rtsp_0());
                            }
                        }, 500);
                    }else {
                        if (mLibVLC.isPlaying()) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    mLibVLC.pause();
                                }
                            }).start();
                        }
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                play(sflb.getTe_rtsp_1());
                            }
                        }, 500);
                    }
                    Calendar c = Calendar.getInstance();
                    c.setTime(new Date());
                    backYear = "" + c.get(Calendar.YEAR);
                    isClickReal = true;
                    initTab(DataUtils.currentFormatDate("yyyy-MM-dd"),false);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Calendar c = Calendar.getInstance();
                            isClickReal = false;
                            nowHour = c.get(Calendar.HOUR_OF_DAY);
                            nowMinute = c.get(Calendar.MINUTE);
                            tv_s.reset(nowHour, nowMinute, 0);
                            tv_real.setImageResource(R.drawable.live_select);
                        }
                    }, 200);
                }
            }
        });
        tv_tape_time =(TextView)findViewById(R.id.tv_tape_time);
        ll_sele = (RelativeLayout) findViewById(R.id.ll_sele);
        tl_tab = (TabLayout) findViewById(R.id.tl_tab);
        tv_s = (TimeScaleView) findViewById(R.id.tv_s);
        tv_s.setScrollListener(this);

        ib_video_tape = (ImageButton) findViewById(R.id.ib_video_tape);
        // Each tap toggles recording through videoRecord.
        ib_video_tape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoRecord();
            }
        });
        deviceUsersBeenList = new ArrayList<>();
        gv_list = (GridView) findViewById(R.id.gv_list);
        rl_t = (RelativeLayout) findViewById(R.id.rl_t);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);

        ib_shot = (ImageButton) findViewById(R.id.ib_shot);
        bottom_to = (RelativeLayout) findViewById(R.id.bottom_to);
        bottom_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VedioDetailActivity.this, CustomerHomeActivity.class);
                intent.putExtra("from", "VedioDetailActivity");
                startActivity(intent);
            }
        });
        // The position indexes deviceUsersBeenList directly, which holds because each adapter is
        // built from that same list.
        gv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent inten = new Intent(VedioDetailActivity.this, CustomerDetailActivity.class);
                inten.putExtra("member_id", deviceUsersBeenList.get(i).getMember_id());
                startActivity(inten);
            }
        });
        ib_full_screen = (ImageButton) findViewById(R.id.ib_full_screen);

        // Toggles full screen by setting or clearing FLAG_FULLSCREEN and requesting the other
        // orientation; the view sizes are then adjusted in onConfigurationChanged.
        ib_full_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isbackPlay) {
                    isbackPlay = false;


                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);//恢复原样
                    getWindow().setAttributes(params);
                    int currentOrientation = getResources().getConfiguration().orientation;
                    if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }

                    LogUtils.d("zzzzzzzzzew");
                }else {

                    isbackPlay = true;
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    getWindow().setAttributes(params);
                    int currentOrientation = getResources().getConfiguration().orientation;
                    if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                    }


                    LogUtils.d("zzzzzzzzzewzzzc");
                }

            }
        });
        tv_mode = (TextView) findViewById(R.id.tv_mode);
        // Highlights the quality option matching the text the layout gives tv_mode; any other text
        // leaves both colours as they are.
        if (tv_mode.getText().toString().trim().equals("高清")){

            tv_hight.setTextColor(getResources().getColor(R.color.body_boild));
            tv_smooth.setTextColor(getResources().getColor(R.color.body_white));

        }else if(tv_mode.getText().toString().trim().equals("流畅")){
            tv_smooth.setTextColor(getResources().getColor(R.color.body_boild));
            tv_hight.setTextColor(getResources().getColor(R.color.body_white));
        }

        tv_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindow(view);
            }
        });

    }



    /**
     * Rebuilds the seven tabs from data for offsets 0 to 6. Each addTab with true selects the new
     * tab, so listeners added by earlier calls run seven times unless isClickReal is set. tabList
     * is filled in the same loop, so getTabView can index it in the next loop.
     */
    private void initTab(String data,boolean isSelect) {
        tl_tab.removeAllTabs();


        tl_tab.setTabMode(TabLayout.MODE_SCROLLABLE);
        tl_tab.setTabTextColors(ContextCompat.getColor(this, R.color.data_intput_text), ContextCompat.getColor(this, R.color.data_intput_text));
        tl_tab.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.AllWhite));
        ViewCompat.setElevation(tl_tab, 0);
        tabList.clear();
        for (int i=0;i<7;i++){
            TabLayout.Tab tab = tl_tab.newTab();
            tabList.add(DataUtils.getDateStrOnlyMonthDay(data,i));
            tl_tab.addTab(tab.setText(DataUtils.getDateStrOnlyMonthDay(data,i)),true);


        }
        for (int i = 0; i < tl_tab.getTabCount(); i++) {
            TabLayout.Tab tab = tl_tab.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i));
            }
        }
        // Adds the listener again on every rebuild; removeAllTabs does not remove listeners.
        tl_tab.addOnTabSelectedListener(onTabSelectedListener);
        if (isSelect){
            // Selecting the first tab 200 ms later switches to history mode for the chosen start
            // date, because isClickReal is false on this path.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tl_tab.getTabAt(0).select();
                }
            },200);
        }

        setUpIndicatorWidth(tl_tab, 0, 0);
    }
    /**
     * Builds the same seven tabs from today without clearing existing tabs or tabList first.
     */
    private void initTab() {

        tl_tab.setTabMode(TabLayout.MODE_SCROLLABLE);
        tl_tab.setTabTextColors(ContextCompat.getColor(this, R.color.data_intput_text), ContextCompat.getColor(this, R.color.data_intput_text));
        tl_tab.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.AllWhite));
        ViewCompat.setElevation(tl_tab, 0);
        for (int i=0;i<7;i++){
            TabLayout.Tab tab = tl_tab.newTab();
            tabList.add(DataUtils.getDateStrOnlyMonthDay(DataUtils.getNowData("yyyy-MM-dd"),i));
            tl_tab.addTab(tab.setText(DataUtils.getDateStrOnlyMonthDay(DataUtils.getNowData("yyyy-MM-dd"),i)),true);


        }
        for (int i = 0; i < tl_tab.getTabCount(); i++) {
            TabLayout.Tab tab = tl_tab.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i));
            }
        }

        tl_tab.addOnTabSelectedListener(onTabSelectedListener);
        setUpIndicatorWidth(tl_tab, 0, 0);
    }
    /**
     * On a user selection, it highlights the tab, stores its label as selectMonthDay, rewinds the
     * time scale to 00:00:00, switches to history mode and shows the non-live icon. Deselection
     * always dims the label, even while isClickReal is set.
     */
    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (!isClickReal){
            View view = tab.getCustomView();
            if (null != view){
                TextView textView = (TextView) view.findViewById(R.id.tab_item_textview);
                textView.setTextColor(getResources().getColor(R.color.body_boild));
                selectMonthDay = textView.getText().toString().trim();
            }

            tv_s.reset(0,0,0);
            playModde = 1;
            tv_real.setImageResource(R.drawable.live);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            View view = tab.getCustomView();
            if (null != view){
                TextView textView = (TextView) view.findViewById(R.id.tab_item_textview);
                textView.setTextColor(getResources().getColor(R.color.body_boild_text));

            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    /**
     * Both branches set the same normal typeface and copy the tab's text into its custom view.
     */
    private void updateTabTextView(TabLayout.Tab tab, boolean isSelect) {
        if (isSelect) {
            TextView tabSelect = (TextView) tab.getCustomView().findViewById(R.id.tab_item_textview);
            tabSelect.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabSelect.setText(tab.getText());
        } else {
            TextView tabUnSelect = (TextView) tab.getCustomView().findViewById(R.id.tab_item_textview);
            tabUnSelect.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabUnSelect.setText(tab.getText());
        }
    }
    /**
     * Inflates one tab label; currentPosition must be below tabList's size.
     */
    private View getTabView(int currentPosition) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_item, null);
        TextView textView = (TextView) view.findViewById(R.id.tab_item_textview);
        textView.setText(tabList.get(currentPosition));
        return view;
    }

    public void initTitle() {

        hideTitle();
    }

    /**
     * Creates the capture and video folders under the SD path, because snapShot writes into the
     * capture folder without creating it.
     */
    private void pathIsExist() {
        File file = new File(BitmapUtils.getSDPath()+"/aaa/capture/");
        //任何应用存放缓存图片的文件要保证该文件夹的存在
        if(!file.exists()){
            file.mkdirs();
        }
        File file1 = new File(BitmapUtils.getSDPath()+"/aaa/video/");
        //任何应用存放缓存图片的文件要保证该文件夹的存在
        if(!file1.exists()){
            file1.mkdirs();
        }

    }

    @Override
    public void rightClick() {


    }

    /**
     * Sets up the surface and player. surfaceChanged attaches the player to each new surface and
     * fetches the instance first if it is still null. The handler is registered for LibVLC events,
     * and the intent's URL is queued through play(), so it starts about 500 ms later.
     */
    public void initPlayer2(){
        //画面
        surfaceHolder = surfaceView.getHolder();
        // RGBX_8888 gives the surface a 32-bit pixel format; keep-screen-on holds the display
        // awake while the surface is visible.
        surfaceHolder.setFormat(PixelFormat.RGBX_8888);
        surfaceHolder.setKeepScreenOn(true);
        // 设置回调.
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format,
                                       int width, int height) {
                if (mLibVLC != null) {
                    mLibVLC.attachSurface(holder.getSurface(),
                            VedioDetailActivity.this);
                } else {
                    try {
                        mLibVLC = Util.getLibVlcInstance();
                        mLibVLC.attachSurface(holder.getSurface(),
                                VedioDetailActivity.this);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
        mCurrentSize = SURFACE_16_9;

        changeSurfaceSize();
        EventHandler em = EventHandler.getInstance();
        em.addHandler(handler);
        try {
            mLibVLC = Util.getLibVlcInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mLibVLC = Util.getLibVlcInstance();
            play(vedio);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initPlayer() {
    }

    /**
     * Zero-pads each part to two digits for the scroll bubble: 9, 5, 30 gives "09:05:30". Minutes
     * and seconds are padded only from 0 to 9, while hours are padded whenever they are below 10.
     */
    public String formatString(int hour,int min,int sec) {
        StringBuilder builder = new StringBuilder();
        if (hour<10) {
            builder.append("0").append(hour).append(":");
        }else {
            builder.append(hour).append(":");
        }
        if (min<10&&min>=0) {
            builder.append("0").append(min).append(":");
        }else {
            builder.append(min).append(":");
        }
        if (sec<10&&sec>=0) {
            builder.append("0").append(sec);
        }else {
            builder.append(sec);
        }
        return builder.toString();

    }
    /**
     * Joins backYear and the selected tab label with "-". onScrollFinish compares the result with
     * today's "yyyy-MM-dd", so that check matches only when the label is in MM-dd form.
     */
    public String formatStringDate() {
        StringBuilder builder = new StringBuilder();

        builder.append(backYear).append("-").append(selectMonthDay);

        return builder.toString();

    }
    /**
     * Formats the slice sent for history playback as "HH.mm": 14, 5 gives "14.05".
     */
    public String formatString(int hour,int min) {
        StringBuilder builder = new StringBuilder();
        if (hour<10) {
            builder.append("0").append(hour).append(".");
        }else {
            builder.append(hour).append(".");
        }
        if (min<10&&min>=0) {
            builder.append("0").append(min);
        }else {
            builder.append(min);
        }

        return builder.toString();

    }

    @Override
    public void onScroll(int hour, int min, int sec) {
        if (popupWindowTime!=null) {
                tv_time_popup.setText(formatString(hour, min, sec));
                showPopupTimeWindow(tv_s);
        }else {
            initPopWindowTime();
                tv_time_popup.setText(formatString(hour, min, sec));
                showPopupTimeWindow(tv_s);

        }


    }

    @Override
    public void onScrollFinish(int hour, int min, int sec) {
        LogUtils.e("--onScrollFinish--", "hour " + hour + " min " + min + " sec " + sec);
        if (popupWindowTime!=null) {
            popupWindowTime.dismiss();
        }
        Calendar c = Calendar.getInstance();
        nowHour = c.get(Calendar.HOUR_OF_DAY);
        nowMinute = c.get(Calendar.MINUTE);
        if (playModde==0) {
            if (hour>nowHour||(hour==nowHour&&min>nowMinute)) {
                tv_s.reset(nowHour, nowMinute, 0);
            } else {

                // Setting history mode here lets the next block, written for history mode, run in
                // the same call and request the clip right away.
                playModde = 1;
                tv_real.setImageResource(R.drawable.live);
                TextView textView = (TextView) tl_tab.getTabAt(0).getCustomView().findViewById(R.id.tab_item_textview);
                textView.setTextColor(getResources().getColor(R.color.pie_one));
                isClickReal = true;
                tl_tab.getTabAt(0).select();
                isClickReal = false;
                selectMonthDay = textView.getText().toString().trim();

            }
        }
        if (playModde==1) {
            String time = formatString(hour, min);
            String date = formatStringDate();
            // The future-time check applies only to today's date, so any time on an earlier day is
            // requested.
            if ((hour > nowHour || (hour == nowHour && min > nowMinute)) && DataUtils.currentFormatDate("yyyy-MM-dd").equals(date)) {
                tv_s.reset(nowHour, nowMinute, 0);

            } else {

                playVedio2(date, time);
            }
        }
    }

    /**
     * Builds the 60x30dp time bubble. It is non-focusable, so showing it does not take input focus
     * from the window while the scale is still being dragged.
     */
    public void initPopWindowTime() {
        popupWindowTime = new PopupWindow();
        conentViewTime = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.vedio_popup_dialog_time, null);
        tv_time_popup = (TextView) conentViewTime.findViewById(R.id.tv_time);

        int h = getWindowManager().getDefaultDisplay().getHeight();
        int w = getWindowManager().getDefaultDisplay().getWidth();
        popupWindowTime.setContentView(conentViewTime);
        popupWindowTime.setWidth(DensityUtil.dip2px(this, 60));
        popupWindowTime.setHeight((DensityUtil.dip2px(this,30)
        ));
        popupWindowTime.setFocusable(false);
        popupWindowTime.setOutsideTouchable(true);
        popupWindowTime.update();


    }
    @Override
    protected void onResume() {
        super.onResume();
        if (networkReceiver==null){
            registerNetReceiver();
        }


    }

    /**
     * Follows connectivity changes: it pauses the player when the device goes offline and resumes
     * it when a connection returns and nothing is playing.
     */
    class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (!NetUtils.isConnected(context)) {
                if (mLibVLC.isPlaying()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mLibVLC.pause();
                        }
                    }).start();
                }
            } else {
                if (!mLibVLC.isPlaying()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mLibVLC.play();
                        }
                    }).start();
                }


            }
        }
        }

    /**
     * Called through IVideoPlayer with the decoded frame size and pixel aspect. It stores the
     * values and posts SURFACE_SIZE, so changeSurfaceSize always runs on mHandler's looper,
     * whichever thread makes this call.
     */
    @Override
    public void setSurfaceSize(int width, int height, int visible_width,
                               int visible_height, int sar_num, int sar_den) {

        mVideoHeight = height;
        mVideoWidth = width;

        mSarNum = sar_num;
        mSarDen = sar_den;
        Message msg = mHandler.obtainMessage(SURFACE_SIZE);
        mHandler.sendMessage(msg);
    }
    /**
     * Holds the activity through WeakHandler, so a queued resize message does not keep a finished
     * activity alive.
     */
    public final Handler mHandler = new VideoPlayerHandler(this);
    private static class VideoPlayerHandler extends WeakHandler<VedioDetailActivity> {
        public VideoPlayerHandler(VedioDetailActivity owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            VedioDetailActivity activity = getOwner();
            // A message arriving after the activity has been collected is dropped.
            if (activity == null) // WeakReference could be GC'ed early
                return;

            switch (msg.what) {

                case SURFACE_SIZE:
                    activity.changeSurfaceSize();
                    break;
            }
        }
    }

    /**
     * A queued play request. Its url is mutable so that play() can re-target a pending run without
     * creating a new object. When it runs on the handler's thread, it shows the loading overlay
     * and starts playMRL on a separate thread.
     */
    private class MyPlayRunnable implements Runnable{
        String url;
        public MyPlayRunnable(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            iv_play.setVisibility(View.GONE);
            rl_loding.setVisibility(View.VISIBLE);


            new Thread(new Runnable() {
                @Override
                public void run() {
                    mLibVLC.playMRL(url);
                }
            }).start();


        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
    /**
     * Stays null until onResume registers the receiver; onDestroy unregisters it only if it is
     * set.
     */
    private NetworkReceiver networkReceiver;

    /**
     * 注册网络状态监听广播
     */
    private void registerNetReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkReceiver();
        registerReceiver(networkReceiver,filter);
    }
}
