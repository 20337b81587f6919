/*
 * Lets the user pick a city and hands it back to the calling screen through setResult. On start it
 * fetches one city list and, only after that succeeds, a second list that it converts to pinyin,
 * sorts and passes with the first list into the alphabetical adapter; the side letter bar scrolls
 * within that adapter. Each edit in the search box sends a query and fills a separate result list.
 * A pick from either list, or a county returned by SecondaryCityActivity, is checked against the
 * cityFlag, selOrChange and flag extras, which decide which result keys are written and whether
 * the screen closes at all.
 */
package com.cm2.yunyin.ui_index.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_index.bean.AuthCityAndPinYinListBean;
import com.cm2.yunyin.ui_index.bean.AuthCityCountrytList;
import com.cm2.yunyin.ui_index.bean.HomeBannerResponse;
import com.cm2.yunyin.ui_index.bean.MusicCityListBean;
import com.cm2.yunyin.ui_index.utils.PinyinComparator;
import com.cm2.yunyin.ui_musician.city.adapter.CityListAdapter;
import com.cm2.yunyin.ui_musician.city.adapter.ResultListAdapter;
import com.cm2.yunyin.ui_musician.city.view.SideLetterBar;
import com.hyphenate.util.HanziToPinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//选择城市的页面
public class CityPickerActivity extends BaseActivity {
    // title
    private TextView tv_sel_address_title_name;// 头布局，选择城市的标题
    private ImageView tv_sel_address_back_imageView;// 头布局 选择城市返回的按钮的标题

    // listview
    private ListView mListView; // 全部城市listview
    private ListView mResultListView; // 搜索结果的listview
    private SideLetterBar mLetterBar; // 字母表
    private CityListAdapter mCityAdapter; // 全部城市的adapter
    private ResultListAdapter mResultAdapter; // 搜索结果listview的adapter
    // edittext
    private EditText searchBox; // 搜索城市
    private ImageView clearBtn; // 清空键
    private ViewGroup emptyView; //没有搜到的结果
    private RelativeLayout rl_layout_city_parent;
    private RelativeLayout city_no_city; // 无城市的情况
    private LinearLayout search_city_layout;

    /**
     * Stays null unless the first request returns a non-empty list, and is passed to
     * CityListAdapter as it is.
     */
    private List<MusicCityListBean> musicCityListBeans; // 文体局
    /**
     * Scratch slot reused while the auth list is converted; each loop pass assigns a new object
     * before filling it and adding it to the list.
     */
    AuthCityAndPinYinListBean authCityAndPinYinListBean; // 获取拼音专用bean
    /**
     * Built fresh on each successful non-empty auth list response, then sorted in place before the
     * adapter is made from it.
     */
    List<AuthCityAndPinYinListBean> authCityAndPinYinListBeans;

    /**
     * Read from the launching intent. Only two pairs produce a result: cityFlag 0 with selOrChange
     * 1, and cityFlag 1 with selOrChange 0. With any other pair, picks do nothing. flag is also
     * the result code and the request code for SecondaryCityActivity.
     */
    private int cityFlag = 0; // 选择的类型，和selOrChange一起决定返回方式
    private int flag; // 方便返回的时候标示一下是个那个界面
    private int selOrChange; // 选择或者切换

    PinyinComparator pinyinComparator; // 拼音排序

    @Override
    public void setContentLayout() {
        setContentView(R.layout.m_activity_city_list);
        // The launching intent must carry an extras bundle. A missing int key reads as 0, so an
        // intent without cityFlag and selOrChange gives the pair 0/0, which matches neither branch
        // in back().
        Bundle extras = getIntent().getExtras();
        selOrChange = extras.getInt("selOrChange");
        flag = extras.getInt("selAddressFlag");
        cityFlag = extras.getInt("cityFlag");
        LogUtil.log("显示接收结果数据", "flag:" + flag + "=selorchange:" + selOrChange + "=cityFlag:" + cityFlag);
        // flag 请求type # selOrChange 切换或者选择地址0/1
    }

