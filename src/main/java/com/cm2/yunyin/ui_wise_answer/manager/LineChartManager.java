/*
 * Wraps an MPAndroidChart LineChart and replaces its data with one filled line built from paired x
 * and y lists. Each call to showLineChart discards the previous data set and redraws the chart.
 */
package com.cm2.yunyin.ui_wise_answer.manager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图：按 x、y 数据画一条填充了颜色的曲线(年龄、价格的分布)
 */
public class LineChartManager {

    private LineChart lineChart;

    public LineChartManager(LineChart mLineChart) {
        this.lineChart = mLineChart;
    }

    /**
     * 显示一条折线
     *
     * @param xAxisValues x 轴数据
     * @param yAxisValues y 轴数据(与 x 一一对应)
     * @param label       折线的名字
     * @param color       折线及填充的颜色
     */
    public void showLineChart(List<Float> xAxisValues, List<Float> yAxisValues, String label, int color) {
        List<Entry> entries = new ArrayList<Entry>();
        // Values are paired by index, and extra values in the longer list are dropped; 5 x values
        // and 3 y values give 3 points.
        int size = Math.min(xAxisValues.size(), yAxisValues.size());
        for (int i = 0; i < size; i++) {
            entries.add(new Entry(xAxisValues.get(i), yAxisValues.get(i)));
        }
        LineDataSet lineDataSet = new LineDataSet(entries, label);
        lineDataSet.setColor(color);
        lineDataSet.setFillColor(color);
        // The area under the line is filled with the same color. Point circles and value labels
        // are turned off, so only the shape shows.
        lineDataSet.setDrawFilled(true);
        lineDataSet.setLineWidth(1f);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawValues(false);
        lineChart.setData(new LineData(lineDataSet));
        // invalidate makes the chart redraw with the new data right away.
        lineChart.invalidate();
    }
}
