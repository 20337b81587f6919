/*
 * Shared list screen for balance records: it owns the record list and a private adapter, and
 * subclasses only decide how one record fills the title, time and money views. Data arrives
 * through setList, which copies the given records into the fragment's own list and refreshes the
 * adapter once the view has been created.
 */
package com.cm2.yunyin.ui_musician.mine.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的账户：收支记录列表，子类填写每条记录的标题、时间和金额
 */
public abstract class MineBalance_RecordFragment<T> extends BaseFragment {

    private ListView lv_balance_records;
    /**
     * Never replaced, only cleared and refilled, so the adapter always reads this same list
     * object.
     */
    private List<T> list = new ArrayList<>();
    private RecordAdapter adapter;

    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_mine_balance_list);
    }

    @Override
    public void initView(View view) {
        lv_balance_records = (ListView) view.findViewById(R.id.lv_balance_records);
        // Shown while the adapter has zero rows, e.g. before setList is called or after it
        // receives null.
        lv_balance_records.setEmptyView(view.findViewById(R.id.tv_balance_empty));
        adapter = new RecordAdapter();
        lv_balance_records.setAdapter(adapter);
    }

    public void setList(List<T> records) {
        list.clear();
        if (records != null) {
            list.addAll(records);
        }
        // setList may run before initView builds the adapter; the records are still kept and
        // appear once the adapter is created and attached.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifi) {
    }

    /**
     * 填写一条记录的标题、时间和金额
     */
    protected abstract void setRecord(T bean, TextView tv_title, TextView tv_time, TextView tv_money);

    private class RecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // No holder here: views are looked up on every bind, and setRecord has to set all
            // three texts or a recycled row keeps the previous record's values.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_mine_balance_record, null);
            }
            T bean = list.get(position);
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_balance_title);
            TextView tv_time = (TextView) convertView.findViewById(R.id.tv_balance_time);
            TextView tv_money = (TextView) convertView.findViewById(R.id.tv_balance_money);
            setRecord(bean, tv_title, tv_time, tv_money);
            return convertView;
        }
    }
}
