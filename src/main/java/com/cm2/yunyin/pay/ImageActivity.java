/*
 * Shows a full-screen pager of images and videos passed in the launching Intent as a list under
 * "data", opening at index "pos". Each page is inflated from one layout: a URL containing .mp4
 * plays in a looping VideoView, and any other URL loads into a PhotoView through Glide. The page
 * change listener keeps mPos and the n/total counter current, starts the selected page's video,
 * and pauses every playing video while the user drags. The adapter's saved container is where the
 * activity finds those pages by their position tag.
 */
package com.cm2.yunyin.pay;

import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.img.photoview.PhotoView;
import com.cm2.yunyin.ui_user.main.bean.LearnMoodResponse;

import java.util.List;

public class ImageActivity extends BaseActivity {
    private TextView tv_pagernum;
    private SamplePagerAdapter samplePagerAdapter;
    /**
     * Starts as the index from the Intent and then follows the selected page; the adapter starts a
     * video on creation only on the page matching it.
     */
    private int mPos;
    private ViewPager vp_img;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_image_browser);

        findViewById(R.id.iv_back).setOnClickListener(this);

        mPos = getIntent().getIntExtra("pos", 0);

        // Unchecked cast of the serialized list; when the extra is absent, the pager, adapter and
        // counter are not set up.
        frameList = (List<LearnMoodResponse.ImagesBean>) getIntent().getSerializableExtra("data");
        if (frameList != null) {
            vp_img = (ViewPager) findViewById(R.id.vp_img);
            // Keeps up to three pages on each side alive, so those video pages stay in the
            // container where the listeners search for them.
            vp_img.setOffscreenPageLimit(3);
            samplePagerAdapter = new SamplePagerAdapter(frameList);
            vp_img.setAdapter(samplePagerAdapter);
            tv_pagernum = (TextView) findViewById(R.id.tv_pagernum);
            vp_img.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    mPos = position;
                    // Position is zero-based, so selecting index 2 of 5 items shows 3/5.
                    tv_pagernum.setText((position + 1) + "/" + frameList.size());
                    // The tag is the Integer set in instantiateItem, and findViewWithTag compares
                    // with equals, so the boxed position matches it.
                    View v = samplePagerAdapter.mContainer.findViewWithTag(position);
                    if (v != null){
                        VideoView videoView = (VideoView) v.findViewById(R.id.videoview);
                        if (videoView != null)
                            videoView.start();
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // State 1 is ViewPager.SCROLL_STATE_DRAGGING, so as soon as a drag begins,
                    // every playing video among the live pages is paused.
                    if (state == 1) {
                        for (int i = 0; i < samplePagerAdapter.mContainer.getChildCount(); i++) {
                            VideoView view = (VideoView) samplePagerAdapter.mContainer.getChildAt(i).findViewById(R.id.videoview);
                            if (view != null) {
                                if (view.isPlaying()) {
                                    view.pause();
                                }
                            }
                        }
                    }
                }

            });
            // Sets the counter for the starting page before any selection event; for example, pos
            // 0 with four items shows 1/4.
            tv_pagernum.setText((mPos + 1) + "/" + frameList.size());
        }
    }


    @Override
    public void initView() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){
            // The jump to mPos waits for window focus and repeats on each focus gain, but mPos
            // follows the selected page, so it lands on the current one.
            vp_img.setCurrentItem(mPos);
        }
    }
    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifiConnect) {

    }
    private List<LearnMoodResponse.ImagesBean> frameList;
    class SamplePagerAdapter extends PagerAdapter {
            /**
             * Last container passed to instantiateItem; the activity's listeners search its
             * children for pages and videos.
             */
            public ViewGroup mContainer;
            public ImageActivity mactivity;
            private List<LearnMoodResponse.ImagesBean> frameList;

        public SamplePagerAdapter(List<LearnMoodResponse.ImagesBean> list) {
            this.frameList = list;
        }

        @Override
        public int getCount() {
            return frameList == null ? 0 : frameList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            mContainer = container;
            String uri = frameList.get(position).getImg();
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.videoview_layout, null);
            view.setTag(position);
            // Any URL containing .mp4 anywhere is treated as a video; everything else goes to the
            // PhotoView.
            if (uri.contains(".mp4")) {
                VideoView videoView = (VideoView) view.findViewById(R.id.videoview);

                videoView.setVideoURI(Uri.parse(uri));

                // 播放结束后重新播放
                videoView.setOnCompletionListener(MediaPlayer::start);

                // Only the page at mPos starts playing on creation; other pages start when
                // onPageSelected finds them.
                if (mPos == position) {
                    videoView.start();
                }
            } else {
                PhotoView photo = (PhotoView) view.findViewById(R.id.imageview);

                if (uri.contains("https://")){
                    Glide.with(container.getContext()).load(uri).into(photo);
                }else {
                    Glide.with(container.getContext()).load("https://"+uri).into(photo);
                }

            }
            // The view is both added and returned because isViewFromObject matches pages by
            // identity and destroyItem removes this same object.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
