/*
 * Edits one list of certificate text entries, either school, major or degree as chosen by extra
 * chooseType, and returns the list. setContentLayout reads the type and the starting list.
 * initView builds the title, the input and a ListView over names, and refreshList rebuilds names
 * from beanList after every add or delete. The right title button sends beanList back with the
 * result code for the type and closes the screen.
 */
package com.cm2.yunyin.ui_musician.mine.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.ui_musician.mine.bean.AuthStringsBean;
import com.cm2.yunyin.widget.CustomDialog;
import com.cm2.yunyin.widget.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑认证资料中的 毕业院校(chooseType 0) / 专业(1) / 学历(2) 列表：添加、删除；
 * 完成后以结果码 1234/1235/1236 带回 "beanList"
 */
public class M_Editinfo__Add_c_p_l_Activity extends BaseActivity {

    /**
     * TITLES and RESULT_CODES are both indexed by chooseType, so they must keep the same length
     * and order.
     */
    private static final String[] TITLES = {"毕业院校", "专业", "学历"};
    private static final int[] RESULT_CODES = {1234, 1235, 1236};

    private EditText et_auth_string;
    /**
     * The entries being edited; names mirrors their titles in the same order, so a list row
     * position is also an index into this list.
     */
    private ArrayList<AuthStringsBean> beanList = new ArrayList<>();
    private List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private int chooseType;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_edit_auth_strings);
        chooseType = getIntent().getIntExtra("chooseType", 0);
        // An out-of-range type falls back to 0, so both arrays are always indexed within bounds.
        if (chooseType < 0 || chooseType >= TITLES.length) {
            chooseType = 0;
        }
        // Entries from the extra are copied into beanList; a missing extra leaves the list empty.
        List<AuthStringsBean> list = (List<AuthStringsBean>) getIntent().getSerializableExtra("beanList");
        if (list != null) {
            beanList.addAll(list);
        }
    }

    @Override
    public void initView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(TITLES[chooseType]);
        titleBar.setBack(true);
        titleBar.setTitleRight("完成");
        titleBar.setOnRightclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("beanList", (Serializable) beanList);
                // For example, chooseType 1 returns with result code 1235.
                setResult(RESULT_CODES[chooseType], intent);
                finish();
            }
        });
        et_auth_string = (EditText) findViewById(R.id.et_auth_string);
        et_auth_string.setHint("请输入" + TITLES[chooseType]);
        findViewById(R.id.btn_auth_string_add).setOnClickListener(this);

        ListView lv_auth_strings = (ListView) findViewById(R.id.lv_auth_strings);
        // The ArrayAdapter shows the names list itself, so refreshList only has to change names
        // and then notify.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        lv_auth_strings.setAdapter(adapter);
        lv_auth_strings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                CustomDialog.Builder builder = new CustomDialog.Builder(M_Editinfo__Add_c_p_l_Activity.this);
                builder.setTitle("");
                builder.setMessage("您确定要删除吗？");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Removing by position works because names and beanList share the same
                        // order.
                        beanList.remove(position);
                        refreshList();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create(true).show();
            }
        });
        // Called only after the adapter exists, because refreshList notifies the adapter.
        refreshList();
    }

    private void refreshList() {
        names.clear();
        for (AuthStringsBean bean : beanList) {
            // A null title shows as an empty row, so names and beanList stay the same length.
            names.add(bean.titleName == null ? "" : bean.titleName);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_auth_string_add:
                // The input is trimmed, so blank input is refused; duplicate entries are accepted.
                String name = et_auth_string.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast("请输入" + TITLES[chooseType]);
                    return;
                }
                AuthStringsBean bean = new AuthStringsBean();
                bean.titleName = name;
                beanList.add(bean);
                // The input is cleared so the next entry starts empty.
                et_auth_string.setText("");
                refreshList();
                break;
        }
    }

    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifi) {
    }
}
