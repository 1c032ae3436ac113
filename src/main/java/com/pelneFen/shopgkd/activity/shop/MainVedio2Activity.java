package com.pelneFen.shopgkd.activity.shop;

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
import java.util.Iterator;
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
 * Implements IVideoPlayer so that LibVLC, once a surface is attached with this activity, can
 * report the decoded video size through setSurfaceSize; the TimeScaleView listener receives drag
 * progress and drag end, and the PopupWindow dismiss listener is attached only to the dial popup.
 */
public class MainVedio2Activity extends BaseActivity implements PopupWindow.OnDismissListener, View.OnClickListener, IVideoPlayer, TimeScaleView.OnScrollListener {

    private static final String TAG = MainVedio2Activity.class.getSimpleName();

    /**
     * Volley queue created in onCreate; getShopInfo, getUsers, AddVedio and playVedio all add
     * their requests to it, so it must exist before any of them runs.
     */
    private RequestQueue mQueue;




    // 最佳尺寸
    private static final int SURFACE_BEST_FIT = 0;

    // 水平尺寸
    private static final int SURFACE_FIT_HORIZONTAL = 1;

    // 垂直尺寸
    private static final int SURFACE_FIT_VERTICAL = 2;

    // 屏幕尺寸
    private static final int SURFACE_FILL = 3;

    // 16:9 尺寸
    private static final int SURFACE_16_9 = 4;

    // 4:3 尺寸
    private static final int SURFACE_4_3 = 5;

    // 原始尺寸
    private static final int SURFACE_ORIGINAL = 6;
    // 调整播放窗口大小的消息
    private static final int SURFACE_SIZE = 3;

    private double dentity;

    private DeviceUserAdapter adapter;
    /**
     * Camera device read from the launching intent under "safeDevice"; it supplies both RTSP URLs,
     * the device id and the serial sent in requests. Nothing here checks it for null, so the
     * intent has to carry it before initPlayer2 and initGetDeviceUser run.
     */
    private SafetyListBean sflb;

    // 显示PopuWindow
    private View conentView;

    // 对应的布局
    private RelativeLayout rl_surface;
    private TabLayout tl_tab;
    /**
     * Guest grid; its adapter is replaced with a new DeviceUserAdapter each time getUsers or
     * playVedio parses a list, and item clicks index into deviceUsersBeenList by position.
     */
    GridView gv_list;
    private RelativeLayout rl_near;
    private String play_time;
    /**
     * Quality picker popup, built once by initPopWindow; showPopupWindow toggles it and a tap on
     * the video area dismisses it.
     */
    private PopupWindow popupWindow1;

    // 控件id
    TextView tv_hight;
    TextView tv_smooth;
    TextView tv_mode;
    /**
     * Timeline; reset(hour, minute, 0) moves its mark, and this activity receives its drag
     * callbacks through setScrollListener.
     */
    private TimeScaleView tv_s;

    TextView tv_name1;
    TextView tv_name2;
    TextView tv_cancel;
    /**
     * Dial popup; openPopupWindow replaces it with a new instance whenever it is opened while not
     * showing.
     */
    private PopupWindow popupWindow;
    private ACache aCache;
    private RelativeLayout ll_sele;
    private RelativeLayout rl_t;
    private FrameLayout fl_face;
    private LibVLC libvlc = null;
    /**
     * Player used by every playback path; it comes from Util.getLibVlcInstance in initPlayer2, and
     * again in surfaceChanged if still null. Calls that can block, such as pause, play, playMRL
     * and stop, are each made on a new Thread so the UI thread does not wait on the player.
     */
    private LibVLC mLibVLC = null;
    private Media media;
    // 视频尺寸及采样宽高比
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Sample aspect ratio numerator and denominator; with mVideoWidth and mVideoHeight they are
     * written by setSurfaceSize and read by changeSurfaceSize, and all four stay 0 until
     * setSurfaceSize first runs.
     */
    private int mSarNum;
    private int mSarDen;
    private RelativeLayout bottom_to;
    private ImageButton ib_video_tape;
    private ImageButton ib_full_screen;
    private int mUiVisibility = -1;
    /**
     * True between the two taps of the record button; videoRecord reads it to choose between
     * starting and stopping the elapsed-time ticker.
     */
    private boolean isInTape = false;
    private View conentViewTime;
    //时间轴的弹出框
    private PopupWindow popupWindowTime;
    /**
     * Selects the case used by changeSurfaceSize; besides its initial 0, the only value this class
     * assigns is SURFACE_16_9, set by initPlayer2 and onConfigurationChanged before they resize.
     */
    private int mCurrentSize = 0;
    private RelativeLayout rl_z;
    private boolean isFirst = true;

    TextView tv_time_popup;
    /**
     * Elapsed-time label, visible only while a recording is timed.
     */
    private TextView tv_tape_time;
    /**
     * Set in initPlayer2; changeSurfaceSize and onConfigurationChanged call setFixedSize on it, so
     * they depend on initPlayer2 having run.
     */
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    private RelativeLayout rl_menu;

    /**
     * Created empty in initView and shared by the grid adapter and the item click handler;
     * getUsers and playVedio clear it before refilling, so grid positions match list indices.
     */
    private List<DeviceUsersBean> deviceUsersBeenList;
    /**
     * Holds "流畅" or "高清"; onCreate starts it as "流畅", the two quality entries set it, and it
     * decides whether rtsp_1 or rtsp_0 is played when switching quality or returning to live.
     */
    String mode;
    private ImageButton ib_shot;
    /**
     * Loading overlay: shown by MyPlayRunnable and by resuming from the video tap, hidden by the
     * player's event codes and by pausing.
     */
    private RelativeLayout rl_loding;
    /**
     * Filled from the shop info reply; it stays null until that reply arrives, and
     * setOnPopupViewClick shows whatever value it holds when the dial popup opens.
     */
    String manager_phone;
    /**
     * Labels for the date tabs, read by getTabView at the same index as each tab; initTab(String,
     * boolean) clears it first, while the no-argument initTab appends to it.
     */
    ArrayList<String> tabList = new ArrayList<>();
    /**
     * Milliseconds of the previous play() call; the start value -1 makes the first call take the
     * branch with the short 500 ms delay.
     */
    private long playTime = -1;

    /**
     * Tracks the full-screen toggle: true after the button set FLAG_FULLSCREEN and asked for
     * landscape, false after it cleared the flag and asked for portrait.
     */
    private boolean isbackPlay = false;

    /**
     * Play icon; when visible it marks the paused state that the video tap handler reads.
     */
    private ImageView iv_play;
    /**
     * Loop condition of the ListenRecording poll thread; onDestroy sets it false so the thread
     * stops after its current one-second sleep.
     */
    private boolean isRunRecording;

    //选择日历控件
    private PopdDateHelper popdDateHelper;
    /**
     * Year text that formatStringDate puts in front of the tab's month-day; set to the current
     * year in onCreate and by the live button, and to the picked date's year in calendar.
     */
    private String backYear;
    //点击的月和日
    private String selectMonthDay;
    //开始时间
    private String tapeStartTime;
    //结束时间
    private String tapeEndTime;

    private FrameLayout fl_time;
    //判断是否选择的了真实或回放
    //0：真实，1回放
    private int playModde = 0;

    //是否由代码切换到实况，此时忽略tab选择事件
    private boolean isClickReal = false;


    //底部的高度
    private int navigationHeight;

    /**
     * Live button; its image is live_select while live and switches to live once a playback tab or
     * timeline position is chosen.
     */
    private ImageView tv_real;

    /**
     * 播放器事件处理
     */
    Handler handler = new Handler() {
        // Receives LibVLC events once initPlayer2 registers it with EventHandler, and also queues
        // delayed runnables: play debounce, the 500 ms stream switches, tab selection and the
        // once-a-minute timeline refresh. onDestroy unregisters it and clears every pending
        // callback and message.
        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "Event = " + msg.getData().getInt("event"));
            // The event code arrives in the message data under "event"; the first two codes hide
            // the loading overlay, the grouped codes are accepted without action, and any other
            // code is only logged.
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
     * Builds an identifier from the telephony device id, SIM serial and ANDROID_ID: the ANDROID_ID
     * hash forms the high 64 bits of the UUID and the other two hashes are combined into the low
     * 64 bits. Prefixing "" turns a null value into the text "null", so hashCode is never called
     * on null. playVedio2 sends the result as client_id.
     */
    public String getDeviceUniteId() {
        TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(TELEPHONY_SERVICE);
        String tmDevice = "" + tm.getDeviceId();
        String tmSerial = "" + tm.getSimSerialNumber();
        String androidId = "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String uniqueId = deviceUuid.toString();
        return uniqueId;
    }