    @Override
    public void initView() {
        pinyinComparator = new PinyinComparator();
        // Only starts the network chain. mCityAdapter is still null at this point, so the list
        // below has no adapter until the auth city request succeeds and sets one.
        initData();
        tv_sel_address_title_name = (TextView) findViewById(R.id.tv_sel_address_title_name);
        tv_sel_address_title_name.setText("选择城市");
        mListView = (ListView) findViewById(R.id.listview_all_city);
        mListView.setAdapter(mCityAdapter);

        // letterbar && lettertext
        TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
        mLetterBar = (SideLetterBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(overlay);
        mLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {

            @Override
            public void onLetterChanged(String letter) {
                // Covers the time before the auth list arrives, and also the case where that list
                // came back empty and no adapter was ever built.
                if (mCityAdapter == null) {
                    return;
                }
                // Maps the touched letter to a row through the adapter and scrolls the full list
                // to that row.
                int position = mCityAdapter.getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });

        // search && result list
        searchBox = (EditText) findViewById(R.id.et_search);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                LogUtil.log("afterTextChanged", "数据:" + keyword);
                // An empty box hides the clear button, the empty-result view and the result list.
                if (TextUtils.isEmpty(keyword)) {
                    clearBtn.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    mResultListView.setVisibility(View.GONE);
                } else {
                    clearBtn.setVisibility(View.VISIBLE);
                    mResultListView.setVisibility(View.VISIBLE);
                    // get keyword to query
                    getAuthCityCountryListRequest(keyword, "0");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // Looked up after the watcher is attached; this is enough because the watcher only runs on
        // later text changes.
        emptyView = (ViewGroup) findViewById(R.id.empty_view);
        mResultListView = (ListView) findViewById(R.id.listview_search_result);
        mResultListView.setAdapter(mResultAdapter);
        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns the tapped search result's city name through back().
                back(mResultAdapter.getItem(position).getCity());
            }
        });

        // clear button
        clearBtn = (ImageView) findViewById(R.id.iv_search_clear);
        clearBtn.setOnClickListener(this);
        tv_sel_address_back_imageView = (ImageView) findViewById(R.id.tv_sel_address_back_imageView);
        tv_sel_address_back_imageView.setOnClickListener(this);

