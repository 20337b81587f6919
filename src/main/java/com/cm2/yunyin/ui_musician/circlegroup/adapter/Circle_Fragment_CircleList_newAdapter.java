/*
 * Holds a list of news records and supplies list rows that are inflated once, paired with a
 * CircleViewHolder kept in the view's tag, and given alternating background colours when the login
 * type is 1. The logged-in user's id and nickname are read from the application when the adapter
 * is created and read again whenever setDatas is called. A private popup listener turns taps on
 * the first two popup entries into like/unlike and comment calls on a presenter supplied through
 * setCirclePresenter, and it ignores repeated like taps that come too quickly.
 */
package com.cm2.yunyin.ui_musician.circlegroup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.newservice.Bean.SimplelistData;
import com.cm2.yunyin.ui_musician.circlegroup.bean.CircleListBean;
import com.cm2.yunyin.ui_musician.circlegroup.widget.ActionItem;
import com.cm2.yunyin.ui_musician.circlegroup.widget.CirclePresenter;
import com.cm2.yunyin.ui_musician.circlegroup.widget.CommentConfig;
import com.cm2.yunyin.ui_musician.circlegroup.widget.SnsPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class Circle_Fragment_CircleList_newAdapter extends BaseAdapter {

	/**
	 * Snapshot of the logged-in user; both values are null when the application has no user info.
	 */
	private String myuserID;
    private String myNick;
    private Context context;
    UserInfo user_me;
	public static final int TYPE_HEAD = 0;
	private CirclePresenter presenter;
	private static final int STATE_IDLE = 0; // 初始状态
	private static final int STATE_ACTIVED = 1; // 激活状态,播放
	private static final int STATE_DEACTIVED = 2; // 失去激活状态,暂停
	private int videoState = STATE_IDLE;// 标志播放状态
	int curPlayIndex = -1;

	public Circle_Fragment_CircleList_newAdapter(Context context) {
		this.context = context;
        user_me = SoftApplication.softApplication.getUserInfo();
		myuserID = user_me == null ? null : user_me.id;
        myNick = user_me == null ? null : user_me.user_name;
	}

    /**
     * Starts as an empty list; setDatas may replace it with null, which getCount reports as zero
     * rows and getDatas swaps for a new empty list.
     */
    protected List<SimplelistData.NewslistBean> datas = new ArrayList<SimplelistData.NewslistBean>();

	public List<SimplelistData.NewslistBean> getDatas() {
        if (datas == null) {
            datas = new ArrayList<SimplelistData.NewslistBean>();
        }
		return datas;
	}

	/**
	 * Stores the caller's list by reference and refreshes the user snapshot, so a login change
	 * between refreshes is picked up.
	 */
	public void setDatas(List<SimplelistData.NewslistBean> datas) {
		this.datas = datas;
        user_me = SoftApplication.softApplication.getUserInfo();
        myuserID = user_me == null ? null : user_me.id;
        myNick = user_me == null ? null : user_me.user_name;
	}

	public void setCirclePresenter(CirclePresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public int getCount() {
		return this.datas == null ? 0 : this.datas.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CircleViewHolder holder;
		if (convertView == null) {
			// Inflating against the parent with attach set to false gives the row the parent's
			// layout params while leaving it to the ListView to add the row.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_circle_fragment_adapter_circlelist_new_item, parent, false);
			// BaseAdapter's default getItemViewType returns 0, so every holder here is built with
			// type 0, the same value as TYPE_HEAD.
			holder = new CircleViewHolder(convertView, getItemViewType(position));
			convertView.setTag(holder);
		} else {
			holder = (CircleViewHolder) convertView.getTag();
		}
        // Only login type 1 alternates the colours: even positions use the base page colour and
        // odd positions the deeper one. Other login types leave the background unchanged.
        if(SoftApplication.softApplication.getLoginType()==1) {
            if (position % 2 == 0) {
                holder.circle_adapter_ll_bg.setBackgroundColor(context.getResources().getColor(R.color.m_allpage_bg_color));
            } else {
                holder.circle_adapter_ll_bg.setBackgroundColor(context.getResources().getColor(R.color.m_allpage_bg_color_deeper_ll));
            }
        }

        SimplelistData.NewslistBean bean=datas.get(position);

		return convertView;
	}

	/**
	 * Each instance is tied to one circle item and its position, so the debounce time below is
	 * tracked separately for each item.
	 */
	private class PopupItemClickListener implements SnsPopupWindow.OnItemClickListener {
		private CircleListBean mCircleItem;
		private long mLasttime = 0;
		private int mCirclePosition;

		public PopupItemClickListener(int circlePosition, CircleListBean circleItem) {
			mCirclePosition = circlePosition;
			mCircleItem = circleItem;
		}

		@Override
		public void onItemClick(ActionItem actionitem, int position) {
			switch (position) {
			case 0: // 点赞,取消点赞
				// A second like tap within 700 ms of the last accepted one is dropped; a tap 500
				// ms later does nothing, while one 800 ms later goes through.
				if (System.currentTimeMillis() - mLasttime < 700) {
					return;
				}
				mLasttime = System.currentTimeMillis();
				if (presenter != null) {
					// The entry's title decides the action: the text "赞" adds a like, and any
					// other title removes one.
					if ("赞".equals(actionitem.mTitle.toString())) {
						presenter.addFavort(mCircleItem, mCirclePosition);
					} else {
						presenter.deleteFavort(mCircleItem, mCirclePosition);
					}
				}
				break;
			case 1: // 评论
				if (presenter != null) {
					// The comment config carries the post position and id so the presenter can
					// attach a public comment to this item.
					CommentConfig config = new CommentConfig();
					config.circlePosition = mCirclePosition;
					config.commentType = CommentConfig.Type.PUBLIC;
					config.circle_id = mCircleItem.id;
					presenter.showEditTextBody(config);
				}
				break;
			}
		}
	}


}
