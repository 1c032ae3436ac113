/*
 * Template for fragments whose view is built by subclass hooks. The inflater and container are
 * kept only so setContentView can inflate during onCreateView. The view handed back to the
 * framework is whatever mView holds after initData, so it is null if initView never calls
 * setContentView.
 */
package com.pelneFen.shopgkd.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Base fragment: onCreateView runs initArgs(arguments), initView(state) (which calls setContentView), initData(). */
public abstract class BaseFragment extends Fragment {
    public View mView;
    private LayoutInflater inflater;
    private ViewGroup container;

    protected abstract void initArgs(Bundle arguments);

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        initArgs(getArguments());
        initView(savedInstanceState);
        initData();
        return mView;
    }

    /**
     * Inflates without attaching to the container, because the framework attaches the returned
     * view itself; it relies on the inflater stored in onCreateView, so calling it earlier fails.
     */
    public void setContentView(int layoutId) {
        mView = inflater.inflate(layoutId, container, false);
    }
}
