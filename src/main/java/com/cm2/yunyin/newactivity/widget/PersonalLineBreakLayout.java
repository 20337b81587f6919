/*
 * Shows tag labels as wrapping rows of chips with one highlighted choice. setLables inflates one
 * item view per tag, either replacing the current chips or appending, and keeps mViewList in child
 * order. A click reports the chip's position to the OnItemClickListener and restyles every chip so
 * only the clicked one looks selected. onMeasure counts the rows the measured children need to get
 * the height, and onLayout places them left to right, starting a new row when a chip no longer
 * fits.
 */
package com.cm2.yunyin.newactivity.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.newservice.Bean.PersonalTagData;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：自定义标签列表
 */
public class PersonalLineBreakLayout extends ViewGroup {

private static final String TAG = "PersonalLineBreakLayout";
/**
 * After a replacing setLables call this is the caller's own list, so later appends add into it.
 */
private List<PersonalTagData.TagsBean> mLables;
//当前选中的位置
private int selectedPosition = -1;

//左右间距和行间距

private int LEFT_RIGHT_SPACE;
private int ROW_SPACE;
/**
 * The click handler indexes this with positions up to mLables.size(), so both must keep the same
 * size.
 */
private List<View> mViewList = new ArrayList<>();

AdapterView.OnItemClickListener onItemClickListener;

public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        }

        public PersonalLineBreakLayout(Context context) {
        this(context, null);
        }

        public PersonalLineBreakLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        }

        public PersonalLineBreakLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attribute indices 0 and 1 give the horizontal and row spacing in pixels, each 10 by
        // default.
        TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.PersonalLineBreakLayout);

        //下标0为左右间距，下标1为行间距
        LEFT_RIGHT_SPACE = tArray.getDimensionPixelSize(0, 10);
        ROW_SPACE = tArray.getDimensionPixelSize(1, 10);
        tArray.recycle();
        Log.v(TAG, "ROW_SPACE=" + ROW_SPACE + "   LEFT_RIGHT_SPACE=" + LEFT_RIGHT_SPACE);
        }

public void setLables(List<PersonalTagData.TagsBean> lables,boolean isMore) {
        if (this.mLables==null){
            this.mLables= new ArrayList<>();
        }
        // Appending adds to the current list; replacing clears the old list and then points
        // mLables at the given one.
        if (isMore){
            this.mLables.addAll(lables);
        }else {
            this.mLables.clear();
            this.mLables = lables;
        }

        // Views are built only for a non-empty list, so an empty or null list leaves the existing
        // chips on screen.
        if (lables != null && lables.size() > 0) {
        final LayoutInflater inflator = LayoutInflater.from(getContext());
        if (!isMore) {
        removeAllViews();
        mViewList.clear();
        }
        // Positions continue after the chips already shown: with 5 chips, appending 3 gives
        // positions 5, 6 and 7.
        final int offset = mViewList.size();
        for (int i = 0; i < lables.size(); i++) {
        final int finalI=offset+i;
        PersonalTagData.TagsBean tBase = lables.get(i);
        View view = inflator.inflate(R.layout.personal_linebreaklayout_item_lable, null);
        final TextView shopListDetail = (TextView) view.findViewById(R.id.tv_name);
        ImageView img_selected = (ImageView) view.findViewById(R.id.img_selected);
        if (selectedPosition==i){
        shopListDetail.setText(tBase.getName());
        shopListDetail.setSelected(true);
        shopListDetail.setBackgroundResource(R.drawable.m_bt_bg_shape_gray1px_line_circle_radius5_2);
        img_selected.setVisibility(View.VISIBLE);
        shopListDetail.setTextColor(Color.parseColor("#1B223C"));
        }else {
        shopListDetail.setText(tBase.getName());
        shopListDetail.setSelected(false);
        shopListDetail.setBackgroundResource(R.drawable.m_bt_bg_shape_gray1px_line_circle_radius5);
        img_selected.setVisibility(View.INVISIBLE);
        int c2 = getResources().getColor(R.color.m_all_tv_color_gray1);
        shopListDetail.setTextColor(c2);
        }

        view.setOnClickListener(new OnClickListener() {
@Override
public void onClick(View v) {
        if (onItemClickListener!=null){
        // Parent and view are passed as null and the id as 0, so listeners can rely only on the
        // position.
        onItemClickListener.onItemClick(null,null,finalI,0);
        }
        // Every chip is restyled, so the previous selection need not be tracked.
        for (int j=0;j<mLables.size();j++){
        View lableItem = mViewList.get(j);
        if (j!=finalI){//未选中的
        lableItem.findViewById(R.id.img_selected).setVisibility(View.INVISIBLE);
        TextView tvName = (TextView) lableItem.findViewById(R.id.tv_name);
        tvName.setTextColor(getResources().getColor(R.color.m_all_tv_color_gray1));
        tvName.setBackgroundResource(R.drawable.m_bt_bg_shape_gray1px_line_circle_radius5);
        }else {
        lableItem.findViewById(R.id.img_selected).setVisibility(View.VISIBLE);
        TextView tvName = (TextView) lableItem.findViewById(R.id.tv_name);
        tvName.setTextColor(Color.parseColor("#1B223C"));
        tvName.setBackgroundResource(R.drawable.m_bt_bg_shape_gray1px_line_circle_radius5_2);
        }
        }
        }
        });


        this.addView(view);
        mViewList.add(view);
        }
        }
        }

