/*
 * Activity that reads the concert id from the "concertId" intent extra, shows a title bar with a
 * back button and puts a CommentListFragment into the frame container. concertId is a public field
 * and hideKeyboard is public, so other code can use both.
 */
package com.cm2.yunyin.ui_musician.concert.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.ui_musician.concert.fragment.CommentListFragment;
import com.cm2.yunyin.widget.TitleBar;

/**
 * 演奏会评论：评论列表及发表评论(CommentListFragment)
 */
public class CommentActivity extends BaseActivity {

    public String concertId;

    @Override
    public void setContentLayout() {
        // Null when the intent has no such extra.
        concertId = getIntent().getStringExtra("concertId");
        setContentView(R.layout.activity_concert_comment);
    }

    @Override
    public void initView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("评论");
        titleBar.setBack(true);
        // replace rather than add, so the container holds only this one fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_concert_comment, new CommentListFragment()).commit();
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        // The focused view supplies the window token for hiding the keyboard. If no view has
        // focus, nothing happens.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifi) {
    }
}
