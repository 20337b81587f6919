/*
 * Shows the home page of the teacher whose id arrives in the "concertId" extra, using five
 * fragments stacked in one container: intro, fans, music circle, and the image and video show
 * lists. changFragment hides four of them and shows one, and an optional "showmeType" extra opens
 * the image or video list after a short delay. getDate_info fetches the teacher's data, stores the
 * share fields, follow state, concert and fan lists and the intro bean, then pushes them to the
 * fragments through refreshFragmentsHeadUI and refreshFragmentsListDataUI. Following or
 * unfollowing the teacher or a listed fan goes through the same AddFollow request, flips local
 * state, posts an EventBus event and reloads the page data.
 */
package com.cm2.yunyin.ui_musician.concert.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.M_AddFollowStatusEvent;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.manager.ShareManager_Utils;
import com.cm2.yunyin.ui_musician.concert.bean.ConcertListBean;
import com.cm2.yunyin.ui_musician.concert.bean.FansListBean;
import com.cm2.yunyin.ui_musician.concert.bean.PersonHome_TeacherInfoBean;
import com.cm2.yunyin.ui_musician.concert.fragment.PersonHomePage_UserCircleFragment;
import com.cm2.yunyin.ui_musician.concert.fragment.PersonHomePage_UserFansFragment;
import com.cm2.yunyin.ui_musician.concert.fragment.PersonHomePage_UserInfoFragment;
import com.cm2.yunyin.ui_musician.concert.fragment.PersonHome_ShowMe_ImagesListFragment;
import com.cm2.yunyin.ui_musician.concert.fragment.PersonHome_ShowMe_VideosListFragment;
import com.cm2.yunyin.ui_musician.concert.response.ConcertPlayDetailsResponse;
import com.cm2.yunyin.widget.CustomDialog;
import com.cm2.yunyin.widget.TitleBar;
import com.cm2.yunyin.widget.popup.M_SharePopup;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PersonHomePageActivity extends BaseActivity {
    /**
     * Replaced by getDate_info whenever the response has a fan list. addFollow(int) indexes it by
     * position, so a position must be a valid index into its current contents.
     */
    public List<FansListBean> fansListBeans = new ArrayList<>();
    PersonHomePage_UserInfoFragment infoFragment;//用户介绍信息模块
    PersonHomePage_UserFansFragment fansFragment;//关注列表模块
    PersonHomePage_UserCircleFragment circleFragment;//音乐动态列表模块

    PersonHome_ShowMe_ImagesListFragment imagesListFragment;//秀一秀图片列表
    PersonHome_ShowMe_VideosListFragment videosListFragment;//秀一秀视频列表

    @ViewInject(R.id.mTitleBar)
    private TitleBar mTitleBar;//标题头

    /**
     * Set from the application's current user at the start of each getDate_info. When it is null,
     * the teacher request is built with a null user id.
     */
    public UserInfo u = null;

    /**
     * Null is treated as not followed by both head_guanzhuClick and addFollow; getDate_info and
     * addFollow only store "0" or "1".
     */
    public String isguanzhu;//是否关注 0=未关注  1=已关注

    /**
     * Holds the concert list from the last response that carried one.
     */
    List<ConcertListBean> resultList = new ArrayList<>();

    public String username_nick;//名字(昵称)
    public String username_share;//名字(分享)
    public String username_teacher;//教师名
    String userinfo_share;//个人简介(分享)
    public String useravater_share;//名字头像(分享)
    M_SharePopup sharePopup;

    public String teachid;//老师id
    private String share_url;
    private String share_image;
    private String share_title;
    private String share_text;
    /**
     * Static, so the path from CommonUtil.createShareLogo is shared by every instance and reset on
     * each initView.
     */
    public static String TEST_IMAGE;

    /**
     * Records which show list case 5 of changFragment returns to: 6 for images or 7 for videos. It
     * starts at 6 and is updated whenever case 6 or 7 runs.
     */
    int lastshowme_position = 6;
    String showmeType = null;//==3   照片    ==2  视频


    /**
     * Null until a response carries teacherInfo, and kept from the previous load when a later
     * response lacks it. It is passed to the intro fragment as it is.
     */
    PersonHome_TeacherInfoBean teacherInfoBean;//包含个人简介等个人信息

    @Override
    public void setContentLayout() {
        setContentView(R.layout.m_activity_personhomepage);
        ViewUtils.inject(this);
    }

    @Override
    public void initView() {
        // The teacher id is both the follow target and the teacher whose data getDate_info
        // requests.
        teachid = getIntent().getStringExtra("concertId");

        mTitleBar.setBack(true);
        mTitleBar.setTitle("");
        mTitleBar.setRightBg(R.mipmap.m_share_icon);
        mTitleBar.setOnClickRightListener(() -> {
            showsharePop();
        });

        // Initialises ShareSDK and fills the default share text, title, url and static logo path
        // before any share is chosen.
        initShare();

        infoFragment = new PersonHomePage_UserInfoFragment();
        fansFragment = new PersonHomePage_UserFansFragment();
        circleFragment = new PersonHomePage_UserCircleFragment();

        imagesListFragment = new PersonHome_ShowMe_ImagesListFragment();
        videosListFragment = new PersonHome_ShowMe_VideosListFragment();

        // All five fragments are added to the same container in separate transactions, and none is
        // hidden here. Visibility is decided only when changFragment runs.
        FragmentTransaction imagesListFragmentTransaction = getSupportFragmentManager().beginTransaction();
        imagesListFragmentTransaction.add(R.id.fragment_container, imagesListFragment);
        imagesListFragmentTransaction.commit();

        FragmentTransaction videosListFragmentTransaction = getSupportFragmentManager().beginTransaction();
        videosListFragmentTransaction.add(R.id.fragment_container, videosListFragment);
        videosListFragmentTransaction.commit();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, circleFragment);
        fragmentTransaction.commit();

        FragmentTransaction fragmentTransaction2 = getSupportFragmentManager().beginTransaction();
        fragmentTransaction2.add(R.id.fragment_container, fansFragment);
        fragmentTransaction2.commit();

        FragmentTransaction fragmentTransaction3 = getSupportFragmentManager().beginTransaction();
        fragmentTransaction3.add(R.id.fragment_container, infoFragment);
        fragmentTransaction3.commit();

        // Type "3" opens images and "2" opens videos; any other value leaves the fragments as they
        // were added. commit() only schedules the adds, so the switch waits 800 ms on a worker
        // thread and then reaches the main thread through jhand.
        showmeType = getIntent().getStringExtra("showmeType");
        if (!TextUtils.isEmpty(showmeType)) {
            if (showmeType.equals("3")) {//照片
                new Thread(() -> {
                    try {
                        Thread.sleep(800);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    jhand.sendEmptyMessage(6);
                }).start();
            } else if (showmeType.equals("2")) {//视频
                new Thread(() -> {
                    try {
                        Thread.sleep(800);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    jhand.sendEmptyMessage(7);
                }).start();
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onNetChanged(boolean available, boolean wifi) {
    }


    /**
     * When the teacher is already followed, a confirm dialog guards the unfollow and addFollow
     * runs only on confirm. Otherwise addFollow runs straight away to follow.
     */
    public void head_guanzhuClick() {
        if (isguanzhu != null && isguanzhu.equals("1")) {
            CustomDialog.Builder build = new CustomDialog.Builder(this);
            build.setMessage("您确定要取消关注吗？");
            build.setTitle("");
            build.setPositiveButton("确认", (dialog, which) -> {
                addFollow();
                dialog.dismiss();
            });
            build.setNegativeButton("取消", (dialog, which) -> {
                dialog.dismiss();
            });
            build.create(true).show();
        } else {
            addFollow();
        }
    }

    /**
     * Only a user whose login type is 1 may follow. The login check comes next and stops here when
     * it fails.
     */
    private void addFollow() {//添加关注
        if (softApplication.getLoginType() != 1) {
            ToastUtils.showToast("您暂时不是音乐人");
            return;
        }

        if (!isLoginOK_M()) return;

        showProgressDialog();

        // One request serves both directions: it sends the current user and teachid, and the
        // direction is inferred locally from isguanzhu.
        getNetWorkDate(RequestMaker_M.getInstance().AddFollow(softApplication.getUserInfo().id, teachid), new SubBaseParser(SubBaseResponse.class), new OnCompleteListener<SubBaseResponse>(this) {

            @Override
            public void onSuccessed(SubBaseResponse response, String flag) {
                dismissProgressDialog();
                if (response != null) {
                    // The previous state decides the toast and the event. Null or "0" becomes "1"
                    // with a follow event, and "1" becomes "0" with an unfollow event.
                    // getDate_info then reloads and overwrites isguanzhu from the server's
                    // isAttention.
                    if (isguanzhu == null || isguanzhu.equals("0")) {
                        isguanzhu = "1";
                        ToastUtils.showToast("成功添加关注");
                        EventBus.getDefault().post(new M_AddFollowStatusEvent(M_AddFollowStatusEvent.Follow, teachid, true));
                    } else if (isguanzhu.equals("1")) {
                        isguanzhu = "0";
                        ToastUtils.showToast("成功取消关注");
                        EventBus.getDefault().post(new M_AddFollowStatusEvent(M_AddFollowStatusEvent.Follow, teachid, false));
                    }
                    getDate_info();
                } else {
                    ToastUtils.showToast("加载失败");
                }
            }

            @Override
            public void onCompleted(SubBaseResponse response, String flag) {
                super.onCompleted(response, flag);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Works with no logged-in user, in which case the request carries a null user id. Each call
     * opens a progress dialog that onCompleted closes.
     */
    public void getDate_info() {
        u = softApplication.getUserInfo();
        Request buildHomeRequest = RequestMaker_M.getInstance().getTeacherInfo(u == null ? null : u.id, teachid);
        showProgressDialog();
        getNetWorkDate(buildHomeRequest, new SubBaseParser(ConcertPlayDetailsResponse.class), new OnCompleteListener<ConcertPlayDetailsResponse>(this) {

            @Override
            public void onSuccessed(ConcertPlayDetailsResponse response, String flag) {
                dismissProgressDialog();
                if (response != null) {
                    // The assignments run in order, so one failure skips the rest. When
                    // teacherInfo is null, useravater_share is set, but the name fields and
                    // userinfo_share keep their previous values. userinfo_share is the
                    // teacher_info HTML reduced to plain text.
                    try {//获取分享信息 字段缺失时忽略
                        useravater_share = response.avator;
                        username_share = response.teacherInfo.teacher_name;
                        username_nick = response.user_name;
                        username_teacher = response.teacherInfo.teacher_name;
                        userinfo_share = Html.fromHtml(response.teacherInfo.teacher_info).toString();
                    } catch (Exception e) {
                    }

                    // Only "1" counts as followed; "0", null or any other value stores "0".
                    if ("0".equals(response.isAttention)) {
                        isguanzhu = "0";
                    } else if ("1".equals(response.isAttention)) {
                        isguanzhu = "1";
                    } else {
                        isguanzhu = "0";
                    }

                    // Each list is replaced only when the response carries it; a null list leaves
                    // the previous contents in place.
                    if (response.concertList != null) {
                        resultList.clear();
                        resultList.addAll(response.concertList);
                    }
                    if (response.fsList != null) {
                        fansListBeans.clear();
                        fansListBeans.addAll(response.fsList);
                    }

                    if (response.teacherInfo != null) {
                        teacherInfoBean = response.teacherInfo;
                    }

                    refreshFragmentsHeadUI();
                    refreshFragmentsListDataUI();
                }
            }

            @Override
            public void onCompleted(ConcertPlayDetailsResponse response, String flag) {
                super.onCompleted(response, flag);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Same flow as addFollow() but for the fan at position in fansListBeans, toggling that fan's
     * is_attention instead of isguanzhu.
     */
    public void addFollow(int position) {//添加关注
        if (softApplication.getLoginType() != 1) {
            ToastUtils.showToast("您暂时不是音乐人");
            return;
        }

        if (!isLoginOK_M()) return;

        showProgressDialog();

        getNetWorkDate(RequestMaker_M.getInstance().AddFollow(softApplication.getUserInfo().id, fansListBeans.get(position).user_id), new SubBaseParser(SubBaseResponse.class), new OnCompleteListener<SubBaseResponse>(this) {

            @Override
            public void onSuccessed(SubBaseResponse response, String flag) {
                dismissProgressDialog();
                if (response != null) {
                    // Null or "0" becomes "1", and any other value, not just "1", becomes "0". The
                    // reload that follows replaces fansListBeans when the response has a fan list,
                    // so server data can overwrite this local flip.
                    if (fansListBeans.get(position).is_attention == null || fansListBeans.get(position).is_attention.equals("0")) {
                        fansListBeans.get(position).is_attention = "1";
                        ToastUtils.showToast("成功添加关注");
                        EventBus.getDefault().post(new M_AddFollowStatusEvent(M_AddFollowStatusEvent.Follow, fansListBeans.get(position).user_id, true));
                    } else {
                        fansListBeans.get(position).is_attention = "0";
                        ToastUtils.showToast("成功取消关注");
                        EventBus.getDefault().post(new M_AddFollowStatusEvent(M_AddFollowStatusEvent.Follow, fansListBeans.get(position).user_id, false));
                    }
                    getDate_info();
                } else {
                    ToastUtils.showToast("加载失败");
                }
            }

            @Override
            public void onCompleted(SubBaseResponse response, String flag) {
                super.onCompleted(response, flag);
                dismissProgressDialog();
            }
        });
    }

    private void showsharePop() {
        // The popup is built once. Its callback runs on every share choice and recomputes the
        // share text, title, url and image from the latest getDate_info values, replacing the
        // defaults set by initShare.
        if (sharePopup == null) {
            sharePopup = new M_SharePopup(getActivity(), shareType -> {
                sharePopup.dismiss();
                share_image = null;
                // Falls back to a fixed caption when no teacher intro has been loaded.
                share_text = (userinfo_share == null ? "云音古典乐音乐人" : userinfo_share);
                share_title = "云音古典乐音乐人" + ":" + username_share;
                share_url = "?userId=" + "" + "&teacherId=" + teachid;

                // The avatar is used as the share image only when it is non-empty; otherwise
                // share_image stays null. ShareManager_Utils also receives the static TEST_IMAGE
                // path.
                if (!TextUtils.isEmpty(useravater_share)) {
                    share_image = useravater_share;
                }

                ShareManager_Utils shareManager_utils = new ShareManager_Utils(this, share_title, share_url, share_text, share_image, TEST_IMAGE);
                shareManager_utils.doShare(shareType);
            });
        }
        sharePopup.showView();
    }

    private void initShare() {
        initImagePath();
        ShareSDK.initSDK(getActivity());
        share_text = "古典音乐专业人士垂直移动社区";
        share_title = getResources().getString(R.string.app_name);
        share_url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.cm2.yunyin";
    }

    private void initImagePath() {
        TEST_IMAGE = CommonUtil.createShareLogo();
    }


    /**
     * Position 2 needs isLoginAndAuthOk to pass. Positions 0, 1, 2, 6 and 7 hide the other four
     * fragments, show one and scroll it to the top, and 2, 6 and 7 also call hsRequeFirst. Any
     * other value leaves the transaction uncommitted and changes nothing.
     */
    public void changFragment(int position) {
        if (position == 2 && !isLoginAndAuthOk()) return;

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (position) {
            case 0:
                //0用户信息
                transaction.hide(circleFragment).hide(fansFragment).hide(imagesListFragment).hide(videosListFragment);
                transaction.show(infoFragment);
                transaction.commit();
                infoFragment.changToTop();
                break;
            case 1:
                //1用户粉丝
                transaction.hide(circleFragment).hide(infoFragment).hide(imagesListFragment).hide(videosListFragment);
                transaction.show(fansFragment);
                transaction.commit();
                fansFragment.changToTop();
                break;
            case 2:
                //2动态
                transaction.hide(infoFragment).hide(fansFragment).hide(imagesListFragment).hide(videosListFragment);
                transaction.show(circleFragment);
                transaction.commit();
                circleFragment.hsRequeFirst();
                circleFragment.changToTop();
                break;
            case 6:
                //图片
                {
                    // Remembered so that case 5 can return here.
                    lastshowme_position = 6;
                    transaction.hide(infoFragment).hide(fansFragment).hide(circleFragment).hide(videosListFragment);
                    transaction.show(imagesListFragment);
                    transaction.commit();
                    imagesListFragment.hsRequeFirst();
                    imagesListFragment.changToTop();
                }
                break;
            case 7:
                //视频
                {
                    lastshowme_position = 7;
                    transaction.hide(infoFragment).hide(fansFragment).hide(imagesListFragment).hide(circleFragment);
                    transaction.show(videosListFragment);
                    transaction.commit();
                    videosListFragment.hsRequeFirst();
                    videosListFragment.changToTop();
                }
                break;
            case 5:
                //回到上次显示的秀一秀列表
                transaction.commit();
                changFragment(lastshowme_position);
                break;
        }
    }

    /**
     * Created on the thread that builds the activity, so the delayed messages from initView are
     * handled there: 6 shows the image list and 7 the video list.
     */
    Handler jhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 6:
                    changFragment(6);
                    break;
                case 7:
                    changFragment(7);
                    break;
            }
        }
    };


    /**
     * All five fragments redraw their header, whether they are shown or hidden.
     */
    void refreshFragmentsHeadUI() {
        infoFragment.refreshHeadUI();
        fansFragment.refreshHeadUI();
        circleFragment.refreshHeadUI();
        imagesListFragment.refreshHeadUI();
        videosListFragment.refreshHeadUI();
    }

    /**
     * Only the intro and fans fragments receive data here. The intro gets teacherInfoBean, which
     * is still null until a load carries teacher info.
     */
    void refreshFragmentsListDataUI() {
        infoFragment.refreshDataUI(teacherInfoBean);
        fansFragment.refreshDataUI(fansListBeans);
    }
}
