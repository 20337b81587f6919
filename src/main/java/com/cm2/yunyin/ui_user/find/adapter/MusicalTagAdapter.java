/*
 * Shows selectable instrument tags as checkboxes, with one extra trailing row labelled "选择其他".
 * Clicks update the isCheck flags in the shared tag list, allow at most three checked tags, and
 * notify an optional listener. After each click every row is redrawn from the model, so the
 * checkbox state always comes from isCheck.
 */
package com.cm2.yunyin.ui_user.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.ui_user.find.bean.MusicalTag;

import java.util.ArrayList;
import java.util.List;

public class MusicalTagAdapter extends BaseAdapter {

    /**
     * The list returned by getTags is the same object the adapter edits, so the caller sees the
     * isCheck changes.
     */
    private List<MusicalTag> mTags = new ArrayList<>();
    private Context mContext;

    public MusicalTagAdapter(Context context) {
        this.mContext = context;
    }

    public List<MusicalTag> getTags() {
        return mTags;
    }

    /**
     * A null list is ignored and the current tags are kept.
     */
    public void setTags(List<MusicalTag> tags) {
        if (null == tags) {
            return;
        }
        this.mTags = tags;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One more row than there are tags, for the trailing "选择其他" entry.
        return mTags.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return mTags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each row is inflated fresh without recycling, so no state carries over between
        // positions.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_wise_answer_teacher_tag, parent, false);

        CheckBox checkBox = (CheckBox) view.findViewById(R.id.tagView);

        // Position size is the extra row; its click passes a null tag to onItemClick.
        if (mTags.size() == position) {
            checkBox.setText("选择其他");
            checkBox.setChecked(false);

            checkBox.setOnClickListener(v -> onItemClick(v, position, null));
        } else {
            MusicalTag tag = mTags.get(position);
            checkBox.setText(tag.data);
            checkBox.setChecked(tag.isCheck);


            checkBox.setOnClickListener(v -> onItemClick(v, position, tag));
        }

        return view;
    }

    private void onItemClick(View view, int position, MusicalTag tag) {
        CheckBox checkBox = (CheckBox) view;
        // By the time the click runs, the checkbox has already toggled, so isChecked() means the
        // user is trying to check this tag. The loop counts tags already checked in the model, and
        // on reaching 3 it undoes the visual check and returns without changing anything.
        if (checkBox.isChecked() && tag != null) {
            int checkCount = 0;
            for (MusicalTag otherTag : mTags) {
                if (otherTag.isCheck) {
                    checkCount++;
                }
                if (3 == checkCount) {
                    ToastUtils.showToast("最多可选3项");
                    checkBox.setChecked(false);
                    return;
                }
            }
        }

        // The model flag is flipped only for real tags, after the limit check has passed.
        if (null != tag) {
            tag.isCheck = !tag.isCheck;
        }
        // When a listener is set, the box is visually unchecked before the callback and then
        // redrawn from isCheck by notifyDataSetChanged.
        if (null != onItemClickListener) {
            checkBox.setChecked(false);
            onItemClickListener.onItemClick(position, tag);
        }
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, MusicalTag musicalTag);
    }

    /**
     * Optional; when it is null, clicks only update isCheck and redraw the list.
     */
    private OnItemClickListener onItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
