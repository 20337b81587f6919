/*
 * Builds a labelled input row with a left title, a text box, a covering overlay and a right icon.
 * In select mode, tapping opens a shared SelectDialog filled from wheelDatas. The chosen text is
 * written into the box, its position is kept in sel_position, and OtherCheckListener is told
 * whether one of two fixed labels was picked. Values from the SelectView styleable set the initial
 * text, title colour, input type and edit mode.
 */
package com.cm2.yunyin.ui_musician.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.impl.OnItemCheckedListener;
import com.cm2.yunyin.ui_user.view.SelectDialog;

import java.util.ArrayList;
import java.util.List;

public class MSelectView_Edit extends RelativeLayout {
    private LinearLayout edit_teache_age_ll;
    ImageView right_img;
    private EditText teach_age_tv;
    private TextView teach_age_tv_up;
    private TextView left_tv;// 前面title布局
    SelectDialog dialog;
    /**
     * When false, showDialog returns at once, so taps on the box, overlay or icon open nothing.
     */
    boolean isShowDia = true;
    private List<String> wheelDatas = new ArrayList<String>();
    /**
     * Stays -1 until a dialog choice or setSel_position stores a position.
     */
    int sel_position = -1;
    public void setShowDia(boolean isShowDia) {
        this.isShowDia = isShowDia;
    }


    /**
     *  自定义控件类的添加属性
     */
    public MSelectView_Edit(Context context) {
        // Both short constructors pass -1 as defStyle to the three-argument constructor.
        this(context, null, -1);
    }

    public MSelectView_Edit(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MSelectView_Edit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // ct must be set before initView, which uses it to inflate the layout and read attributes.
        this.ct = context;
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        isInEditMode();
        View view = View.inflate(ct, R.layout.m_select_view_edit, this);
        edit_teache_age_ll = (LinearLayout) view.findViewById(R.id.edit_teache_age_ll);
        teach_age_tv = (EditText) view.findViewById(R.id.teach_age_tv);
        teach_age_tv_up = (TextView) view.findViewById(R.id.teach_age_tv_up);
        left_tv = (TextView) view.findViewById(R.id.left_tv);
        right_img = (ImageView) view.findViewById(R.id.right_img);
        

        // Values are read by index: 6 left title, 2 editable flag, 0 initial content, 5 title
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

        // Code 0 gives phonetic text, 1 digits, 2 masked password, 4 phone, 5 email; 3 and every
        // other code give plain text.
        if (rsc == 0) {
            teach_age_tv.setInputType(InputType.TYPE_TEXT_VARIATION_PHONETIC);// 限制输入格式
        } else if (rsc == 1) {
            teach_age_tv.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (rsc == 2) {
            teach_age_tv.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);// 不显示密码中的字符
        }else if (rsc == 4) {
            teach_age_tv.setInputType(InputType.TYPE_CLASS_PHONE);
        }else if (rsc == 5) {
            teach_age_tv.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }else {
            teach_age_tv.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // The right icon opens the dialog in both edit modes, unless isShowDia is false.
        right_img.setOnClickListener(listener);
        setEditAble(isEditAble);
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
    	if(isShowDia == false){
    		return;
    	}
		// The dialog is created once and reused, so its checked listener is attached only once.
		if (dialog == null) {
			dialog = new SelectDialog(ct, R.style.CustomDialogTheme,1);
			dialog.setOnItemCheckedListener(checkedListener);
		}
		// The current wheelDatas is handed over on every show, so a list set later by
		// setWheelDatas appears the next time the dialog opens.
		if(!dialog.isShowing()){
			dialog.setWheelDatas(wheelDatas);
			dialog.show();
		}
	}
    
    public void setWheelDatas(List<String> wheelDatas) {
		// The caller's list reference is stored as it is.
		this.wheelDatas = wheelDatas;
	}

	OnItemCheckedListener checkedListener = new OnItemCheckedListener(){
		@Override
		public boolean onItemChecked(String text,int postion) {
			teach_age_tv.setText(text);
			sel_position = postion;
			if(otherCheckListener!=null){
				// Any other choice reports false, so a listener can hide or show an extra field on
				// each pick.
				if(text.equals("其他")||text.equals("海外")){
					otherCheckListener.onOtherChecked(true);
				}else{
					otherCheckListener.onOtherChecked(false);
				}
				
			}
			
			return false;
		}

	};
    /******** 对外提供方法 ********/

    public void setContent(String content) {
        this.teach_age_tv.setText(content);
    }
    
    /**
     * 设置输入框的提示文字
     */
    public void setContentHint(String value) {
    	this.teach_age_tv.setHint(value);
    }
    public void setContentHintColor(int color) {
    	this.teach_age_tv.setHintTextColor(color);
    }

    public String getContent() {
        // Surrounding whitespace is trimmed, so input of only spaces reads as an empty string.
        return teach_age_tv.getText().toString().trim();
    }
    public int getSel_position() {
		return sel_position;
	}
    
    /**
     * Sets the text and the position together so getSel_position matches the shown text without
     * opening the dialog.
     */
    public void setSel_position(int sel_position,String content) {
    	teach_age_tv.setText(content);
		this.sel_position = sel_position;
	}

    /**
     * Editable mode hides the overlay and enables typing, and its click handlers only log. Select
     * mode shows the overlay, disables the box, and routes clicks on both to the dialog. Returns
     * the argument unchanged.
     */
    public boolean setEditAble(boolean editAble) {
        if (editAble) {
            teach_age_tv_up.setVisibility(View.GONE);
            teach_age_tv.setEnabled(true);
            teach_age_tv.setClickable(false);
            teach_age_tv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					LogUtil.log("1111111111", "输入框可以编辑，不能点击————点击事件");
					
					
				}
			});
            LogUtil.log("1111111111", "输入框可以编辑，不能点击");
            teach_age_tv_up.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					LogUtil.log("1111111111", "输入框可以编辑，不能点击————点击事件teach_age_tv_up");
					
					
				}
			});
        } else {
            teach_age_tv_up.setVisibility(View.VISIBLE);
            teach_age_tv.setEnabled(false);
            teach_age_tv.setOnClickListener(listener);
            teach_age_tv.setClickable(true);
            teach_age_tv_up.setOnClickListener(listener);
            LogUtil.log("1111111111", "输入框不可以编辑，能点击");
        }
        return editAble;
    }

    /**
     * Hidden uses INVISIBLE so the icon keeps its space, while setLeftTv_Show uses GONE and lets
     * the row reflow.
     */
    public void setRightImageShow(boolean show) {
        if (show)
        	right_img.setVisibility(View.VISIBLE);
        else
        	right_img.setVisibility(View.INVISIBLE);
    }

    public void setLeftTv_Show(boolean show) {
        if (show)
            left_tv.setVisibility(View.VISIBLE);
        else
            left_tv.setVisibility(View.GONE);
    }
    OtherCheckListener otherCheckListener;
    
    public void setOtherCheckListener(OtherCheckListener otherCheckListener){
    	this.otherCheckListener = otherCheckListener;
    }
    public interface OtherCheckListener{
    	void onOtherChecked(boolean isOther);
    }
}
