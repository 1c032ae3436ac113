/*
 * Shows one customer's member profile: card number, join time, contact, clothing sizes, work,
 * address and family fields. Data arrives through setData or through a "customerdetail" broadcast,
 * and both copy the same bean getters into the bound text views. The phone is shown masked by
 * settingphone, and the tvLook toggle swaps between masked and full text using the shared allPhone
 * and lookTag state. Views are bound and the receiver registered in initView, before any data is
 * shown, and they are released in onDestroyView and onDestroy.
 */
package com.pelneFen.shopgkd.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseFragment;
import com.pelneFen.shopgkd.activity.home.BeManageActivity;
import com.pelneFen.shopgkd.activity.home.CustomHmdActivity;
import com.pelneFen.shopgkd.bean.customerbean.CustomerDetailBean;

import elledor.zsw.baselibrary.util.SPUtils;
import elledor.zsw.baselibrary.util.StringUtils;

/**
 * +----------------------------------------------------------------------
 * | 文件描述	： 会员Fragment
 * +----------------------------------------------------------------------
 */
public class MemberFragment extends BaseFragment {

    @BindView(R.id.tv_member_name)
    TextView tvMemberName;
    @BindView(R.id.tv_member_time)
    TextView tvMemberTime;
    @BindView(R.id.tv_member_phone)
    TextView tvMemberPhone;
    @BindView(R.id.tv_member_birth)
    TextView tvMemberBirth;
    @BindView(R.id.tv_member_chart)
    TextView tvMemberChart;
    @BindView(R.id.tv_member_car)
    TextView tvMemberCar;
    @BindView(R.id.tv_member_height)
    TextView tvMemberHeight;
    @BindView(R.id.tv_member_sizesy)
    TextView tvMemberSizesy;
    @BindView(R.id.tv_member_sizekz)
    TextView tvMemberSizekz;
    @BindView(R.id.tv_member_sizexm)
    TextView tvMemberSizexm;
    @BindView(R.id.tv_member_job)
    TextView tvMemberJob;
    @BindView(R.id.tv_member_company)
    TextView tvMemberCompany;
    @BindView(R.id.tv_member_school)
    TextView tvMemberSchool;
    @BindView(R.id.tv_member_addr)
    TextView tvMemberAddr;
    @BindView(R.id.tv_member_readdr)
    TextView tvMemberReaddr;
    @BindView(R.id.tv_member_mail)
    TextView tvMemberMail;
    @BindView(R.id.tv_member_is_child)
    TextView tvMemberIsChild;
    @BindView(R.id.tv_member_is_stu)
    TextView tvMemberIsStu;
    @BindView(R.id.tv_member_mark)
    TextView tvMemberMark;
    /**
     * Holds the ButterKnife binding made in initView; onDestroyView unbinds it, and ButterKnife
     * then sets the bound view fields back to null.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_look)
    TextView tvLook;
    @BindView(R.id.ly_hmd)
    RelativeLayout lyHmd;
    /**
     * Unmasked phone number from the latest data; the masked text on screen is derived from it and
     * it is also passed to BeManageActivity.
     */
    private String allPhone = "";
    /**
     * 0 means the phone view shows the masked number, 1 means it shows the full number; only the
     * tvLook click handler changes it.
     */
    private int lookTag = 0;
    /**
     * Set only in setData; sent to both BeManageActivity and CustomHmdActivity, so it stays ""
     * until setData has run.
     */
    private String user_id ="";
    @Override
    protected void initArgs(Bundle bundle) {

    }

