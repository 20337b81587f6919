/*
 * Builds an article screen whose tabs are categories fetched from the server, with one
 * ArticleListFrag per tab in a ViewPager. Login type 1 selects the m_ layout and a
 * Teacher_PagerSlidingTab; any other type selects the u_ layout and a PagerSlidingTab. initView
 * binds views and requests page 1 with an empty classify id, and on success the category list goes
 * to the initViewPager variant matching the login type. That variant puts a 全部 tab first, creates
 * the fragments, sets the adapter, sizes the tabs and links the strip to the pager.
 */
package com.cm2.yunyin.ui_user.home.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.ui_user.home.adapter.ArticleTabAdapter;
import com.cm2.yunyin.ui_user.home.bean.ArticleActResponse;
import com.cm2.yunyin.ui_user.home.bean.ArticleListBean;
import com.cm2.yunyin.ui_user.home.fragment.ArticleListFrag;
import com.cm2.yunyin.widget.PagerSlidingTab;
import com.cm2.yunyin.widget.Teacher_PagerSlidingTab;
import com.cm2.yunyin.widget.TitleBar;

import java.util.ArrayList;

public class ArticleActAct extends BaseActivity {

    private ViewPager viewPager;
    private PagerSlidingTab pagerSlidingTab;
    /**
     * Only one of the two tab strips is looked up, and the other stays null, so every use goes
     * through the same login-type branch.
     */
    private Teacher_PagerSlidingTab pagerSlidingTab_teacher;
    TitleBar mTitleBar;
    private ArticleTabAdapter fragAdapter;

    @Override
    public void setContentLayout() {
        // Login type 1 picks the teacher layout, and bindViews, getData and onSuccessed repeat
        // this same test; all four must stay in step, or a null tab strip is used.
        if (softApplication.getLoginType() == 1) {
            setContentView(R.layout.m_act_article_act);
        } else {
            setContentView(R.layout.u_act_article_act);
        }
        // Called after setContentView so findViewById can find mTitleBar in the chosen layout.
        initTitle();
    }

    @Override
    public void initView() {
        bindViews();
        // Loads page 1 with no classify id; the response supplies the tab categories.
        getData(1, "");
    }

    private void bindViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        if (softApplication.getLoginType() == 1) {
            pagerSlidingTab_teacher = (Teacher_PagerSlidingTab) findViewById(R.id.pagerSlidingTab_teacher);
        } else {
            pagerSlidingTab = (PagerSlidingTab) findViewById(R.id.pagerSlidingTab);
        }
    }

    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus) {

    }

    private void initTitle() {
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        mTitleBar.setTitle("文章");
        mTitleBar.setBack(true);
    }

    private void getData(int currentPage, String classify_id) {
        Request request;
        if (softApplication.getLoginType() == 1) {
            // The first argument mirrors the login type as "1" or "2"; the page size is fixed at
            // 10.
            request = RequestMaker.getInstance().getArticleActListRequest("1",currentPage, 10, classify_id);
        } else {
            request = RequestMaker.getInstance().getArticleActListRequest("2",currentPage, 10, classify_id);
        }

        getNetWorkDate(request, new SubBaseParser(ArticleActResponse.class), new OnCompleteListener<ArticleActResponse>(this) {

            @Override
            public void onCompleted(ArticleActResponse bean, String jsonString) {

            }

            @Override
            public void onSuccessed(ArticleActResponse bean, String jsonString) {
                // Re-checks the login type so the tabs are built on the strip that bindViews
                // looked up.
                if (softApplication.getLoginType() == 1) {
                    initViewPager_teacher(bean.classifyList);
                } else {
                    initViewPager(bean.classifyList);
                }

            }
        });
    }

    private void initViewPager(ArrayList<ArticleListBean> list) {

        ArrayList<ArticleListFrag> fList = new ArrayList<>();
        ArrayList<ArticleListBean> typeList = new ArrayList<>();
        // A null list builds nothing and leaves the pager without an adapter; an empty list still
        // yields the single 全部 tab.
        if (list != null && list.size() >= 0) {
            typeList.clear();
            // A synthetic 全部 category with id 0 goes first, so tab i maps to typeList[i] and the
            // server categories start at index 1.
            ArticleListBean bean = new ArticleListBean();
            bean.classify_id = 0;
            bean.classify_name = "全部";
            typeList.add(bean);
            typeList.addAll(list);
            // One fragment per category, in the same order; the fragments get no arguments here,
            // and the adapter receives both lists side by side.
            for (ArticleListBean bean1 : typeList) {
                fList.add(new ArticleListFrag());
            }
            fragAdapter = new ArticleTabAdapter(getSupportFragmentManager(), typeList, fList);
            viewPager.setAdapter(fragAdapter);

            // Fewer than five tabs split the screen width evenly, e.g. 3 server categories plus 全部
            // on a 1080px screen give 270px each; from five tabs on, each is a fixed 80dp.
            // typeList always holds at least the 全部 entry, so the division never divides by zero.
            if (typeList.size() < 5) {
                pagerSlidingTab.setDefaultTabLayoutParams(new LinearLayout.LayoutParams(DensityUtil.getScreenWidth(getActivity()) / typeList.size(), LinearLayout.LayoutParams.MATCH_PARENT));
            } else {
                pagerSlidingTab.setDefaultTabLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(getActivity(), 80), LinearLayout.LayoutParams.MATCH_PARENT));
            }
            // Linked last, once viewPager has its adapter and the tab widths are set.
            pagerSlidingTab.setViewPager(viewPager);
        }
    }


    /**
     * Same steps as initViewPager, applied to pagerSlidingTab_teacher; a change to one method
     * should be mirrored in the other.
     */
    private void initViewPager_teacher(ArrayList<ArticleListBean> list) {

        ArrayList<ArticleListFrag> fList = new ArrayList<>();
        ArrayList<ArticleListBean> typeList = new ArrayList<>();
        if (list != null && list.size() >= 0) {
            typeList.clear();
            ArticleListBean bean = new ArticleListBean();
            bean.classify_id = 0;
            bean.classify_name = "全部";
            typeList.add(bean);
            typeList.addAll(list);
            for (ArticleListBean bean1 : typeList) {
                fList.add(new ArticleListFrag());
            }
            fragAdapter = new ArticleTabAdapter(getSupportFragmentManager(), typeList, fList);
            viewPager.setAdapter(fragAdapter);

            if (typeList.size() < 5) {
                pagerSlidingTab_teacher.setDefaultTabLayoutParams(new LinearLayout.LayoutParams(DensityUtil.getScreenWidth(getActivity()) / typeList.size(), LinearLayout.LayoutParams.MATCH_PARENT));
            } else {
                pagerSlidingTab_teacher.setDefaultTabLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(getActivity(), 80), LinearLayout.LayoutParams.MATCH_PARENT));
            }
            pagerSlidingTab_teacher.setViewPager(viewPager);

        }
    }

    @Override
    public void onClick(View view) {

    }
}
