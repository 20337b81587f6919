/*
 * Shows a paged teacher list with pull-to-refresh, driven by a search object held on the
 * application (mApp.getSearchTeacher()). The user can change city, sort field, sort direction and
 * filters, and each change reloads page 1. Every load goes through getData: a fresh load replaces
 * mListData, while a pull-up load merges new rows into it through addListData. The page number
 * lives on the search object and advances only when a full page of PAGE_SIZE rows comes back.
 * EventBus events bump view counts in place or trigger a reload, and taps on rows open detail or
 * purchase screens.
 */
package com.cm2.yunyin.ui_user.find.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.UpdateFindEvent;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.framework.util.NetUtil;
import com.cm2.yunyin.login_regist.LoginActivity;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_buy_course.activity.NormalBuyCourseActivity;
import com.cm2.yunyin.ui_buy_course.activity.OtherBuyCourseActivity;
import com.cm2.yunyin.ui_index.bean.HomeBannerResponse;
import com.cm2.yunyin.ui_notification.activity.NotificationActivity;
import com.cm2.yunyin.ui_teacher_main.activity.TeacherDetailActivity;
import com.cm2.yunyin.ui_teacher_main.activity.UpdateCountEvent;
import com.cm2.yunyin.ui_user.find.activity.FindListAnswerActivity;
import com.cm2.yunyin.ui_user.find.adapter.FindListAdapter_u;
import com.cm2.yunyin.ui_user.find.bean.FindListFragmentBean;
import com.cm2.yunyin.ui_user.home.bean.CityBean;
import com.cm2.yunyin.ui_wise_answer.activity.WiseAnswerActivity;
import com.cm2.yunyin.ui_wise_answer.bean.ESearchOrderType;
import com.cm2.yunyin.ui_wise_answer.bean.ETeacherOrderName;
import com.cm2.yunyin.ui_wise_answer.bean.TeacherInfo;
import com.cm2.yunyin.widget.NoSlidingListView;
import com.cm2.yunyin.widget.popup.U_CityPopup;
import com.cm2.yunyin.widget.popup.U_PopupSortBeanNew;
import com.cm2.yunyin.widget.popup.U_ScreenPopup;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FindListFragment_u extends BaseFragment implements View.OnClickListener {

    private RadioButton mRadDesc;
    private RadioButton mRadAsc;
    private NoSlidingListView mListdata;
    private LinearLayout mLayFindList;
    private LinearLayout mLaySelect;
    private LinearLayout mLayCity;
    private TextView mTetCity;
    private TextView mTxtPop;
    private TextView mSelectedContent;
    private LinearLayout mGroupDeseAsc;
    private View mFootLayout;
    private ScrollView listView;
    /**
     * Holds the rows of the most recent successful response, before they are merged into or
     * swapped for mListData.
     */
    private List<FindListFragmentBean.ListBean> resultList;

    private ArrayList<U_PopupSortBeanNew> sortList = new ArrayList<>();
    private U_ScreenPopup sortPopup;


    private ImageView mImgNotify;
    private TextView mImgNotifyNum;
    private RelativeLayout mLayMessage;
    /**
     * Rows the adapter shows. A fresh load swaps in the response list itself, and pull-up loads
     * add to whichever list is current, so onItemClick positions index this list.
     */
    private ArrayList<FindListFragmentBean.ListBean> mListData;
    private FindListAdapter_u mAdapter;
    private U_CityPopup mPopup;
    /**
     * Filled from shared preferences on the first city tap, then reused for later taps.
     */
    private ArrayList<CityBean> mCityList;
    /**
     * Request code for the filter screen, matched in onActivityResult to trigger a reload.
     */
    private static final int REQUEST_FILTER = 300;
    /**
     * A response with at least this many rows counts as a full page, so another page may follow.
     */
    private static final int PAGE_SIZE = 20;
    private ImageView mImgZhiXuan;
    private ImageView mZhiXuan;
    private PullToRefreshScrollView mRefresh;
    /**
     * Search object from the last getData call; pull-up reuses it so its page counter carries on
     * from the previous full page.
     */
    private TeacherInfo mSreach;
    private View mNotData;
    private TextView empty_tv;

    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.u_findlist_fragment_pulltorefresh);
    }

    @Override
    public void initView(View view) {
        mZhiXuan = view.findViewById(R.id.iv_home_teacher_zx);
        mZhiXuan.setOnClickListener(this);
        mImgNotify = view.findViewById(R.id.message);
        mImgNotify.setOnClickListener(this);
        mImgNotifyNum = view.findViewById(R.id.tv_pub_title_notic_unreadInfoNum);
        mLayMessage = view.findViewById(R.id.rl_unreadMsg_layout);
        mTetCity = view.findViewById(R.id.h_tv_city);
        mTetCity.setOnClickListener(this);
        mLayCity = view.findViewById(R.id.ll_tv_city);
        mLayCity.setOnClickListener(this);
        mImgZhiXuan = view.findViewById(R.id.iv_zx);
        mImgZhiXuan.setOnClickListener(this);
        mLayFindList = view.findViewById(R.id.ll_ToFindListAnswerAty);
        mLayFindList.setOnClickListener(this);
        mRadDesc = view.findViewById(R.id.tv_gd);
        mRadDesc.setOnClickListener(this);
        mRadAsc = view.findViewById(R.id.tv_dg);
        mRadAsc.setOnClickListener(this);
        mLaySelect = view.findViewById(R.id.ll_select);
        mLaySelect.setOnClickListener(this);
        mTxtPop = view.findViewById(R.id.ll_pop);
        mGroupDeseAsc = view.findViewById(R.id.ll_xs_yc);
        mRefresh = view.findViewById(R.id.pull_refresh_list);
        // Lets short content, such as the empty-state layout, stretch to the full height of the
        // scroll area.
        mRefresh.getRefreshableView().setFillViewport(true);
        // BOTH allows pull-down refresh and pull-up load-more; getData narrows this to pull-down
        // only once no further page is expected.
        mRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        mRefresh.setOnRefreshListener(onRefreshListener);
        mListdata = view.findViewById(R.id.list_data);
        setFindListAdapter();
        mSelectedContent = view.findViewById(R.id.tv_selected_content);
        mFootLayout = view.findViewById(R.id.ll_fot_noMore_pub_layout);
        mNotData = view.findViewById(R.id.empty_layout);
        mNotData.setVisibility(View.GONE);
        empty_tv = (TextView) view.findViewById(R.id.list_empty_txt);
        empty_tv.setText("当前城市暂无数据！");
        empty_tv.setTextColor(getActivity().getResources().getColor(R.color.m_gray));
        // The first load starts at page 1.
        mApp.getSearchTeacher().setPage(1);
        mListData = new ArrayList<>();
        //初始化筛选排序
        initPopupSort();
        // Runs after initPopupSort so sortList is ready before onClickSelect can build the popup;
        // this first load is a fresh load, not an append.
        getData(false, mApp.getSearchTeacher());
    }

    /**
     * 初始化排序选项
     */
    private void initPopupSort() {
        // Each option is pre-ticked when it matches the order name already on the shared search,
        // and onClickSelect relies on the positions 0, 1 and 2 following this order.
        ETeacherOrderName orderName = mApp.getSearchTeacher().getOrderName();
        sortList.add(new U_PopupSortBeanNew("按距离排序(由近到远)", "0", ETeacherOrderName.Distance == orderName));
        sortList.add(new U_PopupSortBeanNew("按教龄排序(由高到低)", "0", ETeacherOrderName.Experience == orderName));
        sortList.add(new U_PopupSortBeanNew("按课时单价排序(由高到低)", "0", ETeacherOrderName.Class == orderName));
    }

    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifi) {

    }

    /**
     * The badge appears only for a logged-in user with a positive count. Zero, or a logged-out
     * user, hides it with INVISIBLE, which keeps its space in the layout; onResume calls this each
     * time the fragment comes back.
     */
    public void updateUnreadInfo() {
        if (SoftApplication.isLogin) {
            getMessageCountRequest(0, new MessageCountCallBack() {
                @Override
                public void onSuccess(HomeBannerResponse bean) {
                    if (bean.messageCount > 0) {
                        mLayMessage.setVisibility(View.VISIBLE);
                        mImgNotifyNum.setText(String.valueOf(bean.messageCount));
                    } else {
                        mLayMessage.setVisibility(View.INVISIBLE);
                    }
                }
            });
        } else {
            mLayMessage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the filter screen reloads, as a fresh page-1 load with the
        // shared search object.
        if (requestCode == REQUEST_FILTER && resultCode == Activity.RESULT_OK) {
            //筛选后重新刷新
            getData(false, mApp.getSearchTeacher());
        }
    }

    //更新浏览次数
    @Subscribe
    public void updateCountEvent(UpdateCountEvent event) {
        // Adds the event's count to the first row whose id matches, redraws, and stops. A null id
        // or no matching row leaves the list unchanged.
        if (event.getmId() != null) {
            for (FindListFragmentBean.ListBean bean : mListData) {
                if (event.getmId().equals(bean.id)) {
                    bean.setViewCount(bean.getViewCount() + event.getmCount());
                    mAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Subscribe
    public void updateFindData(UpdateFindEvent event) {
        // Fresh page-1 load with the search object carried by the event, which then becomes
        // mSreach for later pull-up loads.
        getData(false, event.getmSearch());//刷新数据
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events reach this fragment only between its
        // creation and its destruction.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 初始化请求老师数据接口
     */
    private void getData(boolean isDownPull, TeacherInfo mSreach) {
        // With no network, the toast appears and the pull indicator is released so it does not
        // keep spinning; the list and page counter stay as they were.
        if (!NetUtil.isNetAvailable(getActivity())) {
            showToast("网络异常");
            mRefresh.onRefreshComplete();
            return;
        }
        // Remembered so the next pull-up continues paging this same object.
        this.mSreach = mSreach;
        // A fresh load restarts at page 1 and turns pull-up back on, since an earlier short page
        // may have limited the mode to pull-down only.
        if (!isDownPull) {
            this.mSreach.setPage(1);
            mRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        }
        showProgressDialog();
        getNetWorkDate(RequestMaker.getInstance().getTeacherListRequestNew(mSreach), new SubBaseParser(FindListFragmentBean.class),
                new OnCompleteListener<FindListFragmentBean>(getContext()) {
                    public void onSuccessed(FindListFragmentBean bean, String data) {
                        // A nonzero errCode shows a toast and the no-more footer and leaves the
                        // current rows on screen.
                        if(bean.errCode != 0){
                            Toast.makeText(mApp.getApplicationContext(), "暂无数据", Toast.LENGTH_SHORT).show();
                            mFootLayout.setVisibility(View.VISIBLE);
                        }else{
                            resultList = bean.list;
                            // Only a fresh load with zero rows clears the list and shows the empty
                            // layout. An empty pull-up result goes to the else branch instead,
                            // adds nothing and, because 0 is below PAGE_SIZE, turns off pull-up
                            // and shows the footer.
                            if (!isDownPull && resultList.size() == 0) {
                                mAdapter.getItemList().clear();
                                mAdapter.notifyDataSetChanged();
                                mNotData.setVisibility(View.VISIBLE);
                                mFootLayout.setVisibility(View.GONE);
                                mRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                mNotData.setVisibility(View.GONE);
                                if (bean.list.size() > 0) {
                                    if (isDownPull) {
                                        addListData(bean.list);
                                    } else {
                                        // The response list object itself becomes mListData, so
                                        // later pull-up merges add to it directly.
                                        mListData = (ArrayList<FindListFragmentBean.ListBean>) bean.list;
                                    }
                                    mAdapter.setItemList(mListData);
                                    mAdapter.notifyDataSetChanged();
                                }
                                // For example, 20 rows on page 1 move the page to 2 and keep
                                // pull-up on. A response of 13 rows leaves the page unchanged,
                                // limits the mode to pull-down and shows the footer.
                                if (bean.list.size() >= PAGE_SIZE) {
                                    mSreach.setPage(mSreach.getPage() + 1);
                                    mFootLayout.setVisibility(View.GONE);
                                } else {
                                    mRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                    mFootLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // Runs after every branch above, so the pull indicator and progress dialog
                        // are cleared on every success callback.
                        mRefresh.onRefreshComplete();
                        dismissProgressDialog();
                    }

                    @Override
                    public void onCodeError(FindListFragmentBean bean) {
                        super.onCodeError(bean);
                        // On an error code, the framework handles the error and the same cleanup
                        // runs here.
                        mRefresh.onRefreshComplete();
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * 滑动刷新
     */
    PullToRefreshBase.OnRefreshListener2 onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-down is a fresh load from page 1 with the shared search object.
            getData(false, mApp.getSearchTeacher());
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
            // Pull-up appends the next page using mSreach, whose page getData raised after the
            // last full page.
            getData(true, mSreach);
        }
    };

    /**
     * Appends each incoming row only when no row with the same id is already present, so
     * overlapping pages do not repeat rows. Rows added earlier in this same loop are also checked,
     * so a repeat inside the incoming list is skipped as well. For example, existing ids A and B
     * plus incoming B, C and C give A, B and C.
     */
    public void addListData(List<FindListFragmentBean.ListBean> list) {
        boolean isNew;
        for (FindListFragmentBean.ListBean mBean : list) {
            isNew = true;
            for (FindListFragmentBean.ListBean mListBean : mListData) {
                if (mListBean.id.equals(mBean.id)) {
                    isNew = false;
                    break;
                }
            }
            if (isNew) {
                mListData.add(mBean);
            }
        }
    }

    /**
     * 初始化Adapter
     */
    private void setFindListAdapter() {
        mAdapter = new FindListAdapter_u(getActivity(), new FindListAdapter_u.setOnPayListener() {
            @Override
            public void onPay(String type, FindListFragmentBean.ListBean bean) {
                // An empty type means there is nothing to buy, so the tap is ignored.
                if (TextUtils.isEmpty(type)) return;
                // courseType "0" opens OtherBuyCourseActivity, and any other value, including
                // null, opens NormalBuyCourseActivity. Both receive the course id and the teacher
                // id, and a row without a course opens nothing.
                if (bean.course.courseType != null && bean.course.courseType.equals("0")) {
                    if (bean.getCourse() != null) {
                        Intent intent = new Intent(getContext(), OtherBuyCourseActivity.class);
                        intent.putExtra("courseId", bean.getCourse().id);
                        intent.putExtra("teacherId", bean.id);
                        getContext().startActivity(intent);
                    }
                } else {
                    if (bean.getCourse() != null) {
                        Intent intent = new Intent(getContext(), NormalBuyCourseActivity.class);
                        intent.putExtra("courseId", bean.getCourse().id);
                        intent.putExtra("teacherId", bean.id);
                        getContext().startActivity(intent);
                    }
                }
            }

            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), TeacherDetailActivity.class);
                // The position indexes mListData, the same list handed to the adapter after each
                // load.
                intent.putExtra("id", mListData.get(position).getId());
                startActivity(intent);
            }

            @Override
            public void toTeacherDetail(String teacherId) {
                Intent intent = new Intent(getActivity(), TeacherDetailActivity.class);
                intent.putExtra("id", teacherId);
                startActivity(intent);
            }
        });
        mListdata.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUnreadInfo();
        // Re-syncs both direction buttons with the shared search order type whenever the fragment
        // resumes.
        mRadDesc.setChecked(ESearchOrderType.DESC == mApp.getSearchTeacher().getOrderType());
        mRadAsc.setChecked(ESearchOrderType.ASE == mApp.getSearchTeacher().getOrderType());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.h_tv_city:
            case R.id.ll_tv_city:
                // On the first tap, the city list is read from shared preferences and cached. If
                // the stored list is missing or empty, no popup is shown.
                if (CommonUtil.isListEmpty(mCityList)) {
                    CityBean cityBean = SharedPrefHelper.getInstance().getCityList(true);
                    if (cityBean != null && cityBean.cityList != null && cityBean.cityList.size() > 0) {
                        try {
                            mCityList = cityBean.cityList;
                            showCityPop();
                        } catch (Exception e) {
                        }
                    }
                } else {
                    showCityPop();
                }
                break;
            case R.id.iv_home_teacher_zx:
            // Both smart-pick views open the same screen.
            case R.id.iv_zx://智选
                UIManager.turnToAct(getContext(), WiseAnswerActivity.class);
                break;
            case R.id.ll_ToFindListAnswerAty:
                Bundle bundle = new Bundle();
                // Started for a result under REQUEST_FILTER so onActivityResult can reload after
                // the filter screen returns RESULT_OK.
                UIManager.turnToActForresult(activity, FindListAnswerActivity.class, REQUEST_FILTER, bundle);
                break;
            case R.id.ll_select:
                onClickSelect();
                break;
            case R.id.message:
                if (SoftApplication.isLogin) {
                    Bundle bundle1 = new Bundle();
                    // Passes the login type to the notification screen under the key
                    // "ldentityFlag"; a user who is not logged in is sent to login instead.
                    bundle1.putInt("ldentityFlag", SoftApplication.softApplication.getLoginType());
                    UIManager.turnToAct(getActivity(), NotificationActivity.class, bundle1);
                } else {
                    UIManager.turnToAct(getActivity(), LoginActivity.class);
                }
                break;
            // This case has no break, so both direction buttons share one branch. The direction
            // comes from mRadDesc's checked state and is followed by a fresh page-1 load.
            case R.id.tv_dg://由低到高

            case R.id.tv_gd://由高到低
                mApp.getSearchTeacher().setOrderType(mRadDesc.isChecked() ? ESearchOrderType.DESC : ESearchOrderType.ASE);
                //根据排序方式请求数据
                getData(false, mApp.getSearchTeacher());
                break;
        }
    }

    /**
     * 启动popup
     */
    private void onClickSelect() {
        // The popup is built once and then reused, so its callback and height are set only on the
        // first call.
        if (sortPopup == null) {
            sortPopup = new U_ScreenPopup(getActivity(), sortList, (content, id, position) -> {
                // Strips the direction suffix from the chosen label, so the heading shows only the
                // sort field.
                String temContent = content.replace("(由近到远)", "").replace("(由远到近)", "").replace("(由高到低)", "").replace("(由低到高)", "");
                mSelectedContent.setText(temContent);
                // Position 0 is the distance option and gets near/far labels; the other positions
                // get high/low labels.
                if (position == 0) {
                    mRadDesc.setText("由近到远");
                    mRadAsc.setText("由远到近");
                } else {
                    mRadDesc.setText("由高到低");
                    mRadAsc.setText("由低到高");
                }
                // Position 0 is passed as ordinal 5, while positions 1 and 2 are passed as they
                // are, to formOrdinal(1) and formOrdinal(2).
                mApp.getSearchTeacher().setOrderName(ETeacherOrderName.formOrdinal(position == 0 ? 5 : position));
                getData(false, mApp.getSearchTeacher());
                sortPopup.dismiss();
            });
            sortPopup.setCancelShow(false);
            // Popup height is the screen height minus 60dp converted to pixels.
            sortPopup.setHeight(DensityUtil.getScreenHeight(getActivity()) - DensityUtil.dip2px(getActivity(), 60));
        }
        sortPopup.closeLight();
        sortPopup.showAsDropDown(mTxtPop);
    }

    private void showCityPop() {
        if (mPopup == null) {
            // Built once from the city list loaded on the first tap. Choosing a city updates the
            // label, closes the popup, empties mListData and starts a fresh load with the shared
            // search object.
            mPopup = new U_CityPopup(getActivity(), mCityList, (name, cityId) -> {
                mTetCity.setText(name);
                mPopup.dismiss();
                mListData.clear();
                getData(false, mApp.getSearchTeacher());
            });
        }
        mPopup.closeLight();
        mPopup.showShadow();
        mPopup.showAsDropDown(mTetCity);
    }
}
