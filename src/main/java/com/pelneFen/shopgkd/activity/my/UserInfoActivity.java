/*
 * Shows and edits the signed-in user's profile. On start it reads the phone number from
 * preferences and fetches the profile, filling the phone, name and avatar views. Tapping the
 * avatar row opens a bottom popup for camera or gallery; each path checks runtime permissions,
 * launches capture or picker, then a square crop, and the crop is re-encoded to a JPEG and
 * uploaded. An avatar change takes two requests in order: uploadPicture stores the returned image
 * URL in imgUrl, then updataRequest saves that URL to the profile and reloads the view from
 * imgUrl. Each request AES-encrypts its params with the "accept" key, Base64-encodes them, and
 * decrypts reply data with the "response" key.
 */
package com.pelneFen.shopgkd.activity.my;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelneFen.shopgkd.Interface.DSCallBack;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.LoginPart.FaceLoginActivity;
import com.pelneFen.shopgkd.activity.base.BaseActivityNew;
import com.pelneFen.shopgkd.activity.customer.SlideFromBottomPopup;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.UpHeadVo;
import com.pelneFen.shopgkd.bean.UserInfoVo;
import com.pelneFen.shopgkd.bean._ResponseVo;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.ImageUtil;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.pelneFen.shopgkd.utils.PhotoUtils;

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
import elledor.zsw.baselibrary.widget.CircleImageView;

/**
 * 个人资料
 */