    @Override
    protected void initView(Bundle bundle) {
        setContentView(R.layout.fragment_member);
        // Binding must come before the listeners below, since they are attached to the bound
        // views.
        unbinder = ButterKnife.bind(this, mView);

        // The null check keeps one receiver per fragment instance; it is registered on the host
        // activity, not on the view, so it outlives onDestroyView.
        if (broadcastReceive == null) {
            broadcastReceive = new myBroadcastReceive();
            IntentFilter filter = new IntentFilter("customerdetail");
            getActivity().registerReceiver(broadcastReceive, filter);
        }

        // Only opens the screen while the name view is clickable; setData turns clickability off
        // when the customer already has a card.
        tvMemberName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), BeManageActivity.class);
                intent.putExtra("allPhone",allPhone);
                intent.putExtra("user_id",user_id);
                startActivity(intent);
            }
        });
        lyHmd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), CustomHmdActivity.class);
                intent.putExtra("user_id",user_id);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // Toggles the phone between full and masked text; for example "12345678901" shows as
        // "123****8901" until tapped, and then the label switches from 查看 to 隐藏.
        tvLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(lookTag==0){
                    tvMemberPhone.setText(allPhone);
                    lookTag=1;
                    tvLook.setText("隐藏");
                }else{
                    tvMemberPhone.setText(settingphone(allPhone));
                    lookTag=0;
                    tvLook.setText("查看");
                }
            }
        });
    }

    /**
     * Created lazily in initView and unregistered in onDestroy, so it stays active for the whole
     * fragment lifetime.
     */
    private myBroadcastReceive broadcastReceive;

    /**
     * 广播
     */
    public class myBroadcastReceive extends BroadcastReceiver {
        /**
         * Unlike setData, this path leaves user_id, the lyHmd visibility, and the name view's
         * colour, clickability and visibility as they are; it only refreshes text.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Looks up the extra by the bean's simple class name, so the sender must use that same
            // key.
            CustomerDetailBean customerDetailBean = (CustomerDetailBean) intent.getSerializableExtra(CustomerDetailBean.class.getSimpleName());
            Log.d("result++", "接收到了广播");
            // The tvLook check skips updates when views are not bound, for example after
            // onDestroyView has unbound them while the receiver is still registered.
            if (customerDetailBean != null && tvLook != null) {
                allPhone = customerDetailBean.getInfo().getUser_info_1().getPhone();
                // Hides the reveal toggle when there is no number to reveal.
                if(StringUtils.isBlank(allPhone)){
                    tvLook.setVisibility(View.GONE);
                }else{
                    tvLook.setVisibility(View.VISIBLE);
                }
                tvMemberPhone.setText(settingphone(allPhone));
                tvMemberName.setText(customerDetailBean.getInfo().getUser_info_1().getCard_no());
                tvMemberTime.setText(customerDetailBean.getInfo().getUser_info_1().getCard_add_time());
                tvMemberBirth.setText(customerDetailBean.getInfo().getUser_info_1().getBirthday());
                tvMemberChart.setText(customerDetailBean.getInfo().getUser_info_2().getWechat());
                tvMemberCar.setText(customerDetailBean.getInfo().getUser_info_2().getPlate_number());
                tvMemberHeight.setText(customerDetailBean.getInfo().getUser_info_2().getHeight());
                tvMemberSizesy.setText(customerDetailBean.getInfo().getUser_info_2().getJacket_size());
                tvMemberSizekz.setText(customerDetailBean.getInfo().getUser_info_2().getPants_size());
                tvMemberSizexm.setText(customerDetailBean.getInfo().getUser_info_2().getShoe_size());
                tvMemberJob.setText(customerDetailBean.getInfo().getUser_info_3().getCareer());
                tvMemberCompany.setText(customerDetailBean.getInfo().getUser_info_3().getCompany());
                tvMemberSchool.setText(customerDetailBean.getInfo().getUser_info_3().getSchool());
                tvMemberAddr.setText(customerDetailBean.getInfo().getUser_info_3().getArea_name());
                tvMemberReaddr.setText(customerDetailBean.getInfo().getUser_info_3().getHometown_name());
                tvMemberMail.setText(customerDetailBean.getInfo().getUser_info_3().getEmail());
                String hasChild = customerDetailBean.getInfo().getUser_info_4().getHas_children();
                // Maps the coded value "1" to 是 and "0" to 否; any other value is shown as
                // received.
                if ("1".equals(hasChild)) {
                    tvMemberIsChild.setText("是");
                } else if ("0".equals(hasChild)) {
                    tvMemberIsChild.setText("否");
                }else{
                    tvMemberIsChild.setText(hasChild);
                }
                String isStu = customerDetailBean.getInfo().getUser_info_4().getIs_student();
                if ("1".equals(isStu)) {
                    tvMemberIsStu.setText("是");
                } else if ("0".equals(isStu)) {
                    tvMemberIsStu.setText("否");
                }else{
                    tvMemberIsStu.setText(isStu);
                }
                tvMemberMark.setText(customerDetailBean.getInfo().getUser_info_4().getRemarks());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceive != null) {
            // Pairs with the registration in initView; the null guard matches the lazy creation
            // there.
            getActivity().unregisterReceiver(broadcastReceive);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding here clears the view fields, which is why the receiver checks tvLook for null.
        unbinder.unbind();
    }

    /**
     * Must run after initView has bound the views. A null bean is ignored, which leaves the
     * previous contents on screen.
     */
    public void setData(CustomerDetailBean customerDetailBean) {
        if (customerDetailBean != null) {

            // A blacklist value of 0 hides the blacklist row; any other value shows it, and
            // tapping it opens CustomHmdActivity.
            if(customerDetailBean.getTop().getBlacklist()==0){
                lyHmd.setVisibility(View.GONE);
            }else{
                lyHmd.setVisibility(View.VISIBLE);
            }
            user_id=customerDetailBean.getTop().getUser_id();
            allPhone=customerDetailBean.getInfo().getUser_info_1().getPhone();
            if(StringUtils.isBlank(allPhone)){
                tvLook.setVisibility(View.GONE);
            }else{
                tvLook.setVisibility(View.VISIBLE);
            }
            tvMemberPhone.setText(settingphone(allPhone));
            int cardid=customerDetailBean.getTop().getCard_id();
            // A positive card_id means the customer already has a card. The name view then shows
            // the card number in body colour and cannot be clicked. Otherwise it becomes a blue
            // 成为会员 prompt that opens BeManageActivity.
            if(cardid>0){
                tvMemberName.setClickable(false);
                tvMemberName.setTextColor(getResources().getColor(R.color.text_body));
                tvMemberName.setText(customerDetailBean.getInfo().getUser_info_1().getCard_no());
            }else{
                tvMemberName.setClickable(true);
                tvMemberName.setTextColor(getResources().getColor(R.color.main_blue));
                tvMemberName.setText("成为会员");
            }
            // Reads the stored "qx22" flag with a default of false; the name view is visible only
            // when that flag is true and count_card is above 0.
            boolean isMore=(Boolean)SPUtils.get(getActivity(),"qx22",false);
            if(isMore&&customerDetailBean.getTop().getCount_card()>0){
                tvMemberName.setVisibility(View.VISIBLE);
            }else{
                tvMemberName.setVisibility(View.GONE);
            }

            tvMemberTime.setText(customerDetailBean.getInfo().getUser_info_1().getCard_add_time());
            tvMemberBirth.setText(customerDetailBean.getInfo().getUser_info_1().getBirthday());
            tvMemberChart.setText(customerDetailBean.getInfo().getUser_info_2().getWechat());
            tvMemberCar.setText(customerDetailBean.getInfo().getUser_info_2().getPlate_number());
            tvMemberHeight.setText(customerDetailBean.getInfo().getUser_info_2().getHeight());
            tvMemberSizesy.setText(customerDetailBean.getInfo().getUser_info_2().getJacket_size());
            tvMemberSizekz.setText(customerDetailBean.getInfo().getUser_info_2().getPants_size());
            tvMemberSizexm.setText(customerDetailBean.getInfo().getUser_info_2().getShoe_size());
            tvMemberJob.setText(customerDetailBean.getInfo().getUser_info_3().getCareer());
            tvMemberCompany.setText(customerDetailBean.getInfo().getUser_info_3().getCompany());
            tvMemberSchool.setText(customerDetailBean.getInfo().getUser_info_3().getSchool());
            tvMemberAddr.setText(customerDetailBean.getInfo().getUser_info_3().getArea_name());
            tvMemberReaddr.setText(customerDetailBean.getInfo().getUser_info_3().getHometown_name());
            tvMemberMail.setText(customerDetailBean.getInfo().getUser_info_3().getEmail());
            String hasChild = customerDetailBean.getInfo().getUser_info_4().getHas_children();
            // Same 是/否 mapping as in the broadcast path; unknown codes are passed through
            // unchanged.
            if ("1".equals(hasChild)) {
                tvMemberIsChild.setText("是");
            } else if ("0".equals(hasChild)) {
                tvMemberIsChild.setText("否");
            }else{
                tvMemberIsChild.setText(hasChild);
            }
            String isStu = customerDetailBean.getInfo().getUser_info_4().getIs_student();
            if ("1".equals(isStu)) {
                tvMemberIsStu.setText("是");
            } else if ("0".equals(isStu)) {
                tvMemberIsStu.setText("否");
            }else{
                tvMemberIsStu.setText(isStu);
            }
            tvMemberMark.setText(customerDetailBean.getInfo().getUser_info_4().getRemarks());
        }

    }

    /**
     * Keeps the first three and last four digits of any run of eleven or more digits and replaces
     * the middle four with asterisks. Strings with no such run come back unchanged; for example
     * "12345678901" becomes "123****8901". The argument must be non-null, or replaceAll throws
     * NullPointerException.
     */
    public static String settingphone(String phone){
        String phone_s = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
        return phone_s;
    }

}
