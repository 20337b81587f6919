/*
 * A compound form row: a label, an EditText content field, an arrow and a divider line, set up
 * from the SelectView styleable attributes. When the row is not editable, tapping the field opens
 * one shared SelectDialog filled with wheelDatas. The chosen string is written into the field, and
 * OtherCheckListener is told whether it equals "其他". getContent returns the field's text with
 * surrounding spaces trimmed.
 */
package com.cm2.yunyin.ui_user.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.impl.OnItemCheckedListener;

import java.util.ArrayList;
import java.util.List;

public class SelectView extends RelativeLayout {

    private ImageView u_selectView_arrow;

    private TextView u_selectView_name;

    private EditText u_selectView_content;

    private View u_selectView_line;

    private Context ct;

    /**
     * Starts as an empty list, and setWheelDatas replaces the reference. With an empty list the
     * dialog keeps no data, so its OK only closes it.
     */
    private List<String> wheelDatas = new ArrayList<String>();

    public SelectView(Context context) {
        this(context, null, -1);
    }

    public SelectView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.ct = context;
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        isInEditMode();
        // Inflating with this as the root attaches the layout's children straight to this
        // RelativeLayout.
        View view = View.inflate(ct, R.layout.u_select_view, this);
        u_selectView_arrow = (ImageView) view.findViewById(R.id.u_selectView_arrow);
        u_selectView_name = (TextView) view.findViewById(R.id.u_selectView_name);
        u_selectView_content = (EditText) view.findViewById(R.id.u_selectView_content);
        u_selectView_line = view.findViewById(R.id.u_selectView_line);

        // Attributes are read by index into the SelectView styleable array. The defaults are: not
        // editable, arrow and line shown, and a black name colour.
        TypedArray t = ct.obtainStyledAttributes(attrs, R.styleable.SelectView);
        String name = t.getString(6);
        boolean isEditable = t.getBoolean(2, false);
        boolean showArrow = t.getBoolean(3, true);
        boolean showLine = t.getBoolean(4, true);
        String content = t.getString(0);
        int nameColor = t.getColor(5, getResources().getColor(R.color.black));
        // Values 0, 1 and 2 choose the keyboard mode below; any other value leaves the layout's
        // input type unchanged.
        int inputType = t.getColor(1, 0);

        u_selectView_content.setText(content);
        u_selectView_name.setText(name);
        u_selectView_name.setTextColor(nameColor);

        if (inputType == 0) {// 键盘模式
            u_selectView_content.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if (inputType == 1) {// 数字模式
            u_selectView_content.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (inputType == 2) {// 密码模式
            u_selectView_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        // An editable field takes focus for typing. A non-editable field cannot take focus, and a
        // tap on it opens the picker dialog instead.
        if (isEditable) {
            u_selectView_content.setFocusable(true);// 可编辑
            u_selectView_content.setClickable(false);
        } else {
            u_selectView_content.setFocusable(false);// 不可编辑
            u_selectView_content.setOnClickListener(listener);
            u_selectView_content.setClickable(true);
        }

        if (showArrow) {
            u_selectView_arrow.setVisibility(VISIBLE);
        } else {
            u_selectView_arrow.setVisibility(GONE);
        }
        if (showLine) {
            u_selectView_line.setVisibility(VISIBLE);
        } else {
            u_selectView_line.setVisibility(GONE);
        }
    }

    OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtil.log("1111", "点击事件");
            showDialog();
        }
    };

    SelectDialog dialog;
    /**
     * Puts the chosen text in the field and, if a listener is set, reports true only for an exact
     * match with "其他". The method always returns false.
     */
    OnItemCheckedListener checkedListener = new OnItemCheckedListener() {
        @Override
        public boolean onItemChecked(String t, int position) {
            u_selectView_content.setText(t);
            if (otherCheckListener != null) {
                if (t.equals("其他")) {
                    otherCheckListener.onOtherChecked(true);
                } else {
                    otherCheckListener.onOtherChecked(false);
                }
            }
            return false;
        }
    };

    private void showDialog() {
        // The dialog is created on the first tap and reused after that, so the listener is
        // attached only once.
        if (dialog == null) {
            dialog = new SelectDialog(ct, R.style.CustomDialogTheme);
            dialog.setOnItemCheckedListener(checkedListener);
        }

        // Items are pushed each time the dialog opens, so a later setWheelDatas takes effect on
        // the next tap; a tap while the dialog is showing does nothing.
        if (!dialog.isShowing()) {
            dialog.setWheelDatas(wheelDatas);
            dialog.show();
        }
    }

    public interface OtherCheckListener {
        public void onOtherChecked(boolean isChecked);
    }

    OtherCheckListener otherCheckListener;

    public void setOtherCheckListener(OtherCheckListener listener) {
        this.otherCheckListener = listener;
    }

    public void setWheelDatas(List<String> datas) {
        this.wheelDatas = datas;
    }

    public void setContent(String s) {
        u_selectView_content.setText(s);
    }

    /**
     * Returns the field's text with leading and trailing spaces removed, so a blank entry gives an
     * empty string.
     */
    public String getContent() {
        return u_selectView_content.getText().toString().trim();
    }

    /**
     * Passing false removes the click listener, so taps no longer open the picker. Passing true
     * restores focus and clickability but does not reattach that listener.
     */
    public void setEditAble(boolean isEditAble) {
        if (isEditAble) {
            u_selectView_content.setFocusable(true);// 可编辑
            u_selectView_content.setClickable(true);
        } else {
            u_selectView_content.setFocusable(false);// 不可编辑
            u_selectView_content.setOnClickListener(null);
        }
    }
}
