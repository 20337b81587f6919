/*
 * Title bar with a back arrow, a title, a right-hand text, two right-hand images and a divider
 * line, inflated from one layout. Its look is chosen at construction from the application's login
 * type through setModel. The back arrow hides the soft keyboard and finishes the hosting Activity,
 * and taps on the right container go to an OnClickRightListener. Setters let each screen change
 * texts, images, visibility and click handlers afterwards.
 */
package com.cm2.yunyin.widget;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.util.LogUtil;

/**
 * 主界面标题栏
 * 
 * 
 */
public class TitleBar extends RelativeLayout implements
		android.view.View.OnClickListener {
	private Context ct;

	/**
	 * Login types read by setModel: USER switches to a white bar with black text and a visible
	 * divider, while MUSICITION keeps the layout's defaults.
	 */
	public static final int MUSICITION = 0x01;
	public static final int USER = 0x02;

	private ImageView iv_back;
	private TextView tv_title;
	/**
	 * Public so callers can reach the right-hand container. It uses this class's click handler
	 * until setOnRightclickListener replaces it.
	 */
	public LinearLayout rl_right;
	private TextView tv_right;
	private ImageView iv_right;
	private ImageView iv_right0;

	private View titlt_line;

	private OnClickRightListener onClickRightListener;

	public TitleBar(Context context) {
		this(context, null, -1);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public TitleBar(Context ct, AttributeSet attrs, int defStyle) {
		super(ct, attrs, defStyle);
		this.ct = ct;
		init();
	}

	private void init() {
		if (isInEditMode())
			;

		LogUtil.log("1111", "init");
		bindViews(View.inflate(ct, R.layout.m_title, this));
		// Runs inside the constructor, so SoftApplication.softApplication must already be set when
		// the bar is inflated.
		setModel(SoftApplication.softApplication.getLoginType());
	}

	private void bindViews(View v) {
		if (v == null)
			return;
		iv_back = (ImageView) v.findViewById(R.id.iv_back);
		tv_title = (TextView) v.findViewById(R.id.tv_title);
		rl_right = (LinearLayout) v.findViewById(R.id.rl_right);
		tv_right = (TextView) v.findViewById(R.id.tv_right);
		iv_right = (ImageView) v.findViewById(R.id.iv_right);
		iv_right0 = (ImageView) v.findViewById(R.id.iv_right0);
		titlt_line = v.findViewById(R.id.titlt_line);

		iv_back.setOnClickListener(this);
		// Only the back arrow and the right container route to onClick; tv_right and the images
		// get handlers only through the setters below.
		rl_right.setOnClickListener(this);
	}

	public void setModel(int type) {
		switch (type) {
		case MUSICITION:

			break;

		case USER:
			setBackgroundResource(R.color.white);
			tv_title.setTextColor(getResources().getColor(R.color.black));

			tv_right.setTextColor(getResources().getColor(R.color.black));

			titlt_line.setVisibility(View.VISIBLE);
			iv_back.setImageResource(R.mipmap.u_arrow_left);
			break;
		}
	}

	public ImageView getBack() {
		// With clicking off, the built-in back action stops; a caller that attaches its own
		// listener makes the arrow clickable again, because setOnClickListener sets it clickable.
		iv_back.setClickable(false);
		return iv_back;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			doBack();
			break;
		case R.id.rl_right:
			if (onClickRightListener != null) {
				onClickRightListener.onTitleClickRight();
			}
			break;

		default:
			break;
		}
	}

	private void doBack() {
		// Only an Activity context can be finished; with any other context the tap does nothing.
		if (ct instanceof Activity) {
			hideSoftKeyboard(((Activity) ct)); // 关闭软键盘。
			((Activity) ct).finish();
		}
	}

	protected void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden through the focused view's window token; with no focus or no
		// token there is nothing to hide.
		android.view.View focusview = activity.getCurrentFocus();
		if (focusview != null) {
			IBinder token = focusview.getWindowToken();
			if (token != null)
				inputMethodManager.hideSoftInputFromWindow(token, 0);
		}
	}

	public void setBack(boolean show) {
		if (show)
			iv_back.setVisibility(View.VISIBLE);
		else {
			iv_back.setVisibility(View.GONE);
		}
	}

	public void setTitle(String title) {
		tv_title.setText(title);
	}

	public void setTitleColor(int color) {
		tv_title.setTextColor(color);
	}

	public void setTitleLineGone() {
		titlt_line.setVisibility(View.GONE);
	}

	public void setTitle(int id) {
		tv_title.setText(ct.getResources().getString(id));
	}

	public void setTitleRight(String text) {
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText(text);
	}
	public void setTitleRight(int ids){
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText(ct.getResources().getString(ids));
	}

	public void setRightBack(OnClickListener listener) {
		// Applies to tv_right alone, whereas setOnRightclickListener covers the whole right
		// container.
		tv_right.setOnClickListener(listener);
	}

	public void setRightBack(boolean show) {
		tv_right.setVisibility(show ? View.VISIBLE : View.GONE);
		// When shown, tapping the right text acts like the back arrow; hiding it also removes that
		// handler.
		tv_right.setOnClickListener(show ? v -> doBack() : null);
	}

	public void setRight0(boolean flag) {
		if (flag)
			iv_right0.setVisibility(View.VISIBLE);
		else
			iv_right0.setVisibility(View.GONE);
	}

	public void setRight0Bg(int id) {
		iv_right0.setVisibility(View.VISIBLE);
		iv_right0.setImageResource(id);
	}

	public void setRightBg(int id) {
		iv_right.setVisibility(View.VISIBLE);
		// The image and the right text share the spot, so showing the image hides the text.
		tv_right.setVisibility(View.GONE);
		iv_right.setImageResource(id);
	}

	public ImageView getRightImg0() {
		return iv_right0;
	}

	public void setOnClickRight0Img(OnClickListener listener) {
		iv_right0.setOnClickListener(listener);
	}

	public void setOnClickRightImg(OnClickListener listener) {
		iv_right.setOnClickListener(listener);
	}

	public void setOnRightclickListener(OnClickListener listener) {
		rl_right.setOnClickListener(listener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:

			break;
		case MotionEvent.ACTION_MOVE:

			break;
		case MotionEvent.ACTION_UP:

			break;
		case MotionEvent.ACTION_OUTSIDE:

			break;
		case MotionEvent.ACTION_CANCEL:

			break;

		}
		// Returning false leaves each touch unconsumed, so it passes on to the parent view.
		return false;
	}

	public void setOnClickRightListener(
			OnClickRightListener onClickRightListener) {
		this.onClickRightListener = onClickRightListener;
	}

	/**
	 * Receives taps on rl_right while this class's own click handler is attached there.
	 */
	public interface OnClickRightListener {
		public void onTitleClickRight();
	}
}
