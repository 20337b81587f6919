/*
 * Shows one refund record for the signed-in user, either as a student or as a teacher. The student
 * can cancel a pending refund and the teacher can confirm it. setContentLayout reads the refund id
 * from the intent and builds the class-info dialog. initView then binds the views and picks the
 * teacher or student detail request by the user's identity. Each response fills the labels and the
 * dialog and sets mStatus, which the title bar's right image checks. The label that those
 * responses put on the bottom action view decides, in onClick, whether a cancel or a confirm
 * request is sent.
 */
package com.cm2.yunyin.ui_refundment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.U_ReOrderListEvent;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_buy_course.activity.NormalBuyCourseActivity;
import com.cm2.yunyin.ui_chooseInstru.bean.EmptyBean;
import com.cm2.yunyin.ui_refundment.dialog.ClassInfoDialog;
import com.cm2.yunyin.ui_refundment.model.ApplyRefundInfoModel;
import com.cm2.yunyin.ui_refundment.model.ClassInfoModel;
import com.cm2.yunyin.widget.TitleBar;
import com.easemob.chatuis.activity.Chat_ServiceActivity;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

public class RefundDetailActivity extends BaseActivity {
    /**
     * Formats prices with two decimals. For example, 3 lessons at 45.5 gives 136.5, shown as
     * "136.50".
     */
    DecimalFormat df = new DecimalFormat("0.00");
    private TitleBar titleBar;
    private TextView className;
    private TextView priceView;
    private TextView refundIdView;
    private TextView timeView;
    private TextView payerView;
    private TextView payeeView;
    private TextView modeView;
    private TextView accountView;
    private TextView descView;
    private TextView teacherName;
    private TextView classNumber;
    private TextView singlePrice;
    private TextView orderId;
    private TextView statusView;
    private TextView cancelView;
    private String refundId;
    private TextView hintView;
    /**
     * Starts at 0 and becomes 1 or 2 only when a detail response reports that status. Nothing sets
     * it back to 0.
     */
    private int mStatus = 0; //0 1 2  0表示待教师确认  1表示退款中  2退款完成

    /**
     * Assigned only by getClassInfoRequest, which only the student path calls, so on the teacher
     * path it stays null.
     */
    private ClassInfoModel.CourseModel mClassInfo = null;

    ClassInfoDialog.DialogBtnClickListener onDialogBtnClickListener = new ClassInfoDialog.DialogBtnClickListener() {
        @Override
        public void buyClassViewClick() {
            // Ignores the buy tap until course details have loaded, which prevents a null
            // dereference on the course id.
            if (mClassInfo == null) {
                return;
            }

            // Hands the loaded course's id to the buy screen under the key "courseId".
            Intent intent = new Intent(getActivity(), NormalBuyCourseActivity.class);
            intent.putExtra("courseId", mClassInfo.id);
            startActivity(intent);
        }

        @Override
        public void allClassViewClick() {


        }
    };

