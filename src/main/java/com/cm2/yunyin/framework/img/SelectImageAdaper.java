/*
 * Grid adapter for the image picker. Position 0 draws a camera icon, and every other position
 * loads its path through xUtils BitmapUtils with a tick overlay. Each cell's click handler
 * enforces the pick limit, flips the bean's isSelect flag and its overlay, then reports the
 * position to the OnClickImageListener. The limit is ActivitySelectImage.MOST_SELECTED_NUM minus
 * the count given to setSelectCount.
 */
package com.cm2.yunyin.framework.img;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.adapter.MyBaseAdapter;
import com.cm2.yunyin.framework.util.ScreenUtils;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class SelectImageAdaper extends MyBaseAdapter<PhotoBean> {

	private LayoutInflater inflater;
	private Activity context;
	private String mPhotoPath;
	private BitmapUtils bitmapUtils;
	private OnClickImageListener onClickImageListener;

	public void setPhotoPath(String mPhotoPath) {
		this.mPhotoPath = mPhotoPath;
	}

	public SelectImageAdaper(Context context) {
		super(context);
		// The cast requires an Activity context.
		this.context = (Activity) context;
		inflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);

	}

	@SuppressWarnings({ "static-access" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.select_image_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			// Makes each cell a square one third of the screen width.
			holder.img.setLayoutParams(new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(ct) / 3, ScreenUtils.getScreenWidth(ct) / 3));
			holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.img.setPadding(8, 8, 8, 8);
			holder.iv_is_select = (ImageView) convertView.findViewById(R.id.iv_is_select);
			holder.rl_container = (RelativeLayout) convertView.findViewById(R.id.rl_container);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final PhotoBean bean = getItemList().get(position);
		if (position == 0) {
			holder.img.setImageResource(R.drawable.camara_selector);// 小相机图标
			holder.iv_is_select.setVisibility(View.GONE);
		} else {
			holder.iv_is_select.setVisibility(View.VISIBLE);
			bitmapUtils.display(holder.img, bean.path);
			if (bean.isSelect) {
				holder.iv_is_select.setImageResource(R.mipmap.l_check_true);
			} else {
				holder.iv_is_select.setImageResource(R.mipmap.l_check_false);
			}
		}
		// A new listener is set on every bind, so a recycled cell acts on its current bean and
		// position.
		holder.rl_container.setOnClickListener(v -> {
            if (!bean.isSelect){
                // Counts ticked beans across the whole list, e.g. with selectCount 4, a sixth pick
                // is refused once five are ticked.
                if (getSelectImagePaths() >= (ActivitySelectImage.MOST_SELECTED_NUM - selectCount)) {
                    ToastUtils.showToast("最多能选择"+(ActivitySelectImage.MOST_SELECTED_NUM - selectCount)+"张");
                    return;
                }
            }
			// Position 0 never becomes ticked here, though the listener is still told about its
			// tap.
			if (bean.isSelect) {
				bean.isSelect = false;
				holder.iv_is_select.setImageResource(R.mipmap.l_check_false);
			} else if (position != 0) {
				bean.isSelect = true;
				holder.iv_is_select.setImageResource(R.mipmap.l_check_true);
			}
            if (onClickImageListener != null) {
                onClickImageListener.onClickImage(position);
            }
        });
		return convertView;
	}

	/**
	 * Images the caller already holds; set through setSelectCount before the grid is shown.
	 */
	private int selectCount = 0; // 已经传递过来的数量
	class ViewHolder {
		ImageView img;
		ImageView iv_is_select;
		RelativeLayout rl_container;
	}

	public interface OnClickImageListener {
		void onClickImage(int position);
	}

	/**
	 * 获得选择过的图片数量
	 */
	private int getSelectImagePaths() {
		// Builds a temporary list only to count the ticked beans, including any whose path is
		// null.
		ArrayList<String> imgPaths = new ArrayList<String>();
		if (getItemList() != null && getItemList().size() > 0) {
			for (PhotoBean bean : getItemList()) {
				if (bean.isSelect) {
					imgPaths.add(bean.path);
				}
			}
		}
		return imgPaths.size();
	}

	public void setOnClickImageListener(OnClickImageListener onClickImageListener) {
		this.onClickImageListener = onClickImageListener;
	}

	public void setSelectCount(int selectCount) {
		this.selectCount = selectCount;
	}
}
