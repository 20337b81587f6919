/*
 * Provides a labelled TextView row whose value comes either from direct entry or from a
 * SelectDialog wheel. The constructor inflates m_select_view and reads the SelectView styleable
 * attributes for content, title colour, input type and edit mode. A choice in the shared dialog
 * replaces the row's text. There is no overlay, no position tracking and no show gate.
 */
package com.cm2.yunyin.ui_musician.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.impl.OnItemCheckedListener;
import com.cm2.yunyin.ui_user.view.SelectDialog;

import java.util.ArrayList;
import java.util.List;

public class m_SelectView extends RelativeLayout {
	private LinearLayout edit_teache_age_ll;
	private TextView teach_age_tv;
	private TextView left_tv;// 前面title布局
	SelectDialog dialog;
	
	private List<String> wheelDatas = new ArrayList<String>();
	
	
	/**
	 *  自定义控件类的添加属性
	 */
	public m_SelectView(Context context) {
		// Both short constructors pass -1 as defStyle to the three-argument constructor.
		this(context, null, -1);
	}

	public m_SelectView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public m_SelectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// ct has to be assigned before initView, which inflates the layout and reads attributes
		// with it.
		this.ct = context;
		initView(attrs);
	}
	
	private void initView(AttributeSet attrs) {
		isInEditMode();
		View view = View.inflate(ct, R.layout.m_select_view, this);
		edit_teache_age_ll = (LinearLayout) view.findViewById(R.id.edit_teache_age_ll);
		teach_age_tv = (TextView) view.findViewById(R.id.teach_age_tv);
		left_tv = (TextView) view.findViewById(R.id.left_tv);
		

		// Same index layout as the edit variant: 6 title, 2 editable flag, 0 content, 5 title
		// colour, 1 input-type code.
		TypedArray ta = ct.obtainStyledAttributes(attrs, R.styleable.SelectView);



		String lefit_tv_Content = ta.getString(6);//左边view的内容
		boolean isEditAble = ta.getBoolean(2, false);//是否能直接编辑

		String rigth_select_content = ta.getString(0);//右边的内容
		int left_tv_content_color = ta.getColor(5, getResources().getColor(R.color.m_all_tv_color_white1));//字体颜色
		int rsc = ta.getColor(1,0);//类型
		teach_age_tv.setText(rigth_select_content);
		left_tv.setText(lefit_tv_Content);
		left_tv.setTextColor(left_tv_content_color);

		// Code 0 sets email, 1 digits, 2 masked password; any other code leaves the input type set
		// by the layout.
		if (rsc == 0) {
			teach_age_tv.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		} else if (rsc == 1) {
			teach_age_tv.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else if (rsc == 2) {
			teach_age_tv.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);// 不显示密码中的字符
		}
		// When editable, the text is focusable and not clickable. Otherwise it loses focus and a
		// tap opens the selection dialog.
		if (isEditAble == true) {// 能编辑
			teach_age_tv.setFocusable(true);//textview可输入可编辑
			teach_age_tv.setClickable(false);
		} else {// 不能编辑
			teach_age_tv.setFocusable(false);//禁止编辑
			teach_age_tv.setOnClickListener(listener);
			teach_age_tv.setClickable(true);
		}
	
	}
	
	
	private Context ct;

	OnClickListener listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			LogUtil.log("1111","点击事件");
			showDialog();
		}
	};
	
	
	private void showDialog() {
		// Created on first tap and reused, so the checked listener is attached once.
		if (dialog == null) {
			dialog = new SelectDialog(ct, R.style.CustomDialogTheme,1);
			dialog.setOnItemCheckedListener(checkedListener);
		}
		if(!dialog.isShowing()){
			// The list is passed again on every show, so a list set later with setWheelDatas is
			// what appears.
			dialog.setWheelDatas(wheelDatas);
			dialog.show();
		}
	}
	
	public void setWheelDatas(List<String> wheelDatas) {
		this.wheelDatas = wheelDatas;
	}
	
	OnItemCheckedListener checkedListener = new OnItemCheckedListener(){
		@Override
		public boolean onItemChecked(String text,int postion) {
			teach_age_tv.setText(text);
			
			return false;
		}

	};
	/******** 对外提供方法 ********/

	public void setContent(String content) {
		this.teach_age_tv.setText(content);
	}

	public String getContent() {
		return teach_age_tv.getText().toString().trim();
	}

	/**
	 * Only focus and clickability change here. No click listener is attached, so taps open the
	 * dialog only if initView attached the listener. Returns the argument.
	 */
	public boolean setEditAble(boolean editAble) {
		if (editAble == true) {// 能编辑
			teach_age_tv.setFocusable(true);//textview可输入可编辑
			teach_age_tv.setClickable(false);
		} else {// 不能编辑
			teach_age_tv.setFocusable(false);//禁止编辑
			teach_age_tv.setClickable(true);
		}
		return editAble;
	}

}
