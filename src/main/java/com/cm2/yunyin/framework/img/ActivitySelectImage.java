/*
 * Shows the device's JPEG images newest first in a grid, lets the user tick up to nine minus a
 * count the caller already holds, and returns the ticked paths to the caller. initView reads the
 * caller's extras, builds the adapter and the camera helper, then starts a worker thread. That
 * thread fills the shared list from MediaStore and signals the main-thread handler, which binds
 * the list to the grid. Slot 0 of the list holds an empty bean that is drawn as the camera tile.
 * Tapping it starts a capture, and onActivityResult inserts the new photo at index 1, already
 * ticked. The right title button puts the ticked paths into the result intent and finishes.
 */
package com.cm2.yunyin.framework.img;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.widget.TitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片界面
 *
 */
public class ActivitySelectImage extends BaseActivity implements SelectImageAdaper.OnClickImageListener {
	/**
	 * Extra key holding the caller's mode, ONESTEP or TWOSTEP.
	 */
	public static final String FROM = "ActivitySelectImage";
	/**
	 * Extra key for how many images the caller already holds; it is read only in TWOSTEP mode.
	 */
	public static final String SELECT_COUNT = "select_count";
	/**
	 * Images the caller already holds; the pick limit is MOST_SELECTED_NUM minus this, e.g. 9 - 4
	 * = 5.
	 */
	public int selectCount = 0;
	public static final int MOST_SELECTED_NUM = 9; // 限制最多选中9张
	public static final int ONESTEP = 0;
	public static final int TWOSTEP = 1;
	private List<PhotoBean> list = new ArrayList<PhotoBean>();
	private int imgLength;
	private static final int SCAN_OK = 1;
	/**
	 * Held statically and replaced on each initView; the loader's handler and the camera result
	 * callback both update it.
	 */
	private static SelectImageAdaper mAdapter;
	@ViewInject(R.id.gridView_select_pic)
	private GridView gridView;
	@ViewInject(R.id.mTitleBar)
	private TitleBar mTitleBar;
	private ArrayList<String> imgPaths;
	private SelectImageHelper selectImageHelper;
	private File mPhotoFile;

