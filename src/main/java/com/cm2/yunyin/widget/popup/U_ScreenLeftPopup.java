/*
 * Option list shown below an anchor: each row shows a U_PopupSortBeanNew name, coloured by its
 * selection flag. A tap marks that row as the only selected one, then passes name, id and position
 * to SelectCallBack. The popup closes on the cancel text, on the ll_parent container or on an
 * outside touch. showAsDropDown is overridden to position by screen coordinates on Android 7.0 and
 * later, and closeLight restores full window alpha.
 */
package com.cm2.yunyin.widget.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cm2.yunyin.R;

import java.util.ArrayList;

public class U_ScreenLeftPopup extends BasePopup {
    private WindowManager.LayoutParams lp;
    private SelectCallBack callBack;
    private ListView lv;
    public ArrayList<U_PopupSortBeanNew> list;
    private LinearLayout ll_parent;
    private TextView tv_cancel;

    public U_ScreenLeftPopup(Activity activity, ArrayList<U_PopupSortBeanNew> list, U_ScreenLeftPopup.SelectCallBack callBack) {
        super(activity, R.layout.popup_screen_list);

        this.list = list;
        this.callBack = callBack;
        init();
    }

    private void init() {
        setOutsideTouchable(true);
        // Replaces the transparent ColorDrawable from BasePopup with an empty BitmapDrawable; a
        // non-null background keeps outside touches able to dismiss the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setTouchable(true);
        lp = activity.getWindow().getAttributes();

        lv = (ListView) contentView.findViewById(R.id.lv);
        tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);

        lv.setFocusable(true);
        lv.setFocusableInTouchMode(true);
        ll_parent = (LinearLayout) contentView.findViewById(R.id.ll_parent);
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

        //设置动画
        setAnimationStyle(0);
        lv.setAdapter(new ParkPopupAdapter());

    }

    public void closeLight() {
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // From API 24 on, the popup is placed by absolute screen position instead: x is 0 and y is
        // the anchor's top plus its height. For example, an anchor at y 200 with height 48 puts
        // the popup's top at 248. Older versions use the default drop-down placement.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int xPos = location[0];
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0,location[1]+anchor.getHeight());
        } else {
            super.showAsDropDown(anchor);
        }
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder = null;
            View view = null;

            // Only new rows are inflated; recycled ones reuse the ViewHolder kept in their tag.
            if (convertView == null) {
                mHolder = new ViewHolder();
                view = View.inflate(activity, R.layout.u_item_sort_pop, null);
                mHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                view.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            final String name = list.get(position).name;
            final String id = list.get(position).id;
            mHolder.tv_name.setText(" " + name);

            // Selected rows use the accent colour #5f3aff and others #333333. The flag is read on
            // every bind, so recycled rows get the colour of their current item.
            if (list.get(position).isImgState()) {
                mHolder.tv_name.setTextColor(Color.parseColor("#5f3aff"));
            } else {
                mHolder.tv_name.setTextColor(Color.parseColor("#333333"));
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     if(list ==null){
                         return;
                     }
                       // Walks the whole list so that exactly one item, the tapped one, carries
                       // the selection flag afterwards; for example, tapping position 2 of 4
                       // leaves the flags false, false, true, false.
                       for(int i=0;i<list.size();i++){
                           if(i==position){
                               list.get(i).setImgState(true);
                           }else{
                               list.get(i).setImgState(false);
                           }
                       }
                    // The flags are updated before the callback, so the receiver already sees the
                    // new selection in list.
                    callBack.onSelected(name,id,position);
                }
            });

            return view;
        }
    }

    public interface SelectCallBack {
        public void onSelected(String name, String id,int position);
    }

    private class ViewHolder {
        TextView tv_name;

    }


}
