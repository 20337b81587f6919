/*
 * Renders a person's introduction as a single list row: an HTML description with inline images,
 * graduation status, school, education level, teaching years and profession, all taken from the
 * bean given to setBean. Inline images come from FileDownloader. The image getter turns a
 * completed local file into a drawable, or starts a download and returns no drawable for that
 * image. The status listener is registered at construction and again whenever an observer
 * attaches. When a file completes it calls notifyDataSetChanged, so getView runs again and
 * re-parses the HTML, which now finds the file; other download events are only logged.
 */
package com.cm2.yunyin.ui_musician.concert.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.ui_musician.concert.bean.PersonHome_TeacherInfoBean;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

public class PersonJieShaoWebViewAdapter extends BaseAdapter {
    PersonHome_TeacherInfoBean bean;

    /**
     * Takes effect only on the next getView. If the bean is null, getView skips filling, so the
     * row's texts stay as inflated or as last bound.
     */
    public void setBean(PersonHome_TeacherInfoBean bean) {
        this.bean = bean;
    }

    private Context context;
    /**
     * Shared across getView calls and reassigned on each one, so it refers to whichever row was
     * bound last.
     */
    ViewHolder holder = null;

    public PersonJieShaoWebViewAdapter(Context context) {
        this.context = context;
        // The listener is active from construction, before any list attaches an observer, so
        // completions of downloads started by the image getter can refresh the row.
        FileDownloader.registerDownloadStatusListener(onFileDownLoadStatusListener);

    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        // The unregister-then-register pair leaves this listener added once from this adapter's
        // side, whether or not the constructor or an earlier observer already added it.
        FileDownloader.unregisterDownloadStatusListener(onFileDownLoadStatusListener);
        FileDownloader.registerDownloadStatusListener(onFileDownLoadStatusListener);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        // Removing any observer drops the listener, even if other observers remain; a later
        // registerDataSetObserver adds it back.
        FileDownloader.unregisterDownloadStatusListener(onFileDownLoadStatusListener);
    }

