/*
 * Lets a logged-in user ask to join a shop. The shop ID is typed in or taken from a scanned
 * barcode. The app then fetches that shop's positions from the server, the user picks one in a
 * single-choice dialog, and a bind request is submitted; a separate button asks for a demo shop
 * instead. The three request methods share one scheme: a JSON map is AES-encrypted with the stored
 * "accept" key and Base64-encoded, then sent with a lowercase MD5 sign of a key=value string, the
 * token and the phone. Response data is decrypted with the stored "response" key. Status 200 is
 * success; 401 removes the token and restarts at FaceLoginActivity; any other status shows the
 * server message. The fields position_id, role_id, list1, areas and areaState carry the picked
 * position from the list dialog through to the commit.
 */
package com.pelneFen.shopgkd.activity.LoginPart;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivityNew;
import com.pelneFen.shopgkd.activity.home.MessageActivityNew;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.UserInfoShopVo;
import com.pelneFen.shopgkd.bean._ResponseVo;
import com.pelneFen.shopgkd.dialog.AlertDialog;
import com.pelneFen.shopgkd.dialog.CustomSingleChoiceDialog;
import com.pelneFen.shopgkd.net.NetUtils;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.DensityUtil;
import com.pelneFen.shopgkd.utils.GsonUtil;
import com.pelneFen.shopgkd.utils.LogUtils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.pelneFen.shopgkd.utils.PromptManager;
import com.pelneFen.shopgkd.utils.StringUtils;
import com.pelneFen.shopgkd.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import elledor.zsw.baselibrary.util.JsonUtil;
import elledor.zsw.baselibrary.util.SPUtils;
import elledor.zsw.baselibrary.util.klog.KLog;
import elledor.zsw.baselibrary.view.SweetAlertDialog.SweetAlertDialog;

public class RegisterApplyShopActivityNew extends BaseActivityNew  {
 private StringRequest stringRequest;
 private TextView tv_job;//职务
 private TextView btn_add;
 private TextView tv_hint;
 private RelativeLayout ly_zw;
 private EditText et_shop_name;
 /**
  * Both are copied together from the chosen list entry (getOrg_id and getId) and later sent to
  * conRequest as org_id and id. An empty position_id means no position is picked, and commit
  * refuses to submit.
  */
 private String role_id,position_id;
 private ProgressDialog pd;
 private CustomSingleChoiceDialog.Builder ChoiceDialogBuilder;
 private Button btn_commit;
 /**
  * Parallel to areas and list1: index i in all three refers to the same position entry.
  */
 private boolean[] areaState;//CustomSingleChoiceDialog的选择状态
 private String[] areas;//CustomSingleChoiceDialog的选择内容
 private List<UserInfoShopVo> list1;//职务列表
 private String phone;//手机号
 private ImageButton ib_delete_phone;
 private String from = "";
 private String barCode = "";
 private  String code = "";

 @Override
 protected void initArgs(Intent intent) {
  // getStringExtra returns null for an absent extra, so these fields can become null and replace
  // their "" defaults.
  from = intent.getStringExtra("from");
  barCode = intent.getStringExtra("barCode");
  code = intent.getStringExtra("code");
  KLog.d(from);
 }

 @Override
 protected void initView(Bundle savedInstanceState) {
  setContentView(R.layout.activity_register_apply_shop);
  initView();
 }


