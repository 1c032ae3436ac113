/*
 * Uploads the face.jpg image from internal storage either to register a face or to update one,
 * choosing the path from the "from" extra. Registration sends RSA-encrypted JSON of id and key.
 * Update AES-encrypts the id with the stored accept key, Base64-encodes it, and adds the token, an
 * MD5 sign and the plain id, then decrypts the reply data with the stored response key. On success
 * both paths either show an "updateface" dialog leading to face login, or save a new session and
 * open the registration success screen. A rejection or network error shows a toast and finishes.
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
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivityNew;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.LoginVo;
import com.pelneFen.shopgkd.bean._ResponseVo;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.rsa.RSAUtils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.pelneFen.shopgkd.utils.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import elledor.zsw.baselibrary.util.JsonUtil;
import elledor.zsw.baselibrary.util.SPUtils;
import elledor.zsw.baselibrary.util.klog.KLog;
import elledor.zsw.baselibrary.view.SweetAlertDialog.SweetAlertDialog;

public class ActivityFaceCheckRegi extends BaseActivityNew {

    @BindView(R.id.gif_face)
    ImageView gifFace;
    private File face;
    private static final String face_name = "face.jpg";
    private String phone;
    /**
     * Caller-supplied extra: sent in the registration body, and compared with "updateface" in both
     * success callbacks to pick between the re-login dialog and saving a new session.
     */
    private String key;
    /**
     * Only the exact value "FaceUpdateInActivity" selects sendRequest2; any other value takes the
     * registration path.
     */
    private String from;

    @Override
    protected void initArgs(Intent intent) {
        this.phone = intent.getStringExtra("phone");
        this.key = intent.getStringExtra("key");
        this.from = intent.getStringExtra("from");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_face_check);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        Glide.with(this).load(R.mipmap.gif_face).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(gifFace);
        face = new File(getFilesDir() + "/" + face_name);
        if (face.exists()) {
            if (!StringUtils.isBlank(from) && from.equals("FaceUpdateInActivity")) {
                sendRequest2(phone, face);
            } else {
                sendRequest(phone, face, key);

            }
        }
    }

    /**
     * Same envelope as the login check: the JSON is RSA-encrypted into "params" and the image is
     * attached as multipart "avatar", but it goes to the faceregister action.
     */
    private void sendRequest(String phone, File avatar, String key) {
        Map<String, String> map = new HashMap<>();
        map.put("id", phone);
        map.put("key", key);
        String result = JsonUtil.mapToJson(map);
        KLog.d("result:" + result);
        String params = RSAUtils.RSA(result);
        PostRequest request = (PostRequest) (OkGo.post("https://api.shop-service.example/gkd_1_3.php?s=/admin/login/faceregister")
                .tag(this)
                .params("params", params));
        request.params("avatar", avatar);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                _ResponseVo ResponseVo = JsonUtil.getObject(s, _ResponseVo.class);
                if (ResponseVo.getStatus() == 200) {
                    closeDialog();
                    // "updateface" means the user already has a session, so nothing is stored and
                    // they are asked to log in again.
                    if (key.equals("updateface")) {
                        // Confirming only starts FaceLoginActivity; this activity is not finished
                        // explicitly, and the CLEAR_TASK flag removes it with the rest of the
                        // task.
                        sweetDialogCustom(2, "更新成功", "人脸更新成功，请重新登录！", "确定", null, new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                Intent intent = new Intent(ActivityFaceCheckRegi.this, FaceLoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        }, null);

                    } else {
                        ToastShow("采集成功");

                        LoginVo loginVo = JsonUtil.getObjectFromObject(ResponseVo.getData(), LoginVo.class);
                        SPUtils.put(ActivityFaceCheckRegi.this, "token", loginVo.getToken());
                        SPUtils.put(ActivityFaceCheckRegi.this, "phone", loginVo.getUser_info().getId());
                        SPUtils.put(ActivityFaceCheckRegi.this, "user_id", loginVo.getUser_info().getId());
                        // Unlike the login screen, the id is concatenated with "" rather than
                        // stripped of ".0", so the stored form is whatever getUser_id yields as
                        // text.
                        SPUtils.put(ActivityFaceCheckRegi.this, "user_id_new", loginVo.getUser_info().getUser_id() + "");
                        SPUtils.put(ActivityFaceCheckRegi.this, "accept", loginVo.getSecret().getAccept());
                        SPUtils.put(ActivityFaceCheckRegi.this, "response", loginVo.getSecret().getResponse());


                        // The registration success screen opens with the task cleared, so Back
                        // cannot reach the capture flow.
                        Intent intent = new Intent(ActivityFaceCheckRegi.this, RegisterSuccessActivityNew.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }

                } else {
                    ToastShow(ResponseVo.getMessage());
                    closeDialog();
                    finish();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                KLog.d(response);
                ToastShow("网络异常，请检查网络");
                closeDialog();
                finish();
                super.onError(call, response, e);
            }
        });
    }


    /**
     * Authenticated variant: it uses the session's AES keys instead of RSA and sends the token, so
     * it relies on accept, response and token saved by an earlier login.
     */
    private void sendRequest2(String phone, File avatar) {
        Map<String, String> map = new HashMap<>();
        map.put("id", phone);
        String result = JsonUtil.mapToJson(map);
        // The sign is the lowercase MD5 of the id parameter
        String sign = "id=" + phone;
        sign = MD5Util.getMD5String(sign).toLowerCase();
        String accept = (String) SPUtils.get(this, "accept", "");
        String params = null;
        // If encryption throws, the exception is only printed and the request is still sent with
        // params left null.
        try {
            params = Base64Utils.encode(AES.Encrypt(result, accept));
        } catch (Exception e) {
            e.printStackTrace();
        }
        KLog.d("result:" + result);
        PostRequest request = (PostRequest) (OkGo.post("https://api.shop-service.example/gkd_1_3.php?s=/index/face/updateFace")
                .tag(this)).params("params", params)
                .params("token", SPUtils.get(this, "token", "").toString());
        request.params("avatar", avatar);
        request.params("sign", sign)
                .params("id", phone);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                _ResponseVo ResponseVo = JsonUtil.getObject(s, _ResponseVo.class);
                // The response key is read before the success branch can overwrite it with a new
                // value, so the decryption uses the key from the previous session.
                String res = SPUtils.get(ActivityFaceCheckRegi.this, "response", "").toString();
                KLog.json(s);
                if (ResponseVo.getStatus() == 200) {
                    closeDialog();
                    try {
                        // Replies on this path carry AES ciphertext in data. If decryption or
                        // parsing throws, the catch only prints it, and because the dialog is
                        // already closed the screen stays open with no navigation.
                        String result = AES.Decrypt((String) ResponseVo.getData(), res);

                        if (key.equals("updateface")) {
                            sweetDialogCustom(2, "更新成功", "人脸更新成功，请重新登录！", "确定", null, new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    Intent intent = new Intent(ActivityFaceCheckRegi.this, FaceLoginActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                            }, null);

                        } else {
                            ToastShow("采集成功");

                            // The LoginVo is parsed from the decrypted JSON string, whereas the
                            // registration path converts the data object directly.
                            LoginVo loginVo = JsonUtil.getObject(result, LoginVo.class);
                            SPUtils.put(ActivityFaceCheckRegi.this, "token", loginVo.getToken());
                            SPUtils.put(ActivityFaceCheckRegi.this, "phone", loginVo.getUser_info().getId());
                            SPUtils.put(ActivityFaceCheckRegi.this, "user_id", loginVo.getUser_info().getId());
                            SPUtils.put(ActivityFaceCheckRegi.this, "user_id_new", loginVo.getUser_info().getUser_id() + "");
                            SPUtils.put(ActivityFaceCheckRegi.this, "accept", loginVo.getSecret().getAccept());
                            // Overwriting accept and response means every later encrypted request
                            // and reply uses the new pair.
                            SPUtils.put(ActivityFaceCheckRegi.this, "response", loginVo.getSecret().getResponse());


                            Intent intent = new Intent(ActivityFaceCheckRegi.this, RegisterSuccessActivityNew.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } else {
                    ToastShow(ResponseVo.getMessage());
                    closeDialog();
                    finish();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                KLog.d(response);
                // Any transport failure ends this screen after the toast, and no upload is
                // retried.
                ToastShow("网络异常，请检查网络");
                closeDialog();
                finish();
                super.onError(call, response, e);
            }
        });
    }
}
