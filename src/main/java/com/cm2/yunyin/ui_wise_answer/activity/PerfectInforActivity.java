/*
 * Lets the user pick one of five age tags, one of two sex tags and one of three year tags. It
 * restores earlier picks from a JSON array of three ints kept in shared preferences and saves the
 * picks back when the user submits. The three fields ageInfo, sexInfo and yearInfo hold the
 * current choices and are written both by the restore loop in initView and by onClick. Submit
 * stores them, sends a teacher-amount request built from the shared FindListHelp.mSearchBean, and
 * on success shows a dialog. One dialog button returns to WiseAnswerActivity with a refresh flag;
 * the other applies the search and opens the musician main screen.
 */
package com.cm2.yunyin.ui_wise_answer.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.cm2.yunyin.R;
import com.cm2.yunyin.bean.TeacherAmount;
import com.cm2.yunyin.event.UpdateFindEvent;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.circlegroup.request.OnGsonCompleteListener;
import com.cm2.yunyin.ui_musician.main.activity.MainActivity_Musician;
import com.cm2.yunyin.ui_user.FindListHelp;
import com.cm2.yunyin.ui_wise_answer.bean.TeacherInfo;
import com.cm2.yunyin.ui_wise_answer.dialog.TeacherNumDialog;
import com.cm2.yunyin.widget.TitleBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PerfectInforActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private TextView age_01,age_02,age_03,age_04,age_05;
    private TextView sex_01,sex_02;
    private TextView year_01,year_02,year_03;
    private TextView submitView;

    /**
     * Chosen age tag from 1 to 5, or 0 (the int default) when nothing was restored or tapped;
     * sexInfo (1–2) and yearInfo (1–3) follow the same rule, and a 0 is saved as-is on submit.
     */
    private int ageInfo;
    private int sexInfo;
    private int yearInfo;

    /**
     * Reused on every submit and cleared first, so the saved array always has exactly three
     * entries in the order age, sex, year.
     */
    private ArrayList<Integer> infos = new ArrayList<>();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_answer_perfectinfo);
    }

    @Override
    public void initView() {
        mTitleBar = findViewById(R.id.mTitleBar);
        age_01 = findViewById(R.id.age_01);
        age_02 = findViewById(R.id.age_02);
        age_03 = findViewById(R.id.age_03);
        age_04 = findViewById(R.id.age_04);
        age_05 = findViewById(R.id.age_05);
        sex_01 = findViewById(R.id.sex_01);
        sex_02 = findViewById(R.id.sex_02);
        year_01 = findViewById(R.id.year_01);
        year_02 = findViewById(R.id.year_02);
        year_03 = findViewById(R.id.year_03);
        submitView = findViewById(R.id.submitView);

        // The stored array must use the layout that submit writes: index 0 is age, 1 is sex, 2 is
        // year.
        JSONArray array = JSONArray.parseArray(SharedPrefHelper.getInstance().fillInInfo());
        // All three groups are reset before the stored picks are applied, so at most one tag per
        // group ends up highlighted.
        initAgeView();
        cleanSexAnswer();
        cleanYearAnswer();
        // Example: a stored "[3,2,1]" highlights age_03, sex_02 and year_01 and sets ageInfo=3,
        // sexInfo=2, yearInfo=1. A stored 0, or any value outside a group's range, matches no
        // case, so that group stays grey and its field stays 0. Entries after index 2 are ignored.
        for(int i=0;i<array.size();i++){
            Integer tempIndex = (Integer) array.getInteger(i);
            if (i==0){
                switch (tempIndex){
                    case 1:
                        age_01.setBackgroundResource(R.drawable.wise_answer_tag_select_bg);
                        age_01.setTextColor(Color.parseColor("#5f3aff"));
                        ageInfo = 1;
                        break;
                    case 2:
                        age_02.setBackgroundResource(R.drawable.wise_answer_tag_select_bg);
                        age_02.setTextColor(Color.parseColor("#5f3aff"));
                        ageInfo = 2;
                        break;
                    case 3:
                        age_03.setBackgroundResource(R.drawable.wise_answer_tag_select_bg);
                        age_03.setTextColor(Color.parseColor("#5f3aff"));
                        ageInfo = 3;
                        break;
                    case 4:
                        age_04.setBackgroundResource(R.drawable.wise_answer_tag_select_bg);
                        age_04.setTextColor(Color.parseColor("#5f3aff"));
                        ageInfo = 4;
                        break;
                    case 5:
                        age_05.setBackgroundResource(R.drawable.wise_answer_tag_select_bg);
                        age_05.setTextColor(Color.parseColor("#5f3aff"));
                        ageInfo = 5;
                        break;
                }
            }else if (i==1){
                switch (tempIndex){
                    case 1:
                        sex_01.setBackgroundResource(R.drawable.wise_answer_tag_select_bg);
                        sex_01.setTextColor(Color.parseColor("#5f3aff"));
                        sexInfo = 1;
                        break;
                    case 2:
                        sex_02.setBackgroundResource(R.drawable.wise_answer_tag_select_bg);
                        sex_02.setTextColor(Color.parseColor("#5f3aff"));
                        sexInfo = 2;
                        break;
                }
            }else if (i==2){
                switch (tempIndex){
                    case 1:
                        year_01.setBackgroundResource(R.drawable.wise_answer_tag_select_bg);
                        year_01.setTextColor(Color.parseColor("#5f3aff"));
                        yearInfo = 1;
                        break;
                    case 2:
                        year_02.setBackgroundResource(R.drawable.wise_answer_tag_select_bg);
                        year_02.setTextColor(Color.parseColor("#5f3aff"));
                        yearInfo = 2;
                        break;
                    case 3:
                        year_03.setBackgroundResource(R.drawable.wise_answer_tag_select_bg);
                        year_03.setTextColor(Color.parseColor("#5f3aff"));
                        yearInfo = 3;
                        break;
                }
            }
        }

        // Submit runs through getTeacherNumber, so the dialog can only appear after the current
        // choices have been saved.
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without this clear, repeated submits would keep appending, and the saved array
                // would grow past three entries and shift the positions the restore loop relies
                // on.
                infos.clear();
                infos.add(ageInfo);
                infos.add(sexInfo);
                infos.add(yearInfo);
                // The choices are persisted before the request is sent, so they are kept whatever
                // the request or the dialog later does.
                SharedPrefHelper.getInstance().setFillInInfo(JSONArray.toJSONString(infos));
                // The search bean is a static shared object. The dialog callbacks below change it
                // in place, so those changes are visible to any other code that reads
                // FindListHelp.mSearchBean.
                getTeacherNumber(FindListHelp.mSearchBean);
            }
        });

        initTitleBar();
        initListener();
    }

    private void getTeacherNumber(final TeacherInfo search){
        // Only the success callback is handled here, so the dialog is shown only when the request
        // succeeds; the listener is built with this activity.
        getNetWorkDate(RequestMaker.getInstance().proTeacherAmountInCity(search),new OnGsonCompleteListener<TeacherAmount>(getActivity()) {
            @Override
            public void onSuccessed(TeacherAmount data, String message) {
                final TeacherNumDialog dialog = new TeacherNumDialog(PerfectInforActivity.this, R.style.CustomDialogTheme);
                // Puts the teacher amount returned by the server into the dialog message.
                dialog.setMsg("基于您的选择，为您匹配到" + data.getTeacherAmount() + "位老师");
                dialog.setOnDialogBtnClickListener(new TeacherNumDialog
                        .DialogBtnClickListener() {

                    @Override
                    public void refreshClick() {
                        // Clears the major, unit price, class mode and teaching time lists on the
                        // shared bean before returning to WiseAnswerActivity with isRefresh set to
                        // true.
                        search.getMajor().clear();
                        search.getUnitPrice().clear();
                        search.getClassMode().clear();
                        search.getTeachingTime().clear();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isRefresh",true);
                        UIManager.turnToAct(PerfectInforActivity.this, WiseAnswerActivity.class,
                                bundle);
                        // The dialog is dismissed before the activity finishes, because finishing
                        // an Android activity while its dialog is still showing leaks the dialog's
                        // window.
                        dialog.dismiss();
                        PerfectInforActivity.this.finish();
                    }

                    @Override
                    public void submitClick() {
                        // Keep the current sort order and search with the chosen conditions
                        search.setOrderName(softApplication.getSearchTeacher().getOrderName());
                        search.setOrderType(softApplication.getSearchTeacher().getOrderType());
                        // Installs the bean as the application's current search and then posts
                        // UpdateFindEvent, so EventBus subscribers receive the same object. It
                        // then opens MainActivity_Musician with mainChoosePosition 1.
                        softApplication.setSearchTeacher(search);
                        EventBus.getDefault().post(new UpdateFindEvent(search));
                        Bundle bundle = new Bundle();
                        bundle.putInt("mainChoosePosition", 1);
                        UIManager.turnToAct(PerfectInforActivity.this, MainActivity_Musician.class, bundle);
                        dialog.dismiss();
                        PerfectInforActivity.this.finish();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * The activity itself handles every tag click through onClick, which dispatches on the view
     * id. This must run after initView has looked up the views, or the fields are still null.
     */
    private void initListener() {
        age_01.setOnClickListener(this);
        age_02.setOnClickListener(this);
        age_03.setOnClickListener(this);
        age_04.setOnClickListener(this);
        age_05.setOnClickListener(this);
        sex_01.setOnClickListener(this);
        sex_02.setOnClickListener(this);
        year_01.setOnClickListener(this);
        year_02.setOnClickListener(this);
        year_03.setOnClickListener(this);
    }

    /**
     * Sets all five age tags to the unselected background and grey text. Callers then highlight a
     * single tag, which keeps the group single-choice.
     */
    private void initAgeView(){
        age_01.setBackgroundResource(R.drawable.wise_answer_tag_bg);
        age_02.setBackgroundResource(R.drawable.wise_answer_tag_bg);
        age_03.setBackgroundResource(R.drawable.wise_answer_tag_bg);
        age_04.setBackgroundResource(R.drawable.wise_answer_tag_bg);
        age_05.setBackgroundResource(R.drawable.wise_answer_tag_bg);
        age_01.setTextColor(Color.parseColor("#888888"));
        age_02.setTextColor(Color.parseColor("#888888"));
        age_03.setTextColor(Color.parseColor("#888888"));
        age_04.setTextColor(Color.parseColor("#888888"));
        age_05.setTextColor(Color.parseColor("#888888"));
    }

    /**
     * Unselected state for both sex tags, used the same way as initAgeView.
     */
    private void cleanSexAnswer(){
        sex_01.setBackgroundResource(R.drawable.wise_answer_tag_bg);
        sex_02.setBackgroundResource(R.drawable.wise_answer_tag_bg);
        sex_01.setTextColor(Color.parseColor("#888888"));
        sex_02.setTextColor(Color.parseColor("#888888"));
    }

    /**
     * Unselected state for all three year tags, used the same way as initAgeView.
     */
    private void cleanYearAnswer(){
        year_01.setBackgroundResource(R.drawable.wise_answer_tag_bg);
        year_02.setBackgroundResource(R.drawable.wise_answer_tag_bg);
        year_03.setBackgroundResource(R.drawable.wise_answer_tag_bg);
        year_01.setTextColor(Color.parseColor("#888888"));
        year_02.setTextColor(Color.parseColor("#888888"));
        year_03.setTextColor(Color.parseColor("#888888"));
    }

    @Override
    public void onNetChanged(boolean isConnected, boolean isWifi) {

    }

    /**
     * Turns on the back control, sets the title and empties the right-hand title text.
     */
    private void initTitleBar() {
        mTitleBar.setBack(true);
        mTitleBar.setTitle("基本信息");
        mTitleBar.setTitleRight("");
    }

    /**
     * Each case resets only its own group, then highlights the tapped tag and records its number.
     * For example, tapping year_02 after year_03 greys all three year tags, highlights year_02 and
     * sets yearInfo=2, leaving age and sex untouched. Ids outside these cases do nothing, and
     * nothing is saved until submit is pressed.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.age_01:
                initAgeView();
                age_01.setBackgroundResource(R.drawable.wise_answer_tag_select_bg);
                age_01.setTextColor(Color.parseColor("#5f3aff"));
                ageInfo = 1;
                break;
            case R.id.age_02:
                initAgeView();
                age_02.setBackgroundResource(R.drawable.wise_answer_tag_select_bg);
                age_02.setTextColor(Color.parseColor("#5f3aff"));
                ageInfo = 2;
                break;
            case R.id.age_03:
                initAgeView();
                age_03.setBackgroundResource(R.drawable.wise_answer_tag_select_bg);
                age_03.setTextColor(Color.parseColor("#5f3aff"));
                ageInfo = 3;
                break;
            case R.id.age_04:
                initAgeView();
                age_04.setBackgroundResource(R.drawable.wise_answer_tag_select_bg);
                age_04.setTextColor(Color.parseColor("#5f3aff"));
                ageInfo = 4;
                break;
            case R.id.age_05:
                initAgeView();
                age_05.setBackgroundResource(R.drawable.wise_answer_tag_select_bg);
                age_05.setTextColor(Color.parseColor("#5f3aff"));
                ageInfo = 5;
                break;
            case R.id.sex_01:
                cleanSexAnswer();
                sex_01.setBackgroundResource(R.drawable.wise_answer_tag_select_bg);
                sex_01.setTextColor(Color.parseColor("#5f3aff"));
                sexInfo = 1;
                break;
            case R.id.sex_02:
                cleanSexAnswer();
                sex_02.setBackgroundResource(R.drawable.wise_answer_tag_select_bg);
                sex_02.setTextColor(Color.parseColor("#5f3aff"));
                sexInfo = 2;
                break;
            case R.id.year_01:
                cleanYearAnswer();
                year_01.setBackgroundResource(R.drawable.wise_answer_tag_select_bg);
                year_01.setTextColor(Color.parseColor("#5f3aff"));
                yearInfo = 1;
                break;
            case R.id.year_02:
                cleanYearAnswer();
                year_02.setBackgroundResource(R.drawable.wise_answer_tag_select_bg);
                year_02.setTextColor(Color.parseColor("#5f3aff"));
                yearInfo = 2;
                break;
            case R.id.year_03:
                cleanYearAnswer();
                year_03.setBackgroundResource(R.drawable.wise_answer_tag_select_bg);
                year_03.setTextColor(Color.parseColor("#5f3aff"));
                yearInfo = 3;
                break;
        }
    }
}
