/*
 * Shows one instrument tag per row with a tick circle, for a flat list such as search results. On
 * bind, the icon mirrors each tag's isCheck flag. A tap on the row flips that flag on the caller's
 * MusicalTag, swaps the icon and reports the tag with its new state to the optional listener.
 */
package com.cm2.yunyin.ui_chooseInstru.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_user.find.bean.MusicalTag;

import java.util.ArrayList;

public class SearchInstruAdapter extends RecyclerView.Adapter<SearchInstruAdapter.CategoryViewHolder> {

    /**
     * Held by reference from the constructor, so isCheck changes made by taps are visible in the
     * caller's list.
     */
    private ArrayList<MusicalTag> musicalTags;
    private InstruCheckViewClickListener instruCheckViewClickListener;

    /**
     * Receives the new state, true for ticked, and the tag that changed.
     */
    public interface InstruCheckViewClickListener{
        void onCheckChanged(boolean isCheck, MusicalTag musicalTag);
    }

    public void  setOnInstruCheckViewClickListener(InstruCheckViewClickListener instruCheckViewClickListener){
        this.instruCheckViewClickListener = instruCheckViewClickListener;
    }

    public SearchInstruAdapter(ArrayList<MusicalTag> musicalTags){
        this.musicalTags = musicalTags;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        CategoryViewHolder categoryViewHolder = new CategoryViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_instru,parent,false));
        return categoryViewHolder;
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder,final int position) {


        // Both icons are set explicitly, so a recycled holder never shows the state of the row it
        // held before.
        if (musicalTags.get(position).isCheck)
            holder.checkView.setImageResource(R.mipmap.checked_circle);
        else
            holder.checkView.setImageResource(R.mipmap.checkno_circle);

        holder.nameView.setText(musicalTags.get(position).data);

        holder.nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is flipped before the listener runs, so the listener sees the tag
                // already in its new state.
                if (musicalTags.get(position).isCheck){
                    holder.checkView.setImageResource(R.mipmap.checkno_circle);
                    musicalTags.get(position).isCheck = false;
                    if (instruCheckViewClickListener!=null)
                        instruCheckViewClickListener.onCheckChanged(false,musicalTags.get(position));
                }else {
                    holder.checkView.setImageResource(R.mipmap.checked_circle);
                    musicalTags.get(position).isCheck = true;
                    if (instruCheckViewClickListener!=null){
                        instruCheckViewClickListener.onCheckChanged(true,musicalTags.get(position));
                    }
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per tag; an empty list shows no rows.
        return musicalTags.size();
    }

    /**
     * Holds the row's name text, tick icon and the layout that takes clicks, looked up once per
     * created view.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder{

        private TextView nameView;
        private ImageView checkView;
        private LinearLayout nameLayout;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.nameView);
            checkView = (ImageView) itemView.findViewById(R.id.checkView);
            nameLayout = (LinearLayout) itemView.findViewById(R.id.nameLayout);
        }
    }
}
