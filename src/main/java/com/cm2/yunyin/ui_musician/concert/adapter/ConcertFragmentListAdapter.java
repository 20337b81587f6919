/*
 * Binds a list of concert records to row views in three display modes chosen by timeStatus: null,
 * empty or "1" shows the reservation layout, "3" the playback layout, and any other value the live
 * layout. setList supplies the list that getCount and getView read. Rows are recycled through a
 * ViewHolder kept in the view tag, so view lookups and the cover height happen only on first
 * inflation. Each bind also reports the row's mode to PlayHelper and installs fresh click
 * listeners: the avatar opens the person page, and the row opens order details, the live stream or
 * playback, depending on timeStatus and network availability.
 */
package com.cm2.yunyin.ui_musician.concert.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.framework.util.NetUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.concert.activity.ConcertOrderDetails;
import com.cm2.yunyin.ui_musician.concert.activity.PersonHomePageActivity;
import com.cm2.yunyin.ui_musician.concert.bean.ConcertListBean;
import com.cm2.yunyin.ui_musician.letvsdk.activity.PlayHelper;
import com.cm2.yunyin.ui_user.view.RoundedImageView;
import com.cm2.yunyin.widget.cacheimage.NetWorkImageView;
import com.letv.sdk.player.utils.PlayerControllerHelper;

import java.util.List;

public class ConcertFragmentListAdapter extends BaseAdapter {

	Context context;
	List<ConcertListBean> list;
	/**
	 * Cover image height in pixels, fixed once in the constructor.
	 */
	int heidht;

	public ConcertFragmentListAdapter(Context context) {
		super();
		this.context = context;
		// Integer arithmetic divides before it multiplies, so a 1080 px wide screen gives 1080 /
		// 34 = 31, then 31 * 9 = 279 px rather than the exact 285.
		heidht = (DensityUtil.getScreenWidth(context)) / 34 * 9;
	}

	public void setList(List<ConcertListBean> list) {
		this.list = list;
	}

	public List<ConcertListBean> getList() {
		return list;
	}

