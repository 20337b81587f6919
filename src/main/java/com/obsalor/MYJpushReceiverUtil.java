package com.obsalor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.cm2.yunyin.event.JpushTurnEvent;
import com.cm2.yunyin.event.M_CheckDotDataAndShowDotEvent;
import com.cm2.yunyin.event.M_MyAuthStatusEvent;
import com.cm2.yunyin.event.M_MyLessonPayedEvent;
import com.cm2.yunyin.event.M_MyLessonStudyEvent;
import com.cm2.yunyin.event.U_CheckDotDataAndShowDotEvent;
import com.cm2.yunyin.event.U_MyLessonDetailEvent;
import com.cm2.yunyin.event.U_MyLessonRefreshEvent;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper_musican_unread_dot;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper_user_unread_dot;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.loading.LoadingActivity;
import com.cm2.yunyin.login.activity.Jpush_LogOutActivity;
import com.cm2.yunyin.ui_musician.concert.activity.PersonHomePageActivity;
import com.cm2.yunyin.ui_musician.course.activity.MineCoursesOrdersActivity;
import com.cm2.yunyin.ui_musician.main.activity.MainActivity_Musician;
import com.cm2.yunyin.ui_musician.message.activity.MessageActivity;
import com.cm2.yunyin.ui_musician.mine.activity.MineFansActivity;
import com.cm2.yunyin.ui_musician.mine.activity.MineOrderActivity;
import com.cm2.yunyin.ui_notification.activity.NotificationActivity;
import com.cm2.yunyin.ui_user.mine.activity.MsgListAct;
import com.cm2.yunyin.ui_user.mine.activity.MyLessonAct;

import org.greenrobot.eventbus.EventBus;

public class MYJpushReceiverUtil {
    public static final String MSG_TYPE_YiChangDengLU = "0";
    public static final String JPUSH_APP_IDCARD_SUCCESS = "1";
    public static final String JPUSH_APP_IDCARD_FAILED = "2";
    public static final String JPUSH_APP_SCHOOL_SUCCESS = "3";
    public static final String JPUSH_APP_SCHOOL_FAILED = "4";
    public static final String JPUSH_APP_CONCERT_YUYUE = "5";
    public static final String JPUSH_APP_PAY_SUCCESS = "6";
    public static final String JPUSH_APP_LESSON_ACCESS = "7";
    public static final String JPUSH_APP_LESSON_REFUSE = "8";
    public static final String JPUSH_APP_LESSON_SIGN = "9";
    public static final String JPUSH_APP_LESSON_SIGNLATTER = "10";
    public static final String JPUSH_APP_XiuMe_Update = "19";

 
    public static final String MSG_TYPE_StudentAssign = "1212";
    public static final String MSG_TYPE_StudentRefused = "12";
    public static final String MSG_TYPE_StudentPayLesson = "13";
    public static final String JPUSH_APP_LESSON_PromptRenewal="14";
    public static final String JPUSH_APP_LESSON_EndLesson="15";
    public static final String MSG_TYPE_StudentPayLessonTeacher = "16";
    public static final String MSG_TYPE_Teacher_Attention = "17";
    public static final String MSG_TYPE_HT = "18";
    Context context;
    public MYJpushReceiverUtil(Context context) {
        this.context = context;
    }

