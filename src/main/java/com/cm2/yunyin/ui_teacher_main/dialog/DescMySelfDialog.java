/*
 * Bottom-anchored input dialog for a free-text self-description. onCreate focuses the EditText,
 * applies a 200-character LengthFilter and attaches a TextWatcher. The watcher keeps a "length/80"
 * counter, colours the confirm text by whether 10 characters are present, rolls back
 * multi-character insertions that bring in emoji, and cuts text past 80 characters back to the
 * text saved before the edit. Confirm hands the trimmed text to the listener only when it has at
 * least 10 characters, otherwise it shows a toast. Cancel, confirm and a back or outside cancel
 * all hide the soft keyboard.
 */
package com.cm2.yunyin.ui_teacher_main.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.ui_teacher_main.utils.EmojiUtil;

public class DescMySelfDialog extends Dialog implements View.OnClickListener {
    private LinearLayout ll_dialog;
    private EditText et_desc;
    private TextView tv_cancel, tv_input_number;
    private TextView tv_sure;
    private Activity mContext;
    private InputMethodManager imm;
    public OnSubmitClickListener onSubmitClickListener;

    public DescMySelfDialog(Activity context) {
        super(context, R.style.InputDialog);
        this.mContext = context;
    }

    protected DescMySelfDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public DescMySelfDialog(Context context, int themeResId) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_desc_myself);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        et_desc = findViewById(R.id.et_desc);
        ll_dialog = findViewById(R.id.ll_dialog);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_sure = findViewById(R.id.tv_sure);
        tv_input_number = findViewById(R.id.tv_input_number);
        // Focus is requested up front so typing can start without tapping the field.
        et_desc.requestFocus();
        tv_cancel.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        // The ll_dialog case in onClick does nothing, so taps on the container are consumed by it
        // and change nothing.
        ll_dialog.setOnClickListener(this);
        // The filter stops input at 200 characters, while the watcher below cuts anything past 80
        // back to the pre-edit text, so 80 is the length that remains.
        et_desc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        et_desc.addTextChangedListener(textWatcher);
        setDialogPositionAndSize();
    }

    private void setDialogPositionAndSize() {
        Display display = mContext.getWindowManager().getDefaultDisplay();
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Anchored to the bottom and stretched to the full display width in pixels, with the
        // height unchanged.
        window.setGravity(Gravity.BOTTOM);
        lp.width = display.getWidth();
        window.setAttributes(lp);
        // cancel(), from back or a touch outside, runs this listener, but dismiss() does not,
        // which is why each button hides the keyboard itself before dismissing.
        setOnCancelListener(dialogInterface -> {
            imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_desc.getWindowToken(), 0);
        });
    }

    public void showDialog() {
        this.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_desc:
            case R.id.ll_dialog:
                break;
            case R.id.tv_cancel:
                imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_desc.getWindowToken(), 0);
                dismiss();
                break;
            case R.id.tv_sure:
                // Counted after trimming, so 12 characters of which 3 are leading spaces give 9
                // and are rejected.
                String trim = et_desc.getText().toString().trim();
                if (trim.length()>=10){
                    onSubmitClickListener.onSubmit(trim);
                    imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_desc.getWindowToken(), 0);
                    dismiss();
                }else{
                    // The toast asks for at least 10 characters, and the dialog stays open for
                    // more input.
                    ToastUtils.showToast("请至少输入10个字描述");
                }
                break;
            default:
                break;
        }
    }

    /**
     * tmp is the text as it was before the latest user edit; it is the value restored when an edit
     * is rejected.
     */
    private String tmp;
    /**
     * Set just before the watcher's own emoji rollback, so that the re-entrant callback it causes
     * is not treated as a user edit.
     */
    private boolean resetText;
    private int cursorPos;
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (!resetText) {//不是重置产生的变化，可获取光标位置。
                cursorPos = et_desc.getSelectionEnd();
                // 这里用s.toString()而不直接用s是因为如果用s，
                // 那么，tmp和s内部数组保存的就是同一个东西，
                // 所以它们两个output都会同步变化。
                tmp = s.toString();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String nstr = s.toString();
            int length = nstr.length();
            // For example, 12 characters show "12/80". During one callback the count can pass 80,
            // up to the filter's 200, before the text is cut back.
            tv_input_number.setText(length + "/80");
            if (length > 80) {
                Toast.makeText(mContext, "最多输入80个字", Toast.LENGTH_SHORT).show();
            }
            // Compares the untrimmed length, whereas the confirm click compares the trimmed text.
            if (length >= 10) {
                tv_sure.setTextColor(mContext.getResources().getColor(R.color.Y_5F3AFF));
            } else {
                tv_sure.setTextColor(mContext.getResources().getColor(R.color.Y_666666));
            }
            if (!resetText) {//不是重置产生的变化。
                try {
                    // The characters this edit inserted, from start for count characters.
                    CharSequence newItem = s.subSequence(start, start + count);
                    //多个字符并且有emoji
                    if (count >= 2 && EmojiUtil.containsEmoji(nstr)) {
                        //恢复上次内存保存的数据。
                        resetText = true;
                        // The check covers the whole text, but only insertions of two or more
                        // chars reach it, and a single emoji is usually a surrogate pair, so
                        // typing one counts as 2.
                        Toast.makeText(mContext, "不支持表情输入", Toast.LENGTH_SHORT).show();

                        // Restoring tmp drops the entire insertion. If "abc" gets a paste
                        // containing an emoji, the field goes back to "abc". This setText
                        // re-enters the watcher, and because resetText is true that call only
                        // clears the flag.
                        et_desc.setText(tmp); //将上一次保存的可用字符串给当前编辑框
                        if (newItem instanceof Spannable) {
                            Selection.setSelection((Spannable) newItem, newItem.length());
                        }
                        // Moves the cursor to the end, since setText has reset it.
                        EmojiUtil.setInputTextCursorIndex(et_desc); //设置当前光标为编辑框的长度
                    }

                    if (length > 80) {
                        // Example: 78 characters plus a 5-character paste give 83, so tmp, the 78
                        // characters from before, is put back and the paste is lost. tmp is cut to
                        // 80 in case the saved text was already longer.
                        tmp = tmp.length() > 80 ? tmp.substring(0, 80) : tmp;
                        et_desc.setText(tmp); //将上一次保存的可用字符串给当前编辑框
                    }

                } catch (Exception e) {
                    // A failure here leaves the text as typed. Only the stack trace is printed.
                    e.printStackTrace();
                }
            } else {//是重置产生的变化。
                // This branch is reached from the re-entrant callback after the emoji rollback;
                // clearing the flag makes the next edit count as a user edit again.
                resetText = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public void setOnSubmitClickListener(OnSubmitClickListener onSubmitClickListener) {
        this.onSubmitClickListener = onSubmitClickListener;
    }

    public interface OnSubmitClickListener {
        /**
         * Receives the trimmed text, which the confirm click has already checked to be at least 10
         * characters long.
         */
        void onSubmit(String desc);
    }

}
