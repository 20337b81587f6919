/*
 * Binds concert records to rows of a second list layout built around a status button. A null,
 * empty or "1" timeStatus gives a reservation button, "3" gives a playback row with counts, and
 * any other value gives a live row whose button starts the stream. Rows are recycled through a
 * tag-stored ViewHolder, and each bind rewrites the text, the visibility and the status button
 * listener for the bean now shown. Reservation taps go out through
 * onListViewItemClickListener.yuyue, registered with setOnMyClickListener. A tap on the row itself
 * starts the live or playback player and records the mode in PlayHelper and
 * PlayerControllerHelper.
 */
package com.cm2.yunyin.ui_musician.concert.adapter;

import android.content.Context;
import android.os.Bundle;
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
import com.cm2.yunyin.framework.util.NetUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.concert.bean.ConcertListBean;
import com.cm2.yunyin.ui_musician.letvsdk.activity.PlayHelper;
import com.cm2.yunyin.ui_user.view.RoundedImageView;
import com.letv.sdk.player.utils.PlayerControllerHelper;

import java.util.List;

public class ConcertzhiboFragmentListAdapter extends BaseAdapter {

	Context context;
	/**
	 * Backing data set by setList and read on every getCount and getView call; a null list shows
	 * as empty.
	 */
	List<ConcertListBean> list;

	public ConcertzhiboFragmentListAdapter(Context context) {
		super();
		this.context = context;
	}

	public void setList(List<ConcertListBean> list) {
		this.list = list;
	}

	public List<ConcertListBean> getList() {
		return list;
	}