 @Override
 protected void initData() {


  // A non-blank "from" hides the trial button. It also makes a successful bind show a notice
  // instead of opening RegisterApplyActivityNew.
  if (!StringUtils.isBlank(from)) {
   btn_add.setVisibility(View.GONE);
  }

  // A "code" extra equal to "code" marks a scan. The scanned value must be longer than the
  // 9-character prefix and begin with "org_code_"; for example "org_code_1024" leaves "1024" as
  // the shop ID. Anything else shows an error dialog that finishes the activity.
  if ("code".equals(code)) {

   if (barCode.length() > 9) {
    String head = barCode.substring(0, 9);
    KLog.d(head);
    if ("org_code_".equals(head)) {
     barCode = barCode.substring(9, barCode.length());
     // Setting the text fires any watcher already on et_shop_name, which resets the job choice.
     et_shop_name.setText(barCode);
    } else {
     sweetDialogCustom(1, "提示", "公司/门店id不存在，请重新扫码", "确定", null, new SweetAlertDialog.OnSweetClickListener() {
      @Override
      public void onClick(SweetAlertDialog sweetAlertDialog) {
       sweetAlertDialog.dismiss();
       RegisterApplyShopActivityNew.this.finish();
      }
     },null);
    }
   }else{
    sweetDialogCustom(1, "提示", "公司/门店id不存在，请重新扫码", "确定", null, new SweetAlertDialog.OnSweetClickListener() {
     @Override
     public void onClick(SweetAlertDialog sweetAlertDialog) {
      sweetAlertDialog.dismiss();
      RegisterApplyShopActivityNew.this.finish();
     }
    },null);
   }

  }
  // The stored phone is sent in every request, both as the "id" form field and inside the
  // encrypted payloads.
  phone = SPUtils.get(this,"phone","").toString();

 }

 /**
  * Binds the views, wires the listeners, starts the commit button disabled and creates list1. The
  * watchers and the position row all use list1.
  */
 public void initView(){
  tv_job = (TextView) findViewById(R.id.tv_job);
  btn_add = (TextView) findViewById(R.id.btn_add);
  ly_zw =  (RelativeLayout) findViewById(R.id.ly_zw);
  et_shop_name = (EditText) findViewById(R.id.et_shop_name);
  ChoiceDialogBuilder=new CustomSingleChoiceDialog.Builder(this);
  btn_commit = (Button) findViewById(R.id.btn_commit);
  //试用添加
  btn_add.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {

    tyRequest();
   }
  });
  // Watches the job text. The commit button is enabled only when a job is shown and the shop ID is
  // non-empty; otherwise the list and position_id are cleared and the button is disabled.
  TextWatcher mNameWatcher = new TextWatcher() {
   private CharSequence temp;
   private int editStart;
   private int editEnd;
   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
    temp = s;
   }
   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public void afterTextChanged(Editable s) {
    // temp holds the latest text captured in onTextChanged, so this tests whether the job field
    // now has text.
    if(temp != null && temp.length()>0) {
     if (et_shop_name.getText().length() > 0) {
      btn_commit.setClickable(true);
      btn_commit.setBackgroundResource(R.drawable.btn_sure_selector);
     } else {
      list1.clear();
      position_id = "";
      btn_commit.setClickable(false);
      btn_commit.setBackgroundResource(R.drawable.sure_disable);
     }
    }else{
     list1.clear();
     position_id = "";
     btn_commit.setClickable(false);
     btn_commit.setBackgroundResource(R.drawable.sure_disable);
    }
   }
  };

  // Any edit to the shop ID drops the chosen position, so the user must pick again for the new
  // shop. Clearing tv_job also runs mNameWatcher.
  TextWatcher mNameWatcher2 = new TextWatcher() {
   private CharSequence temp;
   private int editStart;
   private int editEnd;
   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
    temp = s;
   }
   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }


   @Override
   public void afterTextChanged(Editable s) {
    tv_job.setText("");
    list1.clear();
    position_id = "";
   btn_commit.setClickable(false);
   btn_commit.setBackgroundResource(R.drawable.sure_disable);
   }
  };

  tv_job.addTextChangedListener(mNameWatcher);
  et_shop_name.addTextChangedListener(mNameWatcher2);
  //职位
  ly_zw.setOnClickListener((new View.OnClickListener() {
   @Override
   public void onClick(View view) {
    list1.clear();
    String code = et_shop_name.getText().toString().trim();
    if(StringUtils.isBlank(code)){
     ToastShow("门店ID不能为空");
    }else{
     listRequest(code);
    }

   }
  }));

