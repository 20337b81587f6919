/*
 * Shows a learner's purchased courses in a RecyclerView, where each course card holds a nested
 * list of its lessons and each lesson holds a horizontal strip of images or video thumbnails. Data
 * enters through setDataList/addDataList, onBindViewHolder fills the course card, and the card's
 * inner LearnAdapter renders lessons with sign-in state. From a lesson, the learner can confirm a
 * teacher's sign-in through a dialog and a network request, or open a comment dialog. A successful
 * confirmation changes the lesson bean in place and refreshes both the inner and outer adapters.
 * Image cells load pictures with Glide, build video thumbnails on a background thread, and open a
 * full-screen viewer on tap.
 */
package com.cm2.yunyin.ui_user.main.adapter;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.DateUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.pay.ImageActivity;
import com.cm2.yunyin.ui_musician.circlegroup.recordutils.RecyclerViewDivider;
import com.cm2.yunyin.ui_teacher_main.activity.TeacherDetailActivity;
import com.cm2.yunyin.ui_user.main.bean.LearnMoodResponse;
import com.cm2.yunyin.ui_user.main.bean.LearnProgressResponse;
import com.cm2.yunyin.ui_user.main.bean.SuccessResponse;
import com.cm2.yunyin.ui_user.view.CommentDialog;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Outer adapter with one card per course bean; the inner adapters and view holders are inner
 * classes so they can use mActivity, mApp and the sign and comment helpers.
 */
public class LearnProgressAdapter extends RecyclerView.Adapter<LearnProgressAdapter.ProgressViewHolder> {
    private BaseActivity mActivity;
    /**
     * Backing list for the cards; after setDataList it is the caller's own list object, not a
     * copy.
     */
    private List<LearnProgressResponse.ListBean> mDataList = new ArrayList<>();
    /**
     * Gives access to the logged-in user's info, which decides whether lesson action buttons are
     * shown.
     */
    private SoftApplication mApp;

    public LearnProgressAdapter(BaseActivity activity) {
        mActivity = activity;
        // Requires the activity's Application to be a SoftApplication, otherwise this cast throws.
        mApp = (SoftApplication) mActivity.getApplication();
    }

    public List<LearnProgressResponse.ListBean> getDataList() {
        return mDataList;
    }

    /**
     * Replaces the list by reference; a null argument keeps the current list but still triggers a
     * full refresh.
     */
    public void setDataList(List<LearnProgressResponse.ListBean> list) {
        if (list != null) {
            mDataList = list;
        }
        notifyDataSetChanged();
    }