public List<PersonalTagData.TagsBean> getmLables() {
        return mLables;
        }

@Override
protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first because the row count here and onLayout both use their
        // measured sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int height = 0;
        //测量实际高度
        boolean isExactHeight = MeasureSpec.EXACTLY == modeHeight;
        // An exact height spec is used as given; otherwise the height comes from the row count,
        // and with no children it stays 0.
        if (isExactHeight) {
        height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
        int childCount = this.getChildCount();
        //高度和行数
        int totalHeight = 0;
        int row = 1;
        if (childCount > 0) {
        //判断下是否折行了
        int itemTotalWidth = sizeWidth;//当前行剩余宽度，初始为总宽度
        for (int i = 0; i < childCount; i++) {
        View child = this.getChildAt(i);
        int itemWidth = child.getMeasuredWidth();//子view的宽度


        Log.v(TAG, "标签宽度:"+itemWidth+" 行数："+row+"  剩余宽度："+itemTotalWidth);
        // A chip fits while the remaining width minus one spacing holds it, and a spacing is
        // subtracted after every chip. With width 300, spacing 10 and three 100-wide chips, 190
        // remains after the first, 80 after the second, and the third opens row 2.
        if (itemTotalWidth - LEFT_RIGHT_SPACE >= itemWidth) {
        itemTotalWidth -= itemWidth;
        } else {
        //剩余宽度不够，换行
        row++;
        itemTotalWidth = sizeWidth - itemWidth;//新行的剩余宽度
        }
        itemTotalWidth -= LEFT_RIGHT_SPACE;//减去左右间距
        }

        // Every row is taken as tall as the first child: two rows of 40-high chips with ROW_SPACE
        // 10 give 2*40+10=90.
        int itemHeight = this.getChildAt(0).getMeasuredHeight();//子view的高度
        //行数*每个子view的高度 + (行数-1)*行间距 = 总高度
        totalHeight = row * itemHeight + ROW_SPACE * (row - 1);

        height = totalHeight;

        Log.v(TAG, "总高度:"+height+" 行数："+row+"  标签高度："+itemHeight);
        }
        }
        // The width is the spec size in every mode.
        setMeasuredDimension(sizeWidth, height);
        }

@Override
protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        int row = 0;
        for (int i = 0; i < this.getChildCount(); i++) {
        View childAt = this.getChildAt(i);

        int measuredWidth = childAt.getMeasuredWidth();//获取子view的宽度
        int measuredHeight = childAt.getMeasuredHeight();//获取子view的高度
        int right = left + measuredWidth;//本身的宽度算出右下角点
        // A row's bottom is row*(height+ROW_SPACE)+height. In the 300-wide example the third chip
        // would end at 320, past 300-10=290, so it moves to row 1 with left 0, top 50 and bottom
        // 90.
        int bottom = (measuredHeight + ROW_SPACE) * row + measuredHeight;//按行数和行间距算出底边

        if (right > r - l - LEFT_RIGHT_SPACE) {//折行判断
        row = row + 1;
        bottom = (measuredHeight + ROW_SPACE) * row + measuredHeight;
        right = measuredWidth;
        }

        // After a wrap, right was reset to the chip width, so this puts the chip at the row start;
        // otherwise left is unchanged.
        left = right - measuredWidth;

        int top = bottom - measuredHeight;

        Log.d(TAG, "left = " + left + " top = " + top + " right = " + right + " botom = " + bottom);
        //直接按从左到右的顺序布局
        childAt.layout(left, top, right, bottom);
        left = right + LEFT_RIGHT_SPACE;//加上左右间距
        }
        }
        }