    //截屏
    public void shot(View view) {
        // Disables the button until the snapshot attempt ends; every failure path in snapShot and
        // uploadPicture and both upload callbacks make it clickable again, so a second tap cannot
        // start an overlapping capture.
        ib_shot.setClickable(false);
        this.snapShot();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        // Removes a queued delayed start first, so no stream begins on a player that is being
        // stopped.
        if (myPlayRunnable != null) {
            handler.removeCallbacks(myPlayRunnable);
            myPlayRunnable = null;
        }

        //释放播放器
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stops on a worker like the other player calls; onDestroy does not wait for it to
                // finish.
                if (mLibVLC != null) {
                    mLibVLC.stop();
                }
            }
        }).start();

        // stepTimeHandler and mTicker exist only after a recording has started, hence the null
        // check.
        if (stepTimeHandler != null && mTicker != null) {
            stepTimeHandler.removeCallbacks(mTicker);
        }
        // Unregisters the event handler so LibVLC events no longer reach this activity.
        EventHandler em = EventHandler.getInstance();
        em.removeHandler(handler);

        // The receiver is registered in onResume; unregistering here keeps registration and
        // removal paired.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        isRunRecording = false;
        // Clears the one-minute timeline refresh and any delayed play, tab or stream-switch
        // runnables still queued.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 显示在指定view的正上方
     *
     * @param anchor
     * @param xoff   向右偏移
     * @param yoff   向下偏移
     */
    public void showAsPullUp(View anchor, int xoff, int yoff) {
        // Places the popup by its top-left corner: x is the anchor's horizontal centre plus xoff,
        // y is the anchor's top minus 100 dp plus yoff. With the values from showPopupWindow (xoff
        // -22 dp, yoff 50 dp) the popup starts 22 dp left of the anchor's centre and 50 dp above
        // its top.
        int[] location = new int[2];
        // 控件在屏幕的位置
        int[] anchorCenter = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchor.getLocationOnScreen(location);
        anchorCenter[0] = location[0] + anchor.getWidth() / 2;
        anchorCenter[1] = location[1];

        // 横坐标在location[0]处，加上半个自身宽度即为anchor的中心，再加上偏移量
        popupWindow1.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, anchorCenter[0] + xoff, anchorCenter[1] - DensityUtil.dip2px(this, 100) + yoff);
    }

    public void showTimeAsPullUp(View anchor, int xoff, int yoff) {
        // Uses the anchor's top-left corner without centring; under CENTER_HORIZONTAL gravity the
        // x value acts as an offset from the horizontal centre, and y sits yoff above the anchor's
        // top, which is 25 dp when called from showPopupTimeWindow.
        int[] location = new int[2];
        // 控件在屏幕的位置
        int[] anchorCenter = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchor.getLocationOnScreen(location);
        anchorCenter[0] = location[0];
        anchorCenter[1] = location[1];

        popupWindowTime.showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, anchorCenter[0] + xoff, anchorCenter[1] - yoff);
    }

    /**
     * 打开拨号选择
     */
    private void openPopupWindow(View v) {
        // Builds a fresh popup whenever none is showing, shows it at the bottom, wires its entries
        // and dims the window; onDismiss restores full alpha.
        if (popupWindow == null || !popupWindow.isShowing()) {
            View view = LayoutInflater.from(this).inflate(R.layout.view_popupwindow_call, null);
            //宽度为父窗口宽度  高度为自适应
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //设置背景
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            //可获取焦点
            popupWindow.setFocusable(true);
            //点击外面可以取消
            popupWindow.setOutsideTouchable(true);
            //添加弹出，弹入的动画
            popupWindow.setAnimationStyle(R.style.PopupWindow);
            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, navigationHeight);
            //popupWindow消失监听方法
            popupWindow.setOnDismissListener(this);
            //设置对应的控件事件
            setOnPopupViewClick(view);
            setBackgroundAlpha(0.5f);
        }
    }

    /**
     * 给popupWindow 设置事件
     *
     * @param view
     */
    private void setOnPopupViewClick(View view) {
        // Fills the dial entry with manager_phone; onClick reads that text back, trimmed, to form
        // the tel: URI.
        tv_name1 = view.findViewById(R.id.tv_name1);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_name1.setText(manager_phone);
        tv_name1.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // ACTION_CALL places the call directly instead of opening the dialer, which needs the
        // CALL_PHONE permission; both entries dismiss the popup, which fires onDismiss and undims
        // the window.
        switch (v.getId()) {
            case R.id.tv_name1:
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tv_name1.getText().toString().trim()));
                startActivity(intent);
                popupWindow.dismiss();
                break;
            case R.id.tv_cancel:
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * Changes the alpha of the whole activity window; 0.5 dims it behind a popup and 1 restores
     * it.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
        setBackgroundAlpha(1f);
    }

    public void call(View view) {
        openPopupWindow(view);
    }

    public void showPopupWindow(View parent) {
        // Toggles: shows the quality popup when hidden and dismisses it when showing.
        if (!popupWindow1.isShowing()) {
            showAsPullUp(parent, -DensityUtil.dip2px(this, 22), DensityUtil.dip2px(this, 50));
        } else {
            popupWindow1.dismiss();
        }
    }

    public void showPopupTimeWindow(View parent) {
        // Shows the drag-time label only after initPopWindowTime has created it, anchored to the
        // timeline tv_s.
        if (popupWindowTime != null && !popupWindowTime.isShowing()) {
            showTimeAsPullUp(tv_s, -DensityUtil.dip2px(this, 0), DensityUtil.dip2px(this, 25));
        }
    }

    /**
     * Builds the quality popup and its two entries; initView colours tv_hight and tv_smooth, so
     * this must run before it.
     */
    public void initPopWindow() {
        //创建清晰度选择的弹出窗体
        popupWindow1 = new PopupWindow();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.vedio_popup_dialog, null);
        //获取控件
        tv_smooth = (TextView) conentView.findViewById(R.id.tv_smooth);
        tv_hight = (TextView) conentView.findViewById(R.id.tv_hight);
        tv_smooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a change of quality restarts the stream: the current one is paused on a
                // worker, then after 500 ms play receives the smooth URL and adds its own debounce
                // delay of 500 or 2000 ms. Picking the quality already active only updates the
                // label and colours.
                if (mode.equals("高清")) {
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
            public void onClick(View v) {
                // Mirror of the smooth entry: switching from "流畅" plays rtsp_0 after the same
                // pause and delay.
                if (mode.equals("流畅")) {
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
        getWindowManager().getDefaultDisplay().getHeight();
        getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        popupWindow1.setContentView(conentView);
        // 设置弹出窗体的宽
        popupWindow1.setWidth(DensityUtil.dip2px(this, 45));
        // 设置弹出窗体的高
        popupWindow1.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        popupWindow1.setFocusable(true);
        popupWindow1.setOutsideTouchable(true);
        popupWindow1.update();
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.transparent40));
        // 设置弹出窗体的背景
        popupWindow1.setBackgroundDrawable(dw);
    }


    /**
     * Delayed start currently queued on handler, kept so play() can cancel or retarget it and
     * onDestroy can remove it.
     */
    private MyPlayRunnable myPlayRunnable;


    /**
     * Debounces stream starts. If more than 2 s passed since the last call, any queued start is
     * replaced by a new one 500 ms out; otherwise the queued runnable takes the new URL and is
     * requeued 2000 ms out, so bursts collapse into one start. Example: calls at t=0 with A and
     * t=300 with B remove A's start and play B at t=2300; if the second call came at t=800, A
     * already started at t=500 and B starts at t=2800.
     */
    private synchronized void play(String url) {
        long now = System.currentTimeMillis();
        if (now - playTime > 2000) {
            if (null != myPlayRunnable) {
                handler.removeCallbacks(myPlayRunnable);
                myPlayRunnable = new MyPlayRunnable(url);
                handler.postDelayed(myPlayRunnable, 500);
            } else {
                myPlayRunnable = new MyPlayRunnable(url);
                handler.postDelayed(myPlayRunnable, 500);
            }
        } else {
            if (null != myPlayRunnable) {
                handler.removeCallbacks(myPlayRunnable);
                myPlayRunnable.setUrl(url);
                handler.postDelayed(myPlayRunnable, 2000);
            } else {
                myPlayRunnable = new MyPlayRunnable(url);
                handler.postDelayed(myPlayRunnable, 2000);
            }
        }
        // Updated on every call, so calls kept under 2 s apart keep pushing the start back by
        // another 2 s each time.
        playTime = now;
    }

    /**
     * Runs on the handler's thread: hides the play icon, shows the loading overlay until a player
     * event hides it, then hands the URL to playMRL on a worker. The URL is mutable so play() can
     * retarget a start that is still queued.
     */
    private class MyPlayRunnable implements Runnable {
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
                    mLibVLC.playMRL(MyPlayRunnable.this.url);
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
     * Finishes the activity; onDestroy then stops the player and releases listeners.
     */
    public void cancel(View view) {
        finish();
    }

    /**
     * Sizes the SurfaceView from the decor view size and the last reported video geometry,
     * according to mCurrentSize.
     */
    private void changeSurfaceSize() {
        // get screen size
        int dw = getWindow().getDecorView().getWidth();
        int dh = getWindow().getDecorView().getHeight();
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // The decor view can still report the previous orientation's sizes, so width and height
        // are swapped until width is the smaller side in portrait and the larger in landscape.
        if ((dw > dh && isPortrait) || (dw < dh && !isPortrait)) {
            int d = dw;
            dw = dh;
            dh = d;
        }

        // sanity check
        if (dw * dh == 0) {
            return;
        }

        // compute the aspect ratio
        double ar;
        double vw;
        double dar;
        // The SAR scales the stored width; for a 720-pixel-wide video with SAR 4/3, vw is 960 and
        // ar is 960 divided by the video height.
        double density = (double) mSarNum / mSarDen;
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
        dar = (double) dw / dh;

        // Example in SURFACE_16_9 on a portrait 1080 by 1920 decor: dar is 0.5625, ar is forced to
        // about 1.778, dar < ar, so dh becomes (int)(1080 / 1.778) = 607 and the view is 1080 by
        // 607. The 16:9 and 4:3 cases ignore the video's own ratio.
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
                // Uses the raw video pixels, not scaled to the screen.
                dh = mVideoHeight;
                dw = mVideoWidth;
                break;
            default:
                break;
        }
        // The buffer keeps the video's pixel size while the layout params scale the view on
        // screen.
        surfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        lp.width = dw;
        lp.height = dh;
        surfaceView.setLayoutParams(lp);
        surfaceView.invalidate();
    }

    /**
     * 上传图片文件名
     *
     * @param name
     */
    public void uploadPicture(String name) {
        // Uploads only when online and when the file exists; both other outcomes re-enable the
        // snapshot button, and being offline also shows a toast.
        if (NetUtils.isConnected(this)) {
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
     * 上传截图文件
     *
     * @param file
     */
    public void upload(File file) {
        // Multipart POST with the image under "images", a 10 s connect and read timeout and a 10 s
        // cache expiry.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(1000 * 10);
        httpUtils.configTimeout(10000);
        httpUtils.configSoTimeout(10000);
        RequestParams params = new RequestParams();

        String sign2 = "";

        String sign = MD5Util.getMD5String(sign2).toLowerCase();
        //转化成json
        String json = "{}";
        String afterencrypt = "";
        try {
            // Encrypts an empty JSON object with the key stored under "accept"; if that throws,
            // params is sent as an empty string and the upload still goes out.
            afterencrypt = Base64Utils.encode(AES.Encrypt(json, sp.getString("accept", "")));
            LogUtils.d("zzzzAES:" + afterencrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.addBodyParameter("id", sp.getString("user_id", ""));
        params.addBodyParameter("images", file);
        params.addBodyParameter("params", afterencrypt);
        params.addBodyParameter("sign", sign);
        params.addBodyParameter("client", "android");
        params.addBodyParameter("token", sp.getString("token", ""));


        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.shop-demo.example/gkd_1_3.php?s=/utils/upload", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.d("TAG2Success", responseInfo.result);
                ib_shot.setClickable(true);

                JsonParser jsonParser = new JsonParser();
                JsonObject json = (JsonObject) jsonParser.parse(responseInfo.result);
                // Same status handling as the Volley requests: 200 only closes the loading dialog,
                // 400 and other codes show the server message, and 401 logs out before showing it.
                // The button was already re-enabled before parsing.
                int status = json.get("status").getAsInt();
                String message = json.get("message").getAsString();
                Gson gson = new Gson();
                if (status == 200) {
                    PromptManager.getInstance().dismissLoading();
                } else if (status == 400) {
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                } else if (status == 401) {
                    LogoutUtils.logout(MainVedio2Activity.this, true);
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                } else {
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                }

            }

            @Override
            public void onFailure(HttpException error, String failureMsg) {
                // A network failure also re-enables the button and shows the library's failure
                // text.
                LogUtils.d("TAG2ERROR", failureMsg);
                ib_shot.setClickable(true);
                PromptManager.getInstance().dismissLoading();
                UIUtils.showToast(failureMsg);
            }
        });
    }

    /**
     * Captures a frame through LibVLC into the capture directory made by pathIsExist, recompresses
     * it and uploads it.
     */
    private void snapShot() {
        try {
            // 对应的图片类型
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
            String name = df.format(new Date());
            name = BitmapUtils.getSDPath() + "/aaa/capture/" + name + ".jpg";
            openFileOutput("aa.tst", MODE_PRIVATE);
            System.out.println("===" + name);
            File file = new File(name);
            // Creates an empty target file before LibVLC writes to that path.
            if (!file.exists()) {
                file.createNewFile();
            }
            // 获取当前对应的路径进行填充，640*480是保存的像素大小
            boolean b = mLibVLC.takeSnapShot(name, 640, 480);
            // takeSnapShot reports success as a boolean; only true continues to recompression and
            // upload, and the saved toast appears before either of them.
            if (b) {
                UIUtils.showToast("已保存到我的相册");
                /**
                 * 改变压缩比例，截屏的图片太大了，导致无法上传了
                 */
                Bitmap bitmap = BitmapFactory.decodeFile(name);
                // Rewrites the same path at JPEG quality 80; if decodeFile returned null, compress
                // throws, and the catch below shows the failure toast and re-enables the button.
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(name));
                if(bitmap.compress(Bitmap.CompressFormat.JPEG,80,bos)){
                    bos.flush();
                }
                // Uploads the recompressed file; the button stays disabled until the upload ends.
                uploadPicture(name);
            } else {
                UIUtils.showToast("截图失败");
                ib_shot.setClickable(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtils.showToast("截图失败");
            ib_shot.setClickable(true);
        }
    }

    /**
     * 根据时间间隔显示
     *
     * @param time
     * @return
     */
    public String showTimeCount(long time) {
        // Formats elapsed milliseconds as HH:MM:SS by prefixing "0" and keeping the last two
        // characters of each part. Example: 3,725,000 ms gives hour 1, minutes (3,725,000 −
        // 3,600,000) / 60,000 = 2 and seconds 5, so "01:02:05". Inputs of 360,000,000 ms (100
        // hours) or more return "00:00:00", since the hour field holds two digits.
        String timeCount = "";
        long hourc;
        String hour;
        long minuec;
        String minue;
        long secc;
        String sec;
        if (time >= 360000000) {
            hour = "00";
            minue = "00";
            sec = "00";
            timeCount = hour + ":" + minue + ":" + sec;
            return timeCount;
        } else {
            //小时
            hourc = time / 3600000;
            hour = "0" + hourc;
            hour = hour.substring(hour.length() - 2, hour.length());
            //分钟
            minuec = (time - (hourc * 3600000)) / 60000;
            minue = "0" + minuec;
            minue = minue.substring(minue.length() - 2, minue.length());
            //秒
            secc = (time - hourc * 3600000 - minuec * 60000) / 1000;
            sec = "0" + secc;
            sec = sec.substring(sec.length() - 2, sec.length());
            timeCount = hour + ":" + minue + ":" + sec;
            return timeCount;
        }
    }


    /**
     * 录像功能
     */
    private void videoRecord() {
        //如果在录像
        if (isInTape) {
            // Stop branch: restores the icon, records the end time and sends both times through
            // addVedio before cancelling the ticker. Neither branch calls LibVLC; the record
            // button only times and reports.
            UIUtils.showToast("视频保存成功，请在我的录像里查看");
            isInTape = false;
            tv_tape_time.setVisibility(View.GONE);
            ib_video_tape.setBackgroundResource(R.drawable.video_tape);
            //记录结束时间
            tapeEndTime = DataUtils.currentFormatDate("yyyy-MM-dd HH:mm:ss");
            //时间输入的接口
            addVedio();
            stepTimeHandler.removeCallbacks(mTicker);
        } else {
            //如果没有录像，则开始录像
            ib_video_tape.setBackgroundResource(R.drawable.tape_select);
            tv_tape_time.setVisibility(View.VISIBLE);
            // Start time in the same yyyy-MM-dd HH:mm:ss form that addVedio sends as start_time.
            tapeStartTime = DataUtils.currentFormatDate("yyyy-MM-dd HH:mm:ss");
            tv_tape_time.setText("00:00:00");
            // A new handler per recording; onDestroy uses this reference to cancel the ticker.
            stepTimeHandler = new Handler();
            startTime = System.currentTimeMillis();
            mTicker = new Runnable() {
                public void run() {
                    String content = showTimeCount(System.currentTimeMillis() - startTime);
                    tv_tape_time.setText(content);
                    long now = SystemClock.uptimeMillis();
                    // Schedules the next tick on the next whole second of uptime: at uptime 12,345
                    // ms the next tick is at 12,345 + 655 = 13,000 ms. The text itself comes from
                    // wall-clock time since startTime.
                    long next = now + (1000 - now % 1000);
                    stepTimeHandler.postAtTime(mTicker, next);
                }
            };
            // Runs once immediately, so the label updates at once and the ticker starts
            // rescheduling itself.
            mTicker.run();
            UIUtils.showToast("开始录像");
            //当前摄像头在录制视频
            isInTape = true;

        }
    }

    /**
     * Created on each recording start; null before the first one.
     */
    private Handler stepTimeHandler;
    // 现在的记录的时间步长
    private Runnable mTicker;

    /**
     * Wall-clock start of the current recording, read by the ticker.
     */
    long startTime = 0L;

    /**
     * Receives 0 while LibVLC reports recording and 1 otherwise from the ListenRecording thread;
     * it only passes each message to the base Handler.
     */
    Handler handlerRecord = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * 监听录像状态的方法
     */
    protected void ListenRecording() {
        // Polls videoIsRecording once a second on a background thread until isRunRecording turns
        // false.
        isRunRecording = true;
        new Thread(new Runnable() {

            @Override
            public void run() {
                while (isRunRecording) {
                    try {
                        boolean b = mLibVLC.videoIsRecording();
                        if (b) {
                            handlerRecord.sendEmptyMessage(0);
                        } else {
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
     * 实时播放和回放的时间控制
     */
    private Handler handler3 = new Handler() {
        // Once a message reaches it, reads the player's position and length and requeues itself
        // every second.
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            int time = (int) mLibVLC.getTime();
            int length = (int) mLibVLC.getLength();
            handler3.sendEmptyMessageDelayed(0, 1000);
        }
    };

    /**
     * 反射来设置指示器的宽度
     *
     * @param tabLayout
     * @param left
     * @param right
     */
    private void setUpIndicatorWidth(TabLayout tabLayout, int left, int right) {
        // Reaches the TabLayout field "mTabStrip" by reflection and gives each tab view zero
        // padding, a fixed 60 dp width and start and end margins of left and right dp; margins are
        // set only from API 17, where setMarginStart exists.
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
            if (tabStrip != null)
                layout = (LinearLayout) tabStrip.get(tabLayout);
            for (int i = 0; i < layout.getChildCount(); i++) {
                View child = layout.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 60), LinearLayout.LayoutParams.MATCH_PARENT, 0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    params.setMarginStart(DensityUtil.dip2px(this, left));
                    params.setMarginEnd(DensityUtil.dip2px(this, right));
                }

                child.setLayoutParams(params);
                child.invalidate();
            }

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens a date picker starting from today and dims the window until the picker closes.
     */
    public void calendar(View view) {
        //根据日期，生成日历表
        popdDateHelper = new PopdDateHelper(this, DataUtils.getNowData("yyyy-MM-dd"));
        popdDateHelper.setOnClickOkListener(new PopdDateHelper.OnClickOkListener() {
            @Override
            public void onClickOk(String birthday) {
                Log.d("=====", birthday);
                Date date = DataUtils.stringToDate(birthday, "yyyy-MM-dd");
                if (date != null) {
                    // Removing the hyphens turns yyyy-MM-dd into yyyyMMdd, whose integer order
                    // matches date order, so a pick later than today is refused with a toast.
                    int nowdate = Integer.parseInt(DataUtils.currentFormatDate("yyyy-MM-dd").replaceAll("-", ""));
                    int time = Integer.parseInt(birthday.replaceAll("-", ""));
                    Log.d("=====", nowdate + "");
                    Log.d("=====", time + "");
                    if (time > nowdate) {
                        UIUtils.showToast("不能选择未来的时间!");
                    } else {
                        Calendar c = Calendar.getInstance();
                        c.setTime(date);
                        // The picked year becomes the prefix formatStringDate uses; the tabs are
                        // then rebuilt to start at the picked date and the first is selected,
                        // which switches to playback mode.
                        backYear = c.get(Calendar.YEAR) + "";
                        initTab(birthday, true);
                    }
                }
            }
        });
        //设置弹出框的背景
        setBackgroundAlpha(0.5f);
        popdDateHelper.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        popdDateHelper.show(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vedio_main);
        isInTape = false;
        // Opens the preferences that hold the user id, token, shop id and the "accept" and
        // "response" keys used by every request in this class.
        sp = getSharedPreferences("sp", Context.MODE_PRIVATE);
        isFirst = true;
        // Creates the capture and video directories before any snapshot writes into them.
        this.pathIsExist();
        //获取当前年份
        backYear = DataUtils.currentFormatDate("yyyy");
        aCache = ACache.get(this);
        //设置从客户主页过来的
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("go_to_all_customer", false);
        edit.commit();
        mQueue = Volley.newRequestQueue(this);
        //设置为实况
        playModde = 0;
        initTitle();
        LogUtils.d("hhh6");
        isbackPlay = false;
        Intent i = getIntent();
        if (i != null) {
            //取得数据
            sflb = (SafetyListBean) i.getSerializableExtra("safeDevice");
        }
        // Starts in smooth mode; the quality entries compare against this value.
        mode = "流畅";
        // Order matters: the popup entries must exist before initView colours them, and initView
        // must bind surfaceView and tv_mode before initPlayer2 uses them; the two requests come
        // last because they need the device bean and the request queue.
        initPopWindow();
        initView();
        initPlayer2();
        initGetDeviceUser();
        initGetShopInfo();
    }

    /**
     * 获取对应的管理员和手机号
     *
     */
    public void initGetShopInfo() {
        // Signs and encrypts the shop id and sends it through getShopInfo; when offline it shows a
        // toast and sends nothing.
        if (NetUtils.isConnected(this)) {
            Map<String, String> map = new HashMap<>();
            map.put("shop_id", sp.getString("shop_id", ""));
            String sign2 = "";
            Map<String, String> map2 = MapSort.sortMapByKey(map);
            // The signature string joins the entries, in the order MapSort.sortMapByKey iterates
            // them, as key=value pairs separated by "&": entries a=1 then b=2 give "a=1&b=2". Its
            // lowercase MD5 is sent as sign.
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
            //转化成json
            String json = GsonUtil.mapToJson(map);
            try {
                // The same map, as JSON, is AES-encrypted with the key stored under "accept" and
                // Base64-encoded; if encryption throws, no request is sent.
                String afterencrypt = Base64Utils.encode(AES.Encrypt(json, sp.getString("accept", "")));
                LogUtils.d("zzzzAES:" + afterencrypt);
                getShopInfo(afterencrypt, sign);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            PromptManager.showToastNoNetWork(this);
        }
    }

    //获取对应的店铺的信息
    private void getShopInfo(final String afterencrypt, final String sign) {
        // POSTs the shop id payload with a 30 s timeout and no retries; on status 200 it reads
        // manager_phone from the decrypted data for the dial popup.
        StringRequest stringRequest2 = new StringRequest(Request.Method.POST, "https://api.shop-demo.example/gkd_1_3.php?s=/shop/info", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d("TAG2", response);

                JsonParser jsonParser = new JsonParser();
                JsonObject json = (JsonObject) jsonParser.parse(response);
                int status = json.get("status").getAsInt();
                String message = json.get("message").getAsString();
                Gson gson = new Gson();
                if (status == 200) {
                    String result = json.get("data").getAsString();
                    // 解密数据，成功后去掉转义字符
                    try {
                        // Decrypts the data field with the key stored under "response"; any
                        // failure here is only printed and manager_phone keeps its previous value.
                        String resultt = new String(AES.Decrypt(result, sp.getString("response", "")));
                        if (resultt != null) {
                            LogUtils.d("resultddt", resultt);
                            // Turns escaped "\/" sequences into "/" before parsing the decrypted
                            // JSON.
                            String resulttt = resultt.replace("\\/", "/");
                            JsonElement jsonEle = new JsonParser().parse(resulttt);
                            JsonObject json2 = jsonEle.getAsJsonObject();
                            manager_phone = json2.get("manager_phone").getAsString();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    PromptManager.getInstance().dismissLoading();
                } else if (status == 400) {
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                } else if (status == 401) {
                    //如果是别人登录的话就清楚所有信息，重新登录
                    LogoutUtils.logout(MainVedio2Activity.this, true);
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                } else {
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
            //设置请求参数
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Form fields sent by each Volley request of this class: the encrypted payload,
                // its sign, the stored user id and token, and fixed client and version values.
                Map<String, String> map = new HashMap<>();
                map.put("client", "android");
                map.put("version", "1.0");
                map.put("params", afterencrypt);
                map.put("id", sp.getString("user_id", ""));
                map.put("token", sp.getString("token", ""));
                map.put("sign", sign);
                return map;
            }
        };
        //设置请求数据的最大时长
        stringRequest2.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //将请求Stringequest对象添加到RequestQueue中
        mQueue.add(stringRequest2);
    }

    /**
     * 获取设备对应的顾客列表
     */
    public void initGetDeviceUser() {
        // Requests the first page of up to 10 guests for this shop and device serial; getUsers
        // puts the reply into the grid.
        if (NetUtils.isConnected(this)) {
            Map<String, String> map = new HashMap<>();
            map.put("shop_id", sp.getString("shop_id", ""));
            map.put("te_sn", sflb.getTe_sn());
            map.put("page", "1");
            map.put("limit", "10");
            String sign2 = "";
            Map<String, String> map2 = MapSort.sortMapByKey(map);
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
            //转化成json
            String json = GsonUtil.mapToJson(map);
            try {
                String afterencrypt = Base64Utils.encode(AES.Encrypt(json, sp.getString("accept", "")));
                LogUtils.d("zzzzAES:" + afterencrypt);
                getUsers(afterencrypt, sign);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            PromptManager.showToastNoNetWork(this);
        }
    }

    /**
     * Reports a finished recording's start and end times; a successful reply is only decrypted and
     * logged.
     */
    private void AddVedio(final String afterencrypt, final String sign) {
        StringRequest stringRequest2 = new StringRequest(Request.Method.POST, "https://api.shop-demo.example/gkd_1_3.php?s=/security/video/add", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d("TAG2", response);

                JsonParser jsonParser = new JsonParser();
                JsonObject json = (JsonObject) jsonParser.parse(response);
                int status = json.get("status").getAsInt();
                String message = json.get("message").getAsString();
                Gson gson = new Gson();
                if (status == 200) {
                    String result = json.get("data").getAsString();
                    try {
                        String resultt = new String(AES.Decrypt(result, sp.getString("response", "")));
                        if (resultt != null) {
                            LogUtils.d("result", resultt);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    PromptManager.getInstance().dismissLoading();
                } else if (status == 400) {
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                } else if (status == 401) {
                    //如果是别人登录的话就清楚所有信息，重新登录
                    LogoutUtils.logout(MainVedio2Activity.this, true);
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                } else {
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
            //设置请求参数
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("client", "android");
                map.put("version", "1.0");
                map.put("params", afterencrypt);
                map.put("id", sp.getString("user_id", ""));
                map.put("token", sp.getString("token", ""));
                map.put("sign", sign);
                return map;
            }
        };
        //设置请求数据的最大时长
        stringRequest2.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //将请求Stringequest对象添加到RequestQueue中
        mQueue.add(stringRequest2);
    }

    /**
     * On success the reply supplies both the playback URL and the guests for that slice: the
     * current stream is paused, play(url) is queued 500 ms later, and the grid is refilled from
     * member_list.
     */
    private void playVedio(final String afterencrypt, final String sign) {
        StringRequest stringRequest2 = new StringRequest(Request.Method.POST, "https://api.shop-demo.example/gkd_1_3.php?s=/security/video/play", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d("TAG2", response);

                JsonParser jsonParser = new JsonParser();
                JsonObject json = (JsonObject) jsonParser.parse(response);
                int status = json.get("status").getAsInt();
                String message = json.get("message").getAsString();
                Gson gson = new Gson();
                if (status == 200) {
                    String result = json.get("data").getAsString();
                    // 解密数据，成功后去掉转义字符
                    try {
                        String resultt = new String(AES.Decrypt(result, sp.getString("response", "")));
                        if (resultt != null) {
                            LogUtils.d("result", resultt);
                            String resulttt = resultt.replace("\\/", "/");
                            JsonElement jsonEle = new JsonParser().parse(resulttt);
                            JsonObject json2 = jsonEle.getAsJsonObject();
                            // Final so the delayed runnable below can capture it.
                            final String url = json2.get("url").getAsString();
                            LogUtils.d("url2:", "urlResult:" + url);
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
                            // Cleared before parsing so the list indices line up with the new
                            // adapter built below.
                            deviceUsersBeenList.clear();
                            // Each element of "member_list" is mapped by Gson onto a
                            // DeviceUsersBean.
                            JsonArray asJsonArray = json2.get("member_list").getAsJsonArray();
                            if (!asJsonArray.isJsonNull()) {
                                Iterator<JsonElement> iterator = asJsonArray.iterator();
                                while (iterator.hasNext()) {
                                    DeviceUsersBean user;
                                    JsonElement next = iterator.next();
                                    user = gson.fromJson(next, DeviceUsersBean.class);
                                    deviceUsersBeenList.add(user);
                                }
                                // A new adapter wraps the same list object instead of notifying
                                // the previous one.
                                adapter = new DeviceUserAdapter(MainVedio2Activity.this, deviceUsersBeenList);
                                gv_list.setAdapter(adapter);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    PromptManager.getInstance().dismissLoading();
                } else if (status == 400) {
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                } else if (status == 401) {
                    //如果是别人登录的话就清楚所有信息，重新登录
                    LogoutUtils.logout(MainVedio2Activity.this, true);
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                } else {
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
            //设置请求参数
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("client", "android");
                map.put("version", "1.0");
                map.put("params", afterencrypt);
                map.put("id", sp.getString("user_id", ""));
                map.put("token", sp.getString("token", ""));
                map.put("sign", sign);
                return map;
            }
        };
        //设置请求数据的最大时长
        stringRequest2.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //将请求Stringequest对象添加到RequestQueue中
        mQueue.add(stringRequest2);
    }

    /**
     * Refills the grid from the "lists" array of the decrypted reply, replacing whatever it
     * showed.
     */
    private void getUsers(final String afterencrypt, final String sign) {
        StringRequest stringRequest2 = new StringRequest(Request.Method.POST, "https://api.shop-demo.example/gkd_1_3.php?s=/guest/lists", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d("TAG2", response);

                JsonParser jsonParser = new JsonParser();
                JsonObject json = (JsonObject) jsonParser.parse(response);
                int status = json.get("status").getAsInt();
                String message = json.get("message").getAsString();
                Gson gson = new Gson();
                if (status == 200) {
                    String result = json.get("data").getAsString();
                    // 解密数据，成功后去掉转义字符
                    try {
                        String resultt = new String(AES.Decrypt(result, sp.getString("response", "")));
                        if (resultt != null) {
                            LogUtils.d("result", resultt);
                            String resulttt = resultt.replace("\\/", "/");
                            JsonElement jsonEle = new JsonParser().parse(resulttt);
                            JsonObject json2 = jsonEle.getAsJsonObject();
                            deviceUsersBeenList.clear();
                            // Same mapping as in playVedio, but from the "lists" array.
                            JsonArray asJsonArray = json2.get("lists").getAsJsonArray();
                            if (!asJsonArray.isJsonNull()) {
                                Iterator<JsonElement> iterator = asJsonArray.iterator();
                                while (iterator.hasNext()) {
                                    DeviceUsersBean user;
                                    JsonElement next = iterator.next();
                                    user = gson.fromJson(next, DeviceUsersBean.class);
                                    deviceUsersBeenList.add(user);
                                }
                                adapter = new DeviceUserAdapter(MainVedio2Activity.this, deviceUsersBeenList);
                                gv_list.setAdapter(adapter);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    PromptManager.getInstance().dismissLoading();
                } else if (status == 400) {
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                } else if (status == 401) {
                    //如果是别人登录的话就清楚所有信息，重新登录
                    LogoutUtils.logout(MainVedio2Activity.this, true);
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                } else {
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
            //设置请求参数
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("client", "android");
                map.put("version", "1.0");
                map.put("params", afterencrypt);
                map.put("id", sp.getString("user_id", ""));
                map.put("token", sp.getString("token", ""));
                map.put("sign", sign);
                return map;
            }
        };
        //设置请求数据的最大时长
        stringRequest2.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //将请求Stringequest对象添加到RequestQueue中
        mQueue.add(stringRequest2);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the tabs, timeline, guest grid and title area, and stretches the frame,
        // surface and menu to the window.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rl_t.setVisibility(View.GONE);
            ll_sele.setVisibility(View.GONE);
            fl_time.setVisibility(View.GONE);
            rl_near.setVisibility(View.GONE);
            gv_list.setVisibility(View.GONE);

            ViewGroup.LayoutParams lp3 = fl_face.getLayoutParams();
            lp3.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            lp3.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            fl_face.setLayoutParams(lp3);
            Log.d(TAG, "aaa");
            surfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
            ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            surfaceView.setLayoutParams(lp);

            ViewGroup.LayoutParams lp2 = rl_menu.getLayoutParams();
            lp2.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            lp2.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            rl_menu.setLayoutParams(lp2);
            int sw = getWindow().getDecorView().getWidth();
            int sh = getWindow().getDecorView().getHeight();
            if (sw * sh == 0) {
                Log.e(TAG, "Invalid surface size");
                return;
            }
            mCurrentSize = SURFACE_16_9;
            // Passes the decor size as both the video size and the visible size with the current
            // SAR, which overwrites mVideoWidth and mVideoHeight and queues changeSurfaceSize.
            // Example: a 1920 by 1080 decor with SAR 1 gives ar and dar both about 1.778, so the
            // 16:9 case keeps the width at roughly the full 1920.
            setSurfaceSize(sw, sh, sw, sh, mSarNum, mSarDen);
        } else {
            // Portrait restores the hidden views and a 200 dp tall video area.
            rl_near.setVisibility(View.VISIBLE);
            ll_sele.setVisibility(View.VISIBLE);
            rl_t.setVisibility(View.VISIBLE);
            fl_time.setVisibility(View.VISIBLE);
            gv_list.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams lp3 = fl_face.getLayoutParams();

            lp3.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            lp3.height = DensityUtil.dip2px(this, 200);
            fl_face.setLayoutParams(lp3);

            ViewGroup.LayoutParams lp2 = rl_menu.getLayoutParams();
            lp2.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            lp2.height = DensityUtil.dip2px(this, 200);
            rl_menu.setLayoutParams(lp2);

            ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            lp.height = DensityUtil.dip2px(this, 200);
            surfaceView.setLayoutParams(lp);

            // getWidth and getHeight still return the last measured sizes; the new params apply on
            // the next layout pass.
            int sw = surfaceView.getWidth();
            int sh = surfaceView.getHeight();
            if (sw * sh == 0) {
                Log.e(TAG, "Invalid surface size");
                return;
            }
            // The buffer height becomes 200 dp in pixels instead of the video height.
            surfaceHolder.setFixedSize(mVideoWidth, DensityUtil.dip2px(this, 200));
            mCurrentSize = SURFACE_16_9;
            changeSurfaceSize();
        }

    }

    /**
     * Asks the server for a playback URL for one date and time slice of this device, with the date
     * from formatStringDate and a slice such as "09.15"; playVedio handles the reply.
     */
    public void playVedio2(String date, String time) {
        if (NetUtils.isConnected(this)) {
            Map<String, String> map = new HashMap<>();
            map.put("shop_id", sp.getString("shop_id", ""));
            map.put("user_id", sp.getString("user_id", ""));
            map.put("device_id", sflb.getId());
            map.put("te_sn", sflb.getTe_sn());
            map.put("client_id", getDeviceUniteId());
            map.put("date", date);
            map.put("slice", time);
            String sign2 = "";
            Map<String, String> map2 = MapSort.sortMapByKey(map);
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
            //转化成json
            String json = GsonUtil.mapToJson(map);
            try {
                String afterencrypt = Base64Utils.encode(AES.Encrypt(json, sp.getString("accept", "")));
                LogUtils.d("zzzzAES:" + afterencrypt);
                LogUtils.d("resultJson:" + json);
                // 进行对数据的上传
                playVedio(afterencrypt, sign);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            PromptManager.showToastNoNetWork(this);
        }
    }

    /**
     * Sends the start and end times of the last timed recording for this device.
     */
    public void addVedio() {
        if (NetUtils.isConnected(this)) {
            Map<String, String> map = new HashMap<>();
            map.put("shop_id", sp.getString("shop_id", ""));
            map.put("user_id", sp.getString("user_id", ""));
            map.put("device_id", sflb.getId());
            map.put("te_sn", sflb.getTe_sn());
            map.put("start_time", tapeStartTime);
            map.put("end_time", tapeEndTime);
            String sign2 = "";
            Map<String, String> map2 = MapSort.sortMapByKey(map);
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
            //转化成json
            String json = GsonUtil.mapToJson(map);
            try {
                String afterencrypt = Base64Utils.encode(AES.Encrypt(json, sp.getString("accept", "")));
                LogUtils.d("zzzzAES:" + afterencrypt);
                LogUtils.d("resultJson:" + json);
                // 进行对数据的上传
                AddVedio(afterencrypt, sign);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            PromptManager.showToastNoNetWork(this);
        }
    }

    /**
     * 初始化控件
     */
    public void initView() {

        iv_play = (ImageView) findViewById(R.id.iv_play);


        // 对应的播放控件
        rl_surface = (RelativeLayout) findViewById(R.id.rl_surface);
        // Tapping the video toggles pause; a visible play icon marks the paused state.
        rl_surface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow1.dismiss();
                // Resume: show the loading overlay and restart the current media on a worker,
                // pausing first on another worker if it still reports playing.
                if (iv_play.getVisibility() == View.VISIBLE) {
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
                } else {
                    // Pause: hide the loading overlay and show the play icon.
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
        rl_menu = (RelativeLayout) this.findViewById(R.id.rl_menu);
        rl_z = (RelativeLayout) findViewById(R.id.rl_z);
        rl_near = (RelativeLayout) findViewById(R.id.rl_near);

        rl_loding = (RelativeLayout) findViewById(R.id.rl_loding);
        // Visible from the start; a player event hides it once the first stream begins.
        rl_loding.setVisibility(View.VISIBLE);
        fl_time = (FrameLayout) findViewById(R.id.fl_time);

        tv_real = (ImageView) findViewById(R.id.tv_real);
        tv_real.setImageResource(R.drawable.live_select);
        // Returns from playback to live; does nothing if already live.
        tv_real.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果不是选择的真实直播
                if (playModde != 0) {
                    //修改为真实直播
                    playModde = 0;
                    //开始视频加载
                    initGetDeviceUser();
                    tv_real.setImageResource(R.drawable.live_select);
                    // Picks the live URL by the current quality and queues it after pausing, as
                    // the quality popup does.
                    if (mode.equals("高清")) {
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
                    } else {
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
                    //设置为选择的今年
                    Calendar c = Calendar.getInstance();
                    c.setTime(new Date());
                    backYear = c.get(Calendar.YEAR) + "";
                    //让tab选择实况的数据
                    isClickReal = true;
                    // Rebuilds the tabs from today without auto-selecting; isClickReal is set so
                    // the tab selections made while rebuilding do not switch back to playback
                    // mode.
                    initTab(DataUtils.currentFormatDate("yyyy-MM-dd"), false);
                    //更新重绘tablayout
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After 200 ms tab events count again and the timeline mark jumps to
                            // the current hour and minute.
                            Calendar c = Calendar.getInstance();
                            //选择到了实况并且时间轴设置为当前时间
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
        tv_tape_time = (TextView) findViewById(R.id.tv_tape_time);
        ll_sele = (RelativeLayout) findViewById(R.id.ll_sele);
        tl_tab = (TabLayout) findViewById(R.id.tl_tab);
        tv_s = (TimeScaleView) findViewById(R.id.tv_s);
        tv_s.setScrollListener(this);
        ib_video_tape = (ImageButton) findViewById(R.id.ib_video_tape);
        // Toggles the timed recording state through videoRecord.
        ib_video_tape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            public void onClick(View v) {
                // Opens the full customer list and tells it which screen it came from.
                Intent intent = new Intent(MainVedio2Activity.this, CustomerHomeActivity.class);
                intent.putExtra("from", "MainVedio2Activity");
                startActivity(intent);
            }
        });
        gv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent inten = new Intent(MainVedio2Activity.this, CustomerDetailActivity.class);
                // Position maps onto the list because the adapter wraps that same list object.
                inten.putExtra("member_id", deviceUsersBeenList.get(position).getMember_id());
                startActivity(inten);
            }
        });
        ib_full_screen = (ImageButton) findViewById(R.id.ib_full_screen);
        ib_full_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles FLAG_FULLSCREEN and requests the matching orientation; isbackPlay
                // records which state is active.
                if (isbackPlay) {
                    isbackPlay = false;
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().setAttributes(attrs);
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    LogUtils.d("zzzzzzzzzew");
                } else {
                    isbackPlay = true;
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    getWindow().setAttributes(attrs);
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    LogUtils.d("zzzzzzzzzewzzzc");
                }
            }
        });
        tv_mode = (TextView) findViewById(R.id.tv_mode);

        // Colours the popup entries from the layout's initial tv_mode text, which needs
        // initPopWindow to have run.
        if (tv_mode.getText().toString().trim().equals("高清")) {
            tv_hight.setTextColor(getResources().getColor(R.color.body_boild));
            tv_smooth.setTextColor(getResources().getColor(R.color.body_white));
        } else if (tv_mode.getText().toString().trim().equals("流畅")) {
            tv_smooth.setTextColor(getResources().getColor(R.color.body_boild));
            tv_hight.setTextColor(getResources().getColor(R.color.body_white));
        }
        tv_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(v);
            }
        });
        // Builds the live tab strip starting today.
        initTab();
    }

    /**
     * 初始化tab,这个是有回放数据的,也包括点击事件等
     *
     * @param data       起始日期
     * @param isSelected 是否重绘选择到第一个选项
     */
    private void initTab(String data, boolean isSelected) {
        //清除之前对应的数据
        tl_tab.removeAllTabs();
        // Each rebuild clears both the tabs and their labels, so tab and label indices stay
        // aligned.
        tl_tab.setTabMode(TabLayout.MODE_SCROLLABLE);
        tl_tab.setTabTextColors(ContextCompat.getColor(this, R.color.data_intput_text),
                ContextCompat.getColor(this, R.color.data_intput_text));
        tl_tab.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.AllWhite));
        ViewCompat.setElevation(tl_tab, 0);
        tabList.clear();
        int i2;
        // Seven tabs: the given date plus offsets 0 to 6, as labelled by DataUtils; addTab with
        // true selects each tab as it is added.
        for (i2 = 0; i2 < 7; i2++) {
            tabList.add(DataUtils.getDateStrOnlyMonthDay(data, i2));
            final TabLayout.Tab tab_tmp = tl_tab.newTab();
            tl_tab.addTab(tab_tmp.setText(DataUtils.getDateStrOnlyMonthDay(data, i2)), true);
        }
        // Custom views replace the default text; getTabView reads tabList, which must already hold
        // all seven labels.
        for (i2 = 0; i2 < tl_tab.getTabCount(); i2++) {
            TabLayout.Tab tabAt = tl_tab.getTabAt(i2);
            if (tabAt != null) {
                tabAt.setCustomView(getTabView(i2));
            }
        }
        tl_tab.addOnTabSelectedListener(onTabSelectedListener);
        if (isSelected) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Selecting the first tab runs the listener, which sets selectMonthDay and
                    // switches to playback mode.
                    tl_tab.getTabAt(0).select();
                }
            }, 200);
        }
        setUpIndicatorWidth(tl_tab, 0, 0);
    }

    //这个是直播时候的方法
    private void initTab() {
        // Called once from initView on an empty strip, with today as the start; unlike the other
        // overload it neither clears the tabs nor selects one.
        tl_tab.setTabMode(TabLayout.MODE_SCROLLABLE);
        tl_tab.setTabTextColors(ContextCompat.getColor(this, R.color.data_intput_text),
                ContextCompat.getColor(this, R.color.data_intput_text));
        tl_tab.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.AllWhite));
        ViewCompat.setElevation(tl_tab, 0);
        int i2;
        for (i2 = 0; i2 < 7; i2++) {
            tabList.add(DataUtils.getDateStrOnlyMonthDay(DataUtils.getNowData("yyyy-MM-dd"), i2));
            final TabLayout.Tab tab_tmp = tl_tab.newTab();
            tl_tab.addTab(tab_tmp.setText(DataUtils.getDateStrOnlyMonthDay(DataUtils.getNowData("yyyy-MM-dd"), i2)), true);
        }
        for (i2 = 0; i2 < tl_tab.getTabCount(); i2++) {
            TabLayout.Tab tabAt = tl_tab.getTabAt(i2);
            if (tabAt != null) {
                tabAt.setCustomView(getTabView(i2));
            }
        }
        tl_tab.addOnTabSelectedListener(onTabSelectedListener);
        setUpIndicatorWidth(tl_tab, 0, 0);
    }


    /**
     * 监听tab选择的事件
     */
    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        // A user's tab pick colours its label, stores its text as selectMonthDay, resets the
        // timeline mark to 0:00 and switches to playback; the stream only changes when a timeline
        // drag ends. Skipped while isClickReal is set.
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (!isClickReal) {
                //如果是其他
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    TextView selected_tv = tabView.findViewById(R.id.tab_item_textview);
                    selected_tv.setTextColor(getResources().getColor(R.color.body_boild));
                    selectMonthDay = selected_tv.getText().toString().trim();
                }
                //重设mark的点
                tv_s.reset(0, 0, 0);
                playModde = 1;
                tv_real.setImageResource(R.drawable.live);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // Restores the normal colour of the label that lost selection.
            View tabView = tab.getCustomView();
            if (tabView != null) {
                TextView selected_tv = tabView.findViewById(R.id.tab_item_textview);
                selected_tv.setTextColor(getResources().getColor(R.color.body_boild_text));
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * 更新tab的文字样式
     *
     * @param tab
     * @param isSelect
     */
    private void updateTabTextView(TabLayout.Tab tab, boolean isSelect) {
        if (isSelect) {
            TextView tab_select_tv = (TextView) tab.getCustomView().findViewById(R.id.tab_item_textview);
            tab_select_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tab_select_tv.setText(tab.getText());
        } else {
            TextView tab_unselect_tv = (TextView) tab.getCustomView().findViewById(R.id.tab_item_textview);
            tab_unselect_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tab_unselect_tv.setText(tab.getText());
        }
    }

    /**
     * Inflates a tab label and fills it from tabList at the same index.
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
     * Creates the capture and video directories under the path from BitmapUtils.getSDPath when
     * they are absent.
     */
    private void pathIsExist() {
        File file = new File(BitmapUtils.getSDPath() + "/aaa/capture/");
        if (!file.exists()) {
            file.mkdirs();
        }
        File file1 = new File(BitmapUtils.getSDPath() + "/aaa/video/");
        if (!file1.exists()) {
            file1.mkdirs();
        }
    }

    @Override
    public void rightClick() {

    }

    public void initPlayer2() {
        // Configures the surface before any frame arrives: 32-bit RGBX pixels, and the screen kept
        // on while it shows.
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setFormat(PixelFormat.RGBX_8888);
        surfaceHolder.setKeepScreenOn(true);
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                       int height) {
                // Each surface change attaches the new Surface to LibVLC with this activity as
                // IVideoPlayer, fetching the instance first if it is still null.
                if (mLibVLC != null)
                    mLibVLC.attachSurface(holder.getSurface(), MainVedio2Activity.this);
                else {
                    try {
                        mLibVLC = Util.getLibVlcInstance();
                        mLibVLC.attachSurface(holder.getSurface(), MainVedio2Activity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });

        // First layout at 16:9, before the video size is known.
        mCurrentSize = SURFACE_16_9;
        changeSurfaceSize();
        // Registers for player events so the loading overlay can be hidden.
        EventHandler em = EventHandler.getInstance();
        em.addHandler(handler);
        try {
            mLibVLC = Util.getLibVlcInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The initial stream follows the tv_mode text from the layout: "高清" plays rtsp_0, anything
        // else rtsp_1.
        if (tv_mode.getText().toString().trim().equals("高清")) {
            if (mLibVLC != null) {
                play(sflb.getTe_rtsp_0());
            } else {
                try {
                    mLibVLC = Util.getLibVlcInstance();
                    play(sflb.getTe_rtsp_0());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (mLibVLC != null) {
                play(sflb.getTe_rtsp_1());
            } else {
                try {
                    mLibVLC = Util.getLibVlcInstance();
                    play(sflb.getTe_rtsp_1());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }

        //每分钟获取当前时间，点亮对应的时间轴
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // While live, the timeline mark follows the clock; the runnable reposts itself
                // every 60 s until onDestroy clears the handler.
                if (playModde == 0) {
                    Calendar c = Calendar.getInstance();
                    nowHour = c.get(Calendar.HOUR_OF_DAY);
                    nowMinute = c.get(Calendar.MINUTE);
                    tv_s.reset(nowHour, nowMinute, 0);
                }
                handler.postDelayed(this, 60 * 1000);
            }
        }, 500);
    }

    private void initPlayer() {
    }

    /**
     * Zero-pads to "HH:mm:ss" for the drag label, e.g. 7, 5 and 30 give "07:05:30".
     */
    public String formatString(int hour, int min, int sec) {
        StringBuilder builder = new StringBuilder();
        if (hour < 10) {
            builder.append("0").append(hour).append(":");
        } else {
            builder.append(hour).append(":");
        }
        if (min < 10 && min >= 0) {
            builder.append("0").append(min).append(":");
        } else {
            builder.append(min).append(":");
        }
        if (sec < 10 && sec >= 0) {
            builder.append("0").append(sec);
        } else {
            builder.append(sec);
        }
        return builder.toString();
    }

    /**
     * Date for the playback request: backYear, a hyphen and the tab label held in selectMonthDay,
     * which a tab selection must have set.
     */
    public String formatStringDate() {
        StringBuilder builder = new StringBuilder();

        builder.append(backYear).append("-").append(selectMonthDay);

        return builder.toString();
    }

    /**
     * Time slice for the playback request with a dot separator, e.g. 14 and 3 give "14.03".
     */
    public String formatString(int hour, int min) {
        StringBuilder builder = new StringBuilder();
        if (hour < 10) {
            builder.append("0").append(hour).append(".");
        } else {
            builder.append(hour).append(".");
        }
        if (min < 10 && min >= 0) {
            builder.append("0").append(min);
        } else {
            builder.append(min);
        }
        return builder.toString();
    }

    /**
     * Clock hour and minute, refreshed by the minute runnable, the live button and onScrollFinish,
     * and used to keep the timeline out of the future.
     */
    private int nowHour;
    private int nowMinute;

    /**
     * While dragging, shows the time under the finger in a small popup, creating it on first use.
     */
    @Override
    public void onScroll(int whichHour, int min, int sec) {
        if (popupWindowTime != null) {
            tv_time_popup.setText(formatString(whichHour, min, sec));
            showPopupTimeWindow(tv_s);
        } else {
            initPopWindowTime();
            tv_time_popup.setText(formatString(whichHour, min, sec));
            showPopupTimeWindow(tv_s);
        }
    }

    @Override
    public void onScrollFinish(int whichHour, int min, int sec) {
        // Runs when a drag ends: hides the time popup, reads the clock, then either snaps back,
        // enters playback, or requests a playback slice.
        LogUtils.e("--onScrollFinish--", "hour " + whichHour + " min " + min + " sec " + sec);
        if (popupWindowTime != null) {
            popupWindowTime.dismiss();
        }
        Calendar c = Calendar.getInstance();
        nowHour = c.get(Calendar.HOUR_OF_DAY);
        nowMinute = c.get(Calendar.MINUTE);
        // Live mode: a drop beyond the current time snaps back; an earlier one switches to
        // playback on the first tab, selecting it with isClickReal set so the listener does not
        // reset the timeline, and copies its label into selectMonthDay.
        if (playModde == 0) {
            if (whichHour > nowHour || (whichHour == nowHour && min > nowMinute)) {
                tv_s.reset(nowHour, nowMinute, 0);
            } else {
                playModde = 1;
                tv_real.setImageResource(R.drawable.live);
                TextView tv = tl_tab.getTabAt(0).getCustomView().findViewById(R.id.tab_item_textview);
                tv.setTextColor(getResources().getColor(R.color.pie_one));
                isClickReal = true;
                // The listener runs during select, so clearing the flag right after it is enough
                // to suppress only this one call.
                tl_tab.getTabAt(0).select();
                isClickReal = false;
                selectMonthDay = tv.getText().toString().trim();
            }
        }
        // Playback: a drop past the current time on today's date snaps back, and any other drop
        // requests that slice. Example at 10:30 today: 10:45 snaps back, while 9:15 calls
        // playVedio2 with the date and "09.15".
        if (playModde == 1) {
            String time = formatString(whichHour, min);
            String date = formatStringDate();
            if ((whichHour > nowHour || (whichHour == nowHour && min > nowMinute)) && DataUtils.currentFormatDate("yyyy-MM-dd").equals(date)) {
                tv_s.reset(nowHour, nowMinute, 0);
            } else {
                playVedio2(date, time);
            }
        }
    }

    /**
     * Builds the drag-time popup; it does not take focus, so the timeline keeps receiving touch
     * events while it shows.
     */
    public void initPopWindowTime() {
        //创建时间轴的弹出窗体
        popupWindowTime = new PopupWindow();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentViewTime = inflater.inflate(R.layout.vedio_popup_dialog_time, null);
        //获取控件
        tv_time_popup = (TextView) conentViewTime.findViewById(R.id.tv_time);
        getWindowManager().getDefaultDisplay().getHeight();
        getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        popupWindowTime.setContentView(conentViewTime);
        // 设置弹出窗体的宽
        popupWindowTime.setWidth(DensityUtil.dip2px(this, 60));
        // 设置弹出窗体的高
        popupWindowTime.setHeight(DensityUtil.dip2px(this, 30));
        // 弹出窗体不获取焦点
        popupWindowTime.setFocusable(false);
        popupWindowTime.setOutsideTouchable(true);
        popupWindowTime.update();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers the connectivity receiver once; onDestroy unregisters it.
        if (networkReceiver == null) {
            //检查网络状态
            this.registerNetReceiver();
        }
    }

    /*
    同步设置播放窗口大小的方法
     */

    @Override
    public void setSurfaceSize(int width, int height, int visible_width, int visible_height, int sar_num, int sar_den) {
        // Called by LibVLC with the decoded size and SAR; the values are stored and the resize is
        // posted to mHandler, which calls changeSurfaceSize.
        mVideoHeight = height;
        mVideoWidth = width;
        mSarNum = sar_num;
        mSarDen = sar_den;
        // SURFACE_SIZE equals SURFACE_FILL, but one is a message code and the other a resize mode,
        // so the two never meet.
        Message msg = mHandler.obtainMessage(SURFACE_SIZE);
        mHandler.sendMessage(msg);
    }

    public final Handler mHandler = new VideoPlayerHandler(this);

    /**
     * Reaches the activity through WeakHandler, so a queued resize does not keep a finished
     * activity alive.
     */
    private static class VideoPlayerHandler extends WeakHandler<MainVedio2Activity> {

        public VideoPlayerHandler(MainVedio2Activity owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            MainVedio2Activity activity = getOwner();
            if (activity == null) // WeakReference could be GC'ed.
                return;

            switch (msg.what) {
                case SURFACE_SIZE:
                    activity.changeSurfaceSize();
                    break;
            }
        }
    }

    /**
     * 网络监听广播
     */
    class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Pauses on loss of connectivity and resumes the current media when it returns, each
            // on a worker thread. Because CONNECTIVITY_ACTION is sticky, registering can deliver
            // the current state at once.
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
     * 注册网络监听广播
     */
    private void registerNetReceiver() {
        // Listens for connectivity changes for as long as the activity exists.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkReceiver();
        this.registerReceiver(networkReceiver, filter);
    }

    /**
     * 网络监听广播
     */
    private NetworkReceiver networkReceiver;
}
