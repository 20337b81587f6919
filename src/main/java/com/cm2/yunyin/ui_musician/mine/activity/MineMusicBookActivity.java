/*
 * Shows downloaded score files in a pull-to-refresh list and lets the user delete a chosen subset.
 * initView creates the adapter and loads the saved download record through getData. The title
 * bar's right button toggles the adapter's check mode and the delete bar. Pressing delete with at
 * least one checked entry opens a confirmation dialog, and its confirm button runs DeleteTask off
 * the UI thread. The task removes each checked entry from a freshly read download record, asks
 * FileDownloader to delete each file by URL, writes the record back, and then reloads the list
 * through getData on the UI thread.
 */
package com.cm2.yunyin.ui_musician.mine.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.downloadmanager.bean.DownItemBean;
import com.cm2.yunyin.framework.downloadmanager.bean.DownloadFileNamesBean;
import com.cm2.yunyin.framework.downloadmanager.util.FileUtils;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.ui_musician.mine.adapter.MineMusicBookAdapter;
import com.cm2.yunyin.widget.CustomDialog;
import com.cm2.yunyin.widget.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnDeleteDownloadFileListener;

public class MineMusicBookActivity extends BaseActivity {

    @ViewInject(R.id.pull_listview)
    private PullToRefreshListView pull_listview;
    @ViewInject(R.id.mTitleBar)
    private TitleBar mTitleBar;
    @ViewInject(R.id.delete_btn)
    private Button delete_btn;
    @ViewInject(R.id.delete_btn_ll)
    private LinearLayout delete_btn_ll;

    /**
     * Created near the end of initView, after the listeners that use it are registered; those
     * listeners only run on later taps, by which point the adapter exists.
     */
    MineMusicBookAdapter adapter;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.m_activity_minemusicbook);
        // Injection follows setContentView because the @ViewInject fields are looked up in the
        // layout just set, and initView dereferences them directly.
        ViewUtils.inject(this);
    }

    @Override
    public void initView() {
        mTitleBar.setTitle("我的乐谱");
        mTitleBar.setBack(true);
        mTitleBar.setTitleRight("编辑");
        mTitleBar.setOnClickRightListener(new TitleBar.OnClickRightListener() {
            @Override
            public void onTitleClickRight() {

                // The adapter's check mode is the only record of the edit state; each tap flips
                // it, and the right label and the delete bar are set to match.
                if (adapter.isCheckMode()){//编辑状态

                    mTitleBar.setTitleRight("编辑");
                    adapter.setCheckMode(false);
                    delete_btn_ll.setVisibility(View.GONE);

                }else {

                    mTitleBar.setTitleRight("取消");
                    adapter.setCheckMode(true);
                    delete_btn_ll.setVisibility(View.VISIBLE);
                }


            }
        });

        delete_btn.setOnClickListener(v -> {

            // A null or empty checked list only shows a hint toast, so the confirmation dialog,
            // and with it DeleteTask, only starts with at least one selection.
            if (adapter.getCheckedList() != null && adapter.getCheckedList().size() > 0){

                UnSuccessClickDialog();
            }else {

                ToastUtils.showToast("请先选择要删除的文件");
            }


        });

        adapter = new MineMusicBookAdapter(this);
        pull_listview.setAdapter(adapter);
        getData();
    }



    /**
     * When nothing is stored yet, an empty DownItemBean is passed, so the adapter still gets a
     * record and the list simply shows no rows.
     */
    void getData(){
        DownItemBean downItemBean = FileUtils.readDownloadInfo();
        if (downItemBean == null){

            downItemBean = new DownItemBean();
        }
        adapter.setDownItemBean(downItemBean);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onNetChanged(boolean isNetAvaliable, boolean isWifiNet) {

    }

    private void UnSuccessClickDialog() {


        CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
        customBuilder.setMessage("确定删除？");
        customBuilder.setTitle("");
        customBuilder.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        getDeleteDate();


                        dialog.dismiss();
                    }
                });
        customBuilder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
        Dialog dialog = customBuilder.create(true);
        dialog.show();
    }

    public  void getDeleteDate() {

        // The progress dialog shown here is dismissed in DeleteTask.onPostExecute.
        showProgressDialog();

        DeleteTask deleteTask = new DeleteTask();
        deleteTask.execute();


    }


    /**
     * doInBackground edits the record and starts the file deletions, and onPostExecute runs on the
     * main thread to hide the progress dialog and refresh the list; the String result is the
     * marker onPostExecute compares against "ok".
     */
    class DeleteTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {

            List<DownloadFileNamesBean> checked_list = adapter.getCheckedList();

            // The record is reread from storage rather than taken from the adapter, and the whole
            // record is written back once after the loop.
            DownItemBean itemBean = FileUtils.readDownloadInfo();
            if (itemBean == null){

                itemBean = new DownItemBean();
            }
            for (DownloadFileNamesBean bean: checked_list){


                // Each checked entry is dropped both from fileItems, by its fileId, and from
                // names; both change together so the record written below stays consistent.
                itemBean.fileItems.remove(bean.fileId);
                itemBean.names.remove(bean);

                if (bean.url != null){

                    // The listener callbacks only log, so a failed file deletion neither stops the
                    // loop nor changes the task's result.
                    FileDownloader.delete(bean.url, true, new OnDeleteDownloadFileListener() {


                        @Override
                        public void onDeleteDownloadFilePrepared(DownloadFileInfo downloadFileInfo) {

                            LogUtil.log("1111","onDeleteDownloadFilePrepared" );
                        }

                        @Override
                        public void onDeleteDownloadFileSuccess(DownloadFileInfo downloadFileInfo) {

                            LogUtil.log("1111","onDeleteDownloadFileSuccess" );
                        }

                        @Override
                        public void onDeleteDownloadFileFailed(DownloadFileInfo deleteDownloadFileInfo, OnDeleteDownloadFileListener.DeleteDownloadFileFailReason failReason) {

                            LogUtil.log("1111","onDeleteDownloadFileFailed" );

                        }
                    });
                }else {

                    // An entry without a URL is still removed from the record; only the file
                    // deletion is skipped and logged.
                    LogUtil.log("1111","有异常数据没有删除文件" );
                }
            }

            FileUtils.writeDownloadInfo(itemBean);

            return "ok";
        }

        @Override
        protected void onPostExecute(String s) {
            dismissProgressDialog();
            // On "ok" the list is reloaded from the record just written; check mode and the delete
            // bar are left as they are.
            if (s != null && s.equals("ok")) {

                getData();

            } else {

                ToastUtils.showToast("删除失败");
            }

            super.onPostExecute(s);
        }
    }


}
