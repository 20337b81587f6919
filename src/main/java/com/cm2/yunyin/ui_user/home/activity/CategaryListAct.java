/*
 * Lists lessons for one instrument category. It reads typeId, cityId and the title from the
 * intent, requests lessons, and builds a ViewPager tab strip with one CategaryListFrag per
 * sub-category, headed by an "全部" tab that reuses typeId. After a successful load it fills the
 * sort and visit-mode option lists. Picking an option stores its id in the public sortId or
 * selectedId field, flags every fragment with isNeedLoadData and calls getData on the fragment
 * currently shown. bindView must run before getPerformData, because the title is written to
 * mTitleBar.
 */
package com.cm2.yunyin.ui_user.home.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.ui_user.home.adapter.CategaryTabAdapter;
import com.cm2.yunyin.ui_user.home.bean.InsTypeBean;
import com.cm2.yunyin.ui_user.home.fragment.CategaryListFrag;
import com.cm2.yunyin.ui_user.main.bean.TeacherResponse;
import com.cm2.yunyin.widget.PagerSlidingTab_small;
import com.cm2.yunyin.widget.TitleBar;
import com.cm2.yunyin.widget.popup.U_PopupSortBean;
import com.cm2.yunyin.widget.popup.U_SortPopup;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * user 分类列表
 */
public class CategaryListAct extends BaseActivity {
    /**
     * From the intent extras; also used as the id of the leading "全部" tab.
     */
    private String typeId;
    public String cityId;
    /**
     * Id of the chosen visit mode, "1" or "2" from selectList; it stays null until that popup's
     * callback runs.
     */
    public String selectedId;
    /**
     * Stays null until the sort popup's callback sets it.
     */
    public String sortId;//1综合排序 2学过最多，3评分最高，4价格最低

    private TitleBar mTitleBar;//标题
    private LinearLayout ll_sort, ll_sort_content;//全部排序，筛选
    private TextView tv_sort_name, tv_select_name;
    private ImageView iv_sort_arrow, iv_select_arrow;
    private LinearLayout ll_select;//选择控件
    private ViewPager viewPager;//viewPager
    private PagerSlidingTab_small pagerSlidingTab;//tab

    /**
     * Both option lists are filled only in initSortData, which runs after a non-empty sub-category
     * list arrives.
     */
    private ArrayList<U_PopupSortBean> sortList = new ArrayList<>();
    private ArrayList<U_PopupSortBean> selectList = new ArrayList<>();

