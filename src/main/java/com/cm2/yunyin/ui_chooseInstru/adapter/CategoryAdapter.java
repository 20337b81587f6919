/*
 * Shows a vertical list of category names and paints the row at choosePosition white and every
 * other row light grey. A tap on a row only reports its position to the registered listener. The
 * highlight moves only when the caller passes the new position to upDateData, which redraws every
 * row.
 */
package com.cm2.yunyin.ui_chooseInstru.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_user.find.bean.MusicalTagBean;

import java.util.List;

public class CategoryAdapter  extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    private List<MusicalTagBean.CategoryListBean> categoryList;
    private CategoryClickListener categoryClickListener;
    /**
     * Index of the highlighted row; a value outside 0..size-1 leaves every row grey.
     */
    private int choosePosition;

    public interface CategoryClickListener{
        void onClick(int position);
    }

    public void  setOnCategoryClickListener(CategoryClickListener categoryClickListener){
        this.categoryClickListener = categoryClickListener;
    }

    public CategoryAdapter(List<MusicalTagBean.CategoryListBean> categoryList, int choosePosition){
        this.categoryList = categoryList;
        this.choosePosition = choosePosition;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        CategoryViewHolder categoryViewHolder = new CategoryViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_category,parent,false));
        return categoryViewHolder;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {

        // Both branches set a colour, so a recycled holder never keeps the white background of the
        // row it showed before.
        if (choosePosition==position)
            holder.categoryNameView.setBackgroundColor(0xffffffff);
        else
            holder.categoryNameView.setBackgroundColor(Color.parseColor("#eeeeee"));
        holder.categoryNameView.setText(categoryList.get(position).getData());
        holder.categoryNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is registered are ignored.
                if (categoryClickListener!=null){
                    categoryClickListener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    /**
     * notifyDataSetChanged rebinds all rows, so the old row turns grey and the new one turns white
     * in one pass.
     */
    public void upDateData(int position){
        this.choosePosition = position;
        notifyDataSetChanged();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder{

        public TextView categoryNameView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            categoryNameView = (TextView) itemView.findViewById(R.id.categoryNameView);
        }
    }


}
