/*
 * Builds a bottom-anchored comment input dialog with an emoji picker, and hands typed text to the
 * caller. The constructor inflates one of two layouts based on the app's login type, wires views
 * in init, then fills a two-page emoji pager in BiaoqingDate. Callers open it with showView and
 * can raise the keyboard with showKeyboard. Every button click first asks the PopBt_CheckLoginInfo
 * callback and does nothing unless it returns true. A non-empty comment goes to SendBtnCallBack,
 * and dismissing the dialog hides the soft keyboard.
 */
package com.cm2.yunyin.ui_musician.letvsdk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.easemob.chatuis.adapter.ExpressionAdapter;
import com.easemob.chatuis.adapter.ExpressionPagerAdapter;
import com.easemob.chatuis.utils.CommonUtils;
import com.easemob.chatuis.utils.SmileUtils;
import com.easemob.chatuis.widget.ExpandGridView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class M_PlayAddCommentPopup extends Dialog implements View.OnClickListener {
    Activity activity;
    View view;
    private SendBtnCallBack callBack;
    /**
     * Public so callers can read or clear the typed text; the dialog itself never clears it after
     * sending.
     */
    public EditText comment_et;
    private ImageView iv_emoticons_normal;
	private ImageView iv_emoticons_checked;
	private LinearLayout edittext_layout;
	private LinearLayout more;
	private ViewPager vPager;
	private LinearLayout emojiIconContainer;
	LinearLayout ll_bottom;

	/**
	 * Both callbacks are kept for later clicks; checkLoginInfoClick must be non-null or every
	 * button in the dialog stays inert.
	 */
	public  M_PlayAddCommentPopup(Activity context, SendBtnCallBack callBack,PopBt_CheckLoginInfo checkLoginInfoClick) {
        super(context,R.style.dialog_style_comment);
        this.activity = context;
        this.callBack = callBack;
        this.checkLoginInfoClick = checkLoginInfoClick;
		// Login type 1 selects the m_ layout and any other value the u_ layout, so both layouts
		// must define the same view ids used in init.
		if (SoftApplication.softApplication.getLoginType() == 1){
			view = View.inflate(context, R.layout.m_pop_sendcomment_activity_concertplay, null);
		}else {
			view = View.inflate(context, R.layout.u_pop_sendcomment_activity_concertplay, null);
		}
         // init must run before BiaoqingDate, because BiaoqingDate uses the views that init looks
         // up.
         init();

		BiaoqingDate();
    }

	/**
	 * Gate for every button: a null value or a false return blocks the click.
	 */
	private PopBt_CheckLoginInfo checkLoginInfoClick;
    private void init(){
        setCanceledOnTouchOutside(true);
		// Hides the soft keyboard on any dismissal, including a tap outside, so it does not stay
		// on screen over the activity.
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				LogUtil.log("1111","popopooooooinitooosetOnDismissListeneroooooooooooooooooopppppppppppppppppppppppppppppppppppppppp");
				InputMethodManager imm = (InputMethodManager) comment_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (comment_et != null) {
					IBinder binder = comment_et.getWindowToken();
					if (binder != null){
						imm.hideSoftInputFromWindow(binder, 0); //强制隐藏键盘
					}

				}
			}
		});
        // The view spans the full width and wraps its height; the window width itself is set later
        // in showView.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        view.findViewById(R.id.comment_btn).setOnClickListener(this);
		comment_et = (EditText) view.findViewById(R.id.comment_et);
		iv_emoticons_normal = (ImageView) view.findViewById(R.id.iv_emoticons_normal);
		iv_emoticons_checked = (ImageView) view.findViewById(R.id.iv_emoticons_checked);
		emojiIconContainer = (LinearLayout) view.findViewById(R.id.ll_face_container);
		vPager = (ViewPager) view.findViewById(R.id.vPager);
		edittext_layout = (LinearLayout) view.findViewById(R.id.edittext_layout);
		more = (LinearLayout) view.findViewById(R.id.more);
		iv_emoticons_normal.setOnClickListener(this);
		iv_emoticons_checked.setOnClickListener(this);
    }

    /**
     * Stretches the window to the display width and pins it to the bottom with the MyDialog
     * animation before showing it; plain show() would skip these settings.
     */
    public void showView(){
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = d.getWidth();
        getWindow().setAttributes(lp);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.MyDialog);
        show();
    }

    /**
     * 显示虚拟键盘
     */
    public void showKeyboard(){
        // Focus must be allowed and requested first, otherwise showSoftInput has no focused field
        // to attach the keyboard to.
        if (comment_et != null) {
            comment_et.setFocusable(true);
            comment_et.setFocusableInTouchMode(true);
            comment_et.requestFocus();

            InputMethodManager inputManager = (InputMethodManager) comment_et
                    .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(comment_et, 0);
        }
    }

    @Override
    public void onClick(View v) {
		// The open and close icons swap visibility with each other, so only one is shown at a
		// time.
		switch (v.getId()) {
			case R.id.iv_emoticons_normal: // 打开表情
			if (checkLoginInfoClick != null && checkLoginInfoClick.onBtnCilck()){
				more.setVisibility(View.VISIBLE);
				iv_emoticons_normal.setVisibility(View.GONE);
				iv_emoticons_checked.setVisibility(View.VISIBLE);
				emojiIconContainer.setVisibility(View.VISIBLE);
				// The keyboard is hidden while the emoji grid is open so the two do not both take
				// up the bottom of the screen.
				hideSoftKeyboard();
			}
				break;
			case R.id.iv_emoticons_checked: // 关闭表情
			if (checkLoginInfoClick != null && checkLoginInfoClick.onBtnCilck()){
				iv_emoticons_normal.setVisibility(View.VISIBLE);
				iv_emoticons_checked.setVisibility(View.GONE);
				emojiIconContainer.setVisibility(View.GONE);
				more.setVisibility(View.GONE);
			}
				break;
		case R.id.comment_btn:
			if (checkLoginInfoClick != null && checkLoginInfoClick.onBtnCilck()){
				String text = comment_et.getText().toString();
				// Empty text shows a toast and nothing is sent; on success the emoji panel
				// collapses but the text stays in comment_et.
				if (!TextUtils.isEmpty(text)){
					callBack.onSendBtnCilck(text);
					iv_emoticons_normal.setVisibility(View.VISIBLE);
					iv_emoticons_checked.setVisibility(View.GONE);
					emojiIconContainer.setVisibility(View.GONE);
					more.setVisibility(View.GONE);
				}else {
					ToastUtils.showToast(activity,"请输入评论");
				}
			}
		default:
				break;
		}
    }



	/**
	 * 隐藏键盘
	 */
	private void hideSoftKeyboard() {
		if (comment_et != null) {
			CommonUtils.hideSoftInput(comment_et.getContext(), comment_et);
		}
	}

	private List<String> reslist;
	/**
	 * Resets the icons to the closed state and builds the emoji pages from the names ee_1 to
	 * ee_35.
	 */
	private void  BiaoqingDate(){
		iv_emoticons_normal.setVisibility(View.VISIBLE);
		iv_emoticons_checked.setVisibility(View.GONE);
		reslist = getExpressionRes(35);
		List<View> views = new ArrayList<View>();
		View gv1 = getGridChildView(1);
		View gv2 = getGridChildView(2);
		views.add(gv1);
		views.add(gv2);
		vPager.setAdapter(new ExpressionPagerAdapter(views));

		edittext_layout.requestFocus();
		// Tapping the text field closes the emoji panel so the keyboard can take its place.
		comment_et.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				more.setVisibility(View.GONE);
				iv_emoticons_normal.setVisibility(View.VISIBLE);
				iv_emoticons_checked.setVisibility(View.GONE);
				emojiIconContainer.setVisibility(View.GONE);

			}
		});
	}

	/**
	 * 获取表情的gridview的子view
	 */
	private View getGridChildView(int i) {
		// Each page's background colour follows the same login-type rule that picks the dialog
		// layout.
		View view = View.inflate(activity, R.layout.em_expression_gridview, null);
		if (SoftApplication.softApplication.getLoginType() == 1){
			view.findViewById(R.id.ll_grid_bg).setBackgroundColor(activity.getResources().getColor(R.color.m_allpage_bg_color));
		}else {
			view.findViewById(R.id.ll_grid_bg).setBackgroundColor(activity.getResources().getColor(R.color.u_bg_color));
		}
		ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
		List<String> list = new ArrayList<String>();
		// With 35 names, page 1 gets indexes 0–19 (ee_1 to ee_20) and page 2 gets indexes 20–34
		// (ee_21 to ee_35); any other i leaves the page with only the delete key.
		if (i == 1) {
			List<String> list1 = reslist.subList(0, 20);
			list.addAll(list1);
		} else if (i == 2) {
			list.addAll(reslist.subList(20, reslist.size()));
		}
		// Each page ends with a delete key, so page 1 shows 21 cells and page 2 shows 16.
		list.add("delete_expression");
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(activity, 1, list);
		gv.setAdapter(expressionAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String filename = (String) expressionAdapter.getItem(position);
				try {
					// An emoji cell's name is looked up as a public static field of SmileUtils by
					// reflection, and the field's string value is appended as smiley-rendered
					// text.
					if (filename != "delete_expression") { // 不是删除键，显示表情
						// 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
						Class clz = Class.forName("com.easemob.chatuis.utils.SmileUtils");
						Field field = clz.getField(filename);
						comment_et.append(SmileUtils.getSmiledText(activity, (String) field.get(null)));
					} else { // 删除文字或者表情
						// Nothing is deleted when the field is empty or the cursor is at position
						// 0.
						if (!TextUtils.isEmpty(comment_et.getText())) {

							int selectionStart = comment_et.getSelectionStart();// 获取光标的位置
							if (selectionStart > 0) {
								String body = comment_et.getText().toString();
								String tempStr = body.substring(0, selectionStart);
								// If the text before the cursor holds a "[" and the span from it
								// to the cursor is a SmileUtils key, that whole span is deleted;
								// otherwise one character is. For example, with the cursor at 7
								// and the last "[" at 3, chars 3–7 go if they form a key, else
								// only char 6.
								int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
								if (i != -1) {
									CharSequence cs = tempStr.substring(i, selectionStart);
									if (SmileUtils.containsKey(cs.toString()))
										comment_et.getEditableText().delete(i, selectionStart);
									else
										comment_et.getEditableText().delete(selectionStart - 1, selectionStart);
								} else {
									comment_et.getEditableText().delete(selectionStart - 1, selectionStart);
								}
							}
						}
					}

				} catch (Exception e) {
				}

			}
		});
		return view;
	}

	/**
	 * Builds the names "ee_1" through "ee_<getSum>" in order; a getSum of 0 or less gives an empty
	 * list.
	 */
	public List<String> getExpressionRes(int getSum) {
		List<String> reslist = new ArrayList<String>();
		for (int x = 1; x <= getSum; x++) {
				String filename = "ee_" + x;
				reslist.add(filename);
		}
		return reslist;
	}

    /**
     * Called before every button action; returning true lets the action go ahead.
     */
    public interface PopBt_CheckLoginInfo {
        boolean onBtnCilck();
    }

    /**
     * Receives the non-empty comment text when the send button passes the gate.
     */
    public interface SendBtnCallBack{
        void onSendBtnCilck(String content);
    }
}
