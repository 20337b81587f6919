/*
 * Adapter for a person's album-style list of posts: each row shows the post's day and month, its
 * text, and a thumbnail plus a short label for its media. Rows are recycled through a ViewHolder
 * stored as the convertView tag. Binding chooses exactly one media branch: photos first, then
 * video, then voice, otherwise none.
 */
package com.cm2.yunyin.ui_musician.circlegroup.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.adapter.MyBaseAdapter;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.ui_musician.circlegroup.bean.CircleListBean;

import java.util.List;

/**
 * 个人相册(动态列表)：日期、首张图片或视频封面、文字、图片张数
 */
public class PersonCircleHomeListAdapter extends MyBaseAdapter<CircleListBean> {

	private LayoutInflater inflater;

	/**
	 * Inflater is created before setList so the first getView can use it.
	 */
	public PersonCircleHomeListAdapter(Context context, List<CircleListBean> listBeans) {
		super(context);
		this.inflater = LayoutInflater.from(context);
		setList(listBeans);
	}

	/**
	 * Replaces the data through the same setList call the constructor uses.
	 */
	public void setListBeans(List<CircleListBean> listBeans) {
		setList(listBeans);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and has its views looked up; a recycled row reuses the holder
		// in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.m_item_person_circle_home, null);
			holder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
			holder.tv_month = (TextView) convertView.findViewById(R.id.tv_month);
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CircleListBean bean = getItem(position);

		// 日期：add_time 形如 2017-05-12 10:00:00
		String day = "";
		String month = "";
		// Needs at least the first 10 characters (yyyy-MM-dd). For a shorter or null value both
		// labels stay empty, and the row still overwrites any text left from a recycled row.
		if (bean.add_time != null && bean.add_time.length() >= 10) {
			// Characters 8 to 9 are the day, e.g. "12".
			day = bean.add_time.substring(8, 10);
			// Characters 5 to 6 are the month, with one leading zero removed: "05" becomes "5月",
			// while "11" stays "11月".
			month = bean.add_time.substring(5, 7).replaceFirst("^0", "") + "月";
		}
		holder.tv_day.setText(day);
		holder.tv_month.setText(month);

		holder.tv_content.setText(bean.text_content == null ? "" : bean.text_content);

		// Every branch below sets the visibility of both iv_image and tv_count, because a recycled
		// row may still show the previous post's state.
		List<String> photos = bean.getPhotos();
		if (photos != null && photos.size() > 0) {
			holder.iv_image.setVisibility(View.VISIBLE);
			// Only the first photo is shown; the label gives the total, e.g. 3 photos gives "共3张".
			SoftApplication.softApplication.loadImg_m_UrlByImgLoader_ConcertImg(photos.get(0), holder.iv_image);
			holder.tv_count.setVisibility(View.VISIBLE);
			holder.tv_count.setText("共" + photos.size() + "张");
		} else if (!TextUtils.isEmpty(bean.video_recording)) {
			holder.iv_image.setVisibility(View.VISIBLE);
			SoftApplication.softApplication.loadImg_m_UrlByImgLoader_CircleVideo(bean.video_image == null ? "" : bean.video_image, holder.iv_image);
			holder.tv_count.setVisibility(View.VISIBLE);
			holder.tv_count.setText("视频");
		} else if (!TextUtils.isEmpty(bean.sound_recording)) {
			holder.iv_image.setVisibility(View.GONE);
			holder.tv_count.setVisibility(View.VISIBLE);
			holder.tv_count.setText("语音 " + (bean.sound_totaltime == null ? "0" : bean.sound_totaltime) + "''");
		} else {
			holder.iv_image.setVisibility(View.GONE);
			holder.tv_count.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tv_day;
		TextView tv_month;
		ImageView iv_image;
		TextView tv_content;
		TextView tv_count;
	}
}