    /**app的消息接收机制:
     * 根据自定义字段JsonString中的type分别处理,
     * 0   表示 异常登录
     * 1   实名认证成功
     * 2   实名认证失败
     * 3   学校认证成功
     * 4   学校认证失败
     * 5   演家预约待处理
     * 6   付款成功
     * 7   课程预约 老师同意此次预约
     * 8   课程预约 老师拒绝此次预约
     * 9   课程签到
     * 10  课程签到
     * 1212  学员被老师指派
     * 12  学生课程预约（老师）
     * 13  学生付款（老师）
     * 14  续课提醒
     * 15  课程完结
     * 16  课程已支付（老师）
     * 17  新关注
     * 登录类型 1 为音乐家
     */
    public void dealReceiver_getData(Bundle bundle) {
        String dataString = bundle.getString(JPushInterface.EXTRA_EXTRA);
        JSONObject jsonObject = JSONObject.parseObject(dataString);
        String jpush_type_String = jsonObject.getString("type");
        if (jpush_type_String != null) {
            if (jpush_type_String.equals(MSG_TYPE_YiChangDengLU)) {// 0   表示 异常登录
                // 关闭登出界面及其之上的所有界面
                finishActivityAboveIt(Jpush_LogOutActivity.class.getName());
                Intent intent = new Intent(context, Jpush_LogOutActivity.class);
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else
                if (jpush_type_String.equals(JPUSH_APP_IDCARD_SUCCESS)) // 1   实名认证成功
                {
                    if (SoftApplication.softApplication.getUserInfo()!= null && SoftApplication.softApplication.getLoginType() == 1) {
                        String userId = bundle.getString("userId");
                        try {
                            EventBus.getDefault().post(new M_MyAuthStatusEvent(4));
                        } catch (Exception e) {
                        }
                    }

                } else if (jpush_type_String.equals(JPUSH_APP_IDCARD_FAILED)) {// 2   实名认证失败
                    if (SoftApplication.softApplication.getUserInfo()!= null && SoftApplication.softApplication.getLoginType() == 1) {
                        String userId = bundle.getString("userId");
                        try {
                            EventBus.getDefault().post(new M_MyAuthStatusEvent(3));
                        } catch (Exception e) {
                        }
                    }
                } else if (jpush_type_String.equals(JPUSH_APP_SCHOOL_SUCCESS)) {// 3   学校认证成功
                    if (SoftApplication.softApplication.getUserInfo()!= null && SoftApplication.softApplication.getLoginType() == 1) {
                        String userId = bundle.getString("userId");
                        try {
                            EventBus.getDefault().post(new M_MyAuthStatusEvent(7));
                        } catch (Exception e) {
                        }
                    }
                } else if (jpush_type_String.equals(JPUSH_APP_SCHOOL_FAILED)) {// 4   学校认证失败
                    if (SoftApplication.softApplication.getUserInfo()!= null && SoftApplication.softApplication.getLoginType() == 1) {
                        String userId = bundle.getString("userId");
                        try {
                            EventBus.getDefault().post(new M_MyAuthStatusEvent(6));
                        } catch (Exception e) {
                        }
                    }
                } else if (jpush_type_String.equals(JPUSH_APP_CONCERT_YUYUE)) {// 5   演家预约待处理
                    if (SoftApplication.softApplication.getUserInfo()!= null && SoftApplication.softApplication.getLoginType() == 1) {
                        String userId = bundle.getString("userId");
                    }
                } else if (jpush_type_String.equals(JPUSH_APP_PAY_SUCCESS)) {// 6   付款成功
                    // 不做处理
                } else if (jpush_type_String.equals(JPUSH_APP_LESSON_ACCESS)) {// 7   课程预约 老师同意此次预约,
                    //刷新消息
                    EventBus.getDefault().post(new U_MyLessonRefreshEvent());
                } else if (jpush_type_String.equals(JPUSH_APP_LESSON_REFUSE)) {// 8   课程预约 老师拒绝此次预约,
                    //刷新消息
                    EventBus.getDefault().post(new U_MyLessonRefreshEvent());
                } else if (jpush_type_String.equals(JPUSH_APP_LESSON_SIGN)) {// 9   课程签到
                    EventBus.getDefault().post(new U_MyLessonDetailEvent());
                    EventBus.getDefault().post(new U_MyLessonRefreshEvent());

                    SharedPrefHelper_user_unread_dot.getInstance().setShowQDDot(true);
                    EventBus.getDefault().post(new U_CheckDotDataAndShowDotEvent(0,4));
                } else

                    if (jpush_type_String.equals(JPUSH_APP_LESSON_SIGNLATTER)) {// 10  课程签到
                        EventBus.getDefault().post(new U_MyLessonDetailEvent());
                        EventBus.getDefault().post(new U_MyLessonRefreshEvent());

                        SharedPrefHelper_user_unread_dot.getInstance().setShowQDDot(true);
                        EventBus.getDefault().post(new U_CheckDotDataAndShowDotEvent(0,4));
                    }
                    else if (jpush_type_String.equals(MSG_TYPE_StudentAssign)) {//1212  学员被老师指派
                        if (SoftApplication.softApplication.getUserInfo()!= null && SoftApplication.softApplication.getLoginType() == 1) {
                            String userId = bundle.getString("userId");
                            try {
                                EventBus.getDefault().post(new M_MyLessonStudyEvent(1));
                            } catch (Exception e) {
                            }
                            try {
                                SharedPrefHelper_musican_unread_dot.getInstance().setShowXFDot(true);
                                EventBus.getDefault().post(new M_CheckDotDataAndShowDotEvent(0, 3));
                            } catch (Exception e) {
                            }
                        }
                    } else if (jpush_type_String.equals(MSG_TYPE_StudentRefused)) {// 12  学员课程预约（老师）
                        if (SoftApplication.softApplication.getUserInfo()!= null && SoftApplication.softApplication.getLoginType() == 1) {
                            String userId = bundle.getString("userId");
                            try {
                                EventBus.getDefault().post(new M_MyLessonStudyEvent(2));
                            } catch (Exception e) {
                            }

                        }
                    } else if (jpush_type_String.equals(MSG_TYPE_StudentPayLesson)) {// 13  学生付款（老师）
                        // 不做处理
                    } else if (jpush_type_String.equals(JPUSH_APP_LESSON_PromptRenewal)) {// 14  续课提醒
                        EventBus.getDefault().post(new U_MyLessonDetailEvent());
                        EventBus.getDefault().post(new U_MyLessonRefreshEvent());

                    } else if (jpush_type_String.equals(JPUSH_APP_LESSON_EndLesson)) {// 15  课程完结
                        EventBus.getDefault().post(new U_MyLessonDetailEvent());
                        EventBus.getDefault().post(new U_MyLessonRefreshEvent());
                    } else if (jpush_type_String.equals(MSG_TYPE_StudentPayLessonTeacher)) {// 16  课程已支付（老师）
                        if (SoftApplication.softApplication.getUserInfo()!= null && SoftApplication.softApplication.getLoginType() == 1) {
                            String userId = bundle.getString("userId");
                            try {
                                EventBus.getDefault().post(new M_MyLessonPayedEvent(1));
                                SharedPrefHelper_musican_unread_dot.getInstance().setShowYYKCDot(true);
                                EventBus.getDefault().post(new M_CheckDotDataAndShowDotEvent(0, 3));
                            } catch (Exception e) {
                            }

                        }
                    } else if (jpush_type_String.equals(MSG_TYPE_Teacher_Attention)) {// 17  新关注 粉丝圈
                        SharedPrefHelper_musican_unread_dot.getInstance().setShowFSDot(true);
                        EventBus.getDefault().post(new M_CheckDotDataAndShowDotEvent(0, 4));
                    } else if (jpush_type_String.equals(MSG_TYPE_HT)) {// 18
                        // 不做处理
                    }
        }
    }

    // 点击状态栏的弹出框的处理
    public void dealReceiver_notice_click(Bundle bundle) {

        String dataString = bundle.getString(JPushInterface.EXTRA_EXTRA);

        JSONObject jsonObject = JSONObject.parseObject(dataString);
        String jpush_type_String = jsonObject.getString("type");// 自定义字段的类型
        if (jpush_type_String == null) {
            // 应用未存活时重新启动应用
            if (!SystemUtils.isAppAlive(context, "com.cm2.yunyin")) {
                Intent launchInten = context.getPackageManager()
                        .getLaunchIntentForPackage("com.cm2.yunyin");
                launchInten.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(launchInten);
                return;
            }
        } else {
            // 应用未存活时重新启动应用
            if (!SystemUtils.isAppAlive(context, "com.cm2.yunyin")) {
                Intent launchInten = context.getPackageManager()
                        .getLaunchIntentForPackage("com.cm2.yunyin");
                launchInten.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(launchInten);
                return;
            }
            if (SoftApplication.softApplication.getUserInfo() != null) //已登录
            {
                doOpenMainActivity();
                Intent intent = new Intent(context, NotificationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else //没有登录
            {
                doOpenLoadingActivity();
            }
        }
    }


    void doOpenMainActivity() {
        Intent intent = new Intent(context,MainActivity_Musician.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    void doOpenLoadingActivity() {
        Intent intent = new Intent(context,LoadingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

    }

    //跳转到我的预约
    void doOpenYunyueListActivity() {
        Intent intent1 = new Intent(context,MineOrderActivity.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent1);
    }
    void doOpenU_lessonActivity() {
        Intent intent1 = new Intent(context,MyLessonAct.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent1);
    }

    //点击通知栏,M_我的课程界面
    void doOpenM_CoursesOrdersActivity() {
        Intent intent1 = new Intent(context,MineCoursesOrdersActivity.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent1);
    }

    //跳转到他人页面
    void doOpenM_PersonHomeActivity(String  concertId,String  showmeType) {
        if(TextUtils.isEmpty(concertId))
        {
        return;
        }
        Intent intent1 = new Intent(context,PersonHomePageActivity.class);
        intent1.putExtra("concertId",concertId);
        intent1.putExtra("showmeType",showmeType);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent1);
    }

    //跳转到M_粉丝圈
    void doOpenM_FansActivity( ) {
        Intent intent1 = new Intent(context,MineFansActivity.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent1);
    }

    //跳转到M_学生页（事件推送给Main）
    void doOpenM_StudentActivity( ) {
            EventBus.getDefault().post(new JpushTurnEvent(33));

    }
    //跳转到M_首页（事件推送给Main）
    void doOpenM_HomeActivity( ) {
        EventBus.getDefault().post(new JpushTurnEvent(34));

    }
    //跳转到M_圈界面（事件推送给Main）
    void doOpenM_CircleActivity( ) {
        EventBus.getDefault().post(new JpushTurnEvent(35));

    }

    //跳转到MessageActivity
    void doOpenMessageActivity( ) {
        //首先判断，是音乐家还是学生
        if (SoftApplication.softApplication.getLoginType()== 1) {

            Intent intent = new Intent(context, MessageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("from", 1);

            context.startActivity(intent);
        } else {
            Intent in = new Intent(context, MsgListAct.class);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(in);
        }

    }

    //关闭 某个act及其之上的所有act.
    public void finishActivityAboveIt(String actName)
    {
       synchronized (SoftApplication.class)
        {
            if (actName != null) {
                boolean findActivityOfTheNameInActivityStack = false;
                //判断此名称的Activity在不在
                for (Activity activity : SoftApplication.unDestroyActivityList) {
                    String currentActivityName = activity.getClass().getName();
                    if (currentActivityName.equals(actName)) {
                        findActivityOfTheNameInActivityStack = true;
                    }
                }
                if (!findActivityOfTheNameInActivityStack) {
                    LogUtil.log("1111", "栈中没有这个Activiy:" + actName);

                    return;
                }
                boolean isBreak = false;
                while (!isBreak)
                {
                    String activityName = SoftApplication.unDestroyActivityList.get(SoftApplication.unDestroyActivityList.size() - 1).getClass().getName();
                    SoftApplication.unDestroyActivityList.remove(SoftApplication.unDestroyActivityList.size() - 1).finish();
                    LogUtil.log("1111", "栈中activity数量:" + SoftApplication.unDestroyActivityList.size());
                    if (actName.equals(activityName)) {
                        isBreak = true;
                    }
                }
            }
        }
    }

}
