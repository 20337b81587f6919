/*
 * Loads the list of schools from the network and lets the user pick one, handing the pick back to
 * the calling screen as an activity result. initView reads the caller's current school from the
 * "schoolName" extra, sets up the title bar and list, then starts the request. On success it
 * either shows the empty layout or attaches a SchoolAdapter. The adapter marks the row whose name
 * equals choiceSchool. A tap returns that row's name under Constants.CHOOSE_SCHOOL_NAME with
 * Constants.CHOOSE_SCHOOL_RESULT_CODE and closes the screen.
 */
package com.cm2.yunyin.ui_basic;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.ui_basic.model.SchoolListModel;
import com.cm2.yunyin.widget.TitleBar;

import java.util.ArrayList;

public class ChooseSchoolActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private RecyclerView recyclerView;
    /**
     * School name passed in by the caller. It stays null when no extras arrive, and then
     * TextUtils.equals marks only rows whose school is also null.
     */
    private String choiceSchool;
    private FrameLayout empty_layout;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_choose_school);
    }

    @Override
    public void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        empty_layout = (FrameLayout) findViewById(R.id.empty_layout);
        if (getIntent() != null && getIntent().getExtras() != null) {
            choiceSchool = getIntent().getExtras().getString("schoolName");
        }
        initTitleBar();
        initRecyclerView();
        // The request goes out after the layout manager is set, so the adapter attached in the
        // callback can lay out its rows straight away.
        getSchoolList();
    }



    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initTitleBar() {
        mTitleBar.setBack(true);
        mTitleBar.setTitle("毕业院校");

    }

    private void getSchoolList() {
        getNetWorkDate(RequestMaker.getInstance().getSchoolList(), new SubBaseParser(SchoolListModel.class), new OnCompleteListener<SchoolListModel>(ChooseSchoolActivity.this) {
            @Override
            public void onSuccessed(SchoolListModel bean, String msg) {
                // A null or empty list shows the empty layout and attaches no adapter, so the list
                // area stays blank.
                if (bean.proMusicSchoolList == null || bean.proMusicSchoolList.size() == 0) {
                    empty_layout.setVisibility(View.VISIBLE);
                } else {
                    empty_layout.setVisibility(View.GONE);
                    recyclerView.setAdapter(new SchoolAdapter(bean.proMusicSchoolList));
                }
            }

        });
    }

    @Override
    public void onClick(View v) {

    }

    class SchoolAdapter extends RecyclerView.Adapter<SchoolAdapter.SchoolViewHolder> {
        public ArrayList<SchoolListModel.SchoolModel> schools;

        public SchoolAdapter(ArrayList<SchoolListModel.SchoolModel> schools) {
            this.schools = schools;
        }

        /**
         * The selected argument is ignored. Highlighting always comes from the activity's
         * choiceSchool field.
         */
        public SchoolAdapter(ArrayList<SchoolListModel.SchoolModel> schools, String selected) {
            this.schools = schools;
        }

        @Override
        public SchoolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SchoolViewHolder(LayoutInflater.from(ChooseSchoolActivity.this).inflate(R.layout.adapter_choose_school, parent, false));
        }

        @Override
        public void onBindViewHolder(SchoolViewHolder holder, final int position) {
            holder.schoolNameView.setText(schools.get(position).school);
            // TextUtils.equals tolerates null on either side and returns true when both are null.
            if (TextUtils.equals(schools.get(position).school,choiceSchool)) {
                holder.schoolNameView.setTextColor(getResources().getColor(R.color.Y_625EFF));
                holder.iv_choice.setVisibility(View.VISIBLE);
            } else {
                holder.schoolNameView.setTextColor(getResources().getColor(R.color.Y_333333));
                holder.iv_choice.setVisibility(View.GONE);
            }
            holder.schoolNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing choiceSchool and refreshing removes the mark from every row before
                    // the screen finishes.
                    choiceSchool = "";
                    notifyDataSetChanged();
                    Intent intent = new Intent();
                    // position is captured when the row is bound. The list is never changed after
                    // the adapter is built, so the index still points at the tapped row.
                    intent.putExtra(Constants.CHOOSE_SCHOOL_NAME, schools.get(position).school);
                    setResult(Constants.CHOOSE_SCHOOL_RESULT_CODE, intent);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The list is non-null here because the adapter is only created after the null and
            // empty check in getSchoolList.
            return schools.size();
        }

        class SchoolViewHolder extends RecyclerView.ViewHolder {
            public TextView schoolNameView;
            public ImageView iv_choice;

            public SchoolViewHolder(View itemView) {
                super(itemView);
                schoolNameView = (TextView) itemView.findViewById(R.id.schoolNameView);
                iv_choice = (ImageView) itemView.findViewById(R.id.iv_choice);
            }
        }
    }

    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifi) {

    }

}
