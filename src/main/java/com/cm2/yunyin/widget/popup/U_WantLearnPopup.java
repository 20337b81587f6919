/*
 * Shows a two-level picker in a popup: a list of lesson types and a grid of the small types that
 * belong to the checked one. Tapping a small type reports its type_name, id and parent_id to
 * SelectCallBack. smallList is the state the two adapters share: LessonTypeAdapter's tap handler
 * replaces it and tells SmallAdapter to redraw, and SmallAdapter reads it on every pass. The
 * constructor fills smallList from the first lesson type and init marks that type checked, so the
 * first type starts selected; lessonTypeList must hold at least one entry, or get(0) throws.
 */
package com.cm2.yunyin.widget.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.ui_user.mine.bean.MineUserInfoResponse;

import java.util.ArrayList;

public class U_WantLearnPopup extends BasePopup {
    public ArrayList<MineUserInfoResponse.LessonTypeListBean> lessonTypeList;
    public ArrayList<MineUserInfoResponse.SmallTypeBean> smallList;

    private WindowManager.LayoutParams lp;
    private ListView lv;
    private SelectCallBack callBack;
    private SmallAdapter smallAdapter;
    private GridView gv;

    public U_WantLearnPopup(Activity context, ArrayList<MineUserInfoResponse.LessonTypeListBean> lessonTypeList, SelectCallBack
            callBack) {
        super(context, R.layout.popup_want_learn);
        this.lessonTypeList = lessonTypeList;
        // A smallType that CommonUtil.isListEmpty reports as empty is replaced by a new empty
        // list, which the grid shows as zero cells.
        if (CommonUtil.isListEmpty(lessonTypeList.get(0).smallType)) {
            smallList = new ArrayList<>();
        } else {
            smallList = lessonTypeList.get(0).smallType;
        }
        this.callBack = callBack;
        init();
    }

    private void init() {
        this.setOutsideTouchable(true);

        lp = activity.getWindow().getAttributes();

        lv = (ListView) contentView.findViewById(R.id.lv);
        gv = (GridView) contentView.findViewById(R.id.gv);
        // The popup height is fixed at 200 dp, converted to pixels for this device by
        // DensityUtil.dip2px.
        setHeight(DensityUtil.dip2px(activity, 200));
        setAnimationStyle(0);
        // Flags the first type as checked to match the smallList chosen in the constructor, so its
        // row is highlighted on first draw.
        lessonTypeList.get(0).isChecked = true;
        lv.setAdapter(new LessonTypeAdapter());
        smallAdapter = new SmallAdapter();
        gv.setAdapter(smallAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from smallAdapter, which reads the current smallList, so it
                // belongs to whichever type was tapped last.
                MineUserInfoResponse.SmallTypeBean smallTypeBean = (MineUserInfoResponse.SmallTypeBean) smallAdapter.getItem(position);
                callBack.onSelected(smallTypeBean.type_name, smallTypeBean.id, smallTypeBean.parent_id);
            }
        });
    }

    @Override
    public void showView() {
        //当前页面添加蒙层效果
        showShadow();
        //showAtLocation() : 第一个参数是整个布局中的任意一个View控件，相对于这个新窗口的位置，第二三个参数是设置坐标
        showAtLocation(contentView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    /**
     * Writes alpha 1.0 into the saved attributes and reapplies them, so the activity window is
     * fully opaque again.
     */
    public void closeLight() {
        lp.alpha = 1.0f;
        activity.getWindow().setAttributes(lp);
    }

    public interface SelectCallBack {
        /**
         * parentId is the small type's parent_id exactly as stored on the bean.
         */
        public void onSelected(String name, String id, String parentId);
    }

    private class SmallAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // smallList is read at call time, so replacing the field and calling
            // notifyDataSetChanged is enough to switch what the grid shows.
            return smallList.size();
        }

        @Override
        public Object getItem(int position) {
            return smallList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled cell reuses its tagged ViewHolder; a new cell inflates
            // u_item_wantlearn_pop_small once.
            if (convertView != null) {
                holder =
                        (ViewHolder) convertView.getTag();
            } else {
                holder =
                        new ViewHolder();
                convertView = View.inflate(activity, R.layout.u_item_wantlearn_pop_small, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            }
            final String name = smallList.get(position).type_name;
            holder.tv_name.setText(" " + name);
            return convertView;
        }

        private class ViewHolder {
            TextView tv_name;
        }
    }

    private class LessonTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return lessonTypeList.size();
        }

        @Override
        public Object getItem(int position) {
            return lessonTypeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = View.inflate(activity, R.layout.u_item_wantlearn_pop, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            }
            final MineUserInfoResponse.LessonTypeListBean bean = lessonTypeList.get(position);
            holder.tv_name.setText(" " + bean.type_name);
            // Checked types are drawn in R.color.u_orange and the others in R.color.black, so the
            // color must be set on every bind to overwrite what a recycled row showed.
            if (bean.isChecked) {
                holder.tv_name.setTextColor(activity.getResources().getColor(R.color.u_orange));
            } else {
                holder.tv_name.setTextColor(activity.getResources().getColor(R.color.black));
            }
            // The listener sits on tv_name, not on the row view, and is set again on each bind
            // because rows are recycled.
            holder.tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Swaps the grid's data to this type's small types, or to an empty list, and
                    // redraws the grid before the checked flags are updated.
                    if (CommonUtil.isListEmpty(bean.smallType)) {
                        smallList = new ArrayList<>();
                    } else {
                        smallList = bean.smallType;
                    }
                    smallAdapter.notifyDataSetChanged();
                    // Sets isChecked only where an entry's id compares == to the tapped bean's id
                    // and clears it on the rest. Example: tapping the third of three types leaves
                    // only that row orange once notifyDataSetChanged redraws the list.
                    for (MineUserInfoResponse.LessonTypeListBean typeListBean : lessonTypeList) {
                        if (typeListBean.id == bean.id) {
                            typeListBean.isChecked = true;
                        } else {
                            typeListBean.isChecked = false;
                        }
                    }
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        private class ViewHolder {
            TextView tv_name;
        }
    }
}
