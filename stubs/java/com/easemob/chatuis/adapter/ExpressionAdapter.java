/* Stand-in for the EaseUI chat module (com.easemob.chatuis, project code that was not committed):
 * the cells of a smiley grid. Each item is a smiley name (ee_N, or "delete_expression" for the
 * delete key) shown as the app's picture of that name; a smiley without a picture shows its text
 * code, the delete key without a picture the system's delete icon. */
package com.easemob.chatuis.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatuis.utils.SmileUtils;

import java.lang.reflect.Field;
import java.util.List;

public class ExpressionAdapter extends ArrayAdapter<String> {

    private static final String DELETE = "delete_expression";

    public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = getContext();
        String name = getItem(position);
        int resId = SmileUtils.findImage(context, name);
        if (resId == 0 && DELETE.equals(name)) {
            resId = android.R.drawable.ic_input_delete;
        }
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
        int pad = size / 6;
        if (resId != 0) {
            ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            imageView.setPadding(pad, pad, pad, pad);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageResource(resId);
            return imageView;
        }
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
        textView.setGravity(Gravity.CENTER);
        textView.setText(codeOf(name));
        return textView;
    }

    private static String codeOf(String name) {
        try {
            Field field = SmileUtils.class.getField(name);
            return (String) field.get(null);
        } catch (Exception e) {
            return name;
        }
    }
}
