/*
 * Runs a search screen that shows hot search words fetched from the server and a search history
 * kept locally in shared preferences. A keyword submitted from the Enter key, the search button, a
 * hot-word tag or a history item swaps the history panel for a two-tab pager. It then sends two
 * network searches with that keyword and posts each raw response over EventBus as a U_SearchEvent,
 * using the boolean flag to tell them apart. The history is stored as a JSON string shaped like
 * {"userSearch":[...]}. It is rewritten on every search and delete, and setLocalData parses it
 * back into historyList. initView's call order matters: views must be bound before the tabs and
 * adapters use them, and the adapters must exist before getData's callback fills them.
 */
package com.cm2.yunyin.ui_user.home.activity;

import android.content.Context;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cm2.yunyin.R;
import com.cm2.yunyin.event.U_SearchEvent;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.ui_user.home.adapter.SearchHotAdapter;
import com.cm2.yunyin.ui_user.home.adapter.SearchTabAdapter;
import com.cm2.yunyin.ui_user.home.bean.HotTeacherResponse;
import com.cm2.yunyin.ui_user.home.fragment.SearchActFrag;
import com.cm2.yunyin.ui_user.home.fragment.SearchTeacherFrag;
import com.cm2.yunyin.widget.NoSlidingGridView;
import com.cm2.yunyin.widget.PagerSlidingTab;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class U_SearchActivity extends BaseActivity {
    private LinearLayout ll_back;
    private TextView tv_history_search;
    private TextView h_tv_search;
    private EditText h_et_search;
    private NoSlidingGridView h_search_gridView;
    private NoSlidingGridView history_gv;
    private Button btn_clear_all;
    private LinearLayout ll_show_search;
    private LinearLayout ll_show_tab;
    private SearchHotAdapter hotAdapter;
    /**
     * Adapter for the history grid. It reads the outer historyList field on every call, so
     * replacing that field's list is enough for the adapter to see new data.
     */
    private SearchHistoryAdapter historyAdapter;
    private ArrayList<HotTeacherResponse.SearchBean> hotList;
    /**
     * Starts as an empty list in initData. setLocalData later replaces it with the parsed stored
     * list, or clears it.
     */
    private ArrayList<HotTeacherResponse.SearchBean> historyList;

    private ViewPager viewPager;
    private PagerSlidingTab pagerSlidingTab;
    private SearchTabAdapter adapter;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.u_search);
    }

    @Override
    public void initView() {
        // bindView must run first, because initTab, initData and getData's callback all use views
        // it looks up.
        bindView();
        initTab();
        initData();
        getData();
    }

    private void initTab() {
        ArrayList<BaseFragment> fList = new ArrayList<>();
        fList.add(new SearchTeacherFrag());
        fList.add(new SearchActFrag());

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // With a limit of 1 and only two pages, the page not on screen is kept created as well, so
        // both fragments stay alive while either tab is showing.
        viewPager.setOffscreenPageLimit(1);
        pagerSlidingTab = (PagerSlidingTab) findViewById(R.id.pagerSlidingTab);
        // Each tab gets half the screen width. For example, a 1080 px wide screen gives 540 px per
        // tab, and the two tabs fill the strip.
        pagerSlidingTab.setDefaultTabLayoutParams(new LinearLayout.LayoutParams(DensityUtil.getScreenWidth(this) / 2, LinearLayout.LayoutParams.MATCH_PARENT));
        adapter = new SearchTabAdapter(getSupportFragmentManager(), fList);
        viewPager.setAdapter(adapter);
        pagerSlidingTab.setViewPager(viewPager);
    }

    /**
     * Fetches hot search words for the current user, sending "0" as the user id when nobody is
     * logged in. Stored history is rendered only inside this success callback, so it appears only
     * after the hot-word request returns a non-null response.
     */
    private void getData() {
        String userId;
        if (softApplication.getUserInfo() == null) {
            userId = "0";
        } else {
            userId = softApplication.getUserInfo().id;
        }
        Request request = RequestMaker.getInstance().getHotTeacherRequest(userId);
        getNetWorkDate(request, new SubBaseParser<>(HotTeacherResponse.class), new OnCompleteListener<HotTeacherResponse>(this) {
            @Override
            public void onSuccessed(HotTeacherResponse hotTeacherResponse, String resultString) {
                if (hotTeacherResponse != null) {
                    // The hot list is replaced only when the server returns a non-empty list.
                    // Otherwise the grid keeps the empty list set up in initData.
                    if (!CommonUtil.isListEmpty(hotTeacherResponse.hotSearch)) {
                        hotList = hotTeacherResponse.hotSearch;
                        hotAdapter.setItemList(hotList);
                        hotAdapter.notifyDataSetChanged();
                    }
                    if (StringUtil.isNotNull(SharedPrefHelper.getInstance().getUserSearchHistory())) {
                        setLocalData(SharedPrefHelper.getInstance().getUserSearchHistory());
                    }
                }
            }

            @Override
            public void onCompleted(HotTeacherResponse hotTeacherResponse, String resultString) {
                dismissProgressDialog();
            }
        });
    }

    private void bindView() {
        h_search_gridView = (NoSlidingGridView) findViewById(R.id.h_search_gridView);
        history_gv = (NoSlidingGridView) findViewById(R.id.history_gv);
        h_et_search = (EditText) findViewById(R.id.h_et_search);
        h_tv_search = (TextView) findViewById(R.id.h_tv_search);
        tv_history_search = (TextView) findViewById(R.id.tv_history_search);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_show_search = (LinearLayout) findViewById(R.id.ll_show_search);
        btn_clear_all = (Button) findViewById(R.id.btn_clear_all);
        ll_show_tab = (LinearLayout) findViewById(R.id.ll_show_tab);

        h_tv_search.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        h_et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Reacting only to ACTION_DOWN makes one Enter press trigger one search rather
                // than two, one for the down event and one for the up event. Returning false
                // leaves the key event for the EditText to handle as well.
                if (keyCode == KeyEvent.KEYCODE_ENTER && (keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    String teacher_name = h_et_search.getText().toString().trim();
                    if (StringUtil.isNullOrEmpty(teacher_name)) {
                        showToast("请输入内容");
                        dismissSoftKeyboard();
                    } else {
                        doSearch(teacher_name);
                    }
                }

                return false;
            }
        });

        btn_clear_all.setOnClickListener(this);
    }

    private void initData() {
        hotList = new ArrayList<>();
        hotAdapter = new SearchHotAdapter(this);
        hotAdapter.setItemList(hotList);
        h_search_gridView.setAdapter(hotAdapter);

        // Tapping a hot-word tag searches its search_word exactly as if the user had typed it.
        h_search_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                HotTeacherResponse.SearchBean bean = (HotTeacherResponse.SearchBean) hotAdapter.getItem(position);
                if (bean != null) {
                    doSearch(bean.search_word);
                }
            }
        });

        // The history starts empty, so the history adapter reports zero items until setLocalData
        // loads stored data.
        historyList = new ArrayList<>();
        historyAdapter = new SearchHistoryAdapter();
        history_gv.setAdapter(historyAdapter);
    }

    /**
     * Writes the keyword into the search box and moves the cursor to its end. Both search methods
     * read the keyword back from the box and trim it, so setting the text must come before they
     * run.
     */
    private void doSearch(String search_word) {
        h_et_search.setText(search_word);
        h_et_search.setSelection(search_word.length());

        ll_show_search.setVisibility(View.GONE);
        ll_show_tab.setVisibility(View.VISIBLE);

        // The teacher search runs first because it also records the keyword in history and shows
        // the progress dialog. The second search does neither.
        doSearchTeacher();
        doSearchAct();
    }

    /**
     * Records the trimmed keyword as the newest history entry, then requests results with type "2"
     * and the user's stored city id. History is deduplicated by exact string match. For example, a
     * stored list of [a, b, c] searched for "b" becomes [a, c, b], so the newest entry is always
     * last.
     */
    private void doSearchTeacher() {
        String user_id;
        if (softApplication.getUserInfo() == null) {
            user_id = "0";
        } else {
            user_id = softApplication.getUserInfo().id;
        }
        String teacher_name = h_et_search.getText().toString().trim();
        String type = "2";
        String city_id = SharedPrefHelper.getInstance().getUserCityId();
        if (StringUtil.isNullOrEmpty(teacher_name)) {
            showToast("请输入内容");
        } else {
            // If history already exists, every entry equal to the keyword is dropped before the
            // keyword is appended. With no stored history, a one-entry list is saved instead.
            String u_search_history = SharedPrefHelper.getInstance().getUserSearchHistory();
            if (StringUtil.isNotNull(u_search_history)) {
                HotTeacherResponse result = null;
                try {
                    result = JSONObject.parseObject(u_search_history, HotTeacherResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Move the keyword to the end of the stored history
                ArrayList<HotTeacherResponse.SearchBean> userSearchTemp = new ArrayList<HotTeacherResponse.SearchBean>();
                for (HotTeacherResponse.SearchBean item : result.userSearch) {
                    if (!item.search_word.equals(teacher_name)) {
                        userSearchTemp.add(item);
                    }
                }
                HotTeacherResponse.SearchBean bean = new HotTeacherResponse.SearchBean();
                bean.search_word = teacher_name;
                userSearchTemp.add(bean);
                saveInArray(userSearchTemp);
            } else {
                ArrayList<HotTeacherResponse.SearchBean> userSearch = new ArrayList<>();
                HotTeacherResponse.SearchBean bean = new HotTeacherResponse.SearchBean();
                bean.search_word = teacher_name;
                userSearch.add(bean);
                saveInArray(userSearch);
            }
            // The progress dialog opens here, and only this request's onCompleted closes it.
            showProgressDialog();
            Request request = RequestMaker.getInstance().getSearchTeacherRequest(user_id, teacher_name, type, city_id);
            getNetWorkDate(request, new SubBaseParser<>(SubBaseResponse.class), new OnCompleteListener<SubBaseResponse>(this) {
                @Override
                public void onSuccessed(SubBaseResponse subBaseResponse, String resultString) {
                    if (StringUtil.isNotNull(resultString)) {
                        // Only non-empty response strings are forwarded. The raw JSON is posted
                        // with flag true, and any receivers do their own parsing.
                        EventBus.getDefault().post(new U_SearchEvent(resultString, true));
                    }
                }

                @Override
                public void onCompleted(SubBaseResponse subBaseResponse, String resultString) {
                    dismissProgressDialog();
                }
            });
        }
    }

    /**
     * Sends the same request builder with type "1". It does not touch history or the progress
     * dialog, does nothing if the box is empty, and posts its non-empty response with flag false.
     */
    private void doSearchAct() {
        String user_id;
        if (softApplication.getUserInfo() == null) {
            user_id = "0";
        } else {
            user_id = softApplication.getUserInfo().id;
        }
        String teacher_name = h_et_search.getText().toString().trim();
        String type = "1";
        String city_id = SharedPrefHelper.getInstance().getUserCityId();
        if (!StringUtil.isNullOrEmpty(teacher_name)) {
            Request request = RequestMaker.getInstance().getSearchTeacherRequest(user_id, teacher_name, type, city_id);
            getNetWorkDate(request, new SubBaseParser<>(SubBaseResponse.class), new OnCompleteListener<SubBaseResponse>(this) {
                @Override
                public void onSuccessed(SubBaseResponse subBaseResponse, String resultString) {
                    if (StringUtil.isNotNull(resultString)) {
                        EventBus.getDefault().post(new U_SearchEvent(resultString, false));
                    }
                }

                @Override
                public void onCompleted(SubBaseResponse subBaseResponse, String resultString) {
                }
            });
        }
    }

    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus) {

    }

    @Override
    public void onClick(View view) {
        // Handles the three views registered in bindView: back, the search text button and
        // clear-all.
        switch (view.getId()) {
            case R.id.ll_back:
                dismissSoftKeyboard();
                // Hides the keyboard before finishing so it does not stay visible after the screen
                // closes.
                finish();
                break;
            case R.id.h_tv_search:
                String teacher_name = h_et_search.getText().toString().trim();
                if (StringUtil.isNullOrEmpty(teacher_name)) {
                    showToast("请输入内容");
                    // On empty input the focus goes back to the search box rather than starting a
                    // search.
                    h_et_search.requestFocus();
                } else {
                    doSearch(teacher_name);
                }
                break;
            case R.id.btn_clear_all:
                doDeleteAll();
                break;
        }
    }

    /**
     * Removes every history entry whose search_word equals the keyword, so repeated entries all
     * go. It saves the shortened list and re-renders from the saved string, keeping the stored and
     * displayed history identical.
     */
    private void doDeleteOne(String keyword) {
        String u_search_history = SharedPrefHelper.getInstance().getUserSearchHistory();
        if (StringUtil.isNotNull(u_search_history)) {
            HotTeacherResponse result = null;
            try {
                result = JSONObject.parseObject(u_search_history, HotTeacherResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ArrayList<HotTeacherResponse.SearchBean> newUserSearch = new ArrayList<>();
            for (HotTeacherResponse.SearchBean item : result.userSearch) {
                if (!keyword.equals(item.search_word)) {
                    newUserSearch.add(item);
                }
            }
            // An empty result list is still saved, giving {"userSearch":[]}. setLocalData treats
            // that as having no history.
            saveInArray(newUserSearch);
            setLocalData(SharedPrefHelper.getInstance().getUserSearchHistory());
        }
    }

    private void saveInArray(ArrayList<HotTeacherResponse.SearchBean> userSearch) {
        saveOutJson(userSearch);
    }

    /**
     * Wraps the list under the "userSearch" key. That is the field that setLocalData, doDeleteOne
     * and doSearchTeacher read back when parsing the string as a HotTeacherResponse.
     */
    private void saveOutJson(ArrayList<HotTeacherResponse.SearchBean> array) {
        JSONObject object = new JSONObject();
        object.put("userSearch", array);
        String info = object.toJSONString();
        LogUtil.log("1111", "info--" + info);
        SharedPrefHelper.getInstance().setUserSearchHistory(info);
    }

    /**
     * Stores an empty string, not an empty JSON list. setLocalData("") then takes its empty-input
     * branch and hides the header, the grid and the clear button.
     */
    private void doDeleteAll() {
        SharedPrefHelper.getInstance().setUserSearchHistory("");
        setLocalData("");
    }

    /**
     * Renders history from a stored JSON string. Both an empty string and a parsed object with an
     * empty userSearch list clear the grid and hide the header, grid and clear button. Otherwise
     * it shows all three and points historyList at the parsed list instead of copying it.
     */
    private void setLocalData(String resultString) {
        if (StringUtil.isNullOrEmpty(resultString)) {
            historyList.clear();
            historyAdapter.notifyDataSetChanged();
            tv_history_search.setVisibility(View.GONE);
            history_gv.setVisibility(View.GONE);
            btn_clear_all.setVisibility(View.GONE);
        } else {
            HotTeacherResponse result = null;
            try {
                result = JSONObject.parseObject(resultString, HotTeacherResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (CommonUtil.isListEmpty(result.userSearch)) {
                historyList.clear();
                historyAdapter.notifyDataSetChanged();
                tv_history_search.setVisibility(View.GONE);
                history_gv.setVisibility(View.GONE);
                btn_clear_all.setVisibility(View.GONE);
            } else {
                tv_history_search.setVisibility(View.VISIBLE);
                history_gv.setVisibility(View.VISIBLE);
                btn_clear_all.setVisibility(View.VISIBLE);
                // The adapter reads this field directly, so notifyDataSetChanged on the next line
                // is enough to show the new list.
                historyList = result.userSearch;
                historyAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Hides the soft keyboard using the window token of whichever view currently has focus. It
     * does nothing when no view is focused or the focused view has no window token.
     */
    public void dismissSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = this.getCurrentFocus();
        if (view != null) {
            IBinder binder = view.getWindowToken();
            if (binder != null) {
                imm.hideSoftInputFromWindow(binder, 0);
            }
        }
    }

    /**
     * Backs the history grid with historyList. Each cell shows one search_word, a tap on the cell
     * searches it, and a tap on its delete icon removes it from the stored history.
     */
    private class SearchHistoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return historyList.size();
        }

        @Override
        public Object getItem(int position) {
            return historyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycles convertView when one is given, and inflates and tags a new holder only for
            // fresh cells.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(U_SearchActivity.this, R.layout.m_adapter_history_user, null);
                holder.history_tv = (TextView) convertView.findViewById(R.id.history_tv);
                holder.delete_img = (ImageView) convertView.findViewById(R.id.delete_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The word is captured as final so both listeners use this position's word. The
            // listeners are set again on every bind, so a recycled cell never keeps a previous
            // word.
            final String name = historyList.get(position).search_word;
            holder.history_tv.setText(name);

            holder.delete_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doDeleteOne(name);
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doSearch(name);
                }
            });

            return convertView;
        }
    }

    /**
     * Caches the cell's text and delete icon so recycled cells skip repeated findViewById lookups.
     */
    private class ViewHolder {
        TextView history_tv;
        ImageView delete_img;
    }
}
