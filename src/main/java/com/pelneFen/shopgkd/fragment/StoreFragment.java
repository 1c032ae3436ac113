/*
 * Shows a customer's visit history: a cumulative visit count, an average visit time and a list of
 * visit entries in a RecyclerView. The first data arrive as the "customerdetailbean" argument;
 * later updates arrive through a broadcast with action "customerdetail" carrying the bean under
 * its class's simple name. Both paths fill the same two text views and the adapter's list.
 */
package com.pelneFen.shopgkd.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.adapter.StoreNewAdapter;
import com.pelneFen.shopgkd.bean.CustomListVo;
import com.pelneFen.shopgkd.bean.customerbean.CustomerDetailBean;

import java.util.ArrayList;
import java.util.List;

import elledor.zsw.baselibrary.view.CommonAdapter.bgaadapter.BGAOnItemChildClickListener;

/**
 * 顾客详细Fragment
 */

public class StoreFragment extends Fragment implements BGAOnItemChildClickListener {
    private RecyclerView myRecycler;
    private TextView tv_cumulative;

    private View headView;
    private StoreNewAdapter storeNewAdapter;
    /**
     * Holds the list from the most recent broadcast; the adapter receives the same list through
     * setNewData.
     */
    private List<CustomListVo> list = new ArrayList<CustomListVo>();
    private TextView tv_cycle;
    /**
     * Registered in onViewCreated and unregistered in onDestroy.
     */
    private myBroadcastReceive broadcastReceive;
    private CustomerDetailBean customerDetailBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store, container, false);
        myRecycler = view.findViewById(R.id.myRecycler);
        tv_cumulative = view.findViewById(R.id.tv_cumulative);
        tv_cycle = view.findViewById(R.id.tv_cycle);

        return view;
    }

    /**
     * Starts the adapter with an empty list so setData or a broadcast can supply rows later; it
     * must run before setData, which calls storeNewAdapter.
     */
    private void initInfoRecycleView() {
        storeNewAdapter = new StoreNewAdapter(new ArrayList<>());
        storeNewAdapter.openLoadAnimation();
        myRecycler.setAdapter(storeNewAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        myRecycler.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(broadcastReceive);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        broadcastReceive = new myBroadcastReceive();
        IntentFilter intentFilter = new IntentFilter("customerdetail");
        getActivity().registerReceiver(broadcastReceive, intentFilter);
        // The adapter has to exist before the next lines, since setData passes the list to
        // storeNewAdapter.
        initInfoRecycleView();
        // The fragment must be created with a Bundle holding the bean under "customerdetailbean";
        // a missing entry yields null, which setData skips.
        customerDetailBean = (CustomerDetailBean) getArguments().getSerializable("customerdetailbean");
        setData(customerDetailBean);
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_store_head, null);
    }

    @Override
    public void onItemChildClick(View view, int i) {

    }

    /**
     * Does nothing for a null bean; otherwise it reads user_guest and its count, and replaces the
     * adapter's data rather than appending to it.
     */
    public void setData(CustomerDetailBean customerDetailBean) {
        if (customerDetailBean != null) {
            tv_cumulative.setText(customerDetailBean.getUser_guest().getCount().getVisit_count());
            tv_cycle.setText(customerDetailBean.getUser_guest().getCount().getAverage_visit_time());
            storeNewAdapter.setNewData(customerDetailBean.getUser_guest().getList());
        }
    }


    public class myBroadcastReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the bean from the extra keyed by CustomerDetailBean's simple class name; a
            // broadcast without it is ignored, otherwise the list and both counters update the
            // same way setData does.
            CustomerDetailBean customerDetailBean = (CustomerDetailBean) intent.getSerializableExtra(CustomerDetailBean.class.getSimpleName());
            if (customerDetailBean != null) {

                list = customerDetailBean.getUser_guest().getList();
                storeNewAdapter.setNewData(list);

                tv_cumulative.setText(customerDetailBean.getUser_guest().getCount().getVisit_count());
                tv_cycle.setText(customerDetailBean.getUser_guest().getCount().getAverage_visit_time());

            }

        }
    }
}
