/*
 * Lets the user pick one or several instruments from categories loaded over the network, with a
 * text search across all categories. Choices are kept in selectedInstrus as "id;name" strings,
 * seeded from the incoming extras and used to mark loaded tags as checked. The per-category list
 * and the search results both route checks through onInstruChecked. In single mode the screen
 * returns at the first check; in multi mode it returns on confirm. Both paths end in
 * finishWithResult.
 */
package com.cm2.yunyin.ui_chooseInstru;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.ui_chooseInstru.adapter.CategoryAdapter;
import com.cm2.yunyin.ui_chooseInstru.adapter.InstruAdapter;
import com.cm2.yunyin.ui_chooseInstru.adapter.SearchInstruAdapter;
import com.cm2.yunyin.ui_musician.circlegroup.request.OnGsonCompleteListener;
import com.cm2.yunyin.ui_user.find.bean.MusicalTag;
import com.cm2.yunyin.ui_user.find.bean.MusicalTagBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择乐器：左侧乐器分类，右侧分类下的乐器，可搜索；
 * 传入 is_single(是否单选)、instruDatas(已选 "id;名称")，
 * 以结果码 Constants.CHOOSE_INSTRU_RESULT_CODE 带回 Constants.CHOOSE_INSTRU_NAME("id;名称"列表)
 */
public class ChooseInstruActivity extends BaseActivity {

    private EditText et_search;
    private LinearLayout ll_category;
    private RecyclerView rv_category;
    private RecyclerView rv_instru;
    private RecyclerView rv_search;

