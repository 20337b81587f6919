/*
 * Groups the newest scores passed in the intent by author and shows one list row per author.
 * setContentLayout reads the score list and a starting position from the intent; initView binds
 * the adapter to result_musicList and calls getData. getData builds the groups on a background
 * thread, replaces the contents of result_musicList and posts OK to handler, which refreshes the
 * adapter and scrolls on the main thread.
 */
package com.cm2.yunyin.ui_musician.musicscore.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.ui_musician.musicscore.adapter.MusicScoreFragmentListAdapter;
import com.cm2.yunyin.ui_musician.musicscore.bean.MusicScoreBean;
import com.cm2.yunyin.ui_musician.musicscore.bean.MusicScoreListBean;
import com.cm2.yunyin.widget.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MusicScoreNewListBeansActivity extends BaseActivity{
    @ViewInject(R.id.mTitleBar)
    private TitleBar mTitleBar;
    @ViewInject(R.id.pull_refresh_list)
    private PullToRefreshListView pull_refresh_list;
    MusicScoreFragmentListAdapter musicScoreListAdapter;
    /**
     * Filled by the worker thread in getData and handed to the adapter in initView, so the adapter
     * is only told of changes once OK arrives.
     */
    public List<MusicScoreListBean> result_musicList = new ArrayList<>();
    public List<MusicScoreBean> newestMusicList;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.m_activity_musicscore_newlistbeans);
        ViewUtils.inject(this);
        // Unchecked cast of the serialized extra; it is null when the caller omits it, which
        // getData treats as nothing to show.
        newestMusicList = (List<MusicScoreBean>)getIntent().getSerializableExtra("newestMusicList");
        // Falls back to 0 when the caller omits the extra.
        newestMusicList_position = getIntent().getIntExtra("newestMusicList_position",0);
    }

    @Override
    public void initView() {
        mTitleBar.setTitle("最新上架");
        mTitleBar.setBack(true);

        musicScoreListAdapter = new MusicScoreFragmentListAdapter(this);
        pull_refresh_list.setAdapter(musicScoreListAdapter);
        musicScoreListAdapter.setList(result_musicList);
        getData();
    }

    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }
    int newestMusicList_position=0;
    final int OK = 111;
    void getData(){
        // Returns before the progress dialog is shown, so a missing or empty list leaves the
        // screen empty with no spinner to dismiss.
        if(newestMusicList==null||newestMusicList.size()==0)return;
        showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    // group the scores by author, keeping first-seen order
                    Map<String,List<MusicScoreBean>> result = new LinkedHashMap<String,List<MusicScoreBean>>();
                    // For authors A, B, A the map gets keys A then B, and A's list holds the first
                    // and third scores in arrival order; scores with a null author share a single
                    // null key.
                    for(MusicScoreBean b:newestMusicList){
                        try{
                            if(result.containsKey(b.music_author)){
                                List<MusicScoreBean> bl = result.get(b.music_author);
                                bl.add(b);
                                result.put(b.music_author,bl);
                            }else{
                                List<MusicScoreBean> bl = new ArrayList<>();
                                bl.add(b);
                                result.put(b.music_author,bl);
                            }
                        }catch(Exception e){}
                    }
                    Set<String> x = result.keySet();
                    result_musicList.clear();
                    for(String cour:x){
                        try{
                            MusicScoreListBean bean = new MusicScoreListBean();
                            // The count is kept as text, e.g. "2" for an author with two scores.
                            bean.musicAuthorCount = result.get(cour).size()+"";
                            bean.musicAuthor = cour;
                            bean.pageList = result.get(cour);
                            result_musicList.add(bean);
                        }catch(Exception e){}
                    }
                }catch(Exception e){}
                // Sent outside the try, so the progress dialog is dismissed even if grouping threw
                // part way.
                handler.sendEmptyMessage(OK);
            }
        }).start();
    }
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case OK:
                    dismissProgressDialog();
                    musicScoreListAdapter.notifyDataSetChanged();
                    ((ListView)pull_refresh_list.getRefreshableView()).setSelection(newestMusicList_position+1);
                    break;
            }
        }
    };
}