//   提交按钮初始不可点击
  btn_commit.setClickable(false);
  btn_commit.setBackgroundResource(R.drawable.sure_disable);

  list1 = new ArrayList<>();

 }

 //取消
 public void cancel(View view) {
  finish();
 }
 //申请
 public void commit(View view) {

  et_shop_name.getText().toString().trim();
  // Only position_id is checked, because role_id is always set in the same step.
  if (TextUtils.isEmpty(position_id)) {

   UIUtils.showToast("职位不能为空");
  }else{
   conRequest(role_id,position_id);
  }

 }

 public void goDemoShop(View view) {

  // When connected, this builds a JSON map holding the phone and only logs it; offline, it shows
  // the no-network toast.
  if(NetUtils.isConnected(this)){

   Map<String, String> map = new HashMap();
   map.put("id",phone);

   String result = GsonUtil.mapToJson(map);

   LogUtils.d("result:"+result);

  }else{
   PromptManager.showToastNoNetWork(this);
  }
 }
 /**
  * 获取职务列表
  */

 private void listRequest(String code) {
  //加载动画


  sweetDialog("正在加载...", 5,true );
  // The payload is {"code": code}. The sign is the MD5 of "code=" plus the code, e.g. "code=1024",
  // lowercased. If encryption throws, params stays null and the request is still sent.
  Map<String, String> map = new HashMap();
  map.put("code", code);
  String result = JsonUtil.mapToJson(map);
  String oldstr = "code=" + code ;
  String sign = MD5Util.getMD5String(oldstr).toLowerCase();
  String accept = (String) SPUtils.get(this,"accept","");
  String params = null;
  try {
   params = Base64Utils.encode(AES.Encrypt(result, accept));
  } catch (Exception e) {

   e.printStackTrace();
  }
  // Tagging the request with the activity lets OkGo cancel it by that tag.
  OkGo.<String>post("https://api.shop.example/gkd_1_3.php?s=/admin/index/getPositionList")
          .tag(this)
          .params("params",params)
          .params("token", SPUtils.get(this,"token", "").toString())
          .params("sign",sign)
          .params("id",phone)

          .execute(new StringCallback() {
           @Override
           public void onSuccess(String s, Call call, Response response) {
            // Parses the outer envelope; its data field is ciphertext, decrypted below with the
            // "response" key.
            _ResponseVo vo = JsonUtil.getObject(s,_ResponseVo.class);
            KLog.json(s);
            //AES 获取的response进行解码
            String res = SPUtils.get(RegisterApplyShopActivityNew.this,"response","").toString();
            if (vo.getStatus() == 200) {
             closeDialog();
             try {
              String result = new String(AES.Decrypt((String) vo.getData(),res));
              KLog.json(result);
              UserInfoShopVo userInfoShopVo = JsonUtil.getObject(result,UserInfoShopVo.class);
              list1 = userInfoShopVo.getLists();
              // Defaults the pick to the first entry only when none is held. A position_id from an
              // earlier pick survives a reload for the same shop ID, because only list1 was
              // cleared.
              if (list1.size() > 0 && TextUtils.isEmpty(position_id)) {
               position_id = list1.get(0).getOrg_id();
               role_id = list1.get(0).getId();
              }
              // Builds the names and check states, with the first entry pre-checked to match the
              // default chosen above.
              areas = new String[list1.size()];
              areaState = new boolean[list1.size()];
              for (int i = 0; i < list1.size(); i++) {
               areas[i] = list1.get(i).getRole_name();
               //初始时，第一条数据选中
               if(i == 0){
                areaState[i] = true;
               }else{
                areaState[i] = false;
               }
              }

              //弹出职务选择框
              CustomSingleChoiceDialog dialog = ChoiceDialogBuilder
                      .setTitle("选择职务")
                      .setMultiChoiceItems(areas,areaState,null,false,1)
                      .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialogInterface, int position) {
                        // Walks every checked index, joins the names with commas for display and
                        // overwrites position_id and role_id each time. If several are checked,
                        // the last checked entry sets the ids.
                        String s = "";
                        areaState=ChoiceDialogBuilder.getCheckedItems();
                        for(int i=0;i<areaState.length;i++)
                        {
                         if(areaState[i])
                         {
                          if(!s.equals("")){
                           s += ","+areas[i];
                          }else{
                           s += areas[i];
                          }
                          position_id =  list1.get(i).getOrg_id();
                          role_id = list1.get(i).getId();
                         }
                        }
                        tv_job.setText(s);
                       }
                      }).setPositiveButton("取消",null).create();
              dialog.show();
              // Sets the shown dialog's width to 280dp, converted to pixels.
              WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
              params.width = DensityUtil.dip2px(RegisterApplyShopActivityNew.this,280);
              dialog.getWindow().setAttributes(params);
             } catch (Exception e) {
              e.printStackTrace();
             }

            } else {
             if (vo.getStatus() == 401) {
              closeDialog();
              ToastShow("账号状态已变更，请重新登录");
              // The cleared-task flags remove the whole back stack, including this activity,
              // before the login screen opens.
              SPUtils.remove(RegisterApplyShopActivityNew.this, "token");
              Intent intent = new Intent(RegisterApplyShopActivityNew.this, FaceLoginActivity.class);
              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
              startActivity(intent);
             }else {
              // Any status other than 200 or 401 shows the server's message in the dialog.
              sweetDialog(vo.getMessage(),1, true);

             }

            }
           }

           @Override
           public void onError(Call call, Response response, Exception e) {
            KLog.d(response);


            // A transport failure shows a generic network error; the server status is never read
            // on this path.
            sweetDialog("网络异常，请检查网络",1, true);
            super.onError(call, response, e);
           }
          });

 }
 /**
  * 确认绑定
  */

 private void conRequest(String id,String org_id) {
  //加载动画


  sweetDialog("正在加载...", 5,true );
  // The payload holds id (role), org_id (position) and phone. The sign string lists them in the
  // same order, e.g. "id=7&org_id=1024&phone=..." before MD5.
  Map<String, String> map = new HashMap();
  map.put("id", id);
  map.put("org_id", org_id);
  map.put("phone", phone);


  String result = JsonUtil.mapToJson(map);
  String oldstr = "id=" + id + "&org_id=" + org_id + "&phone=" + phone;
  String sign = MD5Util.getMD5String(oldstr).toLowerCase();
  String accept = (String) SPUtils.get(this,"accept","");
  String params = null;
  try {
   params = Base64Utils.encode(AES.Encrypt(result, accept));
  } catch (Exception e) {

   e.printStackTrace();
  }
  // Uses the same form fields as the list request, but posts to the bind endpoint.
  OkGo.<String>post("https://api.shop.example/gkd_1_3.php?s=/admin/index/bind")
          .tag(this)
          .params("params",params)
          .params("token", SPUtils.get(this,"token", "").toString())
          .params("sign",sign)
          .params("id",phone)

          .execute(new StringCallback() {
           @Override
           public void onSuccess(String s, Call call, Response response) {
            _ResponseVo vo = JsonUtil.getObject(s,_ResponseVo.class);
            KLog.json(s);
            //AES 获取的response进行解码
            String res = SPUtils.get(RegisterApplyShopActivityNew.this,"response","").toString();
            if (vo.getStatus() == 200) {
             closeDialog();
             try {
              // The decrypted result is only logged; success is judged by status 200 alone.
              String result = new String(AES.Decrypt((String) vo.getData(),res));
              KLog.json(result);
              // With no "from", the flow moves on to RegisterApplyActivityNew. Otherwise a notice
              // says the application awaits review, and its button finishes this screen and opens
              // MessageActivityNew.
              if(StringUtils.isBlank(from)) {
               Intent intent = new Intent(RegisterApplyShopActivityNew.this, RegisterApplyActivityNew.class);

               startActivity(intent);
              }else{
               new AlertDialog(RegisterApplyShopActivityNew.this).builder().setMsg("您的申请已提交，请耐心等待！待店铺审核通过后重新登录即可看到新增店铺数据。").setNegativeButton("我知道了", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                 RegisterApplyShopActivityNew.this.finish();
                 startActivity(new Intent(RegisterApplyShopActivityNew.this, MessageActivityNew.class));
                }
               }).show();
              }
             } catch (Exception e) {
              e.printStackTrace();
             }

            } else {
             // A 401 handles an expired account the same way as the list request.
             if (vo.getStatus() == 401) {
              closeDialog();
              ToastShow("账号状态已变更，请重新登录");
              SPUtils.remove(RegisterApplyShopActivityNew.this, "token");
              Intent intent = new Intent(RegisterApplyShopActivityNew.this, FaceLoginActivity.class);
              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
              startActivity(intent);
             }else{
              sweetDialog(vo.getMessage(),1, true);

             }
            }
           }

           @Override
           public void onError(Call call, Response response, Exception e) {
            KLog.d(response);


            // Network errors are shown in a dialog, and the base callback's onError still runs.
            sweetDialog("网络异常，请检查网络",1, true);
            super.onError(call, response, e);
           }
          });

 }
 /**
  * 试用
  */

 private void tyRequest() {
  //加载动画


  sweetDialog("正在加载...", 5,true );
  // The payload holds only the phone, and the sign is the MD5 of "phone=" plus the phone.
  Map<String, String> map = new HashMap();
  map.put("phone", phone);


  String result = JsonUtil.mapToJson(map);
  String oldstr = "phone=" + phone;
  String sign = MD5Util.getMD5String(oldstr).toLowerCase();
  String accept = (String) SPUtils.get(this,"accept","");
  String params = null;
  try {
   params = Base64Utils.encode(AES.Encrypt(result, accept));
  } catch (Exception e) {

   e.printStackTrace();
  }
  // Posts to the demo-binding endpoint with the same four form fields as the other requests.
  OkGo.<String>post("https://api.shop.example/gkd_1_3.php?s=/admin/index/bindDemo")
          .tag(this)
          .params("params",params)
          .params("token", SPUtils.get(this,"token", "").toString())
          .params("sign",sign)
          .params("id",phone)

          .execute(new StringCallback() {
           @Override
           public void onSuccess(String s, Call call, Response response) {
            _ResponseVo vo = JsonUtil.getObject(s,_ResponseVo.class);
            KLog.json(s);
            //AES 获取的response进行解码
            String res = SPUtils.get(RegisterApplyShopActivityNew.this,"response","").toString();
            if (vo.getStatus() == 200) {
             closeDialog();
             try {
              String result = new String(AES.Decrypt((String) vo.getData(),res));
              KLog.json(result);
              // On success this always opens RegisterApplyActivityNew. The trial button is hidden
              // when "from" is set, so this path is reached only without it.
              Intent intent = new Intent(RegisterApplyShopActivityNew.this, RegisterApplyActivityNew.class);

              startActivity(intent);

             } catch (Exception e) {
              e.printStackTrace();
             }

            } else {
             // A 401 removes the token and restarts at login with a cleared task, as in the other
             // requests.
             if (vo.getStatus() == 401) {
              closeDialog();
              ToastShow("账号状态已变更，请重新登录");
              SPUtils.remove(RegisterApplyShopActivityNew.this, "token");
              Intent intent = new Intent(RegisterApplyShopActivityNew.this, FaceLoginActivity.class);
              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
              startActivity(intent);
             }else{
              sweetDialog(vo.getMessage(),1, true);

             }


            }
           }

           @Override
           public void onError(Call call, Response response, Exception e) {
            KLog.d(response);


            // The same generic network error as the other requests.
            sweetDialog("网络异常，请检查网络",1, true);
            super.onError(call, response, e);
           }
          });

 }
}