    private boolean isSingle;
    /**
     * Selected instruments as "id;name" keys. The same format is rebuilt from each tag when
     * loading and when checking, so the two must stay identical for contains and remove to match.
     */
    private ArrayList<String> selectedInstrus = new ArrayList<>();
    private List<MusicalTagBean.CategoryListBean> categoryList = new ArrayList<>();
    private CategoryAdapter categoryAdapter;
    private InstruAdapter instruAdapter;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_choose_instru);
        if (getIntent().getExtras() != null) {
            // Multiple choice is the default when the flag is absent; the confirm button is shown
            // only in that mode.
            isSingle = getIntent().getExtras().getBoolean("is_single", false);
            ArrayList<String> datas = (ArrayList<String>) getIntent().getExtras().getSerializable("instruDatas");
            if (datas != null) {
                selectedInstrus.addAll(datas);
            }
        }
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        tv_confirm.setVisibility(isSingle ? View.GONE : View.VISIBLE);
        et_search = (EditText) findViewById(R.id.et_search);
        ll_category = (LinearLayout) findViewById(R.id.ll_category);
        rv_category = (RecyclerView) findViewById(R.id.rv_category);
        rv_instru = (RecyclerView) findViewById(R.id.rv_instru);
        rv_search = (RecyclerView) findViewById(R.id.rv_search);
        rv_category.setLayoutManager(new LinearLayoutManager(this));
        rv_instru.setLayoutManager(new LinearLayoutManager(this));
        rv_search.setLayoutManager(new LinearLayoutManager(this));

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                searchInstru(s.toString().trim());
            }
        });

        // Categories are loaded once per screen. Until the reply arrives, instruAdapter is null,
        // which searchInstru checks for.
        getMusicalTag();
    }

    private void getMusicalTag() {
        showProgressDialog();
        getNetWorkDate(RequestMaker.getInstance().getMusicalTag(), new OnGsonCompleteListener<MusicalTagBean>(this) {
            @Override
            public void onSuccessed(MusicalTagBean musicalTagBean, String response) {
                // A null reply or category list returns early, so no adapters are built and both
                // lists stay empty.
                if (musicalTagBean == null || musicalTagBean.getCategoryList() == null) {
                    return;
                }
                categoryList.clear();
                for (MusicalTagBean.CategoryListBean category : musicalTagBean.getCategoryList()) {
                    // Categories without an instrument list are dropped. Every kept category
                    // therefore has a non-null list, which the search loop and the category click
                    // rely on.
                    if (category.getList() == null) {
                        continue;
                    }
                    for (MusicalTag tag : category.getList()) {
                        // Marks a tag checked when its "id;name" key was passed in as already
                        // selected.
                        tag.isCheck = selectedInstrus.contains(tag.id + ";" + tag.data);
                    }
                    categoryList.add(category);
                }
                showCategories();
            }

            @Override
            public void onCompleted(MusicalTagBean musicalTagBean, String response) {
                dismissProgressDialog();
            }
        });
    }

    private void showCategories() {
        categoryAdapter = new CategoryAdapter(categoryList, 0);
        categoryAdapter.setOnCategoryClickListener(new CategoryAdapter.CategoryClickListener() {
            @Override
            public void onClick(int position) {
                categoryAdapter.upDateData(position);
                // A category click swaps the right-hand list to that category's instruments and
                // passes the shared selection list along.
                instruAdapter.upDateData(categoryList.get(position).getList(), selectedInstrus);
            }
        });
        rv_category.setAdapter(categoryAdapter);

        // With no categories an empty list is used, so the adapter is never given null.
        List<MusicalTag> firstList = categoryList.isEmpty() ? new ArrayList<MusicalTag>() : categoryList.get(0).getList();
        instruAdapter = new InstruAdapter(firstList, selectedInstrus);
        instruAdapter.setOnInstruCheckViewClickListener(new InstruAdapter.InstruCheckViewClickListener() {
            @Override
            public void onCheckChanged(boolean isCheck, MusicalTag musicalTag) {
                onInstruChecked(isCheck, musicalTag);
            }
        });
        rv_instru.setAdapter(instruAdapter);
    }

    /**
     * 按名称搜索所有分类下的乐器
     */
    private void searchInstru(String keyword) {
        // Clearing the search returns to the category view. The per-category list is redrawn so
        // that it reflects selections changed while searching.
        if (TextUtils.isEmpty(keyword)) {
            rv_search.setVisibility(View.GONE);
            ll_category.setVisibility(View.VISIBLE);
            if (instruAdapter != null) {
                instruAdapter.notifyDataSetChanged();
            }
            return;
        }
        // Matches are case-sensitive substrings of the name; for example the keyword "ano" matches
        // "Piano". A tag already in the result, as judged by its equals, is not added again.
        ArrayList<MusicalTag> result = new ArrayList<>();
        for (MusicalTagBean.CategoryListBean category : categoryList) {
            for (MusicalTag tag : category.getList()) {
                if (tag.data != null && tag.data.contains(keyword) && !result.contains(tag)) {
                    result.add(tag);
                }
            }
        }
        // A new adapter is built on every text change from the tags currently loaded.
        SearchInstruAdapter searchAdapter = new SearchInstruAdapter(result);
        searchAdapter.setOnInstruCheckViewClickListener(new SearchInstruAdapter.InstruCheckViewClickListener() {
            @Override
            public void onCheckChanged(boolean isCheck, MusicalTag musicalTag) {
                onInstruChecked(isCheck, musicalTag);
            }
        });
        rv_search.setAdapter(searchAdapter);
        rv_search.setVisibility(View.VISIBLE);
        ll_category.setVisibility(View.GONE);
    }

    private void onInstruChecked(boolean isCheck, MusicalTag musicalTag) {
        // Builds the same "id;name" key used during loading, so duplicate checks and removal match
        // preselected entries.
        String instru = musicalTag.id + ";" + musicalTag.data;
        if (isCheck) {
            // In single mode the first check replaces any preselection and returns at once; an
            // uncheck only removes the key.
            if (isSingle) {
                //单选：选中即返回
                selectedInstrus.clear();
                selectedInstrus.add(instru);
                finishWithResult();
                return;
            }
            if (!selectedInstrus.contains(instru)) {
                selectedInstrus.add(instru);
            }
        } else {
            // Removes the key if present and does nothing otherwise.
            selectedInstrus.remove(instru);
        }
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        // The list returned holds the incoming keys first, followed by new selections in the order
        // they were made.
        intent.putStringArrayListExtra(Constants.CHOOSE_INSTRU_NAME, selectedInstrus);
        setResult(Constants.CHOOSE_INSTRU_RESULT_CODE, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back finishes without calling setResult, so the caller receives no instrument list.
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confirm:
                // Confirming with nothing selected only shows a toast and keeps the screen open.
                if (selectedInstrus.isEmpty()) {
                    ToastUtils.showToast("请选择乐器");
                    return;
                }
                finishWithResult();
                break;
        }
    }

    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifi) {
    }
}