    /**
     * Appends into whatever list is current, so after setDataList the caller's list grows too; a
     * null argument only refreshes.
     */
    public void addDataList(List<LearnProgressResponse.ListBean> list) {
        if (list != null) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ProgressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProgressViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_learn_progress_layout, parent, false));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ProgressViewHolder holder, int position) {
        // Binds the card's name, teacher, status label, date range and lesson count, then hands
        // the lesson beans to the card's own inner adapter.
        LearnProgressResponse.ListBean item = mDataList.get(position);
        holder.mLessonName.setText(item.getCourseName());
        holder.mTeacherName.setText(item.getTeacherName());
        holder.mLearning.setText(getStatus(item));
        String toDay = DateUtil.getUMDDDate();
        String begin = DateUtil.formatDate(new SimpleDateFormat("yyyy-MM-dd"), item.getPayTime());
        String end = DateUtil.formatDate(new SimpleDateFormat("yyyy-MM-dd"), item.getEndTime());
        holder.mTime.setText(begin + "—" + end);

        // Lessons already used, e.g. 10 paid with 3 remaining gives 7, which appears in the count
        // label.
        int show = item.getPayCount() - item.getResidueCount();

        holder.mShowCount.setText("共计" + show + "节课程记录");
        if (item.getShowCount() == 0) {
            item.setShowCount(show);
        }

        // Only one of the count label and the lesson list is visible: a zero showCount shows the
        // label, any other value shows the list.
        holder.mShowCount.setVisibility(item.getShowCount() == 0 ? View.VISIBLE : View.GONE);
        holder.mShowAll.setVisibility(View.GONE);
        holder.mLessonList.setVisibility(item.getShowCount() == 0 ? View.GONE : View.VISIBLE);
        // The cast holds because every ProgressViewHolder installs a LearnAdapter on this
        // RecyclerView in its constructor.
        LearnAdapter learnAdapter = (LearnAdapter) holder.mLessonList.getAdapter();
        learnAdapter.setmDataList(item.getLearnList());

        // Tapping the card opens the teacher's detail page, passing the teacher id under the key
        // "id".
        holder.mLearnItem.setOnClickListener(v -> {
            Intent intent = new Intent(mActivity, TeacherDetailActivity.class);
            intent.putExtra("id", item.getTeacherId());
            mActivity.startActivity(intent);
        });

        item.setShowCount(show);
        holder.mShowAll.setOnClickListener(v -> {
            item.setShowCount(show);
            notifyDataSetChanged();
        });
    }

    /**
     * Turns the server status code into a label; codes "0" to "5" each have their own text, while
     * null or any other code falls back to the same label as "0".
     */
    private String getStatus(LearnProgressResponse.ListBean item) {
        if (item.getStatus() != null) {
            switch (item.getStatus()) {
                case "0":
                    return "已购买";
                case "1":
                    return "正在学习";
                case "2":
                    return "完成学习";
                case "3":
                    return "已冻结";
                case "4":
                    return "退款中";
                case "5":
                    return "已结束";
            }
        }

        return "已购买";
    }

    /**
     * Converts density-independent pixels using the activity's display metrics; for example, 1 dp
     * on a 3.0-density screen becomes 3 px.
     */
    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mActivity.getResources().getDisplayMetrics());
    }

    /**
     * Card holder; each one owns a separate nested lesson list and its adapter, which are reused
     * when the holder is recycled.
     */
    class ProgressViewHolder extends RecyclerView.ViewHolder {
        private TextView mLessonName, mTeacherName, mLearning, mTime;
        private TextView mShowAll, mShowCount;
        private RecyclerView mLessonList;
        private RelativeLayout mLearnItem;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            mLessonList = itemView.findViewById(R.id.ll_item_learn_lesson_list);
            // Adds a 1 dp light-grey divider between lesson rows.
            mLessonList.addItemDecoration(new RecyclerViewDivider(0, dpToPx(1), 0xFFF5F5F6));
            // Turns off vertical scrolling in the nested list so vertical drags scroll the outer
            // list and the lessons lie at full height inside the card.
            mLessonList.setLayoutManager(new LinearLayoutManager(mActivity) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            mLessonList.setAdapter(new LearnAdapter());
            mLessonName = itemView.findViewById(R.id.tv_learn_progress_lesson_name);
            mTeacherName = itemView.findViewById(R.id.tv_learn_progress_teacher_name);
            mLearning = itemView.findViewById(R.id.tv_learn_progress_learning);
            mTime = itemView.findViewById(R.id.tv_learn_progress_time);
            mLearnItem = itemView.findViewById(R.id.layout_learn_item);
            mShowAll = itemView.findViewById(R.id.text_show_all);
            mShowCount = itemView.findViewById(R.id.text_show_count);
        }
    }

    /**
     * 上课进度列表内的list
     */
    class LearnAdapter extends RecyclerView.Adapter<LearnViewHolder> {
        /**
         * Lesson beans for one card; replaced by reference on every bind of that card.
         */
        private List<LearnProgressResponse.ListBean.LearnListBean> mDataList = new ArrayList<>();

        /**
         * As in the outer adapter, null keeps the old list but the view is refreshed anyway.
         */
        public void setmDataList(List<LearnProgressResponse.ListBean.LearnListBean> mDataList) {
            if (mDataList != null) {
                this.mDataList = mDataList;
            }
            notifyDataSetChanged();
        }


        @NonNull
        @Override
        public LearnViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new LearnViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_learn_progress_childlist, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull LearnViewHolder holder, int position) {
            LearnProgressResponse.ListBean.LearnListBean item = mDataList.get(position);
            // Lesson title built from the lesson number; for example, number 3 fills the template
            // with 3.
            holder.mName.setText("第" + item.getNumber() + "节课");
            holder.mTime.setText(item.getTSignTime());
            // City, county and address are joined with no separator, and null parts are treated as
            // empty.
            holder.mLocation.setText((item.getCity() == null ? "" : item.getCity())
                    + (item.getCounty() == null ? "" : item.getCounty())
                    + (item.getAddress() == null ? "" : item.getAddress()));
            // A null content leaves the guidance text empty; any non-null content, even an empty
            // string, gets the prefix, so the text is non-empty.
            holder.mGuidance.setText(item.getContent() == null ? "" : "教师指导：" + item.getContent());
            // The teacher icon and the image strip are first tied to whether there is guidance
            // text, then the image check below sets the strip's visibility again.
            holder.mClassperson.setVisibility(holder.mGuidance.getText().length() == 0 ? View.GONE : View.VISIBLE);
            holder.mImageList.setVisibility(holder.mGuidance.getText().length() == 0 ? View.GONE : View.VISIBLE);
            // Teacher sign-in label: a value of "0" gets one label, and any other value or null
            // gets the other.
            holder.mStatus.setText("0".equals(item.getTeacherSign()) ? "上课签到" : "未签到");
            // Resets the colour on every bind, because the denied state below turns it red and
            // holders are recycled.
            holder.mSure.setTextColor(Color.parseColor("#666666"));

            if (item.getImage() != null && item.getImage().size() > 0) {
                holder.mImageList.setVisibility(View.VISIBLE);
                ImgListAdapter adapter = new ImgListAdapter(item.getImage());
                holder.mImageList.setAdapter(adapter);
            } else {
                holder.mImageList.setVisibility(View.GONE);
            }

            // 学生是否点击过确认上课或否认上课
            if ("0".equals(item.getStudentSign())) {
                // Student has not answered yet: the button opens the confirmation dialog, which
                // also needs this inner adapter so it can refresh it.
                holder.mSure.setVisibility(View.VISIBLE);
                holder.mSure.setOnClickListener(v -> sureSign(item, this));
                holder.mSure.setText("确认签到");
            } else if ("2".equals(item.getStudentSign())) {
                holder.mSure.setVisibility(View.VISIBLE);
                holder.mSure.setOnClickListener(null);
                holder.mSure.setText("已否认签到");
                holder.mSure.setTextColor(Color.parseColor("#d71316"));
            } else {
                holder.mSure.setVisibility(View.GONE);
            }

            // Comment entry appears only once the student has confirmed, that is, when studentSign
            // is "1".
            holder.mComment.setVisibility("1".equals(item.getStudentSign()) ? View.VISIBLE : View.GONE);
            holder.mComment.setOnClickListener(v -> gotoComment(item));
            // For any user whose identity is not "1", both the comment and confirm controls are
            // hidden, whatever the sign state.
            if (!"1".equals(mApp.getUserInfo().identity)) {
                holder.mComment.setVisibility(View.GONE);
                holder.mSure.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }

    /**
     * Lesson row holder; the image strip gets a horizontal layout manager once here, and a fresh
     * adapter is set on each bind.
     */
    class LearnViewHolder extends RecyclerView.ViewHolder {
        private TextView mName, mTime, mLocation, mGuidance, mStatus;
        private TextView mSure;
        private TextView mComment;
        private RecyclerView mImageList;
        private View mClassperson;

        public LearnViewHolder(View itemView) {
            super(itemView);
            mSure = itemView.findViewById(R.id.tv_learn_progress_sure);
            mComment = itemView.findViewById(R.id.tv_learn_progress_comment);
            mTime = itemView.findViewById(R.id.tv_learn_progress_time);
            mStatus = itemView.findViewById(R.id.tv_learn_progress_status);
            mLocation = itemView.findViewById(R.id.tv_learn_progress_location);
            mGuidance = itemView.findViewById(R.id.tv_learn_progress_guidance);
            mName = itemView.findViewById(R.id.tv_item_learn_progress_name);
            mImageList = itemView.findViewById(R.id.ngv_learn_progress);
            mImageList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            mClassperson = itemView.findViewById(R.id.iv_classperson);
        }
    }

    /** 评论 **/
    private void gotoComment(LearnProgressResponse.ListBean.LearnListBean bean) {
        // Opens the comment dialog for this lesson's teacher.
        CommentDialog dialog = new CommentDialog(mActivity, R.style.CustomDialogTheme, bean.getTeacherId());
        dialog.show();
    }

    /**
     * 否认签到
     */
    private void noSign(LearnProgressResponse.ListBean.LearnListBean item, LearnAdapter adapter) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("否认签到");
        builder.setMessage("否认教师此次签到？确定后平台将撤销教师的此次签到，并不再支付此次学费，如果需要再次支付，需要教师重新发起签到");
        builder.setNegativeButton("确定", (dialog, which) -> {
            Request request = RequestMaker.getInstance().gotoSign("1", item.getId());
            SoftApplication.softApplication.requestNetWork(request, new OnCompleteListener<SuccessResponse>(mActivity) {
                @Override
                public void onSuccessed(SuccessResponse response, String flag) {
                    item.setStudentSign("2");
                    adapter.notifyDataSetChanged();
                    notifyDataSetChanged();
                }

                @Override
                public void onCodeError(SuccessResponse response) {
                    super.onCodeError(response);
                    ToastUtils.showToast(response.msg);
                }
            }, new SubBaseParser(SuccessResponse.class));
            dialog.dismiss();
        });

        builder.setPositiveButton("取消", (dialog, which) -> {
            dialog.dismiss();
        });

        builder.show();
    }

    /**
     * 确认签到
     */
    private void sureSign(LearnProgressResponse.ListBean.LearnListBean item, LearnAdapter adapter) {
        // Asks the learner to confirm the teacher's sign-in, and only the dialog's confirm button
        // sends the request.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("确认签到");
        builder.setMessage("确认教师此次签到？确定后学费将支付给您的教师");
        builder.setNegativeButton("确认", (dialog, which) -> {
            // Sends sign-in type "0" for this lesson id; the result comes back through the
            // listener below.
            Request request = RequestMaker.getInstance().gotoSign("0", item.getId());
            SoftApplication.softApplication.requestNetWork(request, new OnCompleteListener<SuccessResponse>(mActivity) {
                @Override
                public void onSuccessed(SuccessResponse response, String flag) {
                    // Updates the bean in place so the next bind hides the confirm button, shows
                    // the comment entry and stores a local sign time.
                    item.setStudentSign("1");
                    item.setSSignTime(new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date()));
                    // Both refreshes are needed: the inner one redraws the lesson row, and the
                    // outer one rebinds the card that owns it.
                    adapter.notifyDataSetChanged();
                    notifyDataSetChanged();
                }

                @Override
                public void onCodeError(SuccessResponse response) {
                    super.onCodeError(response);
                    // Shows the server's message when the response carries an error code.
                    ToastUtils.showToast(response.msg);
                }
            }, new SubBaseParser(SuccessResponse.class));
            dialog.dismiss();
        });

        builder.setPositiveButton("取消", (dialog, which) -> {
            dialog.dismiss();
        });

        builder.show();
    }

    /**
     * 上课进度列表内的list的list
     */
    private class ImgListAdapter extends RecyclerView.Adapter<ImageViewHolder> {
        /**
         * Image or video URLs for one lesson; a new adapter is built on each lesson bind.
         */
        private List<String> mImages = new ArrayList<>();

        public ImgListAdapter(List<String> strings) {
            if (strings != null) {
                mImages = strings;
            }
        }

        @NonNull
        @Override
        public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ImageViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_learn_progress_child_imglist, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
            String url = mImages.get(position);
            // Tags the view with the URL it is bound to, so a thumbnail that arrives late can
            // check the view has not been recycled for another URL.
            holder.mImageView.setTag(R.id.iv_item_learn_progress_img, url);

            // Created on the binding (main) thread so the worker thread below can hand its bitmap
            // back to it.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Bundle bundle = msg.getData();

                    //首先从msg中把bitmap数据取出来
                    Bitmap bitmap = bundle.getParcelable("bm");
                    ImageView imageView = (ImageView) msg.obj;
                    // Applies the bitmap only if the view still carries this URL; otherwise the
                    // recycled view now shows another item and this result is dropped.
                    if (url.equals(imageView.getTag(R.id.iv_item_learn_progress_img))) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            };

            // URLs containing ".mp4" are treated as video: a frame is pulled off the main thread
            // because reading the media can block.
            if (url.contains(".mp4")) {

                new Thread(() -> {
                    Message msg = Message.obtain();
                    Bitmap bitmap = createVideoThumbnail(url, 100, 100);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("bm", bitmap);
                    msg.obj = holder.mImageView;
                    //把bundle设置到message中去
                    msg.setData(bundle);
                    //把Message发送回UI线程的Handler
                    handler.sendMessage(msg);
                }).start();

            } else {
                // Glide loads URLs that already contain the https scheme as they are; other URLs
                // get it put in front, so a host-relative path becomes an https address.
                if (url.contains("https://")) {
                    Glide.with(mActivity)
                            .load(url)
                            .error(R.mipmap.default_image)
                            .into(holder.mImageView);
                } else {
                    Glide.with(mActivity)
                            .load("https://" + url)
                            .error(R.mipmap.default_image)
                            .into(holder.mImageView);
                }
            }
            // Play overlay shows only when the URL is longer than 4 characters and ends in ".mp4"
            // in any letter case; for example, "clip.MP4" qualifies.
            holder.mVideoMask.setVisibility(url != null && 4 < url.length() && ".mp4".equals(url.toLowerCase().substring(url.length() - 4)) ? View.VISIBLE : View.GONE);
            // Tapping any cell opens the viewer on the whole image list at that cell's position.
            holder.itemView.setOnClickListener(v -> {
                showImage(position);
            });
        }

        @Override
        public int getItemCount() {
            return mImages.size();
        }

        /**
         * Wraps every URL in an image bean, keeping the order, so the viewer's page index matches
         * the tapped position.
         */
        private void showImage(int pos) {
            List<LearnMoodResponse.ImagesBean> data = new ArrayList<>();
            for (String url : mImages) {
                LearnMoodResponse.ImagesBean bean = new LearnMoodResponse.ImagesBean();
                bean.setImg(url);
                data.add(bean);
            }

            Bundle bundle = new Bundle();
            bundle.putInt("pos", pos);
            // The cast works because ArrayList is Serializable.
            bundle.putSerializable("data", (Serializable) data);
            UIManager.turnToAct(mActivity, ImageActivity.class, bundle);
        }

    }

    /**
     * Image cell holder; mVideoMask is the overlay shown over video thumbnails.
     */
    private class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;
        private View mVideoMask;

        public ImageViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.iv_item_learn_progress_img);
            mVideoMask = itemView.findViewById(R.id.image_video_mask);
        }
    }

    /**
     * 得到视频第一帧
     */
    private Bitmap createVideoThumbnail(String url, int width, int height) {
        // Stays null when reading the source or extracting a frame throws, so callers and the
        // Handler get a null bitmap for such media.
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // On API 14 and above, the overload with a headers map is used, which takes remote
                // URLs; here the map is empty.
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            // The no-argument call lets the retriever choose which frame to return.
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
            // Assume this is a corrupt video file
        } catch (RuntimeException ex) {
            // Assume this is a corrupt video file.
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
            }
        }

        // Returned after the retriever has been released in finally; a failure while releasing is
        // swallowed so the frame is still returned.
        return bitmap;
    }
}
