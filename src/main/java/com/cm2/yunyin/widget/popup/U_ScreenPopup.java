/*
 * Shows a list of U_PopupSortBeanNew entries in a popup, where tapping a row marks that entry
 * alone as selected and passes its name, id and position to the caller's SelectCallBack. The
 * constructor stores the list and callback before init runs, because init builds the adapter that
 * reads them. The adapter reads the public list field on every pass, so the caller and this popup
 * share the same entries and their selection flags. Tapping ll_parent or tv_cancel dismisses the
 * popup, and on API 24 or later showAsDropDown places it by screen coordinates instead of using
 * the base placement.
 */
package com.cm2.yunyin.widget.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cm2.yunyin.R;

import java.util.ArrayList;

public class U_ScreenPopup extends BasePopup {
    private TextView tv_cancel;
    private WindowManager.LayoutParams lp;
    public ArrayList<U_PopupSortBeanNew> list;
    private ListView lv;
    private SelectCallBack callBack;
    private LinearLayout ll_parent;

    public U_ScreenPopup(Activity context, ArrayList<U_PopupSortBeanNew> list, SelectCallBack
            callBack) {
        super(context, R.layout.popup_screen_list);
        this.list = list;
        this.callBack = callBack;
        init();
    }

    private void init() {
        this.setOutsideTouchable(true);
        //设置一个透明的背景，把他设置成透明，不设置就是黑色
        this.setBackgroundDrawable(new BitmapDrawable());
        //设置它可以获取Outside和keyEvent等事件
        this.setFocusable(true);
        this.setTouchable(true);

        // Saves the activity window's attributes so closeLight can later write alpha back through
        // this same object.
        lp = activity.getWindow().getAttributes();

        lv = (ListView) contentView.findViewById(R.id.lv);
        tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        lv.setFocusable(true);
        lv.setFocusableInTouchMode(true);

        ll_parent = (LinearLayout) contentView.findViewById(R.id.ll_parent);

        // A tap that reaches ll_parent dismisses the popup, the same result as tapping tv_cancel.
        ll_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setAnimationStyle(0);
        lv.setAdapter(new ParkPopupAdapter());
    }

    /**
     * GONE takes the cancel text out of layout entirely, and true brings it back.
     */
    public void setCancelShow(boolean isShow) {
        tv_cancel.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Puts the saved window alpha back to 1.0 and reapplies it, so the activity window is fully
     * opaque again.
     */
    public void closeLight() {
        lp.alpha = 1.0f;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 解决更新sdk24时无法正常展示popupwindow问题，若以后无法展示popupwindow，思考问题是否出在此处
     */
    @Override
    public void showAsDropDown(View anchor) {
        //Android N的处理方式
        if (Build.VERSION.SDK_INT >= 24) {
            // Example: an anchor whose top is at screen y 300 with height 120 gives a popup top at
            // y 420, always at x 0 whatever the anchor's left edge.
            int[] location = new int[2];
            //获取控件在屏幕的位置高度
            anchor.getLocationOnScreen(location);
            //anchor : 调用View控件
            //View.Gravity.NO_GRAVITY : 不设置重心，设置后PopupWindow定位会不固定
            //location[0]、location[1] : 控件左上角所在屏幕x轴、y轴坐标
            //anchor.getHeight() : 控件高度，y+height个单位就是控件下边界
            showAtLocation(anchor, 0, 0, location[1] + anchor.getHeight());
        } else {
            // Below API 24 the base drop-down placement is used unchanged.
            super.showAsDropDown(anchor);
        }
    }

    /**
     * Receives the tapped entry's name and id plus its index in list.
     */
    public interface SelectCallBack {
        public void onSelected(String name, String id, int position);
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
            // The row index doubles as the item id; the entries' own id strings only travel
            // through the callback.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row carries its ViewHolder in the tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = View.inflate(activity, R.layout.u_item_screen_pop, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.iv_state = (ImageView) convertView.findViewById(R.id.iv_checked);
                convertView.setTag(holder);
            }
            final String name = list.get(position).name;
            final String id = list.get(position).id;
            holder.tv_name.setText(" " + name);
            // The check icon goes INVISIBLE rather than GONE, so selected and unselected rows keep
            // the same layout.
            if (list.get(position).isImgState()) {
                holder.iv_state.setVisibility(View.VISIBLE);
                holder.tv_name.setTextColor(Color.parseColor("#5f3aff"));
            } else {
                holder.iv_state.setVisibility(View.INVISIBLE);
                holder.tv_name.setTextColor(Color.parseColor("#333333"));
            }
            // The listener is set again on every bind because a recycled row may now show a
            // different position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list == null) return;
                    // Sets the flag on the tapped entry and clears it on every other one, so at
                    // most one entry stays selected; the flags change before the callback runs.
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setImgState((i == position) ? true : false);
                    }
                    callBack.onSelected(name, id, position);
                }
            });

            return convertView;
        }

        private class ViewHolder {
            TextView tv_name;
            ImageView iv_state;
        }
    }
}
