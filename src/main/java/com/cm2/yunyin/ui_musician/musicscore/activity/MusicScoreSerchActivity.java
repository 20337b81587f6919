/*
 * Searches scores as the user types and shows the results in pages. Each non-blank text change
 * resets page to 1 and calls getData; pulling down reloads page 1 and pulling up asks for the next
 * page. getData sends the trimmed query with the user id (null when logged out), the page and a
 * page size of 10; on success page 1 replaces the list and later pages are appended to it. A full
 * page enables pull-up, a shorter one allows only pull-down, and on failure page steps back but
 * never below 1.
 */
package com.cm2.yunyin.ui_musician.musicscore.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.ui_musician.musicscore.adapter.MusicScoreSerchListAdapter;
import com.cm2.yunyin.ui_musician.musicscore.bean.MusicScoreBean;
import com.cm2.yunyin.ui_musician.musicscore.bean.MusicScoreSerchListResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class MusicScoreSerchActivity extends BaseActivity{
    @ViewInject(R.id.cancel_tv)
    private TextView cancel_tv;
    @ViewInject(R.id.search_ed)
    private EditText search_ed;
    @ViewInject(R.id.pull_to_listview)
    private PullToRefreshListView pull_to_listview;

    MusicScoreSerchListAdapter adapter;

    /**
     * empty_tv lives inside header_empty, which is the list's empty view, so it only appears when
     * the list has no rows.
     */
    TextView empty_tv;
    View header_empty;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.m_activity_musicscore_serch);
        ViewUtils.inject(this);
    }

    /**
     * Page numbers start at 1; page is advanced before a pull-up request and stepped back when
     * that request fails.
     */
    int page = 1;
    List<MusicScoreBean> musicScoreListBeen = new ArrayList<>();

    @Override
    public void initView() {
        cancel_tv.setOnClickListener(this);
        search_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank or whitespace-only text sends no request, so the previous results stay on
                // screen.
                if(search_ed.getText().toString().trim().length()>0){
                    page = 1;
                    getData(page);
                }
            }
        });
        pull_to_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getData(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                getData(page);
            }
        });
        adapter = new MusicScoreSerchListAdapter(this);
        pull_to_listview.setAdapter(adapter);

        header_empty = View.inflate(this, R.layout.m_headerview_empty_view_topguding, null);
        empty_tv = (TextView)header_empty.findViewById(R.id.m_header_empty_txt);
        // Kept hidden until the first response, so the not-found hint does not show before
        // anything has been searched.
        empty_tv.setVisibility(View.GONE);
        empty_tv.setText("未找到相关乐谱，请尝试输入作曲家中文或英名名称或乐曲的英文名称");
        pull_to_listview.setEmptyView(header_empty);
    }

    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The keyboard is closed before finishing so it does not stay up over the previous
            // screen.
            case R.id.cancel_tv:
                hideSoftKeyboard();
                finish();
                break;
        }
    }

    void getData(final int index){
        UserInfo u = softApplication.getUserInfo();
        // 10 is the page size; onSuccessed compares the result count with it to decide whether
        // more pages may exist.
        Request request = RequestMaker_M.getInstance().getSerchMusicList(u==null ? null : u.id,index,10,search_ed.getText().toString().trim());

        getNetWorkDate(request, new SubBaseParser<>(MusicScoreSerchListResponse.class),
                new OnCompleteListener<MusicScoreSerchListResponse>(this) {

                    @Override
                    public void onSuccessed(MusicScoreSerchListResponse result,String resultString) {
                        pull_to_listview.onRefreshComplete();
                        // Shown after any success; as part of the empty view it is only visible
                        // when no rows are present.
                        empty_tv.setVisibility(View.VISIBLE);
                        if(result!=null){
                            // Uses the page captured when the request was built, not the current
                            // field, so a page-1 reply always clears the old rows.
                            if(index==1){
                                musicScoreListBeen.clear();
                            }
                            if(result.musicSearchList!=null){
                                musicScoreListBeen.addAll(result.musicSearchList);
                            }
                            adapter.setList(musicScoreListBeen);
                            adapter.notifyDataSetChanged();
                            // Ten results enable pulling from both ends; seven mean this was the
                            // last page, so pull-up is turned off.
                            if(result.musicSearchList!=null&&result.musicSearchList.size()>=10){
                                pull_to_listview.setMode(PullToRefreshBase.Mode.BOTH);
                            }else{
                                pull_to_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                        }else{
                            showToast("加载失败");
                        }
                    }

                    @Override
                    public void onCodeError(MusicScoreSerchListResponse result) {
                        dismissProgressDialog();
                        pull_to_listview.onRefreshComplete();
                        // A failed pull-up for page 3 sets page back to 2; a failed page-1 load
                        // stays at 1 because of the clamp.
                        page--;
                        if(page<=1){
                            page = 1;
                        }
                        super.onCodeError(result);
                    }

                    @Override
                    public void onPostFail() {
                        dismissProgressDialog();
                        pull_to_listview.onRefreshComplete();
                        // Same rollback as onCodeError, for requests that failed to complete.
                        page--;
                        if(page<=1){
                            page = 1;
                        }
                        super.onPostFail();
                    }
                });
    }

    /**
     * Hides the keyboard on every touch-down anywhere on screen, then passes the event on
     * unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            hideSoftKeyboard();
        }

        return super.dispatchTouchEvent(ev);
    }
}
