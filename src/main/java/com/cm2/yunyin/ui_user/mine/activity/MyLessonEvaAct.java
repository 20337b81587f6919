package com.cm2.yunyin.ui_user.mine.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.ui_user.mine.adapter.EvaTypeAdapter;
import com.cm2.yunyin.ui_user.mine.bean.EvaTypeBean;
import com.cm2.yunyin.ui_user.mine.bean.EvaTypeResponse;
import com.cm2.yunyin.widget.CircleImageView;
import com.cm2.yunyin.widget.NoSlidingGridView;
import com.cm2.yunyin.widget.TitleBar;

import java.util.ArrayList;

/**
 * 我的课程——去评价
 */
public class MyLessonEvaAct extends BaseActivity {
    private TitleBar mTitleBar;
    private CircleImageView civ_teacher_head;
    private TextView tv_teacher_name, tv_submit;
    private NoSlidingGridView gv;
    private EditText et_content;
    /**
     * The success callback replaces this reference with the fetched list, so the click handler and
     * submit always index the same list the adapter shows.
     */
    private ArrayList<EvaTypeBean> list;
    private EvaTypeAdapter adapter;

    private String study_id;
    private String teacher_id;
    private String user_avatar;
    private String teacher_name;
    private String type_name;
    /**
     * Read from the "status" extra, defaulting to -1: 2 or 3 sends the one-lesson request, 4 sends
     * the history request, and any other value sends nothing.
     */
    private int status;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.u_act_my_lesson_eva);
        initTitle();
        bindView();
        // Runs after bindView because it loads the avatar into civ_teacher_head, which is only
        // assigned there.
        getExtra();
    }

    private void getExtra() {
        status = getIntent().getIntExtra("status", -1);
        study_id = getIntent().getStringExtra("study_id");
        teacher_id = getIntent().getStringExtra("teacher_id");
        // An absent or empty extra becomes "" rather than null, so the header label built in
        // initView never shows the text "null".
        if (StringUtil.isNotNull(getIntent().getStringExtra("user_avatar"))) {
            user_avatar = getIntent().getStringExtra("user_avatar");
            SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(user_avatar, civ_teacher_head);
        }else{
            user_avatar = "";
        }
        if (StringUtil.isNotNull(getIntent().getStringExtra("teacher_name"))) {
            teacher_name = getIntent().getStringExtra("teacher_name");
        }else{
            teacher_name = "";
        }
        if (StringUtil.isNotNull(getIntent().getStringExtra("type_name"))) {
            type_name = getIntent().getStringExtra("type_name");
        }else{
            type_name = "";
        }

    }

    private void bindView() {
        civ_teacher_head = (CircleImageView) findViewById(R.id.actor_head);
        tv_teacher_name = (TextView) findViewById(R.id.tv_teacher_name);

        tv_submit = (TextView) findViewById(R.id.tv_submit);
        gv = (NoSlidingGridView) findViewById(R.id.gv_eva_type);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_submit.setOnClickListener(this);
    }

    private void initTitle() {
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        mTitleBar.setTitle("评价教师");
        mTitleBar.setBack(true);
    }

    @Override
    public void initView() {
        // For a teacher name A and a type name B the label reads "A|B"; with both extras missing
        // it reads just "|".
        tv_teacher_name.setText(teacher_name+"|"+type_name);
        list = new ArrayList<>();
        adapter = new EvaTypeAdapter(this, list);
        gv.setAdapter(adapter);
        getEvaType(teacher_id);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap flips only that item, so any number of tags can be checked at once;
                // notifyDataSetChanged redraws the grid to show the new state.
                list.get(position).isChecked = !list.get(position).isChecked;
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void getEvaType(String teacher_id) {
        getNetWorkDate(RequestMaker.getInstance().getMyLessonEvaTypeRequest(teacher_id), new SubBaseParser(EvaTypeResponse.class), new OnCompleteListener<EvaTypeResponse>(this) {
            @Override
            public void onSuccessed(EvaTypeResponse response, String message) {
                // On an empty tag list the field keeps the initial empty list, so a later submit
                // finds nothing checked and asks the user to choose.
                if (CommonUtil.isListEmpty(response.teacherTag)) {
                    ToastUtils.showToast("没有查询课程记录");
                } else {
                    list = response.teacherTag;
                    adapter.setItemList(list);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCompleted(EvaTypeResponse response, String message) {
                // Runs after the request finishes, whether or not it succeeded, so any progress
                // dialog is hidden either way.
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                //选择的类型
                ArrayList<String> idStrList = new ArrayList<>();
                // Collects the tag_id of every checked item, in list order.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isChecked) {
                        idStrList.add(list.get(i).tag_id);
                    }
                }
                if (CommonUtil.isListEmpty(idStrList)) {
                    ToastUtils.showToast("请您选择对教师的印象");
                } else {
                    // Ids 3 and 7 build "3,7,", and the substring below drops the trailing comma
                    // to give "3,7"; the list is known to be non-empty here, so the string has at
                    // least one comma to remove.
                    String idStr = "";
                    for (String id : idStrList) {
                        idStr = idStr + id + ",";
                    }
                    // The comment text is sent as typed, and may be empty.
                    String content = et_content.getText().toString();
                    // With any status other than 2, 3 or 4, the tap passes validation but no
                    // request is made and no message is shown.
                    if (status == 2||status==3) {
                        doSubmitOne(idStr.substring(0, idStr.length() - 1), content);
                    }else if(status==4){
                        doSubmitHistory(idStr.substring(0, idStr.length() - 1), content);
                    }
                }
                break;
        }
    }

    /**
     * Sends study_id, the joined tag ids and the comment; on success it shows a toast and closes
     * the screen, and onCompleted hides the progress dialog shown here.
     */
    private void doSubmitOne(String idStr, String content) {
        showProgressDialog();
        getNetWorkDate(RequestMaker.getInstance().getMyLessonEvaOneRequest(study_id, idStr, content), new SubBaseParser(SubBaseResponse.class), new OnCompleteListener<SubBaseResponse>(this) {
            @Override
            public void onSuccessed(SubBaseResponse response, String message) {
                ToastUtils.showToast("评价成功");
                finish();
            }

            @Override
            public void onCompleted(SubBaseResponse response, String message) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Same flow as doSubmitOne, but built by the history request for lessons with status 4.
     */
    private void doSubmitHistory(String idStr, String content) {
        showProgressDialog();
        getNetWorkDate(RequestMaker.getInstance().getMyLessonEvaHistoryRequest(study_id, idStr, content), new SubBaseParser(SubBaseResponse.class), new OnCompleteListener<SubBaseResponse>(this) {
            @Override
            public void onSuccessed(SubBaseResponse response, String message) {
                ToastUtils.showToast("评价成功");
                finish();
            }

            @Override
            public void onCompleted(SubBaseResponse response, String message) {
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifi) {

    }
}
