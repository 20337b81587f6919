/*
 * Shows a pull-to-refresh list titled 活动专场, seeded with five blank ActListBean rows, where tapping
 * any row opens TeacherDetailAct. Pulling down resets mPage to 1 and pulling up increments it, and
 * both then call getData, which ends the refresh indicator. The title bar's right button is
 * handled in onClick under R.id.tv_right, which builds a sort popup from the four sortList entries
 * on first use. Picking an option shows its label as a toast and as the new right-button text.
 */
package com.cm2.yunyin.ui_user.home.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_user.find.activity.TeacherDetailAct;
import com.cm2.yunyin.ui_user.home.adapter.ActListAdapter;
import com.cm2.yunyin.ui_user.home.bean.ActListBean;
import com.cm2.yunyin.widget.TitleBar;
import com.cm2.yunyin.widget.popup.U_PopupSortBean;
import com.cm2.yunyin.widget.popup.U_SortPopup;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class ActListAct extends BaseActivity {
    private TitleBar mTitleBar;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private ArrayList<ActListBean> list;
    private ActListAdapter adapter;
    /**
     * Page counter shared by both refresh directions: it is reset to 1 on pull-down and raised by
     * one on each pull-up, e.g. 1 → 2 → 3 after two pulls up.
     */
    private int mPage = 1;
    /**
     * Created on the first tv_right click and reused afterwards, so sortList is read into it only
     * once.
     */
    private U_SortPopup sortPopup;
    private ArrayList<U_PopupSortBean> sortList = new ArrayList<>();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.u_act_pulltorefresh);
        // Every sort option carries the same id "0"; the selection callback ignores the id and
        // uses only the label.
        sortList.add(new U_PopupSortBean("综合排序", "0"));
        sortList.add(new U_PopupSortBean("见过最多", "0"));
        sortList.add(new U_PopupSortBean("评分最高", "0"));
        sortList.add(new U_PopupSortBean("价格最低", "0"));
    }

    @Override
    public void initView() {
        initTitle();
        // Must run before the adapter is set below, because it assigns listView from the
        // pull-to-refresh widget.
        initPullToRefreshView();
        // Five blank beans give the list visible rows; the adapter renders from this list.
        list = new ArrayList<>();
        list.add(new ActListBean());
        list.add(new ActListBean());
        list.add(new ActListBean());
        list.add(new ActListBean());
        list.add(new ActListBean());
        adapter = new ActListAdapter(this);
        adapter.setItemList(list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is not read, so every row opens the same detail screen.
                UIManager.turnToAct(ActListAct.this, TeacherDetailAct.class);
            }
        });
    }

    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus) {

    }

    private void initTitle() {
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        mTitleBar.setTitle("活动专场");
        mTitleBar.setBack(true);
        mTitleBar.setTitleRight("综合排序");
        mTitleBar.setOnRightclickListener(this);
    }

    private void initPullToRefreshView() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // BOTH enables pull-down and pull-up, which map to the two callbacks below.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The inner ListView is the one that holds the adapter and the item click listener, while
        // the wrapper handles the pull gestures.
        listView = refreshListView.getRefreshableView();
        listView.setSelector(R.color.transparent);

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPage = 1;
                getData(mPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPage++;
                getData(mPage);
            }
        });
    }

    /**
     * The parameter shadows the mPage field. Calling onRefreshComplete returns the widget from its
     * refreshing state.
     */
    private void getData(int mPage) {
        refreshListView.onRefreshComplete();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                if (sortPopup == null) {
                    sortPopup = new U_SortPopup(this, sortList,
                            new U_SortPopup.SelectCallBack() {
                                @Override
                                public void onSelected(String bean_str, String bean_id) {
                                    showToast(bean_str);
                                    mTitleBar.setTitleRight(bean_str);
                                    // sortPopup is already assigned here, because the callback can
                                    // only fire after the popup has been constructed and shown.
                                    sortPopup.dismiss();
                                }
                            });
                    // Height is the screen height minus 60dp in pixels; e.g. if 60dp converts to
                    // 180px on a 1920px screen, the popup is 1740px tall.
                    sortPopup.setHeight(DensityUtil.getScreenHeight(this) - DensityUtil.dip2px(this, 60));
                }
                sortPopup.closeLight();
                // Anchored below the title bar, so the popup drops down over the list.
                sortPopup.showAsDropDown(mTitleBar);
                break;
            default:
                break;
        }

    }
}
