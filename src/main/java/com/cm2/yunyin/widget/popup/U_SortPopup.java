/*
 * Shows U_PopupSortBean entries as a list in a popup and passes the tapped entry's name and id to
 * SelectCallBack, without keeping any selection state. The adapter reads the public list field
 * each time it draws, so the list must be set before init builds the adapter, as the constructor
 * does. closeLight resets the activity window's alpha through the attributes saved in init.
 */
package com.cm2.yunyin.widget.popup;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cm2.yunyin.R;

import java.util.ArrayList;

public class U_SortPopup extends BasePopup {
    private WindowManager.LayoutParams lp;
    public ArrayList<U_PopupSortBean> list;
    private ListView lv;
    private SelectCallBack callBack;

    public U_SortPopup(Activity context, ArrayList<U_PopupSortBean> list, SelectCallBack
            callBack) {
        super(context, R.layout.popup_sort_list);
        this.list = list;
        this.callBack = callBack;
        init();
    }

    private void init() {
        this.setOutsideTouchable(true);
        lp = activity.getWindow().getAttributes();

        lv = (ListView) contentView.findViewById(R.id.lv);
        setAnimationStyle(0);
        lv.setAdapter(new ParkPopupAdapter());
    }

    /**
     * Brings the activity window back to full opacity through the attributes captured in init.
     */
    public void closeLight() {
        lp.alpha = 1.0f;
        activity.getWindow().setAttributes(lp);
    }

    public interface SelectCallBack {
        public void onSelected(String name, String id);
    }

    private class ParkPopupAdapter extends BaseAdapter {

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
            // Position serves as the row id; the entry's id string only travels through the
            // callback.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView != null) {
                // Recycled rows reuse their tagged ViewHolder instead of looking up tv_name again.
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = View.inflate(activity, R.layout.u_item_sort_pop, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            }
            // name and id are captured on each bind, so the listener set below reports the row as
            // it was last bound, not a row this view showed before it was recycled.
            final String name = list.get(position).name;
            final String id = list.get(position).id;
            holder.tv_name.setText(" " + name);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.onSelected(name, id);
                }
            });
            return convertView;
        }

        private class ViewHolder {
            TextView tv_name;
        }
    }
}
