package com.cm2.yunyin.ui_musician.main.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.M_CheckDotDataAndShowDotEvent;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper_musican_unread_dot;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.manager.ShareManager_Utils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.aliyunoss.ALiYunOSSMainActivity;
import com.cm2.yunyin.ui_musician.circlegroup.activity.Circle_My_ReleaseActivity;
import com.cm2.yunyin.ui_musician.circlegroup.activity.PersonCircleHomeActivity;
import com.cm2.yunyin.ui_musician.concert.activity.MineMusicaleCollectActivity;
import com.cm2.yunyin.ui_musician.letvsdk.activity.LETV_LiveId_Activity;
import com.cm2.yunyin.ui_musician.mine.activity.MineFansActivity;
import com.cm2.yunyin.ui_musician.mine.activity.MineFollowActivity;
import com.cm2.yunyin.ui_musician.mine.activity.MineMusicBookActivity;
import com.cm2.yunyin.ui_musician.mine.activity.MineOrderActivity;
import com.cm2.yunyin.ui_musician.mine.activity.MusicianSettingActivity;
import com.cm2.yunyin.ui_musician.mine.activity.PersonInfoActivity;
import com.cm2.yunyin.ui_musician.mine.response.TeacherBaseResponse;
import com.cm2.yunyin.widget.cacheimage.NetWorkImageView;
import com.cm2.yunyin.widget.popup.M_SharePopup;
import com.easemob.chatuis.activity.Chat_ServiceActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class UpdateMineMusicFragment extends BaseFragment implements
        View.OnClickListener {

    private LinearLayout people_info_ll, ll_fans_attent_layout;
    private LinearLayout into_person_info_ll;
    private LinearLayout mine_musicale_ll;
    private LinearLayout mine_order_ll;
    private LinearLayout mine_musicbook;
    private LinearLayout mine_fans_ll;
    private LinearLayout mine_follow_ll;
    private LinearLayout mine_circle_ll;
    private RelativeLayout mine_balance_ll;
    private RelativeLayout mine_letv_ll;
    private RelativeLayout mine_setting_ll;
    private RelativeLayout m_mine_share_ll;
    private RelativeLayout mine_relase;
    private LinearLayout mine_showme_ll;
    private TextView m_tv_status;
    private TextView fscount_tv, gzCount_tv, xjCount_tv;
    private TextView m_tv_name;
    BaseActivity activity;
    boolean isFirst = true;
    private NetWorkImageView image;
    TextView mine_fans_dot;

    HashMap map = new HashMap();

    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_updateminemusic);
        activity = (BaseActivity) this.getActivity();


    }

    @Override
    public void initView(View v) {
        findviewById(v);
        setOnClick();
        checkDot();

        initShare();
    }

    public void findviewById(View v) {
        people_info_ll = (LinearLayout) v.findViewById(R.id.people_info_ll);
        ll_fans_attent_layout = (LinearLayout) v.findViewById(R.id.ll_fans_attent_layout);
        mine_fans_dot = (TextView) v.findViewById(R.id.mine_fans_dot);
        m_tv_status = (TextView) v.findViewById(R.id.m_tv_status);
        into_person_info_ll = (LinearLayout) v
                .findViewById(R.id.into_person_info_ll);
        mine_musicale_ll = (LinearLayout) v.findViewById(R.id.mine_musicale_ll);
        mine_order_ll = (LinearLayout) v.findViewById(R.id.mine_order_ll);
        mine_musicbook = (LinearLayout) v.findViewById(R.id.mine_musicbook);
        mine_fans_ll = (LinearLayout) v.findViewById(R.id.mine_fans_ll);
        mine_follow_ll = (LinearLayout) v.findViewById(R.id.mine_follow_ll);
        mine_circle_ll = (LinearLayout) v.findViewById(R.id.mine_circle_ll);
        mine_balance_ll = (RelativeLayout) v.findViewById(R.id.mine_balance_ll);
        mine_setting_ll = (RelativeLayout) v.findViewById(R.id.mine_setting_ll);
        m_mine_share_ll = (RelativeLayout) v.findViewById(R.id.m_mine_share_ll);
        mine_relase = (RelativeLayout) v.findViewById(R.id.mine_relase);
        m_tv_name = (TextView) v.findViewById(R.id.m_tv_name);
        fscount_tv = (TextView) v.findViewById(R.id.fscount_tv);
        gzCount_tv = (TextView) v.findViewById(R.id.gzCount_tv);
        xjCount_tv = (TextView) v.findViewById(R.id.xjCount_tv);
        image = (NetWorkImageView) v.findViewById(R.id.image);
        mine_letv_ll = (RelativeLayout) v.findViewById(R.id.mine_letv_ll);
        mine_showme_ll = (LinearLayout) v.findViewById(R.id.mine_showme_ll);
        mine_showme_ll.setOnClickListener(this);

    }

    public void DynamicCalc() {

        try {
            ViewGroup.LayoutParams parger_lp = people_info_ll.getLayoutParams();
            int parger_h = DensityUtil.getScreenWidth(this.getActivity()) / 2;
            parger_lp.height = parger_h;

            people_info_ll.setLayoutParams(parger_lp);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public void setOnClick() {
        into_person_info_ll.setOnClickListener(this);
        m_tv_status.setOnClickListener(this);
        mine_musicale_ll.setOnClickListener(this);
        mine_order_ll.setOnClickListener(this);
        mine_musicbook.setOnClickListener(this);
        mine_fans_ll.setOnClickListener(this);
        mine_follow_ll.setOnClickListener(this);
        mine_circle_ll.setOnClickListener(this);
        mine_balance_ll.setOnClickListener(this);
        mine_setting_ll.setOnClickListener(this);
        m_mine_share_ll.setOnClickListener(this);
        mine_relase.setOnClickListener(this);
        mine_letv_ll.setOnClickListener(this);
    }

    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus) {

    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.into_person_info_ll:
                if(activity.isLoginOK_M()) {
                    UIManager.turnToAct(getActivity(), PersonInfoActivity.class);
                }
                break;
            case R.id.m_tv_status:
                if(activity.isLoginAndAuthOk()) {
                    UIManager.turnToAct(getActivity(), PersonInfoActivity.class);
                }
                break;
            case R.id.mine_musicale_ll:
                if(activity.isLoginOK_M()) {
                    UIManager.turnToAct(getActivity(), MineMusicaleCollectActivity.class);
                }
                break;
            case R.id.mine_order_ll:
                if(activity.isLoginOK_M()) {
                    UIManager.turnToAct(getActivity(), MineOrderActivity.class);
                }
                break;
            case R.id.mine_musicbook:
                if(activity.isLoginOK_M()) {
                    UIManager.turnToAct(getActivity(), MineMusicBookActivity.class);
                }
                break;
            case R.id.mine_fans_ll:
                if(activity.isLoginOK_M()) {
                    mine_fans_dot.setVisibility(View.GONE);
                    SharedPrefHelper_musican_unread_dot.getInstance().setShowFSDot(false);
                    EventBus.getDefault().post(new M_CheckDotDataAndShowDotEvent(0, 4));
                    UIManager.turnToAct(getActivity(), MineFansActivity.class);
                }
                break;
            case R.id.mine_follow_ll:
                if(activity.isLoginOK_M()) {
                    UIManager.turnToAct(getActivity(), MineFollowActivity.class);
                }
                break;
            case R.id.mine_showme_ll:

                map.clear();
                map.put("utype", softApplication.getUserInfo() == null ? "游客" : (softApplication.getLoginType() == 1 ? "音乐人" : "家长端"));
                MobclickAgent.onEventValue(getActivity(), Constants.showmebt, map, 0);

                if(activity.isLoginAndAuthOk()) {
                    UIManager.turnToAct(activity, ALiYunOSSMainActivity.class);
                }
                break;
            case R.id.mine_circle_ll:
                if(activity.isLoginAndAuthOk()) {
                    Bundle b = new Bundle();
                    b.putString("friendID", softApplication.getUserInfo().id);
                    b.putString("friendName", softApplication.getUserInfo().user_name);
                    UIManager.turnToAct(getActivity(), PersonCircleHomeActivity.class, b);
                }
                break;
            case R.id.mine_relase:
                if(activity.isLoginOK_M()) {
                    UIManager.turnToAct(getActivity(), Circle_My_ReleaseActivity.class);
                }
                break;
            case R.id.mine_balance_ll:
                if(activity.isLoginOK_M()) {
                    Bundle intent = new Bundle();
                    intent.putString("userId", "yunyin_service");
                    intent.putString("user_title_Nick", "在线客服");
                    UIManager.turnToAct(getActivity(), Chat_ServiceActivity.class, intent);
                }
                break;
            case R.id.m_mine_share_ll:
                showsharePop();
                break;
            case R.id.mine_setting_ll:
                UIManager.turnToAct(getActivity(), MusicianSettingActivity.class);
                break;
            case R.id.mine_letv_ll:
                if(activity.isLoginOK_M()) {
                    UIManager.turnToAct(getActivity(), LETV_LiveId_Activity.class);
                }
                break;
            default:
                break;
        }

    }

    private void getData() {
        UserInfo u = softApplication.getUserInfo();
        if (u == null) {
            //未登录
            m_tv_status.setVisibility(View.INVISIBLE);
            ll_fans_attent_layout.setVisibility(View.INVISIBLE);
        } else {
            if (isFirst) {
                isFirst = false;
                showProgressDialog();
            }

            Request request = RequestMaker_M.getInstance().getTeacherBase(u.id == null ? "" : u.id);
            getNetWorkDate(request, new SubBaseParser<TeacherBaseResponse>(TeacherBaseResponse.class), new OnCompleteListener<TeacherBaseResponse>(getActivity()) {
                @Override
                public void onSuccessed(TeacherBaseResponse result, String resultString) {
                    if (result != null) {
                        m_tv_status.setVisibility(View.VISIBLE);
                        ll_fans_attent_layout.setVisibility(View.VISIBLE);
                        if (softApplication.getAuthStatus() == 7) {
                            m_tv_status.setText("云音认证音乐人");
                        }else {
                            m_tv_status.setText("身份未认证");
                        }
                        fscount_tv.setText(result.fsCount == null ? "" : result.fsCount);
                        gzCount_tv.setText(result.gzCount == null ? "" : result.gzCount);
                        xjCount_tv.setText(result.xjCount == null ? "" : result.xjCount);
                        m_tv_name.setText(result.user_name == null ? "" : result.user_name);
                        if(result.avator !=null){
                            SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(Constants.Image_Doload_Path + result.avator, image);
                        }
                        //如果是开通了直播的老师
                        if(result.is_zhibo != null && result.is_zhibo.equals("1")) {
                            mine_letv_ll.setVisibility(View.VISIBLE);
                        }else {
                            mine_letv_ll.setVisibility(View.GONE);
                        }

                    } else {
                        UpdateMineMusicFragment.this.showToast("加载失败");
                    }
                }

                @Override
                public void onCompleted(TeacherBaseResponse result, String resultString) {
                    dismissProgressDialog();
                }
            });

        }
    }

    public void refresh() {
        UserInfo u = softApplication.getUserInfo();
        if (u != null) {

            if (softApplication.getAuthStatus() == 7) {//音乐人
                m_tv_status.setText("云音认证音乐人");
            }else {//未认证
                m_tv_status.setText("身份未认证");

            }
            getData();
        }


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }


    }

    M_SharePopup sharePopup;

    private void showsharePop() {
        if (sharePopup == null) {
            sharePopup = new M_SharePopup(this.getActivity(), new M_SharePopup.SelectCallBack() {
                @Override
                public void onSelected(int id) {
                    sharePopup.dismiss();
                    ShareManager_Utils utils = new ShareManager_Utils(activity, share_title, share_url, share_text, null, TEST_IMAGE);
                    utils.doShare(id);
                }
            });
        }
        sharePopup.showView();
    }


    private void initShare() {
        initImagePath();
        ShareSDK.initSDK(this.getActivity());
        share_text = this.getResources().getString(R.string.app_share_musican_mine_shareapp);
        share_title = this.getResources().getString(R.string.app_name);
        share_url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.cm2.yunyin";
    }


    public static String TEST_IMAGE;

    private void initImagePath() {
        TEST_IMAGE = CommonUtil.createShareLogo();
    }

    private static final String FILE_NAME = "yunyin.jpg";
    private String share_text;
    private String share_title;
    private String share_url;

    void checkDot() {
        if (softApplication.isLogin_no_turn() &&
                SharedPrefHelper_musican_unread_dot.getInstance().getShowFSDot()) {
            mine_fans_dot.setVisibility(View.VISIBLE);
        } else {
            mine_fans_dot.setVisibility(View.GONE);
        }
    }

}
