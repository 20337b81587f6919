/*
 * Runs the search screen: two grids show hot keywords fetched from the server and past searches
 * stored in HistoryDB, and a pull-to-refresh list shows the results of a name search. Pressing
 * Enter or the search icon saves the box text to history, hides the history and hot-word area and
 * sends the search, while tapping a history or hot word only fills the box and saves it.
 * history_list mirrors the database: each change goes through db, then findAll is read again and
 * handed to historyAdapter. initView must create db and run getHistortyDate before any save or
 * delete, because that call creates historyAdapter.
 */
package com.cm2.yunyin.ui_musician.serchresult.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.ui_musician.circlegroup.request.OnGsonCompleteListener;
import com.cm2.yunyin.ui_musician.serchresult.activity.adapter.HistoryAdapter;
import com.cm2.yunyin.ui_musician.serchresult.activity.adapter.HotWordsAdapter;
import com.cm2.yunyin.ui_musician.serchresult.activity.adapter.SearchResultAdapter;
import com.cm2.yunyin.ui_musician.serchresult.activity.bean.HistoryBean;
import com.cm2.yunyin.ui_musician.serchresult.activity.bean.HotWordsBean;
import com.cm2.yunyin.ui_musician.serchresult.activity.bean.SearchListBean;
import com.cm2.yunyin.ui_musician.serchresult.activity.db.HistoryDB;
import com.cm2.yunyin.widget.NoSlidingGridView;
import com.cm2.yunyin.widget.Teacher_PagerSlidingTab;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class SerchActivity extends BaseActivity {

    @ViewInject(R.id.search_ed_ll)
    private LinearLayout search_ed_ll;
    @ViewInject(R.id.search_ed)
    private EditText search_ed;//输入框
    @ViewInject(R.id.search_img)
    private ImageView search_img;//搜索图标
    @ViewInject(R.id.history_gv)
    private NoSlidingGridView history_gv;//历史记录
    @ViewInject(R.id.hot_words_gv)
    private NoSlidingGridView hot_words_gv;//热门搜索词汇
    @ViewInject(R.id.all_clear_history_btn)
    private Button all_clear_history_btn;//清除历史记录
    /**
     * Holds the history and hot-word area; it is hidden once a search is sent.
     */
    @ViewInject(R.id.layout)
    private ScrollView layout;//搜索页面整体布局
    @ViewInject(R.id.search_listview)
    PullToRefreshListView search_listview;//搜索结果展示
    @ViewInject(R.id.cancel_tv)
    private TextView cancel_tv;
    @ViewInject(R.id.pagerSlidingTab)
    private Teacher_PagerSlidingTab pagerSlidingTab;
    /**
     * Shown in place of search_listview when a search returns no matches.
     */
    @ViewInject(R.id.layonut_not_data)
    private LinearLayout mNotData;
    /**
     * Set to 1 by a history or hot-word tap and back to 0 when a search is sent.
     */
    int indexclick = 0;
    /** 适配器 **/
    HistoryAdapter historyAdapter;
    HotWordsAdapter hotWordsAdapter;
    /**
     * One HistoryBean is reused for every save: each caller sets name just before insertdb, which
     * stores whatever name it holds.
     */
    HistoryBean bean;
    SearchResultAdapter searchResultAdapter;

    /**
     * Cap on kept history rows; insertdb deletes rows at this index and beyond.
     */
    final int MaxHistoryCount = 30;
    HistoryDB db;
    /**
     * Starts empty so the first getHistortyDate call loads from the database and builds the
     * adapter; after that each findAll replaces it.
     */
    List<HistoryBean> history_list = new ArrayList<HistoryBean>();
    /**
     * Replaced by the server list on load; hot-word taps index into it by grid position, so it has
     * to match what the adapter shows.
     */
    public List<HotWordsBean.HotWords> hotworldlist = new ArrayList<HotWordsBean.HotWords>();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.m_activity_serch);
        // Fills the @ViewInject fields from the layout just set, so it has to follow
        // setContentView or the views are not found.
        ViewUtils.inject(this);
    }

    @Override
    public void initView() {
        // db must exist before getHistortyDate and before any listener that saves, since both call
        // into it.
        db = new HistoryDB(this);
        bean = new HistoryBean();
        setOnClick();//设置监听
        getHotWordsDate();
        // Builds historyAdapter, which the tap and key listeners below rely on through insertdb.
        getHistortyDate();//得到历史记录，如果有的话
        searchResultAdapter = new SearchResultAdapter(getActivity());
        // The adapter goes on the ListView wrapped by the pull-to-refresh widget, not on the
        // widget itself.
        search_listview.getRefreshableView().setAdapter(searchResultAdapter);

        // A history tap fills the box and saves the word again but does not search; the search
        // runs only on Enter or the icon.
        history_gv.setOnItemClickListener((adapterView, view, i, l) -> {//历史记录点击
        	search_ed_ll.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            LogUtil.log("1111", "点击历史记录了");
            indexclick = 1;
            // Grid position i indexes history_list, which holds because the adapter was given this
            // same list through setBeans.
            search_ed.setText(history_list.get(i).name);//点击之后赋值到搜索框
            bean.name = history_list.get(i).name;
            insertdb();//插入数据库
        });
        hot_words_gv.setOnItemClickListener((adapterView, view, i, l) -> {//热门词汇点击
        	search_ed_ll.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            indexclick = 1;
            // The tapped hot word becomes both the box text and the saved history name.
            search_ed.setText(hotworldlist.get(i).getKeywords());
            bean.name = hotworldlist.get(i).getKeywords();
            insertdb();
        });
        search_ed.setOnKeyListener((v, keyCode, event) -> {
            // Key code 66 is KEYCODE_ENTER; checking ACTION_DOWN keeps one press from firing
            // twice, once on down and once on up.
            if (keyCode == 66 && event.getAction() == KeyEvent.ACTION_DOWN) {    //84 软键盘搜索  66 回车
            	search_ed_ll.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                //隐藏软键盘
                InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                m.hideSoftInputFromWindow(SerchActivity.this.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Because of trim, whitespace-only input counts as empty here and nothing is saved
                // or sent.
                if (TextUtils.isEmpty(search_ed.getText().toString().trim())) {
                    ToastUtils.showToast("输入框为空，请输入");
                } else {
                    layout.setVisibility(View.GONE);
                    indexclick = 0;
                    //获取输入框数值
                    bean.name = search_ed.getText().toString().trim();
                    // Saved to history before the request goes out, so the word is kept even if
                    // the search fails.
                    insertdb();
                    //获取搜索内容
                    getSearch();
                }
            }
            // Returning false leaves the key event to the EditText's own handling as well.
            return false;
        });

    }

    /**
     * 获得热门搜索词汇
     */
    public void getHotWordsDate() {
        hotWordsAdapter = new HotWordsAdapter(this);
        // Bound before the request, so the grid exists, empty, until the data arrives.
        hot_words_gv.setAdapter(hotWordsAdapter);

        softApplication.getUserInfo();
        // The dialog opened here is closed in onCompleted rather than in onSuccessed.
        showProgressDialog();
        getNetWorkDate(RequestMaker_M.getInstance().getSearchWords(null), new OnGsonCompleteListener<HotWordsBean>(getActivity()) {
            @Override
            public void onSuccessed(HotWordsBean hotWordsBean, String orignalData) {
                if (hotWordsBean != null) {
                    // The field and the adapter get the same new list, which keeps hot-word taps
                    // aligned with the grid.
                    hotworldlist = hotWordsBean.getHotWordsList();
                    hotWordsAdapter.setList(hotworldlist);
                    hotWordsAdapter.notifyDataSetChanged();
                } else {
                    // A null body is reported as a failed load.
                    ToastUtils.showToast("加载失败");
                }
            }

            @Override
            public void onCompleted(HotWordsBean hotWordsBean, String orignalData) {
                super.onCompleted(hotWordsBean, orignalData);
                dismissProgressDialog();
            }
        });
    }

    /**
     * 获得历史记录
     */
    public void getHistortyDate() {
        //得到历史记录，如果有的话
        if (history_list == null || history_list.size() == 0) {
            // If findAll throws, history_list keeps its current value and the adapter is still
            // built from it.
            try {
                history_list = db.findAll();
            } catch (DbException e) {
                e.printStackTrace();
            }
            // historyAdapter is created only in this branch; initView's first call always takes it
            // because history_list starts empty.
            historyAdapter = new HistoryAdapter(SerchActivity.this);
            historyAdapter.setMaxCount(30);
            historyAdapter.setBeans(history_list);
            history_gv.setAdapter(historyAdapter);
            historyAdapter.notifyDataSetChanged();
        }
        // The callback gets a stored row id, removes that row, then reads every row again so the
        // list, the adapter and the grid match the database.
        historyAdapter.setDelete(new HistoryAdapter.setDeleteDate() {
            //单个点击删除
            @Override
            public void itemdelete(int id) {
                try {
                    db.deleteid(id);//删除历史记录
                    //获取历元记录   再次添加到adapter中
                    history_list = db.findAll();
                    historyAdapter.setBeans(history_list);
                    history_gv.setAdapter(historyAdapter);
                    historyAdapter.notifyDataSetChanged();
                    LogUtil.log("1111",history_list.size()+"-------------------------------------");
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onNetChanged(boolean connected, boolean available) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Deletes every row, then reads the table again instead of clearing the list directly,
            // so the grid shows whatever the database now holds.
            case R.id.all_clear_history_btn://清除历史记录
                try {
                    db.deleteAll();
                    history_list = db.findAll();
                    historyAdapter.setBeans(history_list);
                    history_gv.setAdapter(historyAdapter);
                    historyAdapter.notifyDataSetChanged();
                } catch (DbException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.cancel_tv://取消点击事件
                hideSoftKeyboard();//隐藏软键盘
                finish();
                break;
            case R.id.search_ed://输入框
            	search_ed_ll.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                break;
            // Tapping the box container left-aligns its content and toggles the soft keyboard when
            // the input method is active.
            case R.id.search_ed_ll://搜索框收缩
            	search_ed_ll.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                //点击线性布局搜索框收缩，弹出软键盘，获得焦点
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            // Only an exactly empty box is refused here and the raw text is saved, while getSearch
            // trims the text it sends.
            case R.id.search_img://搜索点击事件
                bean.name = search_ed.getText().toString();
                if (!search_ed.getText().toString().equals("")) {
                    insertdb();
                    layout.setVisibility(View.GONE);
                    indexclick = 0;
                    getSearch();
                } else {
                    ToastUtils.showToast("加载失败");
                }
                break;
            default:
        }
    }

    /**
     * 搜索
     */
    public void getSearch() {
        // Shown first and closed in each of the three callbacks below: success, code error and
        // post failure.
        showProgressDialog();
        String key = search_ed.getText().toString().trim();
        if (key.length() == 0) {
            Toast.makeText(getActivity(), "请输入关键字", 1).show();
        }
        // The request uses the trimmed text, so leading and trailing spaces are not sent.
        this.getNetWorkDate(RequestMaker.getInstance().searchByName(key), new OnGsonCompleteListener<SearchListBean>(getActivity()) {
            @Override
            public void onSuccessed(SearchListBean searchListBean, String orignalData) {
                if (searchListBean != null) {
                    // A non-null response replaces the adapter's list even when that list is
                    // empty, which clears older results.
                    searchResultAdapter.setList(searchListBean.getSearchList());
                    searchResultAdapter.notifyDataSetChanged();
                }
                // Example: three matches show the list and hide mNotData; zero matches or a null
                // response do the reverse.
                if (searchListBean != null && searchListBean.getSearchList().size() != 0) {
                    //显示搜索结果，隐藏无数据图标
                    search_listview.setVisibility(View.VISIBLE);
                    mNotData.setVisibility(View.GONE);
                } else {
                    //隐藏搜索结果，显示无数据图标
                    search_listview.setVisibility(View.GONE);
                    mNotData.setVisibility(View.VISIBLE);
                }
                dismissProgressDialog();
            }

            @Override
            public void onCodeError(SearchListBean searchListBean) {
                super.onCodeError(searchListBean);
                dismissProgressDialog();
            }

            @Override
            public void onPostFail() {
                super.onPostFail();
                dismissProgressDialog();
            }
        });
    }

    //点击事件
    public void setOnClick() {
        // Each of these five views reports to onClick, which dispatches on the view id.
        search_img.setOnClickListener(this);
        all_clear_history_btn.setOnClickListener(this);
        cancel_tv.setOnClickListener(this);
        search_ed_ll.setOnClickListener(this);
        search_ed.setOnClickListener(this);
    }

    /**
     * 插入数据库
     */
    public void insertdb() {
        // Nothing is saved while db is null.
        if (db != null) {
            try {
                db.insertToDB(bean);
                //判断数据库中历史数据是否大于30条
                if (history_list != null) {
                    // Example: with 32 rows in history_list, s runs over 30 and 31 and those two
                    // rows are deleted by id, keeping the first 30 in findAll order; a failed
                    // single delete is skipped so the rest still run.
                    if (history_list.size() > MaxHistoryCount) {//多于30条的历史数据，将多余部分删除
                        for (int s = MaxHistoryCount; s < history_list.size(); s++) {
                            try {
                                db.deleteid(history_list.get(s).id);
                            } catch (Exception e) {
                            }

                        }
                    }
                }
                // Read again after the insert and any trimming, so the grid shows the database
                // state.
                history_list = db.findAll();//刷新历史记录
                historyAdapter.setBeans(history_list);
                history_gv.setAdapter(historyAdapter);
                historyAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private List<Fragment> fragmentCache = new ArrayList<Fragment>();

}