        // 布局
        rl_layout_city_parent = (RelativeLayout) findViewById(R.id.rl_layout_city_parent);
        city_no_city = (RelativeLayout) findViewById(R.id.city_no_city);
        search_city_layout = (LinearLayout) findViewById(R.id.search_city_layout);
    }

    private void initData() {
        mResultAdapter = new ResultListAdapter(this, null);
        getMusicCityListRequest(); // 文体局的市集合
    }

    // 结果返回
    private void back(String data) {
        // Example: with cityFlag 0, selOrChange 1, flag equal to Constants.REQUEST_CITY and data
        // "X", the intent gets an empty province and county and "X" as the work city, then the
        // screen closes with result code flag. With any other flag the name goes under "city"
        // instead.
        Intent data2 = new Intent();
        if (cityFlag == 0 && selOrChange == 1) { // 返回城市
            if (flag == Constants.REQUEST_CITY) {
                data2.putExtra(Constants.BASE_MESSAGE_WORKPROVINCE, "");
                data2.putExtra(Constants.BASE_MESSAGE_WORKCITY, data);
                data2.putExtra(Constants.BASE_MESSAGE_WORKCOUNTY, "");
                setResult(flag, data2);
                finish();
            } else {
                data2.putExtra("city", data);
                setResult(flag, data2);
                finish();
            }
        } else if (cityFlag == 1 && selOrChange == 0) { // 选择城市
            data2.putExtra("city", data);
            setResult(flag, data2);
            finish();
        }

    }

    /*
    *
    * 点击事件
    * */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search_clear: // 清除文字
                // Clearing the text also fires afterTextChanged with an empty string, which hides
                // the same three views.
                searchBox.setText("");
                clearBtn.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                mResultListView.setVisibility(View.GONE);
                break;
            case R.id.tv_sel_address_back_imageView: //返回
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //-------- 获取文体局的市列表数据 ----------

    private void getMusicCityListRequest() {
        // First link of the load chain: the auth city list is only requested from this success
        // callback, so an error or a network failure here leaves the screen without the full list.
        showProgressDialog();
        RequestMaker.getInstance();
        getNetWorkDateGet(RequestMaker.getMusicCityListRequest(), new SubBaseParser<HomeBannerResponse>(
                        HomeBannerResponse.class),
                new OnCompleteListener<HomeBannerResponse>(getActivity()) {
                    @Override
                    public void onSuccessed(HomeBannerResponse bean, String originaljson) {
                        dismissProgressDialog();
                        // A non-empty list is stored; an empty one leaves the field null for the
                        // adapter built later.
                        if (bean.musicCityList.size() > 0) {
                            musicCityListBeans = bean.musicCityList;
                        }
                        // Chained here so that the adapter built in the second callback receives
                        // the list just stored.
                        getAuthCityListRequest();
                    }

                    @Override
                    public void onCodeError(HomeBannerResponse bean) {
                        dismissProgressDialog();
                        super.onCodeError(bean);
                    }

                    @Override
                    public void onPostFail() {
                        dismissProgressDialog();
                        super.onPostFail();
                    }
                });
    }


    // 获取认证城市列表
    private void getAuthCityListRequest() {
        showProgressDialog();
        RequestMaker.getInstance();
        getNetWorkDateGet(RequestMaker.getAuthCityListRequest(),
                new SubBaseParser<HomeBannerResponse>(HomeBannerResponse.class),
                new OnCompleteListener<HomeBannerResponse>(getActivity()) {
                    @Override
                    public void onSuccessed(HomeBannerResponse bean, String originaljson) {
                        dismissProgressDialog();
                        LogUtil.log("getAuthCityListRequest", "" + originaljson);
                        // A non-empty list builds the alphabetical adapter; an empty one hides the
                        // search bar and the list and shows the no-city layout instead.
                        if (bean.authCityList.size() > 0) {
                            authCityAndPinYinListBeans = new ArrayList<AuthCityAndPinYinListBean>();
                            for (int i = 0; i < bean.authCityList.size(); i++) { // 进行拼音的排序
                                authCityAndPinYinListBean = new AuthCityAndPinYinListBean();
                                // Each token's target is appended and the result is lowercased
                                // below, so the default sort key is the city name in pinyin with
                                // no separators.
                                ArrayList<HanziToPinyin.Token> list = HanziToPinyin.getInstance().get(bean.authCityList.get(i).getCity());
                                StringBuffer sb = new StringBuffer();
                                for (int j = 0; j < list.size(); j++) {
                                    HanziToPinyin.Token token = list.get(j);
                                    sb.append(token.target);
                                }
                                authCityAndPinYinListBean.setCity(bean.authCityList.get(i).getCity());
                                authCityAndPinYinListBean.setCityNo(bean.authCityList.get(i).getCityNo());
                                authCityAndPinYinListBean.setHasChild(bean.authCityList.get(i).getHasChild());
                                // 多音字城市手动指定拼音
                                if (bean.authCityList.get(i).getCity().contains("重庆")) {
                                    authCityAndPinYinListBean.setPinYin("chongqingshi");
                                } else if (bean.authCityList.get(i).getCity().contains("长沙")) {
                                    authCityAndPinYinListBean.setPinYin("changshashi");
                                } else if (bean.authCityList.get(i).getCity().contains("宁波")) {
                                    authCityAndPinYinListBean.setPinYin("ningbo");
                                } else if (bean.authCityList.get(i).getCity().contains("南昌")) {
                                    authCityAndPinYinListBean.setPinYin("nanchang");
                                } else if (bean.authCityList.get(i).getCity().contains("厦门")) {
                                    authCityAndPinYinListBean.setPinYin("xiamen");
                                } else if (bean.authCityList.get(i).getCity().contains("南京")) {
                                    authCityAndPinYinListBean.setPinYin("nanjing");
                                } else {
                                    authCityAndPinYinListBean.setPinYin(sb.toString().toLowerCase());
                                }
                                authCityAndPinYinListBeans.add(authCityAndPinYinListBean);
                            }
                            // Sorts the list in place; the adapter below shows rows in this order.
                            Collections.sort(authCityAndPinYinListBeans, pinyinComparator); //Collections集合拼音排序
                            LogUtil.log("getAuthCityListRequest", "数据处理后:" + JSON.toJSONString(authCityAndPinYinListBeans));
                            // A new adapter is created for each successful response and replaces
                            // any earlier one on the list. The music city list passed here may be
                            // null.
                            mCityAdapter = new CityListAdapter(CityPickerActivity.this, authCityAndPinYinListBeans, musicCityListBeans, selOrChange);
                            mListView.setAdapter(mCityAdapter);
                            mCityAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
                                @Override
                                public void onCityClick(String name) {
                                    back(name);
                                }

                                @Override
                                public void onLocateClick() {
                                }
                            });
                            mCityAdapter.setOnCityMoreClickListener(new CityListAdapter.OnCityMoreClickListener() {
                                                                        @Override
                                                                        public void onCityMoreClick(String name) {
                                                                            Bundle bundle = new Bundle();
                                                                            // The clicked name goes out under the key "cityNo".
                                                                            // flag serves as both the extra and the request
                                                                            // code, so onActivityResult only accepts the reply
                                                                            // if SecondaryCityActivity echoes flag as its result
                                                                            // code.
                                                                            bundle.putString("cityNo", name);
                                                                            bundle.putInt("selAddressFlag", flag);
                                                                            UIManager.turnToActForresult(
                                                                                    CityPickerActivity.this,
                                                                                    SecondaryCityActivity.class, flag,
                                                                                    bundle);
                                                                        }
                                                                    }
                            );
                        } else {// 没有数据下
                            search_city_layout.setVisibility(View.GONE);
                            rl_layout_city_parent.setVisibility(View.GONE);
                            city_no_city.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onCodeError(HomeBannerResponse bean) {
                        dismissProgressDialog();
                        super.onCodeError(bean);
                    }

                    @Override
                    public void onPostFail() {
                        dismissProgressDialog();
                        super.onPostFail();
                    }
                });
    }


    private void getAuthCityCountryListRequest(String authCityNo, String level) {
        showProgressDialog();
        // level is passed through unchanged: the search box uses "0", while SecondaryCityActivity
        // uses "1" for the same request.
        getNetWorkDateGet(RequestMaker.getInstance().getCityCountryListRequest(authCityNo, level),
                new SubBaseParser<HomeBannerResponse>(HomeBannerResponse.class),
                new OnCompleteListener<HomeBannerResponse>(getActivity()) {
                    @Override
                    public void onSuccessed(HomeBannerResponse bean, String originaljson) {
                        dismissProgressDialog();
                        List<AuthCityCountrytList> authCityCountrytList = bean.authCityCountrytList;
                        // A null or empty list only shows the empty view; the result adapter keeps
                        // the data it last held.
                        if (authCityCountrytList == null || authCityCountrytList.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            mResultAdapter.changeData(authCityCountrytList);
                        }
                        LogUtil.log("getAuthCityCountryListRequest", "json:" + originaljson);
                    }

                    @Override
                    public void onCodeError(HomeBannerResponse bean) {
                        dismissProgressDialog();
                        super.onCodeError(bean);
                    }

                    @Override
                    public void onPostFail() {
                        dismissProgressDialog();
                        super.onPostFail();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must equal flag, which SecondaryCityActivity returns as its result code.
        // Replies with other codes or with no data are ignored.
        if (data != null && requestCode == this.flag && resultCode == this.flag) { // 这里进行一个返回拦截
            String city = data.getStringExtra("district");
            LogUtil.log("结果回答哦显示", "district:" + city);
            // Holds the string onCityMoreClick sent out under "cityNo", echoed back unchanged.
            String countryNo = data.getStringExtra("cityNo");
            // Only the switch-city case with flag equal to REQUEST_CITY forwards the pick. It
            // rewrites the incoming intent as work city plus county with an empty province.
            // Otherwise the reply is dropped and the picker stays open.
            if (cityFlag == 0 && selOrChange == 1) {
                if (flag == Constants.REQUEST_CITY) {
                    data.putExtra(Constants.BASE_MESSAGE_WORKPROVINCE, "");
                    data.putExtra(Constants.BASE_MESSAGE_WORKCITY, countryNo);
                    data.putExtra(Constants.BASE_MESSAGE_WORKCOUNTY, city);
                    setResult(flag, data);
                    finish();
                }
            }
        }
    }


    @Override
    public void onNetChanged(boolean netIsOk, boolean curIsWifi) {

    }

}
