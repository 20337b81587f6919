/* Stand-in for PickerView (com.bigkoo.pickerview, not served by Maven Central): a dialog at the
 * bottom of the screen with the app's own layout on top and a row of wheels (the framework's
 * NumberPicker) for the fields the builder asked for, kept inside the range dates.
 * If the app's layout has a ViewGroup with id "timepicker", the wheels go into it; otherwise
 * they are placed below the layout. returnData() hands the chosen time to the listener. */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final TimePickerBuilder options;
    private final Dialog dialog;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final Calendar current = Calendar.getInstance();
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();

    public TimePickerView(TimePickerBuilder builder) {
        this.options = builder;
        Context context = builder.context;
        if (builder.startDate != null) {
            start.setTimeInMillis(builder.startDate.getTimeInMillis());
        } else {
            start.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        }
        if (builder.endDate != null) {
            end.setTimeInMillis(builder.endDate.getTimeInMillis());
        } else {
            end.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }
        if (builder.date != null) {
            current.setTimeInMillis(builder.date.getTimeInMillis());
        }

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        WheelRow row = new WheelRow(context, builder.dividerColor);
        ViewGroup wheelParent = row;
        if (builder.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(builder.layoutRes, root, false);
            root.addView(custom);
            int id = context.getResources().getIdentifier("timepicker", "id", context.getPackageName());
            View holder = id != 0 ? custom.findViewById(id) : null;
            if (holder instanceof ViewGroup) {
                ((ViewGroup) holder).removeAllViews();
                ((ViewGroup) holder).addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                root.addView(row);
            }
            if (builder.customListener != null) {
                builder.customListener.customLayout(custom);
            }
        } else {
            // With no layout, the dialog holds only the wheels. The library's own layout also adds
            // a title and submit and cancel buttons, so here the listener is reached only if the
            // app calls returnData itself.
            root.addView(row);
        }
        for (int i = 0; i < FIELDS.length; i++) {
            if (builder.type == null || i >= builder.type.length || !builder.type[i]) {
                continue;
            }
            wheels[i] = createWheel(context, i);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            wheelParent.addView(wheels[i], lp);
            if (builder.isCenterLabel) {
                TextView label = new TextView(context);
                label.setText(LABELS[i]);
                label.setGravity(Gravity.CENTER);
                wheelParent.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        refreshWheels();

        // The picker is always a Dialog here. By default the library adds its view to the
        // activity's decor view, and it uses a Dialog only when isDialog is set.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** 把当前选中的时间交给 OnTimeSelectListener（没有点击来源 View） */
    public void returnData() {
        if (options.timeSelectListener != null) {
            // The Date keeps the milliseconds of the given date, or of now. The library parses its
            // result from a yyyy-MM-dd HH:mm:ss string of the wheels, so its milliseconds are
            // always zero.
            options.timeSelectListener.onTimeSelect(current.getTime(), null);
        }
    }

    private NumberPicker createWheel(Context context, final int index) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        wheel.setSelectionDividerHeight(0);
        if (!options.isCenterLabel) {
            final String label = LABELS[index];
            wheel.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return (index == 0 ? String.valueOf(value) : String.format("%02d", value)) + label;
                }
            });
        }
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                int field = FIELDS[index];
                int value = field == Calendar.MONTH ? newVal - 1 : newVal;
                if (field == Calendar.YEAR || field == Calendar.MONTH) {
                    // 换年/月时日期不能超过该月天数
                    int day = current.get(Calendar.DAY_OF_MONTH);
                    current.set(Calendar.DAY_OF_MONTH, 1);
                    current.set(field, value);
                    current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
                } else {
                    current.set(field, value);
                }
                refreshWheels();
            }
        });
        return wheel;
    }

    /** 把当前时间限制在范围内，并更新每个轮子的可选范围 */
    private void refreshWheels() {
        if (current.before(start)) {
            current.setTimeInMillis(start.getTimeInMillis());
        }
        if (current.after(end)) {
            current.setTimeInMillis(end.getTimeInMillis());
        }
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int offset = field == Calendar.MONTH ? 1 : 0;
            int min = atStart ? start.get(field) : current.getActualMinimum(field);
            int max = atEnd ? end.get(field) : current.getActualMaximum(field);
            if (field == Calendar.YEAR) {
                min = start.get(field);
                max = end.get(field);
            }
            int value = current.get(field);
            if (wheels[i] != null) {
                NumberPicker wheel = wheels[i];
                wheel.setMinValue(Math.min(min + offset, wheel.getMaxValue()));
                wheel.setMaxValue(max + offset);
                wheel.setMinValue(min + offset);
                wheel.setValue(value + offset);
            }
            atStart = atStart && value == start.get(field);
            atEnd = atEnd && value == end.get(field);
        }
    }

    /** 轮子所在的一行，中间选中区上下画两条分割线 */
    private static final class WheelRow extends LinearLayout {

        private final Paint paint = new Paint();

        WheelRow(Context context, int dividerColor) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
            paint.setColor(dividerColor);
            paint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            int h = getHeight();
            canvas.drawLine(0, h / 3f, getWidth(), h / 3f, paint);
            canvas.drawLine(0, h * 2 / 3f, getWidth(), h * 2 / 3f, paint);
        }
    }
}
