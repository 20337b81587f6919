package com.cm2.yunyin.ui_user.main.fragment;

import android.widget.ScrollView;

import com.cm2.yunyin.framework.activity.BaseFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 带上拉/下拉刷新回调的学生端Fragment基类
 */
public abstract class StudentFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

}
