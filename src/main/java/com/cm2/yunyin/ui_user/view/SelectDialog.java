/*
 * A pop-up that sits at the bottom of the screen, spans its full width and shows a LoopView wheel
 * of string choices. The wheel's selection listener stores the current index. Pressing OK closes
 * the dialog and passes the string at that index, with the index, to the OnItemCheckedListener.
 * Cancel, or a touch outside, only closes it. setWheelDatas must first receive a non-empty list,
 * or OK reports nothing.
 */
package com.cm2.yunyin.ui_user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.util.ScreenUtils;
import com.cm2.yunyin.impl.OnItemCheckedListener;
import com.cm2.yunyin.widget.wheelview.LoopView;

import java.util.List;

public class SelectDialog extends Dialog implements View.OnClickListener {

    LoopView wheelView;
    TextView dialog_ok;
    TextView dialog_cancel;

    private OnItemCheckedListener checkedListener;

    List<String> datas;

    Context ct;

    /**
     * Starts at 0 and changes only when the wheel reports a selection, so confirming without
     * scrolling reports the first item. setWheelDatas does not change it.
     */
    private int selectedItem = 0;

    LoopView.OnItemSelectedListener changingListener = new LoopView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            selectedItem = index;
        }
    };

    public SelectDialog(Context context) {
        // Passes -1 as the theme, and the two-argument constructor then uses style type 0.
        this(context, -1);
    }

    public SelectDialog(Context ct, int theme) {
        super(ct, theme);
        this.ct = ct;
        initView(0);
    }

    public SelectDialog(Context ct, int theme, int styleType) {
        super(ct, theme);
        this.ct = ct;
        initView(styleType);
    }

    private void initView(int styleType) {
        // 点击外部可以取消
        setCanceledOnTouchOutside(true);
        // Style type 0 picks the user layout; any other value picks m_select_dialog.
        int id = styleType == 0 ? R.layout.u_select_dialog : R.layout.m_select_dialog;
        View view = View.inflate(ct, id, null);

        int width = ScreenUtils.getScreenWidth(ct);

        // Content width is the screen width, and the window gravity is bottom, so the dialog fills
        // the bottom edge and slides in with AnimationDialog.
        setContentView(view, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        WindowManager.LayoutParams pa = getWindow().getAttributes();
        pa.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(pa);
        getWindow().setWindowAnimations(R.style.AnimationDialog);

        wheelView = (LoopView) view.findViewById(R.id.wheelView);
        dialog_ok = (TextView) view.findViewById(R.id.dialog_ok);
        dialog_cancel = (TextView) view.findViewById(R.id.dialog_cancel);

        wheelView.setListener(changingListener);
        dialog_ok.setOnClickListener(this);
        dialog_cancel.setOnClickListener(this);
    }

    public void setWheelDatas(List<String> datas) {
        // A null or empty list is ignored, which leaves any earlier items and datas in place.
        if (datas == null || datas.size() == 0)
            return;
        this.datas = datas;
        wheelView.setItems(datas);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_ok) {
            // The dialog is dismissed before the listener runs, so the listener sees it already
            // closed.
            dismiss();
            // datas is still null when no non-empty list was ever set; OK then only closes the
            // dialog.
            if (checkedListener != null && datas != null) {
                checkedListener.onItemChecked(datas.get(selectedItem), selectedItem);
            }
        } else if (v.getId() == R.id.dialog_cancel) {
            dismiss();
        }
    }

    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        this.checkedListener = listener;
    }
}
