/*
 * Lists one teacher's courses under the "1" filter and lets the teacher put a course back on sale
 * or start a new course. The teacher id travels in the "TeacherId" extra set by createIntent and
 * is read back on every list request. A successful relist, or a create screen that returns 1000,
 * sets the resultCode field, and finish passes that result to the caller so MyCoursesActivity
 * reloads its own list. The edit, take-off-sale and buy callbacks do nothing here.
 */
package com.cm2.yunyin.ui_my_courses.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_my_courses.dialog.AddInfoDialog;
import com.cm2.yunyin.ui_my_courses.entity.CourseEntity;
import com.cm2.yunyin.ui_my_courses.entity.MyCourseListResponseEntity;
import com.cm2.yunyin.ui_my_courses.interfaces.MyCourseListDataListener;
import com.cm2.yunyin.ui_my_courses.interfaces.MyCourseOperationListener;
import com.cm2.yunyin.ui_my_courses.view.MyCourses_View;

public class OffLineCourseActivity extends BaseActivity implements MyCourseListDataListener, MyCourseOperationListener {
    private MyCourses_View coursesView;

    private View emptyView;
    private UserInfo userinfo;
    private FrameLayout layout;
    /**
     * Starts at 0 and becomes 1000 after a change; finish sets a result only in that case.
     */
    private int resultCode = 0;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_offline_course);
    }

    /**
     * The id is read back from this extra on each request, so a null id is sent as null.
     */
    public static Intent createIntent(Context context, String teacherid) {
        Intent intent = new Intent(context, OffLineCourseActivity.class);
        intent.putExtra("TeacherId", teacherid);
        return intent;
    }

    @Override
    public void initView() {
        userinfo = softApplication.getUserInfo();
        findViewById(R.id.iv_back_imageView).setOnClickListener(this);
        findViewById(R.id.title_right_tv).setOnClickListener(this);
        layout = (FrameLayout) findViewById(R.id.layout);
        emptyView = findViewById(R.id.empty_view);
        // Uses the two-argument constructor with true and no course times, unlike
        // MyCoursesActivity.
        coursesView = new MyCourses_View(this, true);
        coursesView.setDataListener(this);
        coursesView.setOperationListener(this);
        layout.addView(coursesView);
        getCourseListData("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_imageView:
                finish();
                break;
            case R.id.title_right_tv:
                UserInfo userInfo = SoftApplication.softApplication.getUserInfo();
                // Reads the user record fresh from the application, so a profile completed
                // meanwhile is seen; without a description or image AddInfoDialog is shown instead
                // of the create screen.
                if (TextUtils.isEmpty(userInfo.describe) || TextUtils.isEmpty(userInfo.img)) {
                    AddInfoDialog.show(this);
                } else {
                    UIManager.turnToActForresult(this, CreateNewCourseActivity.class, 100, null);
                }
                break;
        }
    }

    @Override
    public void getCourseListData(final String lastId) {
        showProgressDialog();
        // Same request as MyCoursesActivity but with the "1" filter and no student id, up to 10
        // courses per page.
        getNetWorkDate(RequestMaker.getInstance().getCourseListDataMethod(getIntent().getStringExtra("TeacherId"), "1", null, lastId, 10),
                new SubBaseParser(MyCourseListResponseEntity.class),
                new OnCompleteListener<MyCourseListResponseEntity>(this) {
                    @Override
                    public void onSuccessed(MyCourseListResponseEntity entity, String message) {
                        dismissProgressDialog();
                        if (coursesView != null) {
                            // An empty first page hides the list frame and shows the empty view,
                            // and a non-empty one swaps them back, so relisting the last course
                            // leaves the empty view showing.
                            if (TextUtils.isEmpty(lastId)) {
                                if (entity == null || entity.getList() == null || entity.getList().size() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                    layout.setVisibility(View.GONE);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                    layout.setVisibility(View.VISIBLE);
                                    coursesView.setListData(entity);
                                }
                            } else {
                                // Later pages are appended without changing visibility.
                                coursesView.addListData(entity);
                            }
                        }
                    }
                });
    }

    @Override
    public void editCourseClick(CourseEntity bean) {

    }

    @Override
    public void offlineCourseClick(CourseEntity bean) {

    }

    @Override
    public void onlineCourseClick(CourseEntity bean) {
        // Only statuses "1" and "3" relist; "2" shows a toast and any other status does nothing.
        if (userinfo.educationStatus.equals("1") || "3".equals(userinfo.educationStatus)) {
            ReStocking(bean);
        } else if (userinfo.educationStatus.equals("2")) {
            ToastUtils.showToast("审核中！");
        }
    }

    @Override
    public void buyCourseClick(CourseEntity bean) {

    }

    private void ReStocking(CourseEntity bean) {
        // The flag 0 puts the course back on sale, the same call as onlineCourseClick in
        // MyCoursesActivity; no progress dialog is shown for this request.
        getNetWorkDate(RequestMaker.getInstance().offlineCourseMethod(bean.getId(), 0),
                new SubBaseParser(MyCourseListResponseEntity.class),
                new OnCompleteListener<MyCourseListResponseEntity>(this) {
                    @Override
                    public void onSuccessed(MyCourseListResponseEntity responseEntity, String json) {
                        // Marks the caller's list as out of date before reloading this one.
                        resultCode = 1000;
                        getCourseListData("");
                    }

                    @Override
                    public void onCodeError(MyCourseListResponseEntity responseEntity) {
                        super.onCodeError(responseEntity);
                        // Shows the server message when there is one, otherwise a fixed failure
                        // text.
                        ToastUtils.showToast(responseEntity != null && !TextUtils.isEmpty(responseEntity.msg) ? responseEntity.msg : "数据提交失败！");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parameter shadows the field, so this.resultCode is needed to record a successful
        // create.
        if (requestCode == 100 && resultCode == 1000) {
            this.resultCode = 1000;
        }
    }

    @Override
    public void finish() {
        // setResult is called inside finish so that ending through the back arrow or system back
        // both report 1000 to MyCoursesActivity.onActivityResult.
        if (resultCode == 1000)
            setResult(resultCode);
        super.finish();

    }

    @Override
    public void onNetChanged(boolean hasNet, boolean isAvailable) {

    }
}