	/**
	 * Stays ONESTEP when no extras are given, which leaves selectCount at 0 so all nine picks are
	 * allowed.
	 */
	private int from = ONESTEP;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_select_pic);
		ViewUtils.inject(this);
	}

	@Override
	public void initView() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// getInt returns 0, which is ONESTEP, when the key is absent.
			from = extras.getInt(FROM);
			// 判断从什么地方调用的选取照片
			if (from == TWOSTEP) {
				selectCount = extras.getInt(SELECT_COUNT);
			}
		}
		mTitleBar.setTitle("选择照片");
		mTitleBar.setTitleRight("确定");
		mTitleBar.setBack(true);
		mTitleBar.setOnClickRightListener(onClickRightListener);
		mAdapter = new SelectImageAdaper(this);
		// Passed on so the adapter's own limit check uses the same remaining count.
		mAdapter.setSelectCount(selectCount);
		mAdapter.setOnClickImageListener(this);
		selectImageHelper = new SelectImageHelper(this);
		// Runs last so the adapter and helper exist before the loader's handler message uses them.
		getImagePath();
	}

	TitleBar.OnClickRightListener onClickRightListener = new TitleBar.OnClickRightListener() {
		@Override
		public void onTitleClickRight() {
			clickRight();
		}
	};

	private void clickRight() {
		// Rebuilds imgPaths from the current isSelect flags, so the result matches the grid at the
		// moment of the tap.
		getSelectImagePaths();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("imagePaths", imgPaths);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Reuses one list across calls and clears it first. Selected beans with a null path, such as
	 * the camera tile, are skipped. Returns the count so onClickImage can compare it with the
	 * limit.
	 */
	private int getSelectImagePaths() {
		if (imgPaths == null) {
			imgPaths = new ArrayList<String>();
		} else {
			imgPaths.clear();
		}
		if (list != null && list.size() > 0) {
			for (PhotoBean bean : list) {
				if (bean.isSelect) {
					if (bean.path != null) {
						imgPaths.add(bean.path);
					}
				}
			}
		}
		return imgPaths.size();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		// SelectImageHelper decides whether this result belongs to a capture it started; the
		// callback runs only with the saved file.
		selectImageHelper.doResult(requestCode, resultCode, data, new SelectImageHelper.OnGetPhotoListener() {
			@Override
			public void onGetPhoto(File file) {
				PhotoBean bean = new PhotoBean();
				bean.path = file.getPath();
				bean.isSelect = true;
				bean.isPhoto = true;
				// Index 1 puts the new photo right after the camera tile at slot 0; it is already
				// ticked, so it counts toward the limit.
				list.add(1, bean);
				mAdapter.setItemList(list);
				mAdapter.notifyDataSetChanged();
				reSetImgSize();
			}
		});
	}

	@Override
	public void onClickImage(int position) {
		// Slot 0 is the camera tile, so a tap there opens the camera instead of toggling a tick.
		if (position == 0) {
			selectImageHelper.doTakePhotoWithoutCrop();
		} else {
			// The adapter has already flipped isSelect before calling here, so this sees the state
			// after the tap.
			if (!list.get(position).isSelect) {
				if (getSelectImagePaths() >= (MOST_SELECTED_NUM - selectCount)) {
					ToastUtils.showToast("最多能选择" + (MOST_SELECTED_NUM - selectCount) + "张");
					return;
				}
			}
			reSetImgSize();
		}
	}

	@Override
	public void onNetChanged(boolean isHaveInternet, boolean connected) {
	}

	/**
	 * Created with the activity, so it handles messages on the main thread; any message binds the
	 * loaded list to the grid.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (!CommonUtil.isListEmpty(list)) {
				imgLength = list.size();
				mAdapter.setItemList(list);
				gridView.setAdapter(mAdapter);
			}
		};
	};

	/**
	 * 初始化图片
	 */
	private void getImagePath() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Fills the activity's own list from the worker thread; the grid is bound only
				// later, through the handler.
				getImagePath(mHandler, list, ActivitySelectImage.this);
			}
		}).start();
	}

	private void reSetImgSize() {
		if (!CommonUtil.isListEmpty(list)) {
			for (PhotoBean bean : list) {
				if (bean.isSelect) {
				}
			}
			if (mPhotoFile != null) {
			}
		}
	}

	/**
	 * 获取图片
	 */
	public static void getImagePath(Handler mHandler, List<PhotoBean> list, Context context) {
		// Clears the list first, so a second load does not duplicate entries.
		list.clear();
		Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver mContentResolver = context.getContentResolver();
		String[] STORE_IMAGES = { MediaStore.Images.Media._ID, // 图片ID
				MediaStore.Images.Media.DISPLAY_NAME, // 图片名称
				MediaStore.Images.Media.DATA, // 图片路径
				MediaStore.Images.Media.SIZE // 图片大小
		};
		// 只查询jpeg的图片
		Cursor mCursor = mContentResolver.query(mImageUri, STORE_IMAGES, MediaStore.Images.Media.MIME_TYPE + "=?", new String[] { "image/jpeg" },
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		// ContentResolver.query may return null; the toast is posted through the handler because
		// this method runs off the main thread.
		if (mCursor == null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "相册中没有图片可供选择!", Toast.LENGTH_SHORT).show();
				}
			});
			return;
		}
		if (mCursor != null) {
			// Rows arrive newest first, following the DATE_MODIFIED desc sort order.
			while (mCursor.moveToNext()) {
				PhotoBean bean = new PhotoBean();
				// 获取图片的路径
				String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
				bean.path = path;
				list.add(bean);
			}
			// This empty bean at index 0 becomes the adapter's camera tile.
			PhotoBean bean = new PhotoBean();
			list.add(0, bean);
			mCursor.close();
			// 通知Handler扫描图片完成
			mHandler.sendEmptyMessage(ONESTEP);
		}
	}
}
