/*
 * Shows a fragment that only inflates the u_action layout; it binds no views and ignores network
 * changes.
 */
package com.cm2.yunyin.ui_user.main.fragment;

import android.os.Bundle;
import android.view.View;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseFragment;

public class ActionFragment extends BaseFragment {
    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.u_action);
    }

    @Override
    public void initView(View view) {

    }

    /**
     * Network state changes are ignored here.
     */
    @Override
    public void onNetChanged(boolean isConnect, boolean isWifiConnect) {

    }
}
