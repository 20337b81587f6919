/*
 * Shows a row of year labels and highlights the one at checkItemPosition. Tapping a label makes it
 * the checked item and calls search1 on CloudMusicChildTwoFragment's static fragment instance. The
 * call passes an empty string for the "全部" entry, or otherwise the label's text. The list is
 * supplied once through the constructor.
 */
package com.cm2.yunyin.ui_musician.circlegroup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_musician.circlegroup.fragment.CloudMusicChildTwoFragment;

import java.util.ArrayList;
import java.util.List;

public class CloudMusicChildTwoYearAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Raw list: items may be of any type and are displayed through string concatenation.
     */
    private List mListData = new ArrayList();
    /**
     * Starts at 0, so the first label is highlighted before any tap; -1 would leave backgrounds
     * untouched.
     */
    private int checkItemPosition = 0;

    public CloudMusicChildTwoYearAdapter(Context context, List listData) {

        mContext = context;
        mListData = listData;
    }

    /**
     * Every row is rebound so the old highlight clears and the new one appears.
     */
    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout
                .cloud_music_child_two_year_item, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (mListData != null) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // The label text is the item's string form; the row's position is also kept as its
            // tag.
            viewHolder.bt_year.setText(mListData.get(position) + "");
            viewHolder.itemView.setTag(position);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheckItem(position);
                // equals compares the item with the String, so any item that is not that exact
                // String takes the else branch.
                if (mListData.get(position).equals("全部")) {
                    // Reads the static field at tap time, so that fragment instance has to be
                    // assigned before any label is tapped.
                    CloudMusicChildTwoFragment.fragment.search1("");
                } else {
                    CloudMusicChildTwoFragment.fragment.search1(mListData.get(position) + "");
                }

            }
        });

        // The checked row gets the bac_elipse_white background and every other row gets
        // bac_elipse_white2, so no recycled holder keeps a stale highlight.
        if (checkItemPosition != -1) {
            if (checkItemPosition == position) {
                ((ViewHolder) holder).bt_year.setBackgroundResource(R.drawable.bac_elipse_white);
            } else {
                ((ViewHolder) holder).bt_year.setBackgroundResource(R.drawable
                        .bac_elipse_white2);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    @Override
    public int getItemViewType(int position) {


        return super.getItemViewType(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView bt_year;

        public ViewHolder(View view) {
            super(view);
            bt_year = view.findViewById(R.id.bt_year);


        }
    }
}
