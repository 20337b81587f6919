/*
 * Dialog that lists strings at the bottom of the screen. The constructor inflates the layout,
 * binds an ArrayAdapter to the internal data list, allows dismissing by touching outside, and pins
 * the window to the bottom at full width. setData refills that list and refreshes the view; item
 * clicks go to whatever listener the caller sets.
 */
package com.cm2.yunyin.framework.img;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cm2.yunyin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的文字选项列表对话框（如：拍摄、从相册选取、取消）
 */
public class StringListDialog extends Dialog {

    private ListView lv_string_list;
    private ArrayAdapter<String> adapter;
    private List<String> data = new ArrayList<>();

    public StringListDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_string_list);
        lv_string_list = (ListView) findViewById(R.id.lv_string_list);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, data);
        lv_string_list.setAdapter(adapter);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    public void setData(List<String> list) {
        // The adapter is built on this exact list, so the list is cleared and refilled in place,
        // never replaced; a null argument just empties the dialog.
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        lv_string_list.setOnItemClickListener(listener);
    }
}