    @Override
    public int getCount() {
        // Always one row holding the whole introduction, so getItem and getItemId carry no data.
        return 1;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int viewId, View view, ViewGroup viewGroup) {
        // A recycled view already carries its ViewHolder in its tag, so the findViewById lookups
        // run only when a row is first inflated.
        if (view == null) {
            view = View.inflate(context, R.layout.m_adapter_personjieshao_info, null);
            holder = new ViewHolder();

            holder.tv_person_jieshao_info_desc = (TextView) view.findViewById(R.id.tv_person_jieshao_info_desc);
            holder.tv_person_jieshao_info_sta = (TextView) view.findViewById(R.id.tv_person_jieshao_info_sta);
            holder.tv_person_jieshao_info_school = (TextView) view.findViewById(R.id.tv_person_jieshao_info_school);
            holder.tv_person_jieshao_info_sch_level = (TextView) view.findViewById(R.id.tv_person_jieshao_info_sch_level);
            holder.tv_person_jieshao_info_tec_age = (TextView) view.findViewById(R.id.tv_person_jieshao_info_tec_age);
            holder.tv_person_jieshao_info_per = (TextView) view.findViewById(R.id.tv_person_jieshao_info_per);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (bean != null ) {
            // A null or empty teacher_info hides the description instead of leaving a blank line.
            if(TextUtils.isEmpty(bean.teacher_info)){
                holder.tv_person_jieshao_info_desc.setVisibility(View.GONE);
            }else{
                holder.tv_person_jieshao_info_desc.setVisibility(View.VISIBLE);
                // Html.fromHtml calls imageGetter once for each img tag; images whose download has
                // not completed get no drawable on this pass and appear after the completion
                // refresh.
                holder.tv_person_jieshao_info_desc.setText(bean.teacher_info==null?"":Html.fromHtml(bean.teacher_info, imageGetter, null));
            }
            // A null or "0" is_graduation shows the still-studying label; any other value, e.g.
            // "1", shows the graduated label.
            if(bean.is_graduation!=null&&!bean.is_graduation.equals("0")){
                holder.tv_person_jieshao_info_sta.setText("已毕业");
            }else{
                holder.tv_person_jieshao_info_sta.setText("在读");
            }
            holder.tv_person_jieshao_info_school.setText(bean.teacher_college==null?"":bean.teacher_college);
            holder.tv_person_jieshao_info_sch_level.setText(bean.teacher_education==null?"":bean.teacher_education);
            // The unit 年 is appended to the years, e.g. "5" becomes "5年"; a null value shows empty
            // text with no unit.
            holder.tv_person_jieshao_info_tec_age.setText(bean.teach_years==null?"":bean.teach_years + "年");
            holder.tv_person_jieshao_info_per.setText(bean.teacher_profession==null?"":bean.teacher_profession);
        }
        return view;
    }

    /**
     * Caches the six TextViews of an inflated row; it is stored as that view's tag.
     */
    class ViewHolder {
        TextView tv_person_jieshao_info_desc, tv_person_jieshao_info_sta, tv_person_jieshao_info_school,
                tv_person_jieshao_info_sch_level, tv_person_jieshao_info_tec_age, tv_person_jieshao_info_per;
    }

    /**
     * 图片加载替换网络图
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        // Receives each img tag's src from Html.fromHtml and uses that URL as the download key.
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            // convert to the drawable and show it
            DownloadFileInfo fileInfo = FileDownloader.getDownloadFile(source);
            // A URL FileDownloader already knows returns a drawable only once its download is
            // complete, and no new download is started for it. Only unknown URLs start a new
            // download.
            if (fileInfo != null) {

                LogUtil.log("1111", "+fileInfo.getStatus()   " + fileInfo.getStatus());
                // 5: download completed
                if (fileInfo.getStatus() == 5) {
                    // createFromPath returns null when the file cannot be decoded, so bounds are
                    // set only on a real drawable.
                    drawable = Drawable.createFromPath(fileInfo.getFilePath());
                    if (drawable != null) {
                        // The bounds use the image's intrinsic pixel size, e.g. a 200×100 file is
                        // drawn at 200×100.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    }
                    // notice that if the drawable without setting the bounds or setting the wrong bounds,
                    // it will display nothing
                }
            } else {
                FileDownloader.start(source);
            }

            return drawable;
        }
    };
    /**
     * Every download event reported to this listener comes here; a completion refreshes the row
     * whichever URL it belongs to.
     */
    OnFileDownloadStatusListener onFileDownLoadStatusListener = new OnFileDownloadStatusListener() {

        @Override
        public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {
            LogUtil.log("1111", "onFileDownloadStatusWaiting");
        }

        @Override
        public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {
            LogUtil.log("1111", "onFileDownloadStatusPreparing");
        }

        @Override
        public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {
            LogUtil.log("1111", "onFileDownloadStatusPrepared");
        }

        @Override
        public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {
            if (downloadFileInfo != null) {
                LogUtil.log("1111", "onFileDownloadStatusDownloading " + downloadSpeed + "  " + remainingTime);
            }
            LogUtil.log("1111", "onFileDownloadStatusDownloading");
        }

        @Override
        public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
            LogUtil.log("1111", "onFileDownloadStatusPaused");

        }

        @Override
        public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
            if (downloadFileInfo != null) {

                LogUtil.log("1111", "1981651651651681891964169841  " + downloadFileInfo.getStatus());

            }
            LogUtil.log("1111", "asdfasdfeasfasdfasdfadfa");
            // The refresh re-runs getView, whose fromHtml pass now finds the completed file and
            // builds its drawable.
            notifyDataSetChanged();
        }

        @Override
        public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, OnFileDownloadStatusListener.FileDownloadStatusFailReason failReason) {

            // Builds a log message from this prefix plus a text for the matched failure type; a
            // null reason or an unmatched type leaves only the prefix.
            String failType = "下载错误 ";
            if (failReason != null) {
                // 网络异常造成出错
                if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_NETWORK_DENIED.equals(failReason.getType())) {
                    failType += "检测网络";
                } else if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_URL_ILLEGAL.equals(failReason.getType())) {
                    failType += "url无效";
                } else if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT.equals(failReason.getType())) {
                    failType += "连接超时";
                } else
                    // 存储出错 存储空间已满
                    if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL.equals(failReason.getType())) {
                        failType += "内存卡已满";
                    } else
                        // 存储出错 不能读写
                        if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_CAN_NOT_WRITE.equals(failReason.getType())) {
                            failType += "内存不能写";
                        } else
                            if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_FILE_NOT_DETECT.equals(failReason.getType())) {
                                failType += "文件不能解析";
                            } else
                                if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_BAD_HTTP_RESPONSE_CODE.equals(failReason.getType())) {
                                    failType += "解析失败";
                                } else if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_HTTP_FILE_NOT_EXIST.equals(failReason.getType())) {
                                    failType += "http 不存在";
                                } else if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_SAVE_FILE_NOT_EXIST.equals(failReason.getType())) {
                                    failType += "保存文件不存在";
                                }
            }

            // Failures are only logged. The getter will not start this URL again, because
            // FileDownloader already knows it.
            LogUtil.log("1111", "onFileDownloadStatusFailed " + downloadFileInfo + "  " + failType + "  " + failReason);
        }
    };
}
