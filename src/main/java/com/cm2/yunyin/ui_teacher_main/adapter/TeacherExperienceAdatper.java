/*
 * Shows a teacher's experience entries as a vertical timeline, where each row carries a title,
 * details, a time and, when it has pictures, a horizontal strip of images. The caller fills the
 * list through showAll, which keeps either every entry or only the first three and records which
 * mode is active. Each entry's isShowPopReport flag decides whether its edit/delete menu is
 * visible, and the operate click handler clears every flag before setting one and then redraws the
 * whole list. Menu actions go to the OnOperateClickListener, which must be set before any row's
 * operate, delete or edit button is clicked. Picture taps open ImageActivity.
 */
package com.cm2.yunyin.ui_teacher_main.adapter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.pay.ImageActivity;
import com.cm2.yunyin.ui_teacher_main.bean.ExperienceBean;
import com.cm2.yunyin.ui_user.main.bean.LearnMoodResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeacherExperienceAdatper extends BaseQuickAdapter<ExperienceBean.ListBean, BaseViewHolder> {

    /**
     * Whether the last showAll call kept every entry; read back through ismIsShowAll.
     */
    private boolean mIsShowAll;
    /**
     * 操作点击回调,如点击展开
     */
    public OnOperateClickListener onOperateClickListener;
    /**
     * Set once in the constructor; only a teacher account sees the operate button on each row.
     */
    private boolean isTeacherAccount;
    private boolean isRefresh;

    public boolean ismIsShowAll() {
        return mIsShowAll;
    }

    public TeacherExperienceAdatper(int layoutResId, boolean isTeacherAccount) {
        super(layoutResId, new ArrayList<>());
        this.isTeacherAccount = isTeacherAccount;
        isRefresh = false;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExperienceBean.ListBean item) {
        // The position is captured when the row is bound, and the click handlers below reuse it to
        // index getData().
        final int position = helper.getPosition();
        ImageView ivLeftPoint = helper.getView(R.id.iv_left_point);
        // Only the top row of the timeline gets the highlighted dot: layout position 0 gets
        // bg_point_choice, and position 1 and later get bg_point.
        if (helper.getLayoutPosition() == 0) {
            //当前选中点
            ivLeftPoint.setImageResource(R.drawable.bg_point_choice);
        } else {
            //普通点
            ivLeftPoint.setImageResource(R.drawable.bg_point);
        }

        helper.setText(R.id.tv_title, item.getSketch());
        helper.setText(R.id.tv_content, item.getParticulars());
        helper.setText(R.id.tv_time, item.getExpTime());
        LogUtil.log("isTeacherAccount==" + isTeacherAccount);
        if (isTeacherAccount) {
            helper.getView(R.id.iv_operate).setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, unlike GONE, still reserves the button's space in the row layout.
            helper.getView(R.id.iv_operate).setVisibility(View.INVISIBLE);
        }
        LinearLayout llOperate = helper.getView(R.id.ll_operate);
        // The menu's visibility follows only the item's flag, so any change to a flag shows only
        // after the list is redrawn.
        if (item.isShowPopReport) {
            llOperate.setVisibility(View.VISIBLE);
        } else {
            llOperate.setVisibility(View.INVISIBLE);
        }
        //操作点击
        helper.getView(R.id.iv_operate).setOnClickListener(v -> {
            isRefresh = true;
            // Clicking an open menu closes it. Clicking a closed one closes every menu first and
            // then opens this one: with entry 2 open, tapping entry 0 clears entry 2 and opens
            // entry 0. Only the opening path calls operate() on the listener.
            if (item.isShowPopReport) {
                for (ExperienceBean.ListBean bean : getData()) {
                    bean.isShowPopReport = false;
                }
                notifyDataSetChanged();
            } else {
                for (ExperienceBean.ListBean bean : getData()) {
                    bean.isShowPopReport = false;
                }
                getData().get(position).isShowPopReport = true;
                notifyDataSetChanged();
                onOperateClickListener.operate();
            }
        });


        //删除经历
        helper.getView(R.id.tv_delete).setOnClickListener(v -> {
            // The listener receives the id and the bound position first; after that, the menu at
            // that index is closed and the list redrawn.
            onOperateClickListener.deleteExperience(item.getId(), position);
            getData().get(position).isShowPopReport = false;
            notifyDataSetChanged();
        });
        //编辑经历
        helper.getView(R.id.tv_edit).setOnClickListener(v -> {
            // Hands the whole item and its position to the listener, then closes that row's menu.
            onOperateClickListener.editExperience(item, position);
            getData().get(position).isShowPopReport = false;
            notifyDataSetChanged();
        });

        RecyclerView recyclerView = helper.getView(R.id.rv_picture);

        if (item.getImages() != null && item.getImages().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            // A new horizontal layout manager and ImageAdatper are built on every bind, replacing
            // whatever the recycled row's inner list held.
            recyclerView.setHasFixedSize(true);

            // 创建一个线性布局管理器
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);

            // 设置布局管理器的方向为横向滚动
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            ImageAdatper imageAdatper = new ImageAdatper(R.layout.item_image, item.getImages());        //创建适配器
            recyclerView.setAdapter(imageAdatper);
            imageAdatper.setOnItemClickListener((adapter, view, position1) -> {
                // Copies the id, image and type of every picture, so the viewer gets the full set
                // plus the tapped index under "pos". The Serializable cast holds because ArrayList
                // is Serializable.
                List<LearnMoodResponse.ImagesBean> data = new ArrayList<>();
                for (int i = 0; i < item.getImages().size(); i++) {
                    LearnMoodResponse.ImagesBean bean = new LearnMoodResponse.ImagesBean();
                    bean.setIdX(item.getImages().get(i).getId());
                    bean.setImg(item.getImages().get(i).getImg());
                    bean.setType(item.getImages().get(i).getType());
                    data.add(bean);
                }
                Bundle mBd = new Bundle();
                mBd.putInt("pos", position1);
                mBd.putSerializable("data", (Serializable) data);
                UIManager.turnToAct(mContext, ImageActivity.class, mBd);

                // Opening the viewer also closes this entry's menu if it was open.
                if (item.isShowPopReport) {
                    for (ExperienceBean.ListBean bean : getData()) {
                        bean.isShowPopReport = false;
                    }
                    notifyDataSetChanged();
                }
            });
        } else {
            // Rows whose image list is null or empty hide the strip entirely.
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the adapter's data in place. When showAll is true it keeps all of list; otherwise
     * it keeps at most the first three entries, so 5 entries give indices 0-2 and 2 entries give
     * both. An empty list leaves the adapter empty.
     */
    public void showAll(boolean showAll, List<ExperienceBean.ListBean> list) {
        this.mIsShowAll = showAll;
        getData().clear();
        if (showAll) {
            getData().addAll(list);
        } else {
            int count = 3;
            for (int i = 0; i < count && i < list.size(); i++) {
                getData().add(list.get(i));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Callbacks for the row menu; each position is the index in getData() as of that row's last
     * bind.
     */
    public interface OnOperateClickListener {
        /**
         * 有展开更多的点击
         */
        void operate();

        /**
         * 删除经历
         *
         * @param expId    经历id
         * @param position 当前点击条目
         */
        void deleteExperience(String expId, int position);

        /**
         * 编辑经历
         *
         * @param listBean 当前经历
         * @param position 当前点击条目
         */
        void editExperience(ExperienceBean.ListBean listBean, int position);
    }

    public void setOnOperateClickListener(OnOperateClickListener onOperateClickListener) {
        this.onOperateClickListener = onOperateClickListener;
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return super.createBaseViewHolder(view);
    }
}
