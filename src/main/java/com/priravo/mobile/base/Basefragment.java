/*
 * Fragment base that splits setup into two hooks. onCreateView returns whatever initView builds,
 * and initData runs from onActivityCreated, after the view exists and the host activity is
 * created. mContext is set in onAttach, before either hook runs.
 */
package com.priravo.mobile.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * fragment 基类：子类在 initView 中创建视图，在 initData 中绑定数据
 */
public abstract class Basefragment extends Fragment {
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData(savedInstanceState);
    }

    public abstract View initView(LayoutInflater inflater);

    public abstract void initData(Bundle savedInstanceState);
}