public class UserInfoActivity extends BaseActivityNew implements View.OnClickListener {
    private static final String TAG = "UserInfoActivity";

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.ly_head)
    RelativeLayout lyHead;
    @BindView(R.id.ly_name)
    RelativeLayout lyName;
    @BindView(R.id.ly_face)
    RelativeLayout lyFace;

    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.img_right4)
    ImageView imgRight4;
    @BindView(R.id.img_right3)
    ImageView imgRight3;
    @BindView(R.id.img_head)
    CircleImageView imgHead;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_face)
    TextView tvFace;
    private String phone="";
    /**
     * Fixed capture target in the external storage root; every camera shot writes here, so a new
     * photo overwrites the previous one.
     */
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
    /**
     * Crop output target shared by the camera and gallery paths; the CODE_RESULT_REQUEST branch
     * reads the cropped bitmap back from this file.
     */
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");
    /**
     * Set just before the camera is launched and read again in onActivityResult as the crop
     * source, so it must keep its value between the two calls.
     */
    private Uri imageUri;
    private Uri cropImageUri;
    /**
     * Crop output size in pixels; with the 1:1 aspect passed to cropImageUri the avatar comes out
     * 480 by 480.
     */
    private static final int OUTPUT_X = 480;
    private static final int OUTPUT_Y = 480;
    /**
     * Permission request codes route onRequestPermissionsResult, while RENAME and 0xa0 to 0xa2
     * (160 to 162) route onActivityResult; all values must stay distinct.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x03;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0x04;
    private static final int RENAME = 5;
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_RESULT_REQUEST = 0xa2;
    /**
     * File name the cropped bitmap is written to before upload, placed in the external storage
     * root.
     */
    private static final String header_img_name = "myhead.jpg";
    /**
     * Holds the URL returned by the upload; updataRequest's success handler reloads the avatar
     * from this field rather than from its own parameter.
     */
    private String imgUrl="";
    @Override
    protected void initArgs(Intent intent) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, otherwise the bound view fields stay
        // null.
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);

        lyHead.setOnClickListener(this);
        lyName.setOnClickListener(this);
        lyFace.setOnClickListener(this);

        imgBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Falls back to an empty string when no phone is stored; this value is sent as "id" on
        // every request from this screen.
        phone = SPUtils.get(this, "phone", "").toString();
        // Runs after phone is read because the request posts it as "id".
        detailRequest();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ly_head:
                // A new popup is built on each tap; the pz callback leads to the camera path and
                // the xc callback to the gallery path.
                SlideFromBottomPopup mSlideFromBottomPopup = new SlideFromBottomPopup(UserInfoActivity.this);
                mSlideFromBottomPopup.setDsCallBack(new DSCallBack() {
                    @Override
                    public void pzCallback() {
                        autoObtainCameraPermission();
                    }

                    @Override
                    public void xcCallback() {
                        autoObtainStoragePermission();
                    }
                });
                mSlideFromBottomPopup.showPopupWindow();
                break;
            case R.id.ly_name:
                String name = tvName.getText().toString();
                // With no name loaded the text view still shows its prompt text, so that text is
                // cleared and the rename screen opens with an empty field.
                if ("请输入您的姓名".equals(name)) {
                    name = "";
                }
                Intent intent = new Intent(this, UserRenameActivity.class);
                intent.putExtra("real_name", name);
                // The edited name comes back through onActivityResult under RENAME.
                startActivityForResult(intent, RENAME);
                break;
            case R.id.ly_face:
                Intent intent2 = new Intent(this, FaceUpdateInActivity.class);
                // Passes the phone read in initData, which is empty if preferences held none.
                intent2.putExtra("phone", phone);
                startActivity(intent2);
                break;
        }
    }

    private void detailRequest() {
        // The loading dialog is closed on the 200 and 401 branches; other outcomes replace it with
        // a message dialog.
        sweetDialog("正在加载...", 5, true);

        String param = "{}";
        String sign = "";
        // With no fields in the payload, the signature is the lowercase MD5 of an empty string.
        sign = MD5Util.getMD5String(sign).toLowerCase();
        // Encryption uses the key stored under "accept"; reply data is decrypted with the key
        // stored under "response".
        String response = (String) SPUtils.get(this, "accept", "");
        String split = null;
        try {
            // If encryption throws, the exception is only printed and split stays null, and the
            // request is still sent.
            split = Base64Utils.encode(AES.Encrypt(param, response));
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkGo.post("https://api.shop.example/gkd_1_3.php?s=/admin/user/info").tag(this)
                .params("params", split, new boolean[0])
                .params("token", SPUtils.get(this, "token", "").toString(), new boolean[0])
                .params("sign", sign, new boolean[0])
                .params("id", phone, new boolean[0])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        // Parses the envelope that carries the status, the message and the
                        // encrypted data string.
                        _ResponseVo infoVo = JsonUtil.getObject(body, _ResponseVo.class);
                        KLog.json(body);
                        String response1 = (String) SPUtils.get(UserInfoActivity.this, "response", "").toString();

                        // Only on 200 is the data decrypted and parsed into UserInfoVo.
                        if (infoVo.getStatus() == 200) {
                            closeDialog();
                            try {
                                String decrypt = AES.Decrypt((String) infoVo.getData(),response1);
                                KLog.json(decrypt);
                                UserInfoVo userInfoVo = JsonUtil.getObject(decrypt, UserInfoVo.class);
                                // The profile id is what is displayed as the phone number.
                                tvPhone.setText(userInfoVo.getId());
                                String userName = userInfoVo.getReal_name();
                                // A blank name leaves the prompt text in place, which the ly_name
                                // click handler relies on.
                                if (!StringUtils.isBlank(userName)){
                                    tvName.setText(userInfoVo.getReal_name());
                                }
                                ImageUtil.loadUser(imgHead,userInfoVo.getAvatar());

                            } catch (Exception e) {
                                // A decrypt or parse failure is only printed; the dialog is
                                // already closed and the views keep their previous values.
                                e.printStackTrace();
                            }
                        } else if (infoVo.getStatus() == 401) {
                            closeDialog();
                            ToastShow("账号状态已变更，请重新登录");
                            // The token is removed before the login screen starts; NEW_TASK with
                            // CLEAR_TASK empties the back stack so this screen cannot be returned
                            // to.
                            SPUtils.remove(UserInfoActivity.this, "token");
                            Intent intent1 = new Intent(UserInfoActivity.this, FaceLoginActivity.class);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent1);
                        } else {
                            // Any other status replaces the loading dialog with the server's
                            // message.
                            sweetDialog(infoVo.getMessage(), 1, true);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        KLog.d(response);
                        sweetDialog("网络异常，请检查网络", 1, true);

                        super.onError(call, response, e);
                    }
                });
    }
    /**
     * Sends the image as the multipart "avatar" file next to an encrypted empty params object and
     * the same token, sign and id fields as the profile fetch.
     */
    private void uploadPicture(File file){
        sweetDialog("正在加载...", 5, true);
        String param = "{}";
        String sign = "";
        sign = MD5Util.getMD5String(sign).toLowerCase();
        String response = (String) SPUtils.get(this, "accept", "");
        String split = null;
        try {
            split = Base64Utils.encode(AES.Encrypt(param,response));
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkGo.post("https://api.shop.example/gkd_1_3.php?s=/mobile/avatar/upload").tag(this)
                .params("params", split, new boolean[0])
                .params("avatar",file)
                .params("token", SPUtils.get(this, "token", "").toString(), new boolean[0])
                .params("sign", sign, new boolean[0])
                .params("id", phone, new boolean[0])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        _ResponseVo infoVo = JsonUtil.getObject(body, _ResponseVo.class);
                        KLog.json(body);
                        String response1 = (String) SPUtils.get(UserInfoActivity.this, "response", "").toString();

                        if (infoVo.getStatus() == 200) {
                            closeDialog();
                            try {
                                String decrypt = AES.Decrypt((String) infoVo.getData(),response1);
                                KLog.json(decrypt);
                                UpHeadVo upHeadVo = JsonUtil.getObject(decrypt, UpHeadVo.class);
                                // imgUrl must be assigned before updataRequest runs, because that
                                // request's success handler reloads the avatar from imgUrl.
                                imgUrl = upHeadVo.getUrl();
                                // The profile save happens only when the upload returned 200 and
                                // its data decrypted and parsed.
                                updataRequest(imgUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (infoVo.getStatus() == 401) {
                            closeDialog();
                            ToastShow("账号状态已变更，请重新登录");
                            // Unlike detailRequest, the 401 handling here is left to LogoutUtils.
                            LogoutUtils.logout(UserInfoActivity.this, true);

                        } else {
                            sweetDialog(infoVo.getMessage(), 1, true);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        KLog.d(response);
                        sweetDialog("网络异常，请检查网络", 1, true);

                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Saves the uploaded avatar URL to the profile; the URL appears both in the encrypted JSON and
     * in the signed string.
     */
    private void updataRequest(String url){
        sweetDialog("正在加载...", 5, true);
        Map<String, String> map = new HashMap<>();
        map.put("avatar", url);
        String param = JsonUtil.mapToJson(map);
        // For url "a.jpg" the signed text is "avatar=a.jpg" and the sign sent is its lowercase
        // MD5.
        String sign = "avatar=" + url;
        sign = MD5Util.getMD5String(sign).toLowerCase();
        String response = (String) SPUtils.get(this, "accept", "");
        String split = null;
        try {
            split = Base64Utils.encode(AES.Encrypt(param, response));
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkGo.post("https://api.shop.example/gkd_1_3.php?s=/admin/user/saveinfo").tag(this)
                .params("params", split, new boolean[0])
                .params("token", SPUtils.get(this, "token", "").toString(), new boolean[0])
                .params("sign", sign, new boolean[0])
                .params("id", phone, new boolean[0])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {


                        _ResponseVo infoVo = JsonUtil.getObject(body, _ResponseVo.class);
                        KLog.json(body);
                        String response1 = (String) SPUtils.get(UserInfoActivity.this, "response", "").toString();
                        if (infoVo.getStatus()==200){
                            closeDialog();
                            try {
                                // The decrypted data is only logged; success is decided by the
                                // status alone.
                                String decrypt = AES.Decrypt((String) infoVo.getData(),response1);
                                KLog.json(decrypt);

                                ToastShow("修改成功");
                                // Reloads from imgUrl, which uploadPicture set before starting
                                // this request.
                                ImageUtil.loadUser(imgHead,imgUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else if (infoVo.getStatus() == 401) {
                            closeDialog();
                            ToastShow("账号状态已变更，请重新登录");
                            LogoutUtils.logout(UserInfoActivity.this, true);

                        }  else {
                            sweetDialog(infoVo.getMessage(), 1, true);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        KLog.d(response);
                        sweetDialog("网络异常，请检查网络", 1, true);

                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * 检测权限
     */
    public void autoObtainCameraPermission() {
        //动态权限申请
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            // Reached only when both CAMERA and READ_EXTERNAL_STORAGE are already granted.
            if (hasSdcard()) {
                //通过FileProvider创建一个content类型的Uri
                imageUri = Uri.fromFile(fileUri);
                if (Build.VERSION.SDK_INT >= 24) {
                    imageUri = FileProvider.getUriForFile(UserInfoActivity.this, "com.pelneFen.shopgkd.fileProvider", fileUri);
                }
                // The camera app writes to imageUri and the result arrives under
                // CODE_CAMERA_REQUEST.
                PhotoUtils.takePicture(UserInfoActivity.this, imageUri, CODE_CAMERA_REQUEST);
            } else {
                ToastShow("设备没有SD卡!");
            }

        } else {
            // True when the user has denied the camera before; the toast is shown and the request
            // is made anyway.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                ToastShow("您已经拒绝过一次");
            }//申请权限，结果在onRequestPermissionsResult中返回
            // Both permissions are asked for in one request, answered under
            // CAMERA_PERMISSIONS_REQUEST_CODE.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA
                    , Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE: {
                // grantResults[0] belongs to CAMERA, the first permission in the request.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Repeats the launch steps of autoObtainCameraPermission once permission has
                    // just been granted.
                    if (hasSdcard()) {
                        //通过FileProvider创建一个content类型的Uri
                        imageUri = Uri.fromFile(fileUri);
                        if (Build.VERSION.SDK_INT >= 24) {
                            imageUri = FileProvider.getUriForFile(UserInfoActivity.this, "com.pelneFen.shopgkd.fileProvider", fileUri);
                        }
                        PhotoUtils.takePicture(UserInfoActivity.this, imageUri, CODE_CAMERA_REQUEST);
                    } else {
                        ToastShow("设备没有SD卡!");
                    }
                } else {
                    ToastShow("请允许打开相机!");
                }
                break;
            }

            case STORAGE_PERMISSIONS_REQUEST_CODE: {
                // The storage request asks for READ_EXTERNAL_STORAGE alone, so index 0 is its
                // result.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
                } else {
                    ToastShow("请允许打操作SDCard!");
                }
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, which also keeps the branches below from
        // reading a missing data intent.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RENAME:
                    // Comes from the intent UserRenameActivity passes to setResult.
                    String real_name = data.getStringExtra("real_name");
                    tvName.setText(real_name);
                    break;
                case CODE_GALLERY_REQUEST:
                    if (hasSdcard()) {
                        cropImageUri = Uri.fromFile(fileCropUri);
                        // The picker's URI is turned into a file path by PhotoUtils and then, on
                        // API 24 and later, wrapped as a FileProvider URI for the crop app.
                        Uri newUri = Uri.parse(PhotoUtils.getPath(this, data.getData()));
                        if (Build.VERSION.SDK_INT >= 24) {
                            newUri = FileProvider.getUriForFile(this,
                                    "com.pelneFen.shopgkd.fileProvider",
                                    new File(newUri.getPath()));
                        }

                        // Crops at a 1:1 aspect to 480 by 480 into cropImageUri, with the result
                        // arriving under CODE_RESULT_REQUEST.
                        PhotoUtils.cropImageUri(this, newUri, cropImageUri, 1, 1, OUTPUT_X,
                                OUTPUT_Y, CODE_RESULT_REQUEST);
                    } else {
                        ToastShow("设备没有SD卡!");
                    }
                    break;
                case CODE_CAMERA_REQUEST:
                    // The camera path crops straight from the imageUri set before capture, with no
                    // storage check here.
                    cropImageUri = Uri.fromFile(fileCropUri);
                    PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 1, 1, OUTPUT_X, OUTPUT_Y,
                            CODE_RESULT_REQUEST);
                    break;
                case CODE_RESULT_REQUEST:
                    // Reads the crop result from cropImageUri, set by whichever path started the
                    // crop.
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                    if (bitmap != null) {
                        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                        OutputStream outputStream = null;
                        // 100 is the highest JPEG quality.
                        int quality = 100;
                        try {
                            // If the file cannot be opened, outputStream stays null and the check
                            // below skips the upload.
                            outputStream = new FileOutputStream(
                                    Environment.getExternalStorageDirectory() + "/" + header_img_name);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }

                        // Only the stream can be null at this point, so a failed open ends the
                        // flow with no upload.
                        if (format != null && outputStream != null && bitmap != null) {
                            bitmap.compress(format, quality, outputStream);
                            File imgFile = new File(Environment.getExternalStorageDirectory() + "/" + header_img_name);
                            // Uploads only when the JPEG file is present on disk.
                            boolean exists = imgFile.exists();
                            if (exists) {

                                uploadPicture(imgFile);
                            }
                        }
                    }
                    break;
            }
        }
    }

    //检查相册权限，未授予时申请，已授予则打开相册
    public void autoObtainStoragePermission() {
        // When READ_EXTERNAL_STORAGE is missing it is requested and the picker opens from
        // onRequestPermissionsResult; otherwise the picker opens at once.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission
                    .READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
        } else {
            PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
        }
    }

    private void showImages(Bitmap bitmap) {
        imgHead.setImageBitmap(bitmap);
    }

    /**
     * Returns true only for the MEDIA_MOUNTED state; a read-only mount or missing card returns
     * false.
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }
}