	@Override
	public int getCount() {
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
		// Views are looked up and the cover height is set only when a row is first inflated;
		// recycled rows take the holder from their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.m_item_concert_zhibo_fragment_listview, null);
			holder.concertlist_uname = (TextView) convertView.findViewById(R.id.concertlist_uname);
			holder.concertlist_palynum = (TextView) convertView.findViewById(R.id.concertlist_palynum);
			holder.concertlist_commentnum = (TextView) convertView.findViewById(R.id.concertlist_commentnum);
			holder.concertlist_concert_title = (TextView) convertView.findViewById(R.id.concertlist_concert_title);
			holder.concertlist_concert_place = (TextView) convertView.findViewById(R.id.concertlist_concert_place);
			holder.concertlist_status = (TextView) convertView.findViewById(R.id.concertlist_status);
			holder.concertlist_timeago = (TextView) convertView.findViewById(R.id.concertlist_timeago);
			holder.concertlist_bg_concertimg = (RoundedImageView) convertView.findViewById(R.id.concertlist_bg_concertimg);
			ViewGroup.LayoutParams pra = holder.concertlist_bg_concertimg.getLayoutParams();
			// Integer division runs first, so a 200 px wide cover gets 100 * 3 = 300 px, and an
			// odd width such as 201 also gives 300. The result depends on the width already
			// present in the inflated layout params.
			pra.height = pra.width / 2 * 3;
			holder.ll_zan_pinglun = (LinearLayout) convertView.findViewById(R.id.ll_zan_pinglun);
			holder.rl_bg_height = (RelativeLayout) convertView.findViewById(R.id.rl_bg_height);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ConcertListBean bean = list.get(position);
		// The displayed name comes from concert_band.
		holder.concertlist_uname.setText(bean.concert_band);

		// Only the first comma-separated entry of concert_images2 is loaded; a null field gives an
		// empty URL.
		SoftApplication.softApplication.loadImg_m_UrlByImgLoader_ConcertImg((bean.concert_images2 == null ? "" : Constants.Image_Doload_Path + bean.concert_images2.split(",")[0]), holder.concertlist_bg_concertimg);

		if (bean.timeStatus == null || bean.timeStatus.equals("") || bean.timeStatus.equals("1")) {//预约
			// INVISIBLE rather than GONE keeps the space of the counts reserved on reservation
			// rows.
			holder.ll_zan_pinglun.setVisibility(View.INVISIBLE);//评论点赞

			//未开始
			holder.concertlist_timeago.setVisibility(View.VISIBLE);
			holder.concertlist_status.setVisibility(View.VISIBLE);
			holder.concertlist_concert_title.setVisibility(View.VISIBLE);
			holder.concertlist_concert_place.setVisibility(View.VISIBLE);
			String str="";
			// Drops the last three characters of bgn_time when it is longer than three, e.g.
			// "19:30:00" becomes "19:30"; shorter values are shown whole. bgn_time must be
			// non-null here, since only the playback branch catches a failure.
			if(bean.bgn_time.length()>3){
				str=bean.bgn_time.substring(0,bean.bgn_time.length()-3);
			}else {
				str=bean.bgn_time;
			}
			// A null, empty or "0" appoint_status means not yet booked: the button stays enabled
			// in the highlighted style. Any other value shows the disabled booked style.
			if (bean.appoint_status == null || bean.appoint_status.equals("") || bean.appoint_status.equals("0")) {
				holder.concertlist_status.setEnabled(true);
				holder.concertlist_status.setText("预约收看");
				holder.concertlist_status.setTextColor(context.getResources().getColor(R.color.m_header_tab_line_select_color));
				holder.concertlist_status.setBackgroundResource(R.drawable.m_bt_bg_shape_gray_line_button);
			} else {
				holder.concertlist_status.setEnabled(false);
				holder.concertlist_status.setText("已预约");
				holder.concertlist_status.setTextColor(context.getResources().getColor(R.color.m_gray_lighter));
				holder.concertlist_status.setBackgroundResource(R.drawable.m_bt_bg_shape_gray_line_button_pass);

			}
			// The date and the trimmed start time are joined with five spaces, e.g. "Sat" and
			// "19:30" display as "Sat     19:30".
			holder.concertlist_timeago.setText(bean.date + "     " + str);

			holder.concertlist_concert_title.setText(bean.concert_title == null ? "" : bean.concert_title);//名称
			holder.concertlist_concert_place.setText(bean.concert_scene == null ? "" : bean.concert_scene);//演奏场地
		} else {
			if (bean.timeStatus.equals("3")) {
				//回放
				holder.concertlist_timeago.setVisibility(View.VISIBLE);
				holder.concertlist_status.setVisibility(View.GONE);
				// In the playback branch a failure while formatting, such as a null bgn_time, is
				// caught and the time line shows a single space.
				try {
					String str = "";
					if(bean.bgn_time.length()>3){
						str=bean.bgn_time.substring(0,bean.bgn_time.length()-3);
					}else {
						str=bean.bgn_time;
					}
					holder.concertlist_timeago.setText(bean.date+"     "+str);
				} catch (Exception e) {
					holder.concertlist_timeago.setText(" ");
				}
				holder.ll_zan_pinglun.setVisibility(View.VISIBLE);//评论点赞
				holder.concertlist_palynum.setText("" + bean.play_times);
				holder.concertlist_commentnum.setText("" + bean.comment_count);
				holder.concertlist_concert_title.setVisibility(View.VISIBLE);
				holder.concertlist_concert_place.setVisibility(View.VISIBLE);
				holder.concertlist_concert_title.setText(bean.concert_title == null ? "" : bean.concert_title);//名称
				holder.concertlist_concert_place.setText(bean.concert_scene == null ? "" : bean.concert_scene);//演奏场地
			} else {
				//直播中
				holder.concertlist_timeago.setVisibility(View.VISIBLE);
				holder.concertlist_status.setVisibility(View.VISIBLE);

				holder.concertlist_status.setText("直播中");
				// Live rows keep this listener, because the block after the mode branches replaces
				// the status listener only on rows that are not live.
				holder.concertlist_status.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Both the title and activity_id must be present to start the stream;
						// otherwise a toast is shown.
						if (StringUtil.isNotNull(bean.concert_title) && StringUtil.isNotNull(bean.activity_id)) {
							try {
								UIManager.startLeCloudMobileLive(context, bean.id, bean.concert_title, bean.activity_id, bean.landscape_portrait == 2 ? true : false, false, bean.pre_concert_link, null);
								PlayerControllerHelper.setPlayerLive(true);
							} catch (Exception e) {
							}
						} else {
							Toast.makeText(context, "直播id为空", Toast.LENGTH_SHORT).show();
						}
					}
				});
				String str = "";
				if(bean.bgn_time.length()>3){
					str=bean.bgn_time.substring(0,bean.bgn_time.length()-3);
				}else {
					str=bean.bgn_time;
				}
				holder.concertlist_timeago.setText(bean.date+"     "+str);
				holder.concertlist_status.setTextColor(context.getResources().getColor(R.color.m_white));
				holder.concertlist_status.setBackgroundResource(R.drawable.m_bt_bg_shape_gray_line_button_fill);
				holder.ll_zan_pinglun.setVisibility(View.VISIBLE);//评论点赞
				holder.concertlist_palynum.setText("" + bean.play_times);
				holder.concertlist_commentnum.setText("" + bean.comment_count);
				holder.concertlist_concert_place.setText(bean.concert_scene == null ? "" : bean.concert_scene);//演奏场地
				holder.concertlist_concert_title.setText(bean.concert_title == null ? "" : bean.concert_title);//名称
				holder.concertlist_concert_place.setVisibility(View.VISIBLE);
				holder.concertlist_concert_title.setVisibility(View.VISIBLE);
			}
		}

		final ViewHolder finalHolder = holder;
		// Mirrors the branch test above: true only for a non-null timeStatus other than "", "1"
		// and "3", e.g. "2".
		final boolean isLive = bean.timeStatus != null && !bean.timeStatus.equals("") && !bean.timeStatus.equals("1") && !bean.timeStatus.equals("3");

		// The live case is left empty so the listener set in the live branch survives. Every path
		// still installs some status listener, so no recycled row keeps one bound to another bean.
		if (isLive) {
			//直播中
		} else if (bean.appoint_status == null || bean.appoint_status.equals("") || bean.appoint_status.equals("0")) {
			//预约
			holder.concertlist_status.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener must have been set through setOnMyClickListener before the
					// first tap on a bookable button.
					listener.yuyue(bean.id);
					// The button switches to the booked look right after reporting, without
					// waiting on the listener. bean.appoint_status is not changed here, so a later
					// rebind shows whatever the list data then holds.
					finalHolder.concertlist_status.setEnabled(false);
					finalHolder.concertlist_status.setText("已预约");
					finalHolder.concertlist_status.setTextColor(context.getResources().getColor(R.color.m_gray_lighter));
					finalHolder.concertlist_status.setBackgroundResource(R.drawable.m_bt_bg_shape_gray_line_button_pass);
				}
			});
		} else {

			// Rows already booked still get a listener, so a recycled button never keeps one tied
			// to a different bean.
			holder.concertlist_status.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.yuyue(bean.id);
				}
			});
		}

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
					// A concert that has not started also opens the player in live mode, with play
					// status 1, and skips the title and activity_id check used for status "2".
					if (bean.timeStatus.equals("1")) {//未开始
						try {
							UIManager.startLeCloudMobileLive(context, bean.id, bean.concert_title, bean.activity_id, bean.landscape_portrait == 2 ? true : false, false, bean.pre_concert_link, null);
							// PlayHelper and PlayerControllerHelper are updated only after the
							// start call returns. If it throws, the exception is swallowed and
							// neither is touched.
							PlayHelper.setPlayStatus(1);
							PlayerControllerHelper.setPlayerLive(true);
						} catch (Exception e) {
						}
					} else if (bean.timeStatus.equals("2")) {//直播中  activityID
						if (StringUtil.isNotNull(bean.concert_title) && StringUtil.isNotNull(bean.activity_id)) {
							try {
								UIManager.startLeCloudMobileLive(context, bean.id, bean.concert_title, bean.activity_id, bean.landscape_portrait == 2 ? true : false, false, bean.pre_concert_link, null);
								PlayHelper.setPlayStatus(2);
								PlayerControllerHelper.setPlayerLive(true);
							} catch (Exception e) {
							}
						} else {
							Toast.makeText(context, "直播id为空", Toast.LENGTH_SHORT).show();
						}
					} else if (bean.timeStatus.equals("3")) {//回放
						try {
							// Playback is the only case that passes true as the sixth argument
							// together with concert_link.
							UIManager.startLeCloudMobileLive(context, bean.id, bean.concert_title, bean.activity_id, bean.landscape_portrait == 2 ? true : false, true, bean.pre_concert_link, bean.concert_link);
							PlayHelper.setPlayStatus(3);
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
	 * Holds the row's child views found on first inflation so that recycled rows skip the lookups.
	 */
	class ViewHolder {
		TextView concertlist_uname;//用户名字
		TextView concertlist_palynum;//播放
		TextView concertlist_commentnum;//留言数量
		TextView concertlist_concert_title;//音乐会标题
		TextView concertlist_concert_place;//音乐会地址
		TextView concertlist_status;//音乐会状态
		TextView concertlist_timeago;//音乐会预告时间
		RoundedImageView concertlist_bg_concertimg;
		LinearLayout ll_zan_pinglun;
		RelativeLayout rl_bg_height;
	}

	/**
	 * Receiver of status button taps, assigned by setOnMyClickListener and null until then.
	 */
	private onListViewItemClickListener listener;

	/**
	 * Callback that receives the id of the concert whose status button was tapped.
	 */
	public interface onListViewItemClickListener {
		public void yuyue(String id);
	}

	public void setOnMyClickListener(onListViewItemClickListener listener) {
		this.listener = listener;
	}

}
