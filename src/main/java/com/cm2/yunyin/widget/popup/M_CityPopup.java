/*
 * City picker popup: a ListView bound to the given CityBean list, with each row showing city_name
 * and reporting its name and id to SelectCallBack when tapped. Width is fixed at 120dp, the
 * animation is turned off, and tapping the ll_bg container dismisses it. closeLight restores the
 * host window to full alpha through the attributes object captured in init, undoing
 * BasePopup.showShadow.
 */
package com.cm2.yunyin.widget.popup;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.ui_user.home.bean.CityBean;

import java.util.ArrayList;

public class M_CityPopup extends BasePopup {
    private WindowManager.LayoutParams lp;
    private SelectCallBack callBack;
    private ListView lv;

    /**
     * The adapter reads this list on each bind, so rows reflect its contents at the time they are
     * drawn.
     */
    public ArrayList<CityBean> list;

    LinearLayout ll_bg;

    public M_CityPopup(Activity activity, ArrayList<CityBean> list, M_CityPopup.SelectCallBack callBack) {
        super(activity, R.layout.popup_city_list);
        this.list = list;
        this.callBack = callBack;
        init();
    }

    private void init() {
        setOutsideTouchable(true);
        lp = activity.getWindow().getAttributes();

        lv = (ListView) contentView.findViewById(R.id.lv);
        ll_bg = (LinearLayout) contentView.findViewById(R.id.ll_bg);

        // Overrides the MATCH_PARENT width set by BasePopup.initView, which already ran inside the
        // super constructor; 120dp is converted to pixels for the screen density.
        setWidth(DensityUtil.dip2px(activity, 120));

        setAnimationStyle(0);
        lv.setAdapter(new ParkPopupAdapter());

        ll_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void closeLight(){
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder = null;
            View view = null;

            if (convertView == null) {
                mHolder = new ViewHolder();
                // Rows are inflated only when no recycled view is offered; the ViewHolder stored
                // as the tag avoids repeating findViewById on reuse.
                view = View.inflate(activity, R.layout.u_item_city_pop, null);
                mHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                view.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            final String name = list.get(position).city_name;
            final String id = list.get(position).id;
            mHolder.tv_name.setText(name);

            // The listener is replaced on every bind, so a recycled row reports the name and id of
            // its current position, not those of the row it was first created for.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.onSelected(name,id);
                }
            });

            return view;
        }
    }

    public interface SelectCallBack {
        public void onSelected(String name, String id);
    }

    private class ViewHolder {
        TextView tv_name;

    }


}
