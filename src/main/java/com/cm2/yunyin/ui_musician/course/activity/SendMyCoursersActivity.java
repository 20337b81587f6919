/*
 * Lets a musician fill in a course form (name, category, description, lesson length, lesson count,
 * who travels, price) and then either publish a new course or save or delete an existing one. The
 * int extra "type" sets the mode: 0 and 1 create a new course, while 3 and 4 load a
 * MySendCoursersListBean passed in the intent. setContentLayout reads the extras and initView sets
 * which panels are shown. Taps go through onClick to the reset helpers, which keep the chosen
 * option in the int position fields and update the checkbox images. The category popup loads
 * categories from the server and sets typeGridBean. sendData reads all this state, checks it,
 * builds an Upload_SendNewCoursersBean and sends either the publish request or the save request.
 */
package com.cm2.yunyin.ui_musician.course.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.NetUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.login.activity.ChooseAddressLaLnActivity;
import com.cm2.yunyin.login_regist.LoginActivity;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.course.adapter.SendCoursers_Choose_GridAdapter;
import com.cm2.yunyin.ui_musician.course.adapter.SendCoursers_Choose_ListAdapter;
import com.cm2.yunyin.ui_musician.course.bean.MySendCoursersListBean;
import com.cm2.yunyin.ui_musician.course.bean.SendCoursers_ChooseTypeGridBean;
import com.cm2.yunyin.ui_musician.course.bean.SendCoursers_ChooseTypeListBean;
import com.cm2.yunyin.ui_musician.course.bean.SendCoursers_ChooseTypeListResponse;
import com.cm2.yunyin.ui_musician.course.bean.Upload_SendNewCoursersBean;
import com.cm2.yunyin.ui_my_courses.activity.CoursePublishActivity;
import com.cm2.yunyin.widget.CustomDialog;
import com.cm2.yunyin.widget.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 发布新课程
 */

public class SendMyCoursersActivity extends BaseActivity {

    @ViewInject(R.id.mTitleBar)
    private TitleBar mTitleBar;
    /**
     * Views inside the category popup; TypePop assigns them each time it inflates a new popup
     * layout, so they stay null until the popup has been opened once.
     */
    private GridView pull_gridview;
    private PullToRefreshListView pull_listview;
    @ViewInject(R.id.pull_scrollview)
    private ScrollView pull_scrollview;
    private LinearLayout ll_popup;
    @ViewInject(R.id.iv_sendcourser_lessonSingTime15)
    ImageView iv_sendcourser_lessonSingTime15;
    @ViewInject(R.id.iv_sendcourser_lessonSingTime45)
    ImageView iv_sendcourser_lessonSingTime45;
    @ViewInject(R.id.iv_sendcourser_lessonSingTime60)
    ImageView iv_sendcourser_lessonSingTime60;

    @ViewInject(R.id.tv_sendcourser_lessonSingTime15)
    TextView tv_sendcourser_lessonSingTime15;
    @ViewInject(R.id.tv_sendcourser_lessonSingTime45)
    TextView tv_sendcourser_lessonSingTime45;
    @ViewInject(R.id.tv_sendcourser_lessonSingTime60)
    TextView tv_sendcourser_lessonSingTime60;

    @ViewInject(R.id.iv_sendcourser_lessonSingTimeOther)
    ImageView iv_sendcourser_lessonSingTimeOther;
    @ViewInject(R.id.et_sendcourser_lessonSingTimeOther)
    EditText et_sendcourser_lessonSingTimeOther;

    @ViewInject(R.id.bt_send_courser)
    TextView bt_send_courser;
    @ViewInject(R.id.bt_save_courser)
    TextView bt_save_courser;
    @ViewInject(R.id.bt_delete_courser)
    TextView bt_delete_courser;
    @ViewInject(R.id.ll_save_delete_courser)
    LinearLayout ll_save_delete_courser;

    @ViewInject(R.id.ll_sendcourser_lessonTotalCounts)
    LinearLayout ll_sendcourser_lessonTotalCounts;
    @ViewInject(R.id.ll_sendcourser_prices)
    LinearLayout ll_sendcourser_prices;

    @ViewInject(R.id.iv_sendcourser_lessonTotalCount5)
    ImageView iv_sendcourser_lessonTotalCount5;
    @ViewInject(R.id.iv_sendcourser_lessonTotalCount10)
    ImageView iv_sendcourser_lessonTotalCount10;
    @ViewInject(R.id.iv_sendcourser_lessonTotalCount15)
    ImageView iv_sendcourser_lessonTotalCount15;
    @ViewInject(R.id.iv_sendcourser_lessonTotalCount20)
    ImageView iv_sendcourser_lessonTotalCount20;
    @ViewInject(R.id.iv_sendcourser_lessonTotalCount50)
    ImageView iv_sendcourser_lessonTotalCount50;

    @ViewInject(R.id.tv_sendcourser_lessonTotalCount5)
    TextView tv_sendcourser_lessonTotalCount5;
    @ViewInject(R.id.tv_sendcourser_lessonTotalCount10)
    TextView tv_sendcourser_lessonTotalCount10;
    @ViewInject(R.id.tv_sendcourser_lessonTotalCount15)
    TextView tv_sendcourser_lessonTotalCount15;
    @ViewInject(R.id.tv_sendcourser_lessonTotalCount20)
    TextView tv_sendcourser_lessonTotalCount20;
    @ViewInject(R.id.tv_sendcourser_lessonTotalCount50)
    TextView tv_sendcourser_lessonTotalCount50;