	@Override
	public int getCount() {
		// A list that was never set yields an empty adapter instead of a crash.
		return list == null ? 0 : list.size();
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
		ViewHolder holder;
		// Only a freshly inflated row needs its views looked up and its cover height applied; a
		// recycled row reuses the holder stored in its tag and keeps the height set when it was
		// built.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.m_item_concert_huifang_fragment_listview, null);
			holder.concertlist_uname = (TextView) convertView.findViewById(R.id.concertlist_uname);
			holder.concertlist_palynum = (TextView) convertView.findViewById(R.id.concertlist_palynum);
			holder.concertlist_commentnum = (TextView) convertView.findViewById(R.id.concertlist_commentnum);
			holder.concertlist_concert_title = (TextView) convertView.findViewById(R.id.concertlist_concert_title);
			holder.concertlist_concert_place = (TextView) convertView.findViewById(R.id.concertlist_concert_place);
			holder.concertlist_status = (TextView) convertView.findViewById(R.id.concertlist_status);
			holder.concertlist_timeago = (TextView) convertView.findViewById(R.id.concertlist_timeago);
			holder.concertlist_uavater = (NetWorkImageView) convertView.findViewById(R.id.concertlist_uavater);
			holder.concertlist_bg_concertimg = (RoundedImageView) convertView.findViewById(R.id.concertlist_bg_concertimg);
			ViewGroup.LayoutParams pra = holder.concertlist_bg_concertimg.getLayoutParams();
			// The params object is changed in place while the new row is not yet attached to the
			// list.
			pra.height = heidht;
			holder.ll_zan_pinglun = (LinearLayout) convertView.findViewById(R.id.ll_zan_pinglun);
			holder.rl_bg_height = (RelativeLayout) convertView.findViewById(R.id.rl_bg_height);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ConcertListBean bean = list.get(position);
		// teacher_name is used whenever it is non-empty; otherwise user_name is shown, and a null
		// user_name becomes an empty string.
		holder.concertlist_uname.setText(TextUtils.isEmpty(bean.teacher_name)//老师姓名
				? ((bean.user_name == null ? "" : bean.user_name))//用户名
				: (bean.teacher_name));//老师姓名

		// A null avatar passes an empty URL rather than the bare path prefix.
		SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead((bean.user_avatar == null ? "" : Constants.Image_Doload_Path + bean.user_avatar), holder.concertlist_uavater);

		// Only the first comma-separated entry is used, e.g. "a.jpg,b.jpg" loads Image_Doload_Path
		// + "a.jpg"; null images give an empty URL.
		SoftApplication.softApplication.loadImg_m_UrlByImgLoader_ConcertImg((bean.concert_images == null ? "" : Constants.Image_Doload_Path + bean.concert_images.split(",")[0]), holder.concertlist_bg_concertimg);

		// A null or empty timeStatus is displayed like "1", but the row click below does nothing
		// for an empty value because none of its branches matches "".
		if (bean.timeStatus == null || bean.timeStatus.equals("") || bean.timeStatus.equals("1")) {//预约
			// PlayHelper.setPlayStatus runs on every bind, not on a tap, so its calls follow the
			// order in which rows are bound while scrolling.
			PlayHelper.setPlayStatus(1);
			//未开始
			holder.ll_zan_pinglun.setVisibility(View.GONE);//评论点赞
			// Every branch sets the visibility of each view it toggles, because a recycled row may
			// still carry the visibility of a different mode.
			holder.concertlist_timeago.setVisibility(View.GONE);
			holder.concertlist_status.setVisibility(View.VISIBLE);
			holder.concertlist_concert_title.setVisibility(View.VISIBLE);
			holder.concertlist_concert_place.setVisibility(View.VISIBLE);
			holder.concertlist_status.setText("预约");
			holder.concertlist_concert_title.setText(bean.concert_scene == null ? "" : bean.concert_scene);//演奏场地
			holder.concertlist_concert_place.setText(bean.date == null ? "" : bean.date);//演奏时间
		} else {
			if (bean.timeStatus.equals("3")) {
				PlayHelper.setPlayStatus(3);
				//回放
				holder.concertlist_timeago.setVisibility(View.VISIBLE);
				holder.concertlist_status.setVisibility(View.GONE);
				try {
					holder.concertlist_timeago.setText(bean.date);
				} catch (Exception e) {
					holder.concertlist_timeago.setText(" ");
				}
				holder.ll_zan_pinglun.setVisibility(View.VISIBLE);//评论点赞
				holder.concertlist_palynum.setText("" + bean.play_times);
				holder.concertlist_commentnum.setText("" + bean.comment_count);
				holder.concertlist_concert_title.setVisibility(View.VISIBLE);
				holder.concertlist_concert_place.setVisibility(View.GONE);
				holder.concertlist_concert_title.setText(bean.concert_title == null ? "" : bean.concert_title);//名称
			} else {
				PlayHelper.setPlayStatus(2);
				//直播中
				holder.concertlist_timeago.setVisibility(View.GONE);
				holder.concertlist_status.setVisibility(View.VISIBLE);
				holder.concertlist_status.setText("直播");
				holder.ll_zan_pinglun.setVisibility(View.VISIBLE);//评论点赞
				holder.concertlist_palynum.setText("" + bean.play_times);
				holder.concertlist_commentnum.setText("" + bean.comment_count);
				// The ternary covers the whole concatenation, so a null scene shows nothing at
				// all. Scene "Hall A" with date "5-1" shows "Hall A(5-1)", and a null date gives
				// "Hall A()".
				holder.concertlist_concert_place.setText(bean.concert_scene == null ? "" : bean.concert_scene + "(" + (bean.date == null ? "" : bean.date) + ")");//场地(日期)
				holder.concertlist_concert_place.setVisibility(View.VISIBLE);
				holder.concertlist_concert_title.setVisibility(View.GONE);
			}
		}
		// Listeners are replaced on each bind so a recycled row always acts on the bean it
		// currently shows.
		holder.concertlist_uavater.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				// The avatar tap passes user_id under the key "concertId" to the person page.
				b.putString("concertId", bean.user_id);
				UIManager.turnToAct(context, PersonHomePageActivity.class, b);
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no network the tap only shows a toast; a null timeStatus makes the tap do
				// nothing.
				if (!NetUtil.isNetAvailable(context)) {
					ToastUtils.showToast(context, "网络异常");
				} else if (bean.timeStatus != null) {
					Bundle b = new Bundle();
					b.putString("concertId", bean.id);
					b.putString("user_id", bean.user_id);
					if (bean.timeStatus.equals("1")) {//未开始
						UIManager.turnToAct(context, ConcertOrderDetails.class, b);
					} else if (bean.timeStatus.equals("2")) {//直播中  activityID
						// A live stream starts only when both the title and activity_id are
						// present; otherwise a toast is shown.
						if (StringUtil.isNotNull(bean.concert_title) && StringUtil.isNotNull(bean.activity_id)) {
							try {
								// landscape_portrait equal to 2 is passed as true. The sixth
								// argument false marks a live start, and no recorded link is
								// given.
								UIManager.startLeCloudMobileLive(context, bean.id, bean.concert_title, bean.activity_id, bean.landscape_portrait == 2 ? true : false, false, bean.pre_concert_link, null);
								PlayerControllerHelper.setPlayerLive(true);
							} catch (Exception e) {
							}
						} else {
							Toast.makeText(context, "直播id为空", Toast.LENGTH_SHORT).show();
						}
					} else if (bean.timeStatus.equals("3")) {//回放
						try {
							// Playback passes true as the sixth argument and adds concert_link.
							// The PlayerControllerHelper live flag is set only if the start call
							// returns without throwing; any exception is swallowed.
							UIManager.startLeCloudMobileLive(context, bean.id, bean.concert_title, bean.activity_id, bean.landscape_portrait == 2 ? true : false, true, bean.pre_concert_link, bean.concert_link);
							PlayerControllerHelper.setPlayerLive(false);
						} catch (Exception e) {
						}
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views so getView skips findViewById on recycled rows.
	 */
	class ViewHolder {
		TextView concertlist_uname;//用户名字
		TextView concertlist_palynum;//播放
		TextView concertlist_commentnum;//留言数量
		TextView concertlist_concert_title;//音乐会标题
		TextView concertlist_concert_place;//音乐会地址
		TextView concertlist_status;//音乐会状态
		TextView concertlist_timeago;//音乐会预告时间
		NetWorkImageView concertlist_uavater;
		RoundedImageView concertlist_bg_concertimg;
		LinearLayout ll_zan_pinglun;
		RelativeLayout rl_bg_height;
	}

}