    private ClassInfoDialog classInfoDialog;
    /**
     * Filled from the student response before getClassInfoRequest runs, because that callback
     * builds the class name label from it.
     */
    private String teacherNameStr = "";

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_refund_detail);
        // This id feeds both detail requests and the cancel and confirm requests.
        refundId = getIntent().getStringExtra("refundId");
        // Built here, before initView, so the class-name tap in onClick and both responses always
        // find a dialog to fill.
        classInfoDialog = new ClassInfoDialog(this, R.style.CustomDialogTheme);
        classInfoDialog.setOnDialogBtnClickListener(onDialogBtnClickListener);
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        className = (TextView) findViewById(R.id.className);
        priceView = (TextView) findViewById(R.id.priceView);
        refundIdView = (TextView) findViewById(R.id.refundId);
        timeView = (TextView) findViewById(R.id.timeView);
        payerView = (TextView) findViewById(R.id.payerView);
        payeeView = (TextView) findViewById(R.id.payeeView);
        modeView = (TextView) findViewById(R.id.modeView);
        accountView = (TextView) findViewById(R.id.accountView);
        descView = (TextView) findViewById(R.id.descView);
        teacherName = (TextView) findViewById(R.id.teacherName);
        classNumber = (TextView) findViewById(R.id.classNumber);
        singlePrice = (TextView) findViewById(R.id.singlePrice);
        orderId = (TextView) findViewById(R.id.orderId);
        statusView = (TextView) findViewById(R.id.statusView);
        cancelView = (TextView) findViewById(R.id.cancelView);
        hintView = (TextView) findViewById(R.id.hintView);

        // Both views route to onClick below, which branches on the view id.
        cancelView.setOnClickListener(this);
        className.setOnClickListener(this);

        initTitleBar();
        // Picks the detail endpoint by identity. Any identity other than "0" takes the student
        // path.
        if (SoftApplication.softApplication.getUserInfo().identity.equals("0")) {
            //0表示教师  1表示学生
            refundTeacherInfoRequest(refundId);
        } else {
            refundStudentInfoRequest(refundId);
        }
    }

    private void initTitleBar() {

        // 设置文字
        titleBar.setTitle("云音退款凭据");
        titleBar.setRightBg(R.mipmap.nav_more);
        titleBar.setRight0(true);
        titleBar.setRight0Bg(R.mipmap.order_msg);

        // Tapping the right-hand text only closes the screen.
        titleBar.setOnClickRightListener(new TitleBar.OnClickRightListener() {
            @Override
            public void onTitleClickRight() {
                finish();
            }
        });

        titleBar.setOnClickRight0Img(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                // Opens a chat with the fixed service account id, titled as online support.
                b.putString("userId", "yunyin_service");
                b.putString("user_title_Nick", "在线客服");
                UIManager.turnToAct(getActivity(), Chat_ServiceActivity.class, b);
            }
        });

        titleBar.setOnClickRightImg(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only while mStatus is still 0 does the tap go on to the toast. Status 1 or 2
                // returns early.
                if ((1 == mStatus) || (2 == mStatus)) {
                    return;
                }
                Toast.makeText(RefundDetailActivity.this, "更多", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelView:
                // Decides by the label text. On the student side, status 1 sets the label to
                // "退款中", so a tap then sends nothing. Status 2 disables the view, and on the
                // teacher side the view is hidden for status 1 and 2.
                if (!cancelView.getText().toString().equals("退款中")) {
                    if (SoftApplication.softApplication.getUserInfo().identity.equals("0")) {
                        confirmRefundRequest(refundId);
                    } else {
                        revokeApplyRefundRequest(refundId);
                    }
                }

                break;

            case R.id.className:
                classInfoDialog.show();
                break;

            default:
                break;
        }
    }


    @Override
    public void onNetChanged(boolean isConnected, boolean isWifi) {

    }

    /**
     * 取消退款
     *
     * @param applyRefundId
     */
    private void revokeApplyRefundRequest(String applyRefundId) {
        showProgressDialog();
        // Cancels the refund. On success the action view is hidden and U_ReOrderListEvent(true) is
        // posted so order lists can refresh. An error code shows the server message and posts the
        // event as well.
        getNetWorkDate(RequestMaker.getInstance().revokeApplyRefundRequest(applyRefundId), new SubBaseParser(EmptyBean.class), new OnCompleteListener<EmptyBean>(this) {
            @Override
            public void onSuccessed(EmptyBean data, String original) {
                Toast.makeText(RefundDetailActivity.this, "取消退款成功", Toast.LENGTH_SHORT).show();
                cancelView.setVisibility(View.GONE);
                EventBus.getDefault().post(new U_ReOrderListEvent(true));
                dismissProgressDialog();
            }

            @Override
            public void onCodeError(EmptyBean data) {
                super.onCodeError(data);
                Toast.makeText(RefundDetailActivity.this, data.msg, Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new U_ReOrderListEvent(true));
                dismissProgressDialog();
            }
        });
    }

    /**
     * 确认退款
     *
     * @param refundIdParam
     */
    private void confirmRefundRequest(String refundIdParam) {
        showProgressDialog();
        // Confirms the refund. Unlike the cancel request, an error code here only shows the server
        // message and posts no event.
        getNetWorkDate(RequestMaker.getInstance().confirmRefundRequest(refundIdParam), new SubBaseParser(EmptyBean.class), new OnCompleteListener<EmptyBean>(this) {
            @Override
            public void onSuccessed(EmptyBean data, String original) {
                Toast.makeText(RefundDetailActivity.this, "确认退款成功", Toast.LENGTH_SHORT).show();
                cancelView.setVisibility(View.GONE);
                dismissProgressDialog();
                EventBus.getDefault().post(new U_ReOrderListEvent(true));
            }

            @Override
            public void onCodeError(EmptyBean data) {
                super.onCodeError(data);
                Toast.makeText(RefundDetailActivity.this, data.msg, Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
            }
        });
    }

    private void getClassInfoRequest(String courseId) {
        getNetWorkDate(RequestMaker.getInstance().getClassInfoRequest(courseId), new SubBaseParser(ClassInfoModel.class), new OnCompleteListener<ClassInfoModel>(this) {
            @Override
            public void onSuccessed(ClassInfoModel data, String original) {
                // Storing the course here is what lets buyClassViewClick open the buy screen.
                mClassInfo = data.course;
                className.setText(data.course.name + "(" + teacherNameStr + ")");
                classInfoDialog.setClassName(data.course.name);
                // The total is lesson count times unit price, so "10" and "150" give 1500.0, shown
                // as "1500.00". Float.parseFloat throws on null or non-numeric text, so both
                // fields must be numbers.
                classInfoDialog.setTotalPrice(df.format(Float.parseFloat(data.course.courseCount) * Float.parseFloat(data.course.unitPrice)));
                classInfoDialog.setBuyNumber(data.course.studentCount);
                classInfoDialog.setClassDesc(data.course.describe);
                // Modes 0, 1 and 2 map to student visits, teacher visits or either. Any other
                // value leaves the dialog's attend type unchanged.
                if (data.course.courseMode.equals("0")) {
                    classInfoDialog.setAttendClassType("学生上门");
                } else if (data.course.courseMode.equals("1")) {
                    classInfoDialog.setAttendClassType("教师上门");
                } else if (data.course.courseMode.equals("2")) {
                    classInfoDialog.setAttendClassType("教师或学生上门");
                }
                // Uses the raw unit price text here. The teacher path formats it to two decimals.
                classInfoDialog.setPrice(data.course.unitPrice + "元/节");
                classInfoDialog.setClassNumber(data.course.courseCount + "节");
                classInfoDialog.setClassTime(data.course.unitTime + "分钟");
                classInfoDialog.setClassType(data.course.name);
            }
        });

    }

    /**
     * 学生端退款的详情页面
     *
     * @param refundIdParam
     */
    private void refundStudentInfoRequest(String refundIdParam) {
        getNetWorkDate(RequestMaker.getInstance().refundStudentInfoRequest(refundIdParam), new SubBaseParser(ApplyRefundInfoModel.class), new OnCompleteListener<ApplyRefundInfoModel>(this) {
            @Override
            public void onSuccessed(ApplyRefundInfoModel data, String original) {
                // With no refund in the response, no view is updated and no class-info request is
                // made.
                if (data.refund != null) {
                    if (data.refund.status.equals("0")) {
                        //待退款
                        statusView.setText("待教师确认");
                        cancelView.setText("取消退款");
                        cancelView.setVisibility(View.VISIBLE);
                    } else if (data.refund.status.equals("1")) {
                        //退款中
                        statusView.setText("退款中");
                        cancelView.setText("退款中");
                        cancelView.setVisibility(View.VISIBLE);
                        mStatus = 1;
                    } else if (data.refund.status.equals("2")) {
                        //已退款
                        statusView.setText("已退款");
                        cancelView.setText("已退款");
                        cancelView.setEnabled(false);
                        mStatus = 2;
                    } else {
                        statusView.setText("");
                    }
                    orderId.setText(data.refund.orderId);
                    // A unit price of "80" is shown as "80.00元".
                    singlePrice.setText(df.format(Float.parseFloat(data.refund.unitPrice)) + "元");
                    classNumber.setText(data.refund.payCount + "节");
                    teacherName.setText(data.refund.teacher);
                    descView.setText(data.refund.courseName);
                    accountView.setText(data.refund.account);
                    // Mode "1" shows WeChat and "0" shows Alipay. Other values show blank.
                    if (data.refund.mode.equals("1")) {
                        modeView.setText("微信");
                    } else if (data.refund.mode.equals("0")) {
                        modeView.setText("支付宝");
                    } else {
                        modeView.setText("");
                    }
                    // In the student view the payee is the refund's name field and the payer is
                    // fixed text. The teacher view fills these two the other way round.
                    payeeView.setText(data.refund.name);
                    payerView.setText("示例企业");
                    // Refund amount is paid lessons times unit price. For example, "4" lessons at
                    // "120.5" gives 482.0, shown as "482.00".
                    priceView.setText(df.format(Float.parseFloat(data.refund.payCount) * Float.parseFloat(data.refund.unitPrice)));
                    refundIdView.setText(data.refund.id);
                    timeView.setText(data.refund.applyTime);
                    teacherNameStr = data.refund.teacher;
                    // Course details come from a second request. className and the dialog are
                    // filled only when it succeeds.
                    getClassInfoRequest(data.refund.courseId);
                }
            }
        });
    }

    /**
     * 教师端退款的详情页面
     *
     * @param refundIdParam
     */
    private void refundTeacherInfoRequest(String refundIdParam) {
        getNetWorkDate(RequestMaker.getInstance().refundTeacherInfoRequest(refundIdParam), new SubBaseParser(ApplyRefundInfoModel.class), new OnCompleteListener<ApplyRefundInfoModel>(this) {
            @Override
            public void onSuccessed(ApplyRefundInfoModel data, String original) {
                // This response is used without a null check, and its course data is read directly
                // below rather than through a second request.
                if (data.refund.status.equals("0")) {
                    //待退款
                    statusView.setText("待教师确认");
                    // Pending status keeps the action view visible so the teacher can confirm.
                    cancelView.setVisibility(View.VISIBLE);
                } else if (data.refund.status.equals("1")) {
                    //退款中
                    statusView.setText("退款中");
                    cancelView.setVisibility(View.GONE);
                    mStatus = 1;
                } else if (data.refund.status.equals("2")) {
                    //已退款
                    statusView.setText("已退款");
                    cancelView.setVisibility(View.GONE);
                    mStatus = 2;
                } else {
                    statusView.setText("");
                }
                orderId.setText(data.refund.orderId);
                singlePrice.setText(df.format(Float.parseFloat(data.refund.unitPrice)) + "元");
                classNumber.setText(data.refund.payCount + "节");
                teacherName.setText(data.refund.teacher);
                descView.setText(data.refund.courseName);
                accountView.setText(data.refund.account);
                if (data.refund.mode.equals("1")) {
                    modeView.setText("微信");
                } else if (data.refund.mode.equals("0")) {
                    modeView.setText("支付宝");
                } else {
                    modeView.setText("");
                }
                // Here the teacher is the payee and the refund's name field is the payer.
                payeeView.setText(data.refund.teacher);
                payerView.setText(data.refund.name);
                priceView.setText(df.format(Float.parseFloat(data.refund.payCount) * Float.parseFloat(data.refund.unitPrice)));
                refundIdView.setText(data.refund.id);
                timeView.setText(data.refund.applyTime);
                // Set after the status branch on every response. onClick reads this label, and
                // since it never equals "退款中", a visible view always sends the confirm request.
                cancelView.setText("确 认");
                // Builds the label as course name followed by the teacher in parentheses, as the
                // student path does after its second request.
                className.setText(data.course.name + "(" + data.refund.teacher + ")");

                classInfoDialog.setClassName(data.course.name);
                classInfoDialog.setTotalPrice(df.format(Float.parseFloat(data.course.courseCount) * Float.parseFloat(data.course.unitPrice)));
                classInfoDialog.setBuyNumber(data.course.studentCount);
                classInfoDialog.setClassDesc(data.course.describe);
                if (data.course.courseMode.equals("0")) {
                    classInfoDialog.setAttendClassType("学生上门");
                } else if (data.course.courseMode.equals("1")) {
                    classInfoDialog.setAttendClassType("教师上门");
                } else if (data.course.courseMode.equals("2")) {
                    classInfoDialog.setAttendClassType("教师或学生上门");
                }
                // Two-decimal unit price, so "150" shows "150.00元/节".
                classInfoDialog.setPrice(df.format(Float.parseFloat(data.course.unitPrice)) + "元/节");
                classInfoDialog.setClassNumber(data.course.courseCount + "节");
                classInfoDialog.setClassTime(data.course.unitTime + "分钟");
                // Class type comes from typeName here. The student path uses the course name
                // instead.
                classInfoDialog.setClassType(data.course.typeName);
            }
        });
    }
}
