package com.cm2.yunyin.ui_musician.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.M_CheckDotDataAndShowDotEvent;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper_musican_unread_dot;
import com.cm2.yunyin.impl.OnItemChangedListener;
import com.cm2.yunyin.login.activity.LoginActivity;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.concert.fragment.ConcertFragment;
import com.cm2.yunyin.ui_musician.message.activity.MessageActivity;
import com.cm2.yunyin.ui_musician.musicscore.fragment.MusicScoreFragment;
import com.cm2.yunyin.ui_musician.serchresult.activity.SerchActivity;
import com.cm2.yunyin.widget.SelectionBarNew;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VisualFeastFragment extends BaseFragment implements
        View.OnClickListener {
    BaseActivity activity;
    private List<Fragment> fragments = new ArrayList<>();
    SelectionBarNew v_selectionBar;
    ImageView v_title_msg;
    ImageView v_title_camara;
    ImageView v_title_left;

    TextView title_dot_0;
    TextView title_dot_1;

    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.m_visualfeast);
        activity = (BaseActivity) this.getActivity();
        EventBus.getDefault().register(this);
    }


    @Subscribe
    public void onEventMainThread(M_CheckDotDataAndShowDotEvent event) {
        switch (event.info) {
            case 0:
                checkDot();
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView(View v) {

        v_selectionBar = (SelectionBarNew) v
                .findViewById(R.id.v_title_selectionBar);
        title_dot_0 = (TextView) v.findViewById(R.id.title_dot_0);
        title_dot_1 = (TextView) v.findViewById(R.id.title_dot_1);
        v_title_camara = (ImageView) v.findViewById(R.id.v_title_camara);
        v_title_msg = (ImageView) v.findViewById(R.id.v_title_msg);
        v_title_left = (ImageView) v.findViewById(R.id.v_title_left);
        v_title_msg.setImageResource(R.mipmap.m_titlebar_message);
        v_title_left.setImageResource(R.mipmap.m_titlebar_search_icon);
        v_title_msg.setOnClickListener(this);
        v_title_left.setOnClickListener(this);

        v_selectionBar.setTvItems(new String[]{
                "云音乐厅", "经典乐谱"});

        fragments.add(new ConcertFragment());
        fragments.add(new MusicScoreFragment());
        v_selectionBar.setOnItemChangedListener(new OnItemChangedListener() {
            @Override
            public boolean onItemChecked(int position) {
                if (position == 1) {
                    map.clear();
                    map.put("utype", softApplication.getUserInfo() == null ? "游客" : (softApplication.getLoginType() == 1 ? "音乐人" : "家长端"));
                    MobclickAgent.onEventValue(getActivity(), Constants.yuepubt, map, 0);
                }
                changeFragment(fragments.get(position));
                return true;
            }
        });
        v_selectionBar.setItemChecked(0);
        checkDot();
    }

    HashMap map = new HashMap();

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus) {

    }


    boolean ischanggefromotherpage = true;

    public void changeToConcertFragment(int from) {
        if (v_selectionBar != null) {
            switch (from) {
                case 0:
                    v_selectionBar.setItemChecked(0);
                    break;
                case 1:
                    if (ischanggefromotherpage) {
                        v_selectionBar.setItemChecked(0);
                    }
                    break;
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_title_left:
                goToSerchActivity();
                break;
            case R.id.v_title_msg:
                goToMessageActivity();
                break;
        }

    }

    private void changeFragment(Fragment f) {

        FragmentManager fm = getChildFragmentManager();
        // 开启事务
        FragmentTransaction ft = fm.beginTransaction();
        // 添加或者替换Fragment
        ft.replace(R.id.m_frameLayout, f);
        // 提交事务
        ft.commit();
    }

    void goToMessageActivity() {
        if(activity.isLoginOK_M()) {
            if (softApplication.getUserInfo() == null) {
                UIManager.turnToAct(getActivity(), LoginActivity.class);
            } else {
                Intent it = new Intent(getActivity(), MessageActivity.class);
                startActivity(it);
            }
        }
    }

    void goToSerchActivity() {
        Intent it = new Intent(getActivity(), SerchActivity.class);
        startActivity(it);
    }

    void checkDot() {
        title_dot_0.setVisibility(View.GONE);

        if (SharedPrefHelper_musican_unread_dot.getInstance().getShowYPDot()) {
            title_dot_1.setVisibility(View.VISIBLE);
        } else {
            title_dot_1.setVisibility(View.GONE);
        }
    }

}
