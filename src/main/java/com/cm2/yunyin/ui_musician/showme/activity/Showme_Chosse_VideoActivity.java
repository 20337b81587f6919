/*
 * Shows the device's local videos in a grid and returns the tapped one to the calling activity.
 * getVideoList scans on a worker thread, stores the result in list and posts GERTDATAOK to
 * handler. The handler runs on the main thread and fills the adapter. A tap reads the same list by
 * position and returns the path and the duration.
 */
package com.cm2.yunyin.ui_musician.showme.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.util.LocalVideoFileSerchUtils;
import com.cm2.yunyin.framework.util.VideoInfoBean;
import com.cm2.yunyin.ui_musician.showme.adapter.ShowMeChooseVideoGridAdapter;
import com.cm2.yunyin.widget.TitleBar;

import java.util.List;

public class Showme_Chosse_VideoActivity extends BaseActivity
{
	/**
	 * Used as the result code. As a string ("7890") it is also the extra key for the path, and
	 * CHOOSE_VIDEO_Duation keys the duration the same way.
	 */
	public static final int CHOOSE_VIDEO = 7890;
	public static final int CHOOSE_VIDEO_Duation = 7891;

	private final int GERTDATAOK = 1102;
	private TitleBar mTitleBar;
	GridView gridview;

	ShowMeChooseVideoGridAdapter adapter;

	@Override
	public void setContentLayout()
	{
		setContentView(R.layout.m_activity_showme_choose_video);
	}

	public void initView()
	{

		mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
		mTitleBar.setTitle("选择视频");
		mTitleBar.setBack(true);

		gridview = (GridView) findViewById(R.id.gridview);

		adapter = new ShowMeChooseVideoGridAdapter(Showme_Chosse_VideoActivity.this);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				VideoInfoBean bean = list.get(position);
				Intent intent = new Intent();
				intent.putExtra(CHOOSE_VIDEO + "", bean.getPath());
				intent.putExtra(CHOOSE_VIDEO_Duation + "", bean.getDuraTion());
				setResult(CHOOSE_VIDEO, intent);
				finish();
			}
		});

		getVideoList();
	}

	public void onNetChanged(boolean state, boolean isReConnected)
	{

	}

	Thread aTheread = null;

	/**
	 * A scan still running when the activity is destroyed is stopped and interrupted; any
	 * Throwable from this is ignored.
	 */
	@SuppressWarnings("deprecation")
	protected void onDestroy()
	{
		super.onDestroy();
		if (aTheread != null && aTheread.isAlive())
		{
			try
			{
				aTheread.stop();
				aTheread.interrupt();
				aTheread = null;
			}
			catch (Throwable e)
			{
			}
		}
	}

	void getVideoList()
	{
		aTheread = new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				// list is written on this worker thread and read on the main thread once the
				// message arrives.
				list = LocalVideoFileSerchUtils.setVideoList(Showme_Chosse_VideoActivity.this);
				handler.sendEmptyMessage(GERTDATAOK);
			}
		});
		aTheread.start();
	}

	List<VideoInfoBean> list;

	/**
	 * Created during field initialization on the main thread, so handleMessage runs there and can
	 * update the adapter.
	 */
	Handler handler = new Handler()
	{

		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if (msg.what == GERTDATAOK)
			{
				// The adapter is not updated once the activity is closing.
				if (isFinishing())
				{
					return;
				}
				adapter.setList(list);
				adapter.notifyDataSetChanged();
			}
		}

	};

	@Override
	public void onClick(View v)
	{

	}

}