    @ViewInject(R.id.iv_sendcourser_techType_teachgo)
    ImageView iv_sendcourser_techType_teachgo;
    @ViewInject(R.id.iv_sendcourser_techType_stugo)
    ImageView iv_sendcourser_techType_stugo;
    @ViewInject(R.id.tv_sendcourser_techType_teachgo)
    TextView tv_sendcourser_techType_teachgo;
    @ViewInject(R.id.tv_sendcourser_techType_stugo)
    TextView tv_sendcourser_techType_stugo;
    @ViewInject(R.id.ll_sendcourser_lessonType)
    LinearLayout ll_sendcourser_lessonType;
    @ViewInject(R.id.tv_sendcourser_lessonType)
    TextView tv_sendcourser_lessonType;
    @ViewInject(R.id.et_sendcourser_coursername)
    EditText et_sendcourser_coursername;
    @ViewInject(R.id.et_sendcourser_courserdes)
    TextView et_sendcourser_courserdes;
    @ViewInject(R.id.et_sendcourser_singlePrice)
    EditText et_sendcourser_singlePrice;
    @ViewInject(R.id.tv_sendcourser_x_sumPricetxt)
    TextView tv_sendcourser_x_sumPricetxt;
    @ViewInject(R.id.tv_sendcourser_x_count)
    TextView tv_sendcourser_x_count;
    @ViewInject(R.id.tv_sendcourser_x_sumPricelab)
    TextView tv_sendcourser_x_sumPricelab;
    @ViewInject(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @ViewInject(R.id.rl_send_layout_page_all)
    private RelativeLayout rl_send_layout_page_all;
    @ViewInject(R.id.ll_sendcourser_stu_go_teachAddress)
    LinearLayout ll_sendcourser_stu_go_teachAddress;
    @ViewInject(R.id.et_sendcourser_stu_go_teachAddress)
    TextView et_sendcourser_stu_go_teachAddress;
    @ViewInject(R.id.et_sendcourser_stu_go_teachAddress_d)
    EditText et_sendcourser_stu_go_teachAddress_d;

    /**
     * A value of -1 means nothing is chosen yet, and sendData refuses -1 for both duration and
     * visiting mode. onClick, the matching reset method, sendData and initLessonDataFromHistory
     * all use this same numbering, so a change in one must be made in all of them.
     */
    int singleTimePosition = -1;// 0 15分 1 45分 2 60分 3 其他
    /**
     * Index 3 is never used for a count: 20 lessons is 4 and 50 is 5. The same gap appears in
     * onClick, reseCourserCountsImageviewCheck, sendData and initLessonDataFromHistory.
     */
    int lessonCountPosition = -1;// 课次 0 5次 1 10次 2 15次 4 20次 5 50次
    int techTypePosition = -1;// 上门方式 0 老师去上课 1 学生上门

    /**
     * Set from the intent. Values 0 and 3 hide the count and price panels and send a lesson count
     * of "1". Values 3 and 4 show save and delete and load p_bean. Values 0 and 1 send the publish
     * request instead of the save request.
     */
    int type = 0;// 0 新增老师课程 1新增学生课程 3老师历史课程 4 学生历史课程

    ListView type_listview;
    SendCoursers_Choose_ListAdapter listAdapter;
    SendCoursers_Choose_GridAdapter gridAdapter;
    PopupWindow photopopup;
    /**
     * The chosen category. The grid click, the 1111 result or initLessonDataFromHistory sets it,
     * and its id becomes the lessonType that gets uploaded.
     */
    SendCoursers_ChooseTypeGridBean typeGridBean;
    /**
     * The existing course from the intent, used only for types 3 and 4. Its id becomes lessonId on
     * save and picks the course to delete.
     */
    MySendCoursersListBean p_bean;

    String teach_adress_last;
    String teach_adress_last_d;
    /**
     * Both start at -1 when the intent has no coordinates and are replaced by the address picker's
     * result. sendData refuses a student-visit course while either is -1.
     */
    double lat;
    double lng;

    private int screenHeight = 0;//屏幕高度
    /**
     * Shrink threshold that the layout listener uses to tell when the soft keyboard has opened.
     */
    private int keyHeight = 0; //软件盘弹起后所占高度阀值

    @Override
    public void setContentLayout() {
        setContentView(R.layout.m_activity_send_my_coursers);
        // The injection finds views in the content view, so it must run after setContentView.
        // Otherwise every @ViewInject field stays null.
        com.lidroid.xutils.ViewUtils.inject(this);
        // The mode and address extras are stored here because initView and sendData read them
        // later.
        type = getIntent().getIntExtra("type", 0);// 0 新增老师课程 1新增学生课程 3老师历史课程 4 学生历史课程
        teach_adress_last = getIntent().getStringExtra("teach_adress_last");
        teach_adress_last_d = getIntent().getStringExtra("teach_adress_last_d");
        lat = getIntent().getDoubleExtra("lat", -1);
        lng = getIntent().getDoubleExtra("lng", -1);
    }

    @Override
    public void initView() {
        mTitleBar.setTitle("发布课程");
        mTitleBar.setBack(true);

        // Only fills in the address when both coordinates are above 10. The -1 defaults for
        // missing extras fail this test, so the address fields stay empty.
        if (lat > 10 && lng > 10) {
            et_sendcourser_stu_go_teachAddress.setText(teach_adress_last == null ? "" : teach_adress_last);
            et_sendcourser_stu_go_teachAddress_d.setText(teach_adress_last_d == null ? "" : teach_adress_last_d);
        }

        et_sendcourser_stu_go_teachAddress.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Request code 1212 must match the branch in onActivityResult that reads
                        // lat, lng and address.
                        UIManager.turnToActForresult(getActivity(), ChooseAddressLaLnActivity.class, 1212, new Bundle());
                    }
                }
        );

        initClicklistener();
        // A teacher course is sent with a count of "1" and its price field holds the total, so the
        // count and total panels are hidden.
        if (type == 0 || type == 3) {
            ll_sendcourser_lessonTotalCounts.setVisibility(View.GONE);
            ll_sendcourser_prices.setVisibility(View.GONE);
        }

        // Save and delete replace publish only for existing courses. The form is filled only when
        // the intent actually carries p_bean.
        if (type == 3 || type == 4) {
            bt_send_courser.setVisibility(View.GONE);
            ll_save_delete_courser.setVisibility(View.VISIBLE);

            p_bean = (MySendCoursersListBean) getIntent().getSerializableExtra("p_bean");
            if (p_bean != null) {
                initLessonDataFromHistory();
            }
        }

        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight(); //获取屏幕高度
        // The threshold is one third of the screen height. For example, 1920 px gives 640 px, so
        // the root must shrink by more than 640 px to count as keyboard-open.
        keyHeight = screenHeight / 3;//弹起高度为屏幕高度的1/3


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Watches the root layout's size so the bottom button bar can follow the soft keyboard.
        rl_send_layout_page_all.addOnLayoutChangeListener(onLayoutChangeListener);
    }

    /**
     * A shrink larger than keyHeight hides ll_bottom and a matching growth shows it again. For
     * example, with keyHeight 640, a bottom going from 1800 to 1000 (a change of 800) hides the
     * bar, and going back from 1000 to 1800 shows it.
     */
    View.OnLayoutChangeListener onLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Zero bottoms are skipped so a first layout, whose old bounds are still 0, does not
            // count as a keyboard change.
            if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
                ll_bottom.setVisibility(View.GONE);
            } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
                ll_bottom.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * 初始化点击监听者
     */
    void initClicklistener() {
        // Every control sends its clicks to this activity's onClick, which tells them apart by
        // view id. For each option, both the checkbox image and its label are registered.
        bt_send_courser.setOnClickListener(this);
        bt_save_courser.setOnClickListener(this);
        bt_delete_courser.setOnClickListener(this);

        iv_sendcourser_lessonSingTime15.setOnClickListener(this);
        tv_sendcourser_lessonSingTime15.setOnClickListener(this);

        iv_sendcourser_lessonSingTime45.setOnClickListener(this);
        tv_sendcourser_lessonSingTime45.setOnClickListener(this);

        tv_sendcourser_lessonSingTime60.setOnClickListener(this);
        iv_sendcourser_lessonSingTime60.setOnClickListener(this);

        iv_sendcourser_lessonSingTimeOther.setOnClickListener(this);

        iv_sendcourser_lessonTotalCount5.setOnClickListener(this);
        iv_sendcourser_lessonTotalCount10.setOnClickListener(this);
        iv_sendcourser_lessonTotalCount15.setOnClickListener(this);
        iv_sendcourser_lessonTotalCount20.setOnClickListener(this);
        iv_sendcourser_lessonTotalCount50.setOnClickListener(this);

        tv_sendcourser_lessonTotalCount5.setOnClickListener(this);
        tv_sendcourser_lessonTotalCount10.setOnClickListener(this);
        tv_sendcourser_lessonTotalCount15.setOnClickListener(this);
        tv_sendcourser_lessonTotalCount20.setOnClickListener(this);
        tv_sendcourser_lessonTotalCount50.setOnClickListener(this);

        iv_sendcourser_techType_teachgo.setOnClickListener(this);
        iv_sendcourser_techType_stugo.setOnClickListener(this);

        tv_sendcourser_techType_teachgo.setOnClickListener(this);
        tv_sendcourser_techType_stugo.setOnClickListener(this);

        ll_sendcourser_lessonType.setOnClickListener(this);


        // Keeps the shown total equal to single price times lesson count while the price is typed.
        et_sendcourser_singlePrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty price field shows a total of "0" without parsing.
                if (s.length() > 0) {

                    // An empty field counts as "0". For example, a price of "200" with
                    // tv_sendcourser_x_count at "10" gives 2000, and with no count chosen yet the
                    // count text is empty, so the total is 0.
                    long sumPrice = Long.parseLong(((et_sendcourser_singlePrice.getText().toString() != null && !et_sendcourser_singlePrice.getText().toString().equals("")) ? et_sendcourser_singlePrice.getText().toString() : "0")) * Long.parseLong((tv_sendcourser_x_count.getText().toString() != null && !tv_sendcourser_x_count.getText().toString().equals("") ? tv_sendcourser_x_count.getText().toString() : "0"));
                    tv_sendcourser_x_sumPricetxt.setText("" + sumPrice);

                } else
                    tv_sendcourser_x_sumPricetxt.setText("0");

            }

        });

    }

    @Override
    public void onClick(View v) {
        // Each image and its label share a case, so a tap on either one selects the same index.
        switch (v.getId()) {
            case R.id.bt_send_courser:// 发布课程
                sendData(null);
                break;
            case R.id.bt_save_courser:// 保存课程
                SaveClickDialog();
                break;
            case R.id.bt_delete_courser:// 删除课程
                DeleteClickDialog();
                break;
            case R.id.iv_sendcourser_lessonSingTime15:// 15分钟
            case R.id.tv_sendcourser_lessonSingTime15:
                resetSingletimeImageviewCheck(0);
                break;
            case R.id.iv_sendcourser_lessonSingTime45:// 45分钟
            case R.id.tv_sendcourser_lessonSingTime45:
                resetSingletimeImageviewCheck(1);
                break;
            case R.id.iv_sendcourser_lessonSingTime60:// 60分钟
            case R.id.tv_sendcourser_lessonSingTime60:
                resetSingletimeImageviewCheck(2);
                break;
            case R.id.iv_sendcourser_lessonSingTimeOther:// 其他
            case R.id.et_sendcourser_lessonSingTimeOther:
                resetSingletimeImageviewCheck(3);
                break;

            case R.id.iv_sendcourser_lessonTotalCount5:// 5次课
            case R.id.tv_sendcourser_lessonTotalCount5:
                reseCourserCountsImageviewCheck(0);
                break;
            case R.id.iv_sendcourser_lessonTotalCount10:// 10次课
            case R.id.tv_sendcourser_lessonTotalCount10:
                reseCourserCountsImageviewCheck(1);
                break;
            case R.id.iv_sendcourser_lessonTotalCount15:// 15次课
            case R.id.tv_sendcourser_lessonTotalCount15:
                reseCourserCountsImageviewCheck(2);
                break;
            case R.id.iv_sendcourser_lessonTotalCount20:// 20次课
            case R.id.tv_sendcourser_lessonTotalCount20:
                // The 20-lesson option uses index 4, not 3, to match the count numbering.
                reseCourserCountsImageviewCheck(4);
                break;
            case R.id.iv_sendcourser_lessonTotalCount50:// 50次课
            case R.id.tv_sendcourser_lessonTotalCount50:
                reseCourserCountsImageviewCheck(5);
                break;

            case R.id.iv_sendcourser_techType_teachgo:// 老师直接去上课
            case R.id.tv_sendcourser_techType_teachgo:
                resetTeachTypeImageviewCheck(0);
                break;
            case R.id.iv_sendcourser_techType_stugo:// 学生上门
            case R.id.tv_sendcourser_techType_stugo:
                resetTeachTypeImageviewCheck(1);
                break;
            case R.id.ll_sendcourser_lessonType:// 课程类型选择
                // The keyboard is closed first so it doesn't cover the bottom popup.
                hideSoftKeyboard();
                TypePop();
                break;

        }

    }


    /**
     * Builds a new popup on each call: a category list on one side and its subcategories in a
     * grid. Picking a grid item sets typeGridBean and the category label. The data is requested
     * only after the popup is shown, so both lists start empty until the response arrives.
     */
    private void TypePop() {
        View parent = View.inflate(this, R.layout.m_choose_music_type, null);
        ll_popup = (LinearLayout) parent.findViewById(R.id.ll_popup);
        // ll_popup must be found before DynamicCalc sizes it to half the screen.
        DynamicCalc();
        pull_listview = (PullToRefreshListView) parent.findViewById(R.id.pull_listview);
        type_listview = pull_listview.getRefreshableView();
        pull_gridview = (GridView) parent.findViewById(R.id.pull_gridview);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        photopopup = new PopupWindow(parent, width, height);
        // A focusable popup with a background drawable closes on an outside tap or Back, which
        // then runs the dismiss listener below.
        photopopup.setFocusable(true);
        photopopup.setBackgroundDrawable(new BitmapDrawable());
        // 设置动画效果
        photopopup.setAnimationStyle(R.style.mypopwindow_anim_style1);
        // A fully transparent ColorDrawable replaces the BitmapDrawable set above, so the popup
        // still has a background for outside-tap dismissal.
        ColorDrawable dw = new ColorDrawable(0x00000);
        photopopup.setBackgroundDrawable(dw);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window to 40% while the popup is open. The dismiss listener resets
        // alpha to 1 however the popup closes.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        photopopup.update();
        photopopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        // Pulling to refresh is turned off, so the list only scrolls.
        pull_listview.setMode(PullToRefreshBase.Mode.DISABLED);

        listAdapter = new SendCoursers_Choose_ListAdapter(this);
        pull_listview.setAdapter(listAdapter);

        gridAdapter = new SendCoursers_Choose_GridAdapter(this);
        pull_gridview.setAdapter(gridAdapter);

        // listview的条目点击事件
        pull_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions from the pull-to-refresh list count its header row, so position - 1 is
                // the adapter index. For example, tapping the first category gives position 1 and
                // index 0.
                listAdapter.setSelectPosition(position - 1);
                gridAdapter.setDataList(((SendCoursers_ChooseTypeListBean) listAdapter.getDataList().get(position - 1)).subTypeList);
                // Keeps the tapped category in view in the inner ListView.
                type_listview.setSelection(position);
            }
        });

        // gridview的条目点击事件
        pull_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The plain GridView has no header, so position indexes the grid data directly.
                typeGridBean = (SendCoursers_ChooseTypeGridBean) gridAdapter.getDataList().get(position);
                if (typeGridBean != null)
                    tv_sendcourser_lessonType.setText(typeGridBean.type_name == null ? "" : typeGridBean.type_name);
                photopopup.dismiss();
            }
        });

        photopopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // Sends the category request each time the popup opens. The adapters fill when the
        // response arrives.
        getDate11111();
    }

    /**
     * 动态计算popupwindow高度
     */
    public void DynamicCalc() {
        // 动态计算之后显示的
        ViewGroup.LayoutParams params = ll_popup.getLayoutParams();
        // For example, a screen height of 1920 gives a popup content height of 960.
        params.height = (DensityUtil.getScreenHeight(this) / 2);
        ll_popup.setLayoutParams(params);
    }

    /**
     * 获取分类信息列表
     */
    private void getDate11111() {
        // Without a logged-in user id, this opens the login screen and makes no request.
        UserInfo userInfo = softApplication.getUserInfo();
        if (userInfo != null && userInfo.id != null) {
        } else {
            UIManager.turnToAct(this, LoginActivity.class);
            return;
        }

        Request request = RequestMaker_M.getInstance().getLessonType(userInfo.id);
        getNetWorkDate(request, new SubBaseParser(SendCoursers_ChooseTypeListResponse.class), new OnCompleteListener<SendCoursers_ChooseTypeListResponse>(this) {

            @Override
            public void onSuccessed(SendCoursers_ChooseTypeListResponse response, String IMEI) {
                if (response != null) {
                    if (response.typeList != null) {
                        listAdapter.setDataList(response.typeList);
                        // After a load, the first category is highlighted and its subcategories
                        // fill the grid. An empty list leaves the grid empty.
                        listAdapter.setSelectPosition(0);

                        if (response.typeList.size() > 0)
                            gridAdapter.setDataList(response.typeList.get(0).subTypeList);
                        else gridAdapter.setDataList(null);
                    } else {
                        listAdapter.setDataList(null);
                        gridAdapter.setDataList(null);

                        ToastUtils.showToast("加载失败");
                    }
                } else
                    ToastUtils.showToast("加载失败");
            }

            @Override
            public void onCodeError(SendCoursers_ChooseTypeListResponse response) {
                super.onCodeError(response);
                dismissProgressDialog();

                ToastUtils.showToast("加载失败");
            }
        });

    }

    /**
     * Acts as a radio group for lesson length: it stores the index, checks only the matching
     * image, and enables the free-text length field only for index 3.
     */
    public void resetSingletimeImageviewCheck(int position) {
        singleTimePosition = position;

        if (position == 0)
            iv_sendcourser_lessonSingTime15.setImageResource(R.mipmap.m_checkbox_icon);
        else
            iv_sendcourser_lessonSingTime15.setImageResource(R.mipmap.m_uncheckbox_icon);

        if (position == 1)
            iv_sendcourser_lessonSingTime45.setImageResource(R.mipmap.m_checkbox_icon);
        else
            iv_sendcourser_lessonSingTime45.setImageResource(R.mipmap.m_uncheckbox_icon);

        if (position == 2)
            iv_sendcourser_lessonSingTime60.setImageResource(R.mipmap.m_checkbox_icon);
        else
            iv_sendcourser_lessonSingTime60.setImageResource(R.mipmap.m_uncheckbox_icon);

        // The "other" choice enables the length field and focuses it so a length can be typed
        // straight away.
        if (position == 3) {
            iv_sendcourser_lessonSingTimeOther.setImageResource(R.mipmap.m_checkbox_icon);
            et_sendcourser_lessonSingTimeOther.setEnabled(true);

            et_sendcourser_lessonSingTimeOther.requestFocus();

        } else {
            iv_sendcourser_lessonSingTimeOther.setImageResource(R.mipmap.m_uncheckbox_icon);
            // Leaving "other" clears and disables the field, so a stale custom length can't be
            // read later.
            et_sendcourser_lessonSingTimeOther.setText("");
            et_sendcourser_lessonSingTimeOther.setEnabled(false);

            et_sendcourser_lessonSingTimeOther.clearFocus();

            hideSoftKeyboard();

        }
    }

    /**
     * Acts as a radio group for lesson count. The chosen index writes its count into
     * tv_sendcourser_x_count, then the total is recomputed. An index with no branch, such as 3,
     * unchecks every box and leaves the count text as it was.
     */
    public void reseCourserCountsImageviewCheck(int position) {
        lessonCountPosition = position;

        if (position == 0) {
            iv_sendcourser_lessonTotalCount5.setImageResource(R.mipmap.m_checkbox_icon);
            tv_sendcourser_x_count.setText("5");
        } else iv_sendcourser_lessonTotalCount5.setImageResource(R.mipmap.m_uncheckbox_icon);

        if (position == 1) {
            iv_sendcourser_lessonTotalCount10.setImageResource(R.mipmap.m_checkbox_icon);
            tv_sendcourser_x_count.setText("10");
        } else iv_sendcourser_lessonTotalCount10.setImageResource(R.mipmap.m_uncheckbox_icon);

        if (position == 2) {
            iv_sendcourser_lessonTotalCount15.setImageResource(R.mipmap.m_checkbox_icon);
            tv_sendcourser_x_count.setText("15");
        } else iv_sendcourser_lessonTotalCount15.setImageResource(R.mipmap.m_uncheckbox_icon);

        // Index 4 means 20 lessons, matching onClick and sendData.
        if (position == 4) {
            iv_sendcourser_lessonTotalCount20.setImageResource(R.mipmap.m_checkbox_icon);
            tv_sendcourser_x_count.setText("20");
        } else iv_sendcourser_lessonTotalCount20.setImageResource(R.mipmap.m_uncheckbox_icon);

        if (position == 5) {
            iv_sendcourser_lessonTotalCount50.setImageResource(R.mipmap.m_checkbox_icon);
            tv_sendcourser_x_count.setText("50");
        } else iv_sendcourser_lessonTotalCount50.setImageResource(R.mipmap.m_uncheckbox_icon);

        // Uses the same formula as the price watcher, because changing the count doesn't fire that
        // watcher. For example, a price of "150" with 20 lessons shows 3000.
        long sumPrice = Long.parseLong(((et_sendcourser_singlePrice.getText().toString() != null && !et_sendcourser_singlePrice.getText().toString().equals("")) ? et_sendcourser_singlePrice.getText().toString() : "0")) * Long.parseLong((tv_sendcourser_x_count.getText().toString() != null && !tv_sendcourser_x_count.getText().toString().equals("") ? tv_sendcourser_x_count.getText().toString() : "0"));
        tv_sendcourser_x_sumPricetxt.setText("" + sumPrice);



        hideSoftKeyboard();
    }

    /**
     * Acts as a radio group for who travels: 0 means the teacher goes and 1 means the student
     * comes to the teacher.
     */
    public void resetTeachTypeImageviewCheck(int position) {
        techTypePosition = position;

        if (position == 0)
            iv_sendcourser_techType_teachgo.setImageResource(R.mipmap.m_checkbox_icon);
        else iv_sendcourser_techType_teachgo.setImageResource(R.mipmap.m_uncheckbox_icon);

        if (position == 1) {
            iv_sendcourser_techType_stugo.setImageResource(R.mipmap.m_checkbox_icon);
            // The studio address row is shown only for student visits. sendData reads those fields
            // only when techTypePosition is 1.
            ll_sendcourser_stu_go_teachAddress.setVisibility(View.VISIBLE);
        } else {
            iv_sendcourser_techType_stugo.setImageResource(R.mipmap.m_uncheckbox_icon);

            ll_sendcourser_stu_go_teachAddress.setVisibility(View.GONE);
        }

        hideSoftKeyboard();
    }

    // 回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result counts only when data is present and the result code equals the request code,
        // so a cancelled picker changes nothing.
        if (data != null) {
            // A 1111 result carries a typeGridBean extra that replaces the chosen category and its
            // label.
            if (requestCode == 1111 && 1111 == resultCode) {
                typeGridBean = (SendCoursers_ChooseTypeGridBean) data.getSerializableExtra("typeGridBean");
                if (typeGridBean != null)
                    tv_sendcourser_lessonType.setText(typeGridBean.type_name == null ? "" : typeGridBean.type_name);
            } else if (requestCode == 1212 && 1212 == resultCode) {
                LogUtil.log("1111", "Intent_Choose_LatLng_CODE == resultCode");
                if (data != null) {
                    // The picker's coordinates replace the current ones. A missing extra falls
                    // back to -1, which sendData then rejects for student visits.
                    lat = data.getDoubleExtra("lat", -1);
                    lng = data.getDoubleExtra("lng", -1);
                    String str = data.getStringExtra("address");

                    et_sendcourser_stu_go_teachAddress.setText(str == null ? "" : str);
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 保存内容点击弹窗
     */
    private void SaveClickDialog() {
        // Asks for confirmation before saving changes to an existing course.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("您确定保存最新课程吗？");
        builder.setTitle("");
        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Passes the existing course's id so sendData puts it into lessonId. All of
                // sendData's checks still apply.
                sendData(p_bean.id);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create(true).show();
    }

    /**
     * 删除内容点击弹窗
     */
    private void DeleteClickDialog() {
        // Asks for confirmation before deleteLesson sends the delete request.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("您确定要删除课程吗？");
        builder.setTitle("");
        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteLesson();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create(true).show();
    }

    /**
     * Time of the last sendData attempt in milliseconds, used to ignore repeated taps.
     */
    long lastCileckTime = 0;

    /**
     * 发布课程
     */
    private void sendData(String lessonId) {
        // Ignores calls within one second of the last one. For example, a second tap 400 ms after
        // the first does nothing.
        if (System.currentTimeMillis() - lastCileckTime < 1000)
            return;

        // The time is saved before any check, so even an attempt rejected by validation blocks
        // another one for a second.
        lastCileckTime = System.currentTimeMillis();

        if (!NetUtil.isNetAvailable(this)) {
            ToastUtils.showToast("网络异常");
            return;
        }

        UserInfo userInfo = softApplication.getUserInfo();
        if (userInfo != null && userInfo.id != null) {
        } else {
            UIManager.turnToAct(this, LoginActivity.class);
            return;
        }

        String lessonName, lessonType, lessonDesc, singleTime, totalTimes, totalPrice;

        lessonName = et_sendcourser_coursername.getText().toString();
        if (TextUtils.isEmpty(lessonName)) {
            ToastUtils.showToast("请输入课程名称");
            return;
        }

        // Both the chosen bean and the shown label must be present. The bean's id is what gets
        // sent.
        if (typeGridBean == null) {
            ToastUtils.showToast("请选择课程类型");
            return;
        }

        if (TextUtils.isEmpty(tv_sendcourser_lessonType.getText().toString())) {
            ToastUtils.showToast("请选择课程类型");
            return;
        }

        lessonType = typeGridBean.id;

        lessonDesc = et_sendcourser_courserdes.getText().toString();
        if (TextUtils.isEmpty(lessonDesc)) {
            ToastUtils.showToast("请输入课程描述");
            return;
        }

        if (singleTimePosition == -1) {
            ToastUtils.showToast("请选择课程时长");
            return;
        }

        // A lesson count is required only for student courses (types 1 and 4). Teacher courses
        // always send "1".
        if ((type == 1 || type == 4) && lessonCountPosition == -1) {
            ToastUtils.showToast("请选择课程课时");
            return;
        }

        if (techTypePosition == -1) {
            ToastUtils.showToast("请选择上门方式");
            return;
        }

        String lessonPlaceChoose = null;
        String lessonWorkstudio = null;
        String lesson_workstudio_d = null;
        //课程工作室 老师上门则无 学生上门则为老师上课的工作室地址

        switch (singleTimePosition) {
            // Turns the length index into minutes as text. Index 3 takes whatever was typed into
            // the "other" field.
            case 0:
                singleTime = "15";
                break;
            case 1:
                singleTime = "45";
                break;
            case 2:
                singleTime = "60";
                break;
            case 3://其他
                singleTime = et_sendcourser_lessonSingTimeOther.getText().toString();

                if (TextUtils.isEmpty(singleTime)) {
                    ToastUtils.showToast("请输入时长");
                    return;
                } else {
                    try {
                        // A length that parses as an integer must be at least 1. Text that fails
                        // to parse goes to the empty catch and is sent as typed.
                        if (Integer.parseInt(singleTime) < 1) {
                            ToastUtils.showToast("时长不能为0");
                            return;
                        }
                    } catch (Exception e) {
                    }
                }
                break;
            default:
                singleTime = null;

        }

        // Turns the count index into a lesson count. Case -1 can't happen here because the check
        // above already returned.
        if (type == 1 || type == 4) {
            // 课次信息
            switch (lessonCountPosition) {
                case -1:
                    ToastUtils.showToast("请选择课时");
                    return;
                case 0:
                    totalTimes = "5";
                    break;
                case 1:
                    totalTimes = "10";
                    break;
                case 2:
                    totalTimes = "15";
                    break;
                case 4:
                    totalTimes = "20";
                    break;
                case 5:
                    totalTimes = "50";
                    break;
                default:
                    totalTimes = null;

            }
        } else
            totalTimes = "1";

        // 上门方式
        if (techTypePosition == 0) {
            // "1" marks a teacher visit, which needs no studio address, so an empty string is
            // sent.
            lessonPlaceChoose = "1";
            lessonWorkstudio = "";
        } else if (techTypePosition == 1) {
            // "2" marks a student visit, which needs an address label, picked coordinates and a
            // detailed address.
            lessonPlaceChoose = "2";
            lessonWorkstudio = et_sendcourser_stu_go_teachAddress.getText().toString();
            if (TextUtils.isEmpty(lessonWorkstudio)) {
                ToastUtils.showToast("请选择学生上门地址所在地区");
                return;
            }

            // -1 is the default from a missing extra, meaning no location was ever picked.
            if (lat == -1 || lng == -1) {
                ToastUtils.showToast("请选择学生上门地址所在地区");
                return;
            }

            lesson_workstudio_d = et_sendcourser_stu_go_teachAddress_d.getText().toString();
            if (TextUtils.isEmpty(lesson_workstudio_d)) {
                ToastUtils.showToast("请输入学生上门地址详细信息");
                return;
            }
        }

        // 课程单价，和 总价
        if (TextUtils.isEmpty(et_sendcourser_singlePrice.getText().toString())) {
            ToastUtils.showToast("请输入单价");
            return;
        }
        // The upload bean is built only after every check has passed.
        Upload_SendNewCoursersBean upload_bean = new Upload_SendNewCoursersBean();
        // Only a save sets lessonId. A new course leaves it unset.
        if (lessonId != null)
            upload_bean.lessonId = lessonId;

        upload_bean.userId = userInfo.id;
        upload_bean.lessonType = lessonType;

        upload_bean.lessonName = lessonName;
        upload_bean.lessonDesc = lessonDesc;
        upload_bean.singleTime = singleTime;

        upload_bean.totalTimes = totalTimes;
        // Teacher courses send the single-price field itself, because their total panel is hidden.
        // Student courses send the computed total, so 200 × 10 lessons sends "2000".
        if (type == 0 || type == 3)
            upload_bean.totalPrice = et_sendcourser_singlePrice.getText().toString();
        else upload_bean.totalPrice = tv_sendcourser_x_sumPricetxt.getText().toString();

        upload_bean.lessonPlaceChoose = lessonPlaceChoose;

        upload_bean.lessonWorkstudio = lessonWorkstudio;// 加载的 默认地址，未更改 为原址，更新后，为最新地址
        upload_bean.lesson_workstudio_d = lesson_workstudio_d;
        // Coordinates are always sent, teacher visits included, as the double's string form; a
        // default of -1 becomes "-1.0".
        upload_bean.latitude = lat + "";// 纬度
        upload_bean.longitude = lng + "";// 经度

        Request request;

        // Types 0 and 1 use the publish request and the other types use the save request.
        if (type == 0 || type == 1)
            request = RequestMaker_M.getInstance().GetUploadSendCourser(upload_bean);
        else request = RequestMaker_M.getInstance().GetUploadSendCourser_save(upload_bean);

        showProgressDialog();

        getNetWorkDate(request, new SubBaseParser(SubBaseResponse.class), new OnCompleteListener<SubBaseResponse>(this) {
            @Override
            public void onSuccessed(SubBaseResponse result, String ide) {

                dismissProgressDialog();
                if (result != null) {
                    // A newly published course opens CoursePublishActivity. A saved course only
                    // shows a toast. In both cases the form then closes.
                    if (type == 0 || type == 1) {
                        UIManager.turnToAct(SendMyCoursersActivity.this, CoursePublishActivity.class);
                        ToastUtils.showToast("课程发布成功");
                    } else
                        ToastUtils.showToast("课程保存成功");

                    finish();
                } else
                    ToastUtils.showToast("课程发布失败");

            }

            @Override
            public void onCodeError(SubBaseResponse response) {
                super.onCodeError(response);
                dismissProgressDialog();
                ToastUtils.showToast("课程发布失败");


            }
        });

    }

    // 删除历史课程
    void deleteLesson() {
        // Same network and login checks as sendData, but with no confirmation of its own;
        // DeleteClickDialog asks first.
        if (!NetUtil.isNetAvailable(this)) {
            ToastUtils.showToast("网络异常");
            return;
        }

        UserInfo userInfo = softApplication.getUserInfo();
        if (userInfo != null && userInfo.id != null) {
        } else {
            UIManager.turnToAct(this, LoginActivity.class);
            return;
        }

        // The server needs the course id, so a missing p_bean or id stops the delete here.
        if (p_bean == null || p_bean.id == null) {
            ToastUtils.showToast("数据异常");
            return;
        }

        Request request = RequestMaker_M.getInstance().GetUploadSendCourser_delete(userInfo.id, p_bean.id);

        showProgressDialog();

        getNetWorkDate(request, new SubBaseParser(SubBaseResponse.class), new OnCompleteListener<SubBaseResponse>(this) {
            @Override
            public void onSuccessed(SubBaseResponse result, String ide) {

                dismissProgressDialog();
                if (result != null) {

                    ToastUtils.showToast("课程删除成功");

                    finish();
                } else
                    ToastUtils.showToast("课程删除失败");

            }

            @Override
            public void onCodeError(SubBaseResponse response) {
                super.onCodeError(response);
                dismissProgressDialog();
                ToastUtils.showToast("课程删除失败");


            }
        });
    }

    // 初始化历史课程信息
    void initLessonDataFromHistory() {
        // Fills every form field from p_bean. It uses the same reset helpers as the taps, so the
        // position fields end up as if the user had chosen each option.
        runOnUiThread(
                () -> {
                    if (p_bean != null) {
                        et_sendcourser_coursername.setText(p_bean.lesson_name == null ? "" : p_bean.lesson_name);

                        // Rebuilds typeGridBean from the stored type so saving passes sendData's
                        // category check without opening the popup.
                        typeGridBean = new SendCoursers_ChooseTypeGridBean();
                        typeGridBean.id = p_bean.lesson_type;
                        typeGridBean.type_name = p_bean.type_name;
                        tv_sendcourser_lessonType.setText(p_bean.type_name == null ? "" : p_bean.type_name);
                        et_sendcourser_courserdes.setText(p_bean.lesson_desc == null ? "" : p_bean.lesson_desc);// 课程描述

                        if (type == 4) {
                            // If parsing fails, the count stays 1 and the total stays 0.
                            int totalCount = 1;
                            int sumPrice = 0;
                            try {
                                totalCount = Integer.parseInt(p_bean.total_time);
                            } catch (Exception e) {
                            }

                            try {
                                sumPrice = Integer.parseInt(p_bean.total_price);
                            } catch (Exception e) {
                            }
                            // Maps a stored count to its box index. Other counts leave no box
                            // checked.
                            switch (totalCount) {
                                case 1:
                                    // A count of 1 checks no count box. The length switch below
                                    // sets singleTimePosition again.
                                    singleTimePosition = -1;
                                    break;
                                case 5:
                                    reseCourserCountsImageviewCheck(0);
                                    break;
                                case 10:
                                    reseCourserCountsImageviewCheck(1);
                                    break;
                                case 15:
                                    reseCourserCountsImageviewCheck(2);
                                    break;
                                case 20:
                                    reseCourserCountsImageviewCheck(4);
                                    break;
                                case 50:
                                    reseCourserCountsImageviewCheck(5);
                                    break;
                            }
                            // The count method ran first while the price field was still empty and
                            // showed 0. Setting the price now fires the watcher, which recomputes
                            // the total. For example, "1000" over "10" lessons gives 100, and the
                            // total goes back to 1000. The division is integer, so "1005" also
                            // gives 100.
                            et_sendcourser_singlePrice.setText("" + sumPrice / totalCount);
                        } else {
                            // For a teacher course, the stored total goes straight into the price
                            // field.
                            singleTimePosition = -1;
                            et_sendcourser_singlePrice.setText(p_bean.total_price == null ? "" : p_bean.total_price);// 课程价格
                        }

                        // Stays 0 when single_time doesn't parse, which leaves no length chosen.
                        int singleTime = 0;
                        try {
                            singleTime = Integer.parseInt(p_bean.single_time);
                        } catch (Exception e) {
                        }
                        switch (singleTime) {
                            case 15:
                                resetSingletimeImageviewCheck(0);
                                break;
                            case 45:
                                resetSingletimeImageviewCheck(1);
                                break;
                            case 60:
                                resetSingletimeImageviewCheck(2);
                                break;
                            default:
                                if (singleTime != 0) {
                                    // The "other" box is selected before the text is set, because
                                    // selecting any other box clears the field and only index 3
                                    // enables it.
                                    resetSingletimeImageviewCheck(3);// 具体上课时长
                                    et_sendcourser_lessonSingTimeOther.setText("" + singleTime);
                                } else {
                                    singleTimePosition = -1;
                                }
                                break;
                        }

                        // A missing lesson_place or "1" means a teacher visit; any other value
                        // means a student visit.
                        if (p_bean.lesson_place == null || p_bean.lesson_place.equals("1"))
                            resetTeachTypeImageviewCheck(0);// 上门方式（老师上门）
                        else
                            resetTeachTypeImageviewCheck(1);// 上门方式（学生上门）
                    }
                });

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The activity only receives touches that no view handled, so tapping empty space closes
        // the keyboard.
        onHideSoftInput(event);
        return super.onTouchEvent(event);
    }

    public void onHideSoftInput(MotionEvent mEvent) {
        // Acts only on a finger-down while some view has focus and is attached to a window, then
        // hides the keyboard for that window.
        if (mEvent.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null
                && getCurrentFocus().getWindowToken() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Network changes are ignored on this screen, since sendData and deleteLesson check
     * connectivity when called.
     */
    @Override
    public void onNetChanged(boolean network, boolean isconnected) {

    }
}