    private U_SortPopup sortPopup, selectPopup;
    private CategaryTabAdapter fragAdapter;
    /**
     * Kept parallel to typeList: the fragment at index i belongs to typeList entry i, and the
     * pager's current item is used as an index into it.
     */
    private ArrayList<CategaryListFrag> fList = new ArrayList<>();
    private ArrayList<InsTypeBean> typeList = new ArrayList<>();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.u_act_categary_list);
    }

    @Override
    public void initView() {
        bindView();
        getPerformData();
        getData();
    }

    //添加监听器
    private void bindView() {
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        ll_sort = (LinearLayout) findViewById(R.id.ll_sort);
        ll_sort_content = (LinearLayout) findViewById(R.id.ll_sort_content);
        tv_sort_name = (TextView) findViewById(R.id.tv_sort_name);
        tv_select_name = (TextView) findViewById(R.id.tv_select_name);
        iv_sort_arrow = (ImageView) findViewById(R.id.iv_sort_arrow);
        iv_select_arrow = (ImageView) findViewById(R.id.iv_select_arrow);
        ll_select = (LinearLayout) findViewById(R.id.ll_select);
        viewPager  = (ViewPager)findViewById(R.id.viewPager);
        pagerSlidingTab = (PagerSlidingTab_small) findViewById(R.id.pagerSlidingTab);
        // The activity itself is the click listener; onClick dispatches on the view id.
        ll_sort.setOnClickListener(this);
        ll_select.setOnClickListener(this);
        mTitleBar.setBack(true);

    }

    //获取传递参数
    private void getPerformData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, typeId and cityId stay null and no title is set.
        if (bundle != null) {
            typeId = bundle.getString("typeId");
            cityId = bundle.getString("cityId");
            if (StringUtil.isNotNull(bundle.getString("title"))) {
                mTitleBar.setTitle(bundle.getString("title"));
            }else{
                mTitleBar.setTitle("乐器");
            }
        }
    }

    //加载所有子类
    private void getData() {
        // A user who is not logged in sends a null userId.
        String userId = softApplication.getUserInfo() == null ? null : softApplication.getUserInfo()
                .id;

        // onSuccessed builds the pager from the response's smallClassify, and onCompleted
        // dismisses the progress dialog.
        getNetWorkDate(RequestMaker.getInstance().getLessionRequest(userId, typeId, cityId, null, null),
                new SubBaseParser(TeacherResponse.class), new OnCompleteListener<TeacherResponse>(this) {

                    @Override
                    public void onSuccessed(TeacherResponse response, String totalCount) {
                        initViewPager(response.smallClassify);
                    }

                    @Override
                    public void onCompleted(TeacherResponse object, String totalCount) {
                        dismissProgressDialog();
                    }
                });
    }

    private void initViewPager(ArrayList<InsTypeBean> sList){
        // If the list is null or empty, no tabs are built, and ll_sort_content is not made
        // visible, since only initSortData does that.
        if(sList == null || sList.size() <=0) {
            return;
        }
        typeList.clear();
        // The leading tab covers the whole category; for example, 3 sub-categories give 4 tabs and
        // 4 fragments.
        typeList.add(new InsTypeBean(typeId,"全部"));
        typeList.addAll(sList);
        // One fragment is added per entry; the loop variable is not read.
        for(InsTypeBean i:typeList){
            fList.add(new CategaryListFrag());
        }
        fragAdapter = new CategaryTabAdapter(getSupportFragmentManager(),typeList,fList);
        viewPager.setAdapter(fragAdapter);
        pagerSlidingTab.setViewPager(viewPager);
        initSortData();
    }

    private void initSortData() {
        ll_sort_content.setVisibility(View.VISIBLE);
        // The ids match the meanings listed on sortId.
        sortList.add(new U_PopupSortBean("综合排序", "1"));
        sortList.add(new U_PopupSortBean("学过最多", "2"));
        sortList.add(new U_PopupSortBean("评分最高", "3"));
        sortList.add(new U_PopupSortBean("价格最低", "4"));

        selectList.add(new U_PopupSortBean("学生上门", "1"));
        selectList.add(new U_PopupSortBean("教师上门", "2"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_sort:
                showSortPop();
                break;
            case R.id.ll_select:
                showSelectPop();
                break;
        }
    }

    //显示全部和排序弹出框
    private void showSortPop() {
        // The popup is built once and reused; its callback refers to sortPopup, which is assigned
        // by the time a choice can be made.
        if (sortPopup == null) {
            sortPopup = new U_SortPopup(this, sortList, new U_SortPopup.SelectCallBack() {
                @Override
                public void onSelected(String sortName, String sortId) {
                    tv_sort_name.setText(sortName);
                    sortPopup.dismiss();
                    CategaryListAct.this.sortId = sortId;
                    //刷新数据
                    for(CategaryListFrag f: fList){
                        f.isNeedLoadData = true;
                    }
                    // Only the visible fragment reloads now; the others are only flagged.
                    fList.get(viewPager.getCurrentItem()).getData();
                }
            });
            // Height is screen height minus 150dp; for example, a 1920px screen at density 3 gives
            // 1920 - 450 = 1470px.
            sortPopup.setHeight(DensityUtil.getScreenHeight(this) - DensityUtil.dip2px(this, 150));
            sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    iv_sort_arrow.setImageResource(R.mipmap.u_ins_arrow_down);
                }
            });
        }
        // The arrow points up while the popup is open; the dismiss listener turns it back down.
        iv_sort_arrow.setImageResource(R.mipmap.u_ins_arrow_up);
        sortPopup.closeLight();
        // Anchored below ll_select, the same anchor the visit-mode popup uses.
        sortPopup.showAsDropDown(ll_select);
    }

    //显示上门方式选择弹出框
    private void showSelectPop() {
        if (selectPopup == null) {
            // Same lazy, single build as the sort popup, but over selectList.
            selectPopup = new U_SortPopup(this, selectList, new U_SortPopup.SelectCallBack() {
                @Override
                public void onSelected(String sortName, String sortId) {
                    tv_select_name.setText(sortName);
                    selectPopup.dismiss();
                    iv_select_arrow.setImageResource(R.mipmap.u_ins_arrow_down);
                    // Stores the chosen visit mode; the fragments are then flagged and the current
                    // one reloaded, as after a sort change.
                    CategaryListAct.this.selectedId = sortId;
                    //刷新数据
                    for(CategaryListFrag f: fList){
                        f.isNeedLoadData = true;
                    }
                    fList.get(viewPager.getCurrentItem()).getData();
                }
            });
            selectPopup.setHeight(DensityUtil.getScreenHeight(this) - DensityUtil.dip2px(this, 150));
            selectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    iv_select_arrow.setImageResource(R.mipmap.u_ins_arrow_down);
                }
            });
        }
        iv_select_arrow.setImageResource(R.mipmap.u_ins_arrow_up);
        selectPopup.closeLight();
        selectPopup.showAsDropDown(ll_select);
    }

    @Override
    public void onNetChanged(boolean isAvailable, boolean isWifi) {

    }
}
