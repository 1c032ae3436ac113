/*
 * Shows a customer's order figures (price count, last order, unit price, order count) and an order
 * list, all taken from a CustomerDetailBean. The bean first arrives in the fragment arguments
 * under "customerdetailbean" when the view is built. Later beans arrive by broadcast with action
 * "customerdetail". Both paths write the same four text views and replace the shared list field
 * given to the adapter. The receiver is registered once in onActivityCreated and unregistered in
 * onDestroy, and onCreateView must have run before either path touches the views.
 */
package com.pelneFen.shopgkd.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.adapter.ConsumptionAdapter;
import com.pelneFen.shopgkd.adapter.ConsumptionListAdapter;
import com.pelneFen.shopgkd.bean.CustomListVo;
import com.pelneFen.shopgkd.bean.customerbean.CustomerDetailBean;

import java.util.ArrayList;
import java.util.List;

public class ConsumptionFragment extends Fragment {

    private TextView tv_cumulative;
    private TextView tv_last;
    private TextView tv_ave;
    private TextView tv_consumption_times;
    private ListView list_consumption;
    /**
     * Stays null until onActivityCreated, and a non-null value means it is registered with the
     * activity.
     */
    private myBroadcastReceive broadcastReceive;
    private ConsumptionAdapter adapter;
    private CustomerDetailBean customerDetailBean;
    /**
     * Starts empty, and each setData call or broadcast replaces it rather than adding to it.
     */
    private List<CustomListVo> list=new ArrayList<>();
    private ConsumptionListAdapter consumptionListAdapter;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceive != null) {
            // The null check skips the unregister when nothing was registered, since unregistering
            // an unknown receiver throws IllegalArgumentException.
            getActivity().unregisterReceiver(broadcastReceive);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consumption, container, false);
        tv_cumulative = (TextView) view.findViewById(R.id.tv_cumulative);
        tv_last = (TextView) view.findViewById(R.id.tv_last);
        tv_ave = (TextView) view.findViewById(R.id.tv_ave);
        tv_consumption_times = (TextView) view.findViewById(R.id.tv_consumption_times);
        list_consumption = (ListView) view.findViewById(R.id.list_consumption);
        list_consumption.setFocusable(false);
        consumptionListAdapter = new ConsumptionListAdapter(getActivity());
        list_consumption.setAdapter(consumptionListAdapter);
        // getArguments() must be non-null here. A missing key yields null, which setData ignores.
        customerDetailBean = (CustomerDetailBean) getArguments().getSerializable("customerdetailbean");
        setData(customerDetailBean);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The null check keeps a repeated onActivityCreated call from registering a second
        // receiver.
        if (broadcastReceive == null) {
            broadcastReceive = new myBroadcastReceive();
            IntentFilter filter = new IntentFilter("customerdetail");
            getActivity().registerReceiver(broadcastReceive, filter);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public class myBroadcastReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra key is the bean class's simple name, "CustomerDetailBean", which differs
            // from the argument key read in onCreateView.
            CustomerDetailBean customerDetailBean = (CustomerDetailBean) intent.getSerializableExtra(CustomerDetailBean.class.getSimpleName());
            if (customerDetailBean != null) {
                // Assumes user_order and its count are non-null. Each value is shown after a
                // currency sign, so a price count of 120.5 displays as "￥120.5".
                tv_cumulative.setText("￥" + customerDetailBean.getUser_order().getCount().getPrice_count());
                tv_last.setText("￥" + customerDetailBean.getUser_order().getCount().getLastOrder());
                tv_ave.setText("￥" + customerDetailBean.getUser_order().getCount().getUnit_price());
                // An order count of 3 displays as "3次".
                tv_consumption_times.setText(customerDetailBean.getUser_order().getCount().getOrder_count() + "次");
                // Writes the fragment's own field, so the receiver and setData share the one list
                // reference that the adapter receives.
                ConsumptionFragment.this.list = customerDetailBean.getUser_order().getList();
                consumptionListAdapter.setDatas(list);
            }
        }

    }

    /**
     * Also called from onCreateView. A null bean changes nothing, so the views keep the text from
     * the layout.
     */
    public void setData(CustomerDetailBean customerDetailBean) {
        if (customerDetailBean != null) {
            tv_cumulative.setText("￥" + customerDetailBean.getUser_order().getCount().getPrice_count());
            tv_last.setText("￥" + customerDetailBean.getUser_order().getCount().getLastOrder());
            tv_ave.setText("￥" + customerDetailBean.getUser_order().getCount().getUnit_price());
            tv_consumption_times.setText(customerDetailBean.getUser_order().getCount().getOrder_count() + "次");
            // The bean's own list reference is stored and passed to the adapter, not copied here.
            list = customerDetailBean.getUser_order().getList();
            consumptionListAdapter.setDatas(list);
        }
    }

}
