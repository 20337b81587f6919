/*
 * Shows the upload progress screen: a non-pullable list fed by copies of the upload and
 * compression lists that AliyunFileUploaderManager holds statically. The screen registers with
 * EventBus when its layout is set and unregisters on destroy. Every M_SendShowMe_ActivityDataEvent
 * re-copies both lists through a handler, so the adapter is refreshed on the UI thread. Destroying
 * the screen clears every listener registered with AliyunFileUploaderManager, not only this
 * screen's.
 */
package com.cm2.yunyin.ui_musician.aliyunoss;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.M_SendShowMe_ActivityDataEvent;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.ui_musician.aliyunoss.sample.ResuambleUploadSamples;
import com.cm2.yunyin.widget.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelredex.VideoCompress;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @ClassName: ALiYunOSS_SendListActivity
 * @Description: 上传列表
 */
public class ALiYunOSS_SendListActivity extends BaseActivity {

    private TitleBar mTitleBar;
    PullToRefreshListView pull_listview;
    /**
     * 上传适配器
     */
    AliYun_SendListAdapter adapter;
    /**
     * 阿里云上传list
     */
    List<ResuambleUploadSamples> resuambleUploadSamplesList = new ArrayList<ResuambleUploadSamples>();
    /**
     * 压缩list
     */
    List<VideoCompress> videoCompressList = new ArrayList<VideoCompress>();


    @Override
    public void setContentLayout() {
        setContentView(R.layout.m_activity_aliyun_oss_sendlist);
        // The matching unregister in onDestroy keeps EventBus from holding and calling a destroyed
        // activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        mTitleBar.setTitle("上传进度");
        mTitleBar.setBack(true);

        pull_listview = (PullToRefreshListView) findViewById(R.id.pull_listview);
        // Pull-to-refresh is switched off, so the list changes only through events.
        pull_listview.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter = new AliYun_SendListAdapter(this);
        pull_listview.setAdapter(adapter);


        // The activity keeps its own copies instead of passing the static lists to the adapter, so
        // the adapter sees a snapshot that changes only when the handler re-copies it.
        resuambleUploadSamplesList.clear();
        resuambleUploadSamplesList.addAll(AliyunFileUploaderManager.resuambleUploadSamplesList);
        videoCompressList.clear();
        videoCompressList.addAll(AliyunFileUploaderManager.videoCompressList);
        adapter.setList(resuambleUploadSamplesList, videoCompressList);
        adapter.notifyDataSetChanged();


    }

    /**
     * 刷新Activity
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(M_SendShowMe_ActivityDataEvent event) {
        int status = event.status;

        // With the default posting thread mode this method runs on whichever thread posted the
        // event, so the refresh is queued on the handler to reach the UI thread before the adapter
        // is touched.
        changeData();


    }

    void changeData() {
        handler.sendEmptyMessage(REFRESHSIZE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AliyunFileUploaderManager.removeAllOnSendShowProcessStatusListener();
    }

    final int REFRESHSIZE = 1122;
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == REFRESHSIZE) {
                resuambleUploadSamplesList.clear();
                resuambleUploadSamplesList.addAll(AliyunFileUploaderManager.resuambleUploadSamplesList);
                videoCompressList.clear();
                videoCompressList.addAll(AliyunFileUploaderManager.videoCompressList);
                adapter.setList(resuambleUploadSamplesList, videoCompressList);
                adapter.notifyDataSetChanged();

            }
        }

    };

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onNetChanged(boolean isConnected, boolean isWifi) {

    }

}
