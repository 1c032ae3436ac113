/*
 * Runs a face-verification login: it shows an animated face GIF, reads the saved phone, and
 * uploads the face.jpg image from internal storage along with RSA-encrypted login fields. A
 * successful reply writes the session (token, ids, the accept/response secret pair, name, gender)
 * through SPUtils and routes by profile state: a blank real name goes to user setup, at least one
 * shop goes to the main screen, and no shops goes to the no-apply screen. A rejection either
 * finishes the activity or, when countResult is 3, offers code login or face re-upload. If the
 * image file is absent, no request is ever sent.
 */
package com.pelneFen.shopgkd.activity.LoginPart;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.pelneFen.shopgkd.Interface.ConfirmCallBack;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivityNew;
import com.pelneFen.shopgkd.activity.customer.ResultDialog;
import com.pelneFen.shopgkd.activity.home.MainActivity;
import com.pelneFen.shopgkd.bean.LoginVo;
import com.pelneFen.shopgkd.bean._ResponseVo;
import com.pelneFen.shopgkd.constans.Constants;
import com.pelneFen.shopgkd.rsa.RSAUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import elledor.zsw.baselibrary.util.JsonUtil;
import elledor.zsw.baselibrary.util.SPUtils;
import elledor.zsw.baselibrary.util.StringUtils;
import elledor.zsw.baselibrary.util.klog.KLog;

public class ActivityFaceCheck extends BaseActivityNew {

    @BindView(R.id.gif_face)
    ImageView gifFace;
    /**
     * Upload source, resolved in initData to face.jpg under getFilesDir(); whether this file
     * exists decides whether any request is made at all.
     */
    private File face;
    private static final String face_name = "face.jpg";
    private String phone;
    /**
     * Attempt count supplied by the caller through the "countResult" extra, defaulting to 0; only
     * the value 3 turns a rejected check into the choice dialog instead of a plain finish.
     */
    private int countResult;

    @Override
    protected void initArgs(Intent intent) {
        this.countResult = intent.getIntExtra("countResult", 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_face_check);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // SOURCE disk caching keeps the original GIF on disk, so later visits decode from the
        // cache instead of the resource.
        Glide.with(this).load(R.mipmap.gif_face).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(gifFace);
        // Falls back to an empty string when no phone was saved; the value is sent as the id
        // unchanged.
        phone = (String) SPUtils.get(this, "phone", "");
        face = new File(getFilesDir() + "/" + face_name);
        // When the file is missing, the screen just keeps showing the animation, with no request,
        // timeout or finish.
        if (face.exists()) {
            sendRequest(phone, face);
        }
    }

