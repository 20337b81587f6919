/*
 * Lists music score search results in a pull-to-refresh list and offers a bottom popup of actions.
 * A pull-down asks the host SerchActivity to search again, and setList loads the results, shows
 * their count and stops the spinner. When the adapter fires its choose callback, ChooseMusicProPop
 * inflates the action panel, dims the activity window and wires each action view to one shared
 * click listener. That listener shows a toast per action. The close button also dismisses the
 * popup, and the dismiss listener restores the window's brightness.
 */
package com.cm2.yunyin.ui_musician.serchresult.activity.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.ui_musician.musicscore.bean.MusicScoreBean;
import com.cm2.yunyin.ui_musician.serchresult.activity.SerchActivity;
import com.cm2.yunyin.ui_musician.serchresult.activity.adapter.MusicFragAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MusicFrag extends BaseFragment {
    List<MusicScoreBean> list = new ArrayList<MusicScoreBean>();
    SerchActivity activity;
    MusicFragAdapter adapter;
    ListView mylistview;
    private PullToRefreshListView pull_listview;
    private TextView result_num_tv;
    /**
     * Views of the action popup; they are reassigned each time ChooseMusicProPop builds a new
     * popup.
     */
    ImageView close_img;
    LinearLayout play_ll, collect_ll, join_song_ll, download_ll, share_ll, comment_ll, musicial_ll, special_ll;
    /**
     * The popup most recently built by ChooseMusicProPop, which the close handler dismisses.
     */
    PopupWindow popupWindow;

    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.m_fragment_musicfrag);
        // The cast throws ClassCastException if the host is not SerchActivity.
        activity = (SerchActivity) getActivity();
    }

    @Override
    public void initView(View contentView) {
        adapter = new MusicFragAdapter(this.getActivity());
        pull_listview = (PullToRefreshListView) contentView.findViewById(R.id.pull_listview);
        result_num_tv = (TextView) contentView.findViewById(R.id.result_num_tv);
        mylistview = pull_listview.getRefreshableView();
        mylistview.setAdapter(adapter);
        // Registers the callback the adapter invokes to open the action popup; when it fires is
        // decided inside the adapter.
        adapter.setChoosePro(new MusicFragAdapter.setMusicChoosePro() {
            @Override
            public void musicchoosepro() {
                ChooseMusicProPop();
            }
        });
        // Only pull-down is enabled, so the empty onPullUpToRefresh is not triggered in this mode.
        pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                activity.getSearch();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }

    @Override
    public void onNetChanged(boolean netAvailable, boolean isMobile) {

    }

    /**
     * Needs initView to have run first. A null list becomes an empty one; for example, 4 scores
     * show 共4个结果 and null shows 共0个结果.
     */
    public void setList(List<MusicScoreBean> list) {
        this.list = list == null ? new ArrayList<MusicScoreBean>() : list;
        adapter.setList(this.list);
        result_num_tv.setText("共" + this.list.size() + "个结果");
        adapter.notifyDataSetChanged();
        pull_listview.onRefreshComplete();
    }

    /**
     * Shared handler for every view in the action popup, dispatched by view id. Each action shows
     * a toast with its label, and close_img also dismisses the popup.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.close_img:
                    showToast("关闭");
                    // Dismissing fires the OnDismissListener set in ChooseMusicProPop, which puts
                    // the window alpha back to 1.
                    popupWindow.dismiss();
                    break;
                case R.id.play_ll:
                    showToast("播放");
                    break;
                case R.id.collect_ll:
                    showToast("收藏");
                    break;
                case R.id.join_song_ll:
                    showToast("加入歌单");
                    break;
                case R.id.download_ll:
                    showToast("下载");
                    break;
                case R.id.share_ll:
                    showToast("分享");
                    break;
                case R.id.comment_ll:
                    showToast("评论");
                    break;
                case R.id.musicial_ll:
                    showToast("音乐人");
                    break;
                case R.id.special_ll:
                    showToast("专辑");
                    break;
            }
        }
    };

    /**
     * Builds a fresh popup on each call from m_pop_musicchoosepro, full width and wrap-content
     * height. It is shown at the bottom of the screen while the window behind it is dimmed.
     */
    private void ChooseMusicProPop() {
        View views = LayoutInflater.from(getActivity()).inflate(R.layout.m_pop_musicchoosepro, null);
        close_img = (ImageView) views.findViewById(R.id.close_img);
        play_ll = (LinearLayout) views.findViewById(R.id.play_ll);
        collect_ll = (LinearLayout) views.findViewById(R.id.collect_ll);
        join_song_ll = (LinearLayout) views.findViewById(R.id.join_song_ll);
        download_ll = (LinearLayout) views.findViewById(R.id.download_ll);
        comment_ll = (LinearLayout) views.findViewById(R.id.comment_ll);
        musicial_ll = (LinearLayout) views.findViewById(R.id.musicial_ll);
        special_ll = (LinearLayout) views.findViewById(R.id.special_ll);
        share_ll = (LinearLayout) views.findViewById(R.id.share_ll);
        popupWindow = new PopupWindow(views, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus lets the popup receive back presses and touches, which with a background drawable
        // allows it to close on back or on an outside tap.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style1);
        ColorDrawable cd = new ColorDrawable(0x00000000);
        // This transparent ColorDrawable replaces the BitmapDrawable set just above, so only the
        // transparent background takes effect.
        popupWindow.setBackgroundDrawable(cd);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dims the whole activity window to 40% opacity while the popup is open; the dismiss
        // listener below resets it to 1f.
        lp.alpha = 0.4f;
        getActivity().getWindow().setAttributes(lp);
        popupWindow.update();
        // Runs on every dismissal, whether from the close button, back or an outside tap, so the
        // dimming is undone each time.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        // Gravity.BOTTOM with zero offsets places the panel against the bottom edge of the screen.
        popupWindow.showAtLocation(views, Gravity.BOTTOM, 0, 0);
        // Every action view shares onClickListener, which tells them apart by view id.
        close_img.setOnClickListener(onClickListener);
        play_ll.setOnClickListener(onClickListener);
        collect_ll.setOnClickListener(onClickListener);
        join_song_ll.setOnClickListener(onClickListener);
        download_ll.setOnClickListener(onClickListener);
        share_ll.setOnClickListener(onClickListener);
        comment_ll.setOnClickListener(onClickListener);
        musicial_ll.setOnClickListener(onClickListener);
        special_ll.setOnClickListener(onClickListener);
    }

}
