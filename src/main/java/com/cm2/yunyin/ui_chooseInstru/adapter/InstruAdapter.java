/*
 * Lays out instrument tags two per row in a RecyclerView and lets the user tick or untick each
 * one. Tag i sits in row i/2, in the first slot when i is even and in the second when it is odd.
 * The ticked state lives in the isCheck field of the caller's MusicalTag objects, and both binding
 * and clicks write to it. A tag whose id;data key appears in instruIds is forced to ticked on
 * every bind. Each tap flips the flag, swaps the circle icon and reports the tag and its new state
 * to the listener.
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
import java.util.List;

public class InstruAdapter  extends RecyclerView.Adapter<InstruAdapter.CategoryViewHolder> {

    private List<MusicalTag> musicalTags;
    private InstruCheckViewClickListener instruCheckViewClickListener;
    /**
     * Keys of preselected instruments, each built as id, a semicolon, then data, matching the
     * string built in onBindViewHolder.
     */
    private ArrayList<String> instruIds;

    public interface InstruCheckViewClickListener{
        void onCheckChanged(boolean isCheck, MusicalTag musicalTag);
    }

    public void  setOnInstruCheckViewClickListener(InstruCheckViewClickListener instruCheckViewClickListener){
        this.instruCheckViewClickListener = instruCheckViewClickListener;
    }

    public InstruAdapter(List<MusicalTag> musicalTags, ArrayList<String> instruIds){
        this.musicalTags = musicalTags;
        this.instruIds = instruIds;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        CategoryViewHolder categoryViewHolder = new CategoryViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_instru,parent,false));
        return categoryViewHolder;
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder,final int position) {


        // Two tags per row: row position holds indexes position*2 and position*2+1.
        final int MAX_SIZE = 2;
        // True for every row that getItemCount allows, since the last row always has at least its
        // first tag.
        if (musicalTags.size()-1>=position*2){
            holder.firstNameView.setText(musicalTags.get(position*MAX_SIZE).data);
            if (musicalTags.get(position*MAX_SIZE).isCheck)
                holder.firstCheckView.setImageResource(R.mipmap.checked_circle);
            else
                holder.firstCheckView.setImageResource(R.mipmap.checkno_circle);

            // A key in instruIds overrides the icon just drawn and writes true into isCheck, so
            // the tag also counts as ticked in the shared list. It stays ticked even if the key
            // later leaves instruIds, until a tap clears it.
            if (instruIds.contains(musicalTags.get(position*MAX_SIZE).id+";"+musicalTags.get(position*MAX_SIZE).data)){
                holder.firstCheckView.setImageResource(R.mipmap.checked_circle);
                musicalTags.get(position*MAX_SIZE).isCheck = true;
            }
        }

        // Example with 5 tags: row 2 holds index 4 first, and index 5 would exceed size-1 = 4, so
        // the second slot is hidden with GONE. Setting VISIBLE here matters because a recycled
        // holder may come from a row whose second slot was hidden.
        if (musicalTags.size()-1>=position*2+1){
            holder.secondNameLayout.setVisibility(View.VISIBLE);
            holder.secondNameView.setText(musicalTags.get(position*MAX_SIZE+1).data);
            if (musicalTags.get(position*MAX_SIZE+1).isCheck)
                holder.secondCheckView.setImageResource(R.mipmap.checked_circle);
            else
                holder.secondCheckView.setImageResource(R.mipmap.checkno_circle);

            if (instruIds.contains(musicalTags.get(position*MAX_SIZE+1).id+";"+musicalTags.get(position*MAX_SIZE+1).data)){
                holder.secondCheckView.setImageResource(R.mipmap.checked_circle);
                musicalTags.get(position*MAX_SIZE+1).isCheck = true;
            }
        }else{
            holder.secondNameLayout.setVisibility(View.GONE);
        }


        // Each click reads and flips the flag on the shared tag object, so the data and the icon
        // stay in step without a rebind. The listener is told only after the flag has changed.
        holder.secondNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (musicalTags.get(position*MAX_SIZE+1).isCheck){
                    holder.secondCheckView.setImageResource(R.mipmap.checkno_circle);
                    musicalTags.get(position*MAX_SIZE+1).isCheck = false;
                    if (instruCheckViewClickListener!=null){
                        instruCheckViewClickListener.onCheckChanged(false,musicalTags.get(position*MAX_SIZE+1));
                    }
                }else {
                    holder.secondCheckView.setImageResource(R.mipmap.checked_circle);
                    musicalTags.get(position*MAX_SIZE+1).isCheck = true;
                    if (instruCheckViewClickListener!=null){
                        instruCheckViewClickListener.onCheckChanged(true,musicalTags.get(position*MAX_SIZE+1));
                    }
                }
            }
        });

        holder.firstNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (musicalTags.get(position*MAX_SIZE).isCheck){
                    holder.firstCheckView.setImageResource(R.mipmap.checkno_circle);
                    musicalTags.get(position*MAX_SIZE).isCheck = false;
                    if (instruCheckViewClickListener!=null)
                        instruCheckViewClickListener.onCheckChanged(false,musicalTags.get(position*MAX_SIZE));
                }else {
                    holder.firstCheckView.setImageResource(R.mipmap.checked_circle);
                    musicalTags.get(position*MAX_SIZE).isCheck = true;
                    if (instruCheckViewClickListener!=null){
                        instruCheckViewClickListener.onCheckChanged(true,musicalTags.get(position*MAX_SIZE));
                    }
                }

            }
        });

    }

    @Override
    public int getItemCount() {

        // Rounds up: 4 tags give 2 rows, and 5 tags give 5/2+1 = 3 rows with the last row half
        // filled.
        if (musicalTags.size()%2==0){
            return musicalTags.size()/2;
        }else {
            return musicalTags.size()/2 +1;
        }

    }

    /**
     * Swaps both references and rebinds every row; keys in the new instruIds mark matching tags as
     * ticked during that rebind.
     */
    public void upDateData(List<MusicalTag> musicalTags, ArrayList<String> instruIds){
        this.instruIds = instruIds;
        this.musicalTags = musicalTags;
        notifyDataSetChanged();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder{

        public TextView firstNameView;
        public TextView secondNameView;
        public LinearLayout firstNameLayout;
        public LinearLayout secondNameLayout;
        public ImageView firstCheckView;
        public ImageView secondCheckView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            firstNameView = (TextView) itemView.findViewById(R.id.firstNameView);
            secondNameView = (TextView) itemView.findViewById(R.id.secondNameView);
            firstNameLayout = (LinearLayout) itemView.findViewById(R.id.firstNameLayout);
            secondNameLayout = (LinearLayout) itemView.findViewById(R.id.secondNameLayout);
            firstCheckView = (ImageView) itemView.findViewById(R.id.firstCheckView);
            secondCheckView = (ImageView) itemView.findViewById(R.id.secondCheckView);
        }
    }
}
