/*
 * Vertical title bar that inflates its layout into itself, with a back icon and a right text
 * button above a large title. Both buttons go through onClick. A listener set with setBackListener
 * or setOnRightclickListener replaces the default; without one, either button hides the soft
 * keyboard and finishes the host Activity. The other setters only change the text and visibility
 * of the inflated views.
 */
package com.cm2.yunyin.widget;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;

/**
 * 大标题栏(注册、找回密码等页面)：返回键、右侧文字按钮，下方为大号标题
 */
public class BigTitleBar extends LinearLayout implements View.OnClickListener {

	private Context ct;
	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_right;

	private OnClickListener backListener;
	private OnClickListener rightListener;

	public BigTitleBar(Context context) {
		this(context, null);
	}

	public BigTitleBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BigTitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.ct = context;
		setOrientation(VERTICAL);
		// Inflating with this as the root attaches the layout's views directly under the bar.
		View v = View.inflate(ct, R.layout.v_big_title_bar, this);
		iv_back = (ImageView) v.findViewById(R.id.iv_back);
		tv_title = (TextView) v.findViewById(R.id.tv_title);
		tv_right = (TextView) v.findViewById(R.id.tv_right);
		iv_back.setOnClickListener(this);
		tv_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			if (backListener != null) {
				backListener.onClick(v);
			} else {
				doBack();
			}
			break;
		case R.id.tv_right:
			if (rightListener != null) {
				rightListener.onClick(v);
			} else {
				doBack();
			}
			break;
		}
	}

	private void doBack() {
		// The default only works when the bar was created with an Activity context; otherwise the
		// click does nothing.
		if (ct instanceof Activity) {
			// The keyboard is hidden before finish, while the focused view still has a window
			// token to pass to the input method manager.
			hideSoftKeyboard((Activity) ct);
			((Activity) ct).finish();
		}
	}

	private void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focusview = activity.getCurrentFocus();
		if (focusview != null) {
			IBinder token = focusview.getWindowToken();
			if (token != null)
				inputMethodManager.hideSoftInputFromWindow(token, 0);
		}
	}

	public void setBack(boolean show) {
		iv_back.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setBackListener(OnClickListener listener) {
		this.backListener = listener;
	}

	/**
	 * 右侧按钮是否显示(默认点击关闭页面)
	 */
	public void setRightBack(boolean show) {
		if (show) {
			// Existing right text is kept; 关闭 is set only when the button has no text yet.
			if (TextUtils.isEmpty(tv_right.getText())) {
				tv_right.setText("关闭");
			}
			tv_right.setVisibility(View.VISIBLE);
		} else {
			tv_right.setVisibility(View.GONE);
		}
	}

	public void setTitle(String title) {
		tv_title.setText(title);
		// INVISIBLE rather than GONE keeps the title's space in the layout when the title is
		// empty.
		tv_title.setVisibility(TextUtils.isEmpty(title) ? View.INVISIBLE : View.VISIBLE);
	}

	public void setTitleRight(String text) {
		tv_right.setVisibility(View.VISIBLE);
		// Setting right text also shows the button, so no separate setRightBack(true) call is
		// needed.
		tv_right.setText(text);
	}

	public void setOnRightclickListener(OnClickListener listener) {
		this.rightListener = listener;
	}
}
