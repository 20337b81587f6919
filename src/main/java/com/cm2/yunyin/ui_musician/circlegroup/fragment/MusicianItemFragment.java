/*
 * Shows one musician passed in as a Parcelable argument: the cover image is loaded with Glide, the
 * name and graduate school are shown as text, and tapping the cover opens MusicianDetailActivity
 * with the musician's id.
 */
package com.cm2.yunyin.ui_musician.circlegroup.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.ui_musician.circlegroup.bean.MomentIndexBean;
import com.cm2.yunyin.ui_teacher_main.activity.MusicianDetailActivity;

public class MusicianItemFragment extends BaseFragment {
    /**
     * Callers must put the MusicianListBean into the fragment's arguments under this key; initView
     * reads it back with getParcelable.
     */
    public static String KEY_ARGUMENT = "musician";
    private ImageView mImageCover;
    private TextView mTextMusician;
    private TextView mTextCollage;


    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_musician_item);
    }

    @Override
    public void initView(View view) {
        // Arguments must be set and hold a bean under KEY_ARGUMENT before the view is built; the
        // bean is final so the click listener can capture it.
        final MomentIndexBean.MusicianListBean pictures = getArguments().getParcelable(KEY_ARGUMENT);

        mImageCover = (ImageView)view.findViewById(R.id.item_musician_image);
        mTextMusician = (TextView)view.findViewById(R.id.item_musician_person);
        mTextCollage = (TextView)view.findViewById(R.id.item_musician_collage);


        Glide.with(getActivity()).load(pictures.getImg()).into(mImageCover);
        mTextMusician.setText(pictures.getName());
        mTextCollage.setText(pictures.getGraduateSchool());

        mImageCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //音乐人详情页面
                Intent intent = new Intent(getContext(), MusicianDetailActivity.class);
                // The id goes under "id", the same extra name CloudMusicFragment uses when it
                // opens MusicianDetailActivity.
                intent.putExtra("id",pictures.getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onNetChanged(boolean isNetConnected, boolean isWifi) {

    }
}
