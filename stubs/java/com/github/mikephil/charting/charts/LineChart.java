/* Stand-in for MPAndroidChart (com.github.mikephil.charting, served only by JitPack): a line chart
 * view. It draws the LineData given to setData: a light grid with the y values on the left and
 * the x values below, then each line (with the area under it filled, its points and values, as
 * its LineDataSet says). Without data it says so. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * Unlike the library's LineChart, this view draws no legend, no description text and no right-hand
 * y axis, and takes no touch or zoom, all of which the library shows or allows by default.
 */
public class LineChart extends View {

    private static final int GRID_LINES = 5;

    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private LineData data;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        gridPaint.setColor(0xFFE0E0E0);
        gridPaint.setStrokeWidth(density / 2);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(10 * density);
        linePaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        if (data != null) {
            for (LineDataSet set : data.getDataSets()) {
                for (Entry e : set.getValues()) {
                    minX = Math.min(minX, e.getX());
                    maxX = Math.max(maxX, e.getX());
                    minY = Math.min(minY, e.getY());
                    maxY = Math.max(maxY, e.getY());
                }
            }
        }
        if (minX > maxX) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        if (minY > 0) {
            minY = 0;
        }
        if (maxY == minY) {
            maxY = minY + 1;
        }
        if (maxX == minX) {
            maxX = minX + 1;
        }
        float textHeight = textPaint.getTextSize();
        float left = getPaddingLeft() + textPaint.measureText(format(maxY)) + 6 * density;
        float top = getPaddingTop() + textHeight;
        float right = getWidth() - getPaddingRight() - 8 * density;
        float bottom = getHeight() - getPaddingBottom() - textHeight - 6 * density;
        if (right <= left || bottom <= top) {
            return;
        }

        // 网格和 y 轴数值
        textPaint.setTextAlign(Paint.Align.RIGHT);
        // The y range is cut into five fixed, equal steps. The library rounds its y axis labels to
        // even intervals instead.
        for (int i = 0; i <= GRID_LINES; i++) {
            float value = minY + (maxY - minY) * i / GRID_LINES;
            float y = bottom - (bottom - top) * i / GRID_LINES;
            canvas.drawLine(left, y, right, y, gridPaint);
            canvas.drawText(format(value), left - 4 * density, y + textHeight / 3, textPaint);
        }
        // x 轴数值：取第一条线的点
        textPaint.setTextAlign(Paint.Align.CENTER);
        // X values are written only at the points of the first line, below the plot. The library's
        // x axis places its labels at evenly spaced values, and by default above the plot.
        List<Entry> first = data.getDataSets().get(0).getValues();
        for (Entry e : first) {
            float x = left + (right - left) * (e.getX() - minX) / (maxX - minX);
            canvas.drawText(format(e.getX()), x, bottom + textHeight + 2 * density, textPaint);
        }

        for (LineDataSet set : data.getDataSets()) {
            List<Entry> values = set.getValues();
            if (values.isEmpty()) {
                continue;
            }
            Path line = new Path();
            for (int i = 0; i < values.size(); i++) {
                Entry e = values.get(i);
                float x = left + (right - left) * (e.getX() - minX) / (maxX - minX);
                float y = bottom - (bottom - top) * (e.getY() - minY) / (maxY - minY);
                if (i == 0) {
                    line.moveTo(x, y);
                } else {
                    line.lineTo(x, y);
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                Entry last = values.get(values.size() - 1);
                Entry start = values.get(0);
                fill.lineTo(left + (right - left) * (last.getX() - minX) / (maxX - minX), bottom);
                fill.lineTo(left + (right - left) * (start.getX() - minX) / (maxX - minX), bottom);
                fill.close();
                fillPaint.setColor(set.getFillColor());
                fillPaint.setAlpha(85);
                canvas.drawPath(fill, fillPaint);
            }
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(line, linePaint);
            for (Entry e : values) {
                float x = left + (right - left) * (e.getX() - minX) / (maxX - minX);
                float y = bottom - (bottom - top) * (e.getY() - minY) / (maxY - minY);
                if (set.isDrawCirclesEnabled()) {
                    fillPaint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, 3 * density, fillPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    canvas.drawText(format(e.getY()), x, y - 5 * density, textPaint);
                }
            }
        }
    }

    private static String format(float value) {
        if (value == (long) value) {
            return String.valueOf((long) value);
        }
        return String.format("%.1f", value);
    }
}
