/*
 * Base screen for swiping through images of any type T, held in the protected images list. A
 * subclass fills images in setContentLayout, through readImages or by direct assignment. Its
 * initView then calls initPager to wire up the title bar and page listener, and showPages to
 * attach a fresh adapter at a start page. showImage is the single hook that renders one item. The
 * optional delete button routes taps to onClick, where a subclass calls deleteCurrentImage and
 * then showPages again.
 */
package com.cm2.yunyin.ui_musician.circlegroup.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 左右滑动浏览图片的页面：标题栏、图片页和“第几张/共几张”，可在底部显示删除按钮；子类给出每页的图片
 */
public abstract class BaseImagePagerActivity<T> extends BaseActivity {

    protected ArrayList<T> images = new ArrayList<>();
    private ViewPager view_pager;
    private TextView tv_pager_indicator;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_screens_image_pager);
    }

    /**
     * 读取 Intent 中 key 对应的图片列表
     */
    protected void readImages(String key) {
        // The extra must be a Serializable List whose elements are T. A missing extra leaves
        // images unchanged.
        List<T> list = (List<T>) getIntent().getSerializableExtra(key);
        if (list != null) {
            // Appends rather than replaces, so calling this twice with the same key doubles the
            // list.
            images.addAll(list);
        }
    }

    /**
     * 设置标题和返回，找到图片页，翻页时更新页码
     */
    protected TitleBar initPager(String title) {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(title);
        titleBar.setBack(true);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        tv_pager_indicator = (TextView) findViewById(R.id.tv_pager_indicator);
        // Keeps the page label in step with swipes. showPages sets it for the first page itself.
        view_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        return titleBar;
    }

    /**
     * 重新显示全部图片，停在第 position 张
     */
    protected void showPages(int position) {
        // A new adapter makes the pager rebuild every page from the current list, so a removed
        // image disappears.
        view_pager.setAdapter(new ImageAdapter());
        // An out-of-range position is ignored, and the pager stays on whatever item it already
        // shows.
        if (position >= 0 && position < images.size()) {
            view_pager.setCurrentItem(position);
        }
        // Reads back the pager's actual item, so the label is right even when position was
        // rejected. For example, three images at position 1 show "2/3".
        showIndicator(view_pager.getCurrentItem());
    }

    private void showIndicator(int position) {
        // Position is zero-based, so it is shown plus one. An empty list shows nothing instead of
        // "1/0".
        tv_pager_indicator.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
    }

    /**
     * 显示底部的删除按钮，点击时回调 onClick
     */
    protected void showDeleteButton() {
        findViewById(R.id.ll_pager_bottom).setVisibility(View.VISIBLE);
        // Hides the cb_pager_origin view whenever the delete button is shown.
        findViewById(R.id.cb_pager_origin).setVisibility(View.GONE);
        // Taps go to this activity's onClick, which is empty here, so a subclass must override
        // onClick to act on delete.
        findViewById(R.id.tv_pager_delete).setOnClickListener(this);
    }

    /**
     * 删除当前这张图片，返回它的位置
     */
    protected int deleteCurrentImage() {
        // The returned value is the index before removal. After deleting the last item it equals
        // the new size, so callers must clamp it before reuse.
        int position = view_pager.getCurrentItem();
        // Guards against an empty list, where getCurrentItem is 0 but there is nothing to remove.
        if (position < images.size()) {
            images.remove(position);
        }
        return position;
    }

    /**
     * 在 imageView 中显示图片
     */
    protected abstract void showImage(ImageView imageView, T image);

    /**
     * Empty default. Subclasses that call showDeleteButton handle tv_pager_delete here.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifi) {
    }

    /**
     * Reads the outer images list directly instead of keeping a copy. After edits, showPages
     * installs a new adapter so the pager notices the change.
     */
    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the ImageView itself, so an identity check is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Every page gets a new ImageView. destroyItem only detaches it, and nothing is
            // reused.
            ImageView imageView = new ImageView(BaseImagePagerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            showImage(imageView, images.get(position));
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
