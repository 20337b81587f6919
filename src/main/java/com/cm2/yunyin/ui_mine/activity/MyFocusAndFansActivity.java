/*
 * Shows either the followed people and followed items, as two tabs, or a single fans tab, by
 * swapping fragments inside fl_my_focus_and_fans. init reads isStudent and position from the
 * extras and picks the tab set. findAndSetView builds the tabs and shows the starting page.
 * changeFragment hides every fragment created so far, then adds the chosen one on first use or
 * shows it again.
 */
package com.cm2.yunyin.ui_mine.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.ui_mine.fragment.FocusPersonFragment;
import com.cm2.yunyin.ui_mine.fragment.FocusThingsFragment;
import com.cm2.yunyin.ui_mine.fragment.MyFansFragment;

public class MyFocusAndFansActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ImageView backIv;
    private String[] mTitle;
    private FocusPersonFragment focusPersonFragment; //关注的人
    private FocusThingsFragment focusThingsFragment; //关注的事
    private MyFansFragment myFansFragment;           //我的粉丝
    private boolean isStudent;                       //是否是学生
    /**
     * Comes from the extras. In fans mode it is reset to 0, because the single tab sits at index
     * 0.
     */
    private int position;                            // 所选选项卡位置，非学生时传入2代表粉丝
    /**
     * Tells changeFragment whether index 0 means fans or followed people.
     */
    private boolean mIsFans = false ;                //是否为点击的粉丝

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_my_focus_and_fans);
    }

    @Override
    public void initView() {
        init();
        findAndSetView();
    }

    private void init() {
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                isStudent = getIntent().getExtras().getBoolean("isStudent");
                position = getIntent().getExtras().getInt("position");
            }
        }
        // Example: a non-student opened with position 2 gets the titles ["我的粉丝"], position 0 and
        // mIsFans true. A student with position 2 keeps the two following tabs.
        if (!isStudent && 2 == position) {
            mTitle = new String[]{"我的粉丝"};
            position = 0;
            mIsFans = true;
        } else {
            mTitle = new String[]{"关注的人", "关注的事"};
        }
    }

    private void findAndSetView() {
        backIv = (ImageView) findViewById(R.id.iv_my_focus_and_fans_back);
        backIv.setOnClickListener(this);
        tabLayout = (TabLayout) findViewById(R.id.tb_my_focus_and_fans);
        // Both branches use scrollable tabs and the same listener; they differ only in how many
        // tabs are added.
        if (!isStudent && mIsFans) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.addTab(tabLayout.newTab().setText(mTitle[0]));
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (tab != null) changeFragment(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.addTab(tabLayout.newTab().setText(mTitle[0]));
            tabLayout.addTab(tabLayout.newTab().setText(mTitle[1]));
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (tab != null) changeFragment(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
        // Adding the first tab selects it before the listener is attached. So position 0 must show
        // its page directly. Any in-range position is selected, which runs changeFragment through
        // the listener. An out-of-range position, such as a student's 2 against a tab count of 2,
        // shows no page.
        if (position == 0) {
            changeFragment(0);
        } else {
            if (position < tabLayout.getTabCount())
                tabLayout.getTabAt(position).select();                       //设置选项卡所选
        }

    }

    /**
     * Fragments are created lazily and hidden rather than removed, so each one is built once and
     * reused. Each case commits its own transaction, and any position other than 0 or 1 commits
     * nothing.
     */
    private void changeFragment(int position) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (focusPersonFragment != null)
            ft.hide(focusPersonFragment);
        if (focusThingsFragment != null)
            ft.hide(focusThingsFragment);
        if (myFansFragment != null)
            ft.hide(myFansFragment);          //切换tab时隐藏其它tab

        switch (position) {

            case 0:                                             //粉丝/关注的人
                if (mIsFans) {
                    if (myFansFragment == null)                 //粉丝
                        myFansFragment = new MyFansFragment();
                    // isAdded decides between the first add into the container and a later show.
                    if (!myFansFragment.isAdded()) {
                        ft.add(R.id.fl_my_focus_and_fans, myFansFragment).commit();
                    } else {
                        ft.show(myFansFragment).commit();
                    }
                } else {
                    if (focusPersonFragment == null)              //关注的人
                        focusPersonFragment = new FocusPersonFragment();

                    if (!focusPersonFragment.isAdded()) {
                        ft.add(R.id.fl_my_focus_and_fans, focusPersonFragment).commit();
                    } else {
                        ft.show(focusPersonFragment).commit();
                    }
                }
                break;
            case 1:                                             //关注的事
                if (focusThingsFragment == null)
                    focusThingsFragment = new FocusThingsFragment();

                if (!focusThingsFragment.isAdded()) {
                    ft.add(R.id.fl_my_focus_and_fans, focusThingsFragment).commit();
                } else {
                    ft.show(focusThingsFragment).commit();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_my_focus_and_fans_back:
                finish();
                break;
        }
    }

    @Override
    public void onNetChanged(boolean isNetConnected, boolean isAvailable) {
    }
}