    /**
     * Packs four login fields into JSON, RSA-encrypts the whole string into a single "params" form
     * field and attaches the image as a separate "avatar" part; tagging with the activity lets
     * OkGo match the request to this screen by tag.
     */
    private void sendRequest(String phone, File avatar) {
        Map<String, String> map = new HashMap<>();
        map.put("id", phone);
        // This value is a fixed placeholder string; the real image travels as the file part added
        // to the request below.
        map.put("avatar", "avatar");
        map.put("face", "1");
        map.put("check_login", "1");
        String result = JsonUtil.mapToJson(map);
        KLog.d("result:" + result);
        String params = RSAUtils.RSA(result);
        PostRequest request = (PostRequest) (OkGo.post("https://api.shop-service.example/gkd_1_3.php?s=/admin/login/login")
                .tag(this)
                .params("params", params));
        // Adding a File parameter makes OkGo send the POST as multipart form data.
        request.params("avatar", avatar);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                _ResponseVo ResponseVo = JsonUtil.getObject(s, _ResponseVo.class);
                // Only status 200 counts as success; any other code falls to the else branch,
                // which shows the server's message.
                if (ResponseVo.getStatus() == 200) {
                    closeDialog();
                    ToastShow("验证成功");

                    // The accept/response pair saved below is what ActivityFaceCheckRegi later
                    // uses as the AES key for requests and for decrypting replies.
                    LoginVo loginVo = JsonUtil.getObjectFromObject(ResponseVo.getData(), LoginVo.class);
                    SPUtils.put(ActivityFaceCheck.this, "token", loginVo.getToken());
                    SPUtils.put(ActivityFaceCheck.this, "phone", loginVo.getUser_info().getId());
                    SPUtils.put(ActivityFaceCheck.this, "user_id", loginVo.getUser_info().getId());
                    // Strips ".0" so an id serialized as a float, e.g. "12.0", is stored as "12".
                    SPUtils.put(ActivityFaceCheck.this, "user_id_new", loginVo.getUser_info().getUser_id().replace(".0",""));
                    SPUtils.put(ActivityFaceCheck.this, "accept", loginVo.getSecret().getAccept());
                    SPUtils.put(ActivityFaceCheck.this, "response", loginVo.getSecret().getResponse());
                    String real_name = loginVo.getUser_info().getReal_name();
                    String gender = loginVo.getUser_info().getGender();
                    SPUtils.put(ActivityFaceCheck.this, "real_name", real_name);
                    SPUtils.put(ActivityFaceCheck.this, "gender", gender);


                    // A blank real name sends the user to profile setup, and none of the shop keys
                    // are written on that path.
                    if (StringUtils.isBlank(real_name)) {
                        Intent intent = new Intent(ActivityFaceCheck.this, RegisterSettingUserActivityNew.class);
                        startActivity(intent);
                        finish();
                    } else {

                        // Stores the shop count rather than the list, writing 0 when the list is
                        // null.
                        SPUtils.put(ActivityFaceCheck.this, "shop_list", loginVo.getShop_list() == null ? 0 : loginVo.getShop_list().size());
                        if (loginVo.getShop_list() != null && loginVo.getShop_list().size() > 0) {
                            // Only the first shop becomes current; its org id is stored twice,
                            // stripped under "org_id" and raw under "shop_id".
                            SPUtils.put(ActivityFaceCheck.this, "org_id", loginVo.getShop_list().get(0).getOrg_id().replace(".0",""));
                            SPUtils.put(ActivityFaceCheck.this, "pid", loginVo.getShop_list().get(0).getPid().replace(".0",""));
                            SPUtils.put(ActivityFaceCheck.this, "shop_id", loginVo.getShop_list().get(0).getOrg_id());
                            SPUtils.put(ActivityFaceCheck.this, "shop_name", loginVo.getShop_list().get(0).getOrg_name());
                            SPUtils.put(ActivityFaceCheck.this, "loginVo", JsonUtil.getJsonString(loginVo.getShop_list()));
                            SPUtils.put(ActivityFaceCheck.this, "shopBean", JsonUtil.getJsonString(loginVo.getShop_list().get(0)));
                            // Permissions are derived from the menu list before MainActivity
                            // starts, so they are already in place when it opens.
                            Constants.searchQX(loginVo.getUser_info().getMenu_list(), ActivityFaceCheck.this);
                            Intent intent = new Intent(ActivityFaceCheck.this, MainActivity.class);
                            // Clearing the task keeps Back from returning to the login screens.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(ActivityFaceCheck.this, LoginNoApplyActivity.class);
                            startActivity(intent);
                            finish();

                        }
                    }


                } else {
                    ToastShow(ResponseVo.getMessage());
                    closeDialog();
                    if (countResult == 3) {
                        ResultDialog dialog = new ResultDialog(ActivityFaceCheck.this, "登录失败");
                        dialog.setCanceledOnTouchOutside(false);
                        // Yes restarts at code login with the task cleared; No opens the face
                        // update screen. Both finish this activity.
                        dialog.setSweeDialogInter(new ConfirmCallBack() {
                            @Override
                            public void yesCallback() {
                                Intent intent = new Intent(ActivityFaceCheck.this, LoginYzmActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void noCallback() {
                                startActivity(new Intent(ActivityFaceCheck.this, UpdataFaceActivity.class));
                                finish();
                            }
                        });
                        dialog.show();
                    } else {
                        finish();
                    }

                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // On a network failure the activity finishes, returning the user to the previous
                // screen without retrying.
                KLog.d(response);
                ToastShow("网络异常，请检查网络");
                closeDialog();
                finish();
                super.onError(call, response, e);
            }
        });
    }

}
