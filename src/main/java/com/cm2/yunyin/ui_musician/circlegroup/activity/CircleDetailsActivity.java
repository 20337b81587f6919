/*
 * Shows one circle post, fetched by the id passed in the intent, in a single CircleViewHolder
 * built over the scroll view, and lets the user like it, comment on it, reply to comments and
 * delete it. setContentLayout reads the id and the current user and builds the presenter. initView
 * wires the views and then calls getData, which stores the loaded post in circleItem and calls
 * setDataToUI to bind every view. The update2 callbacks from CircleContract.View change
 * circleItem's praise and comment lists in place and call setDataToUI again to redraw. A deleted
 * post closes the screen. The comment bar's target travels from updateEditTextBodyVisible to the
 * send button through commentConfig.
 */
package com.cm2.yunyin.ui_musician.circlegroup.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.NetUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.framework.util.UrlUtils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.circlegroup.adapter.CircleViewHolder;
import com.cm2.yunyin.ui_musician.circlegroup.adapter.VoicePlayClickListener;
import com.cm2.yunyin.ui_musician.circlegroup.bean.CircleListBean;
import com.cm2.yunyin.ui_musician.circlegroup.bean.CircleList_CommentListBean;
import com.cm2.yunyin.ui_musician.circlegroup.bean.CircleList_PraiseListBean;
import com.cm2.yunyin.ui_musician.circlegroup.bean.Circle_CircleDetailsResponse;
import com.cm2.yunyin.ui_musician.circlegroup.widget.ActionItem;
import com.cm2.yunyin.ui_musician.circlegroup.widget.CircleContract;
import com.cm2.yunyin.ui_musician.circlegroup.widget.CirclePresenter;
import com.cm2.yunyin.ui_musician.circlegroup.widget.CommentConfig;
import com.cm2.yunyin.ui_musician.circlegroup.widget.CommentDialog;
import com.cm2.yunyin.ui_musician.circlegroup.widget.CommentListView;
import com.cm2.yunyin.ui_musician.circlegroup.widget.MultiImageView;
import com.cm2.yunyin.ui_musician.circlegroup.widget.PraiseListView;
import com.cm2.yunyin.ui_musician.circlegroup.widget.SnsPopupWindow;
import com.cm2.yunyin.widget.CustomDialog;
import com.cm2.yunyin.widget.TitleBar;
import com.easemob.chatuis.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CircleDetailsActivity extends BaseActivity implements CircleContract.View {

    /**
     * Post id from the "circleId" intent extra; when it is empty, getData shows a toast and sends
     * no request.
     */
    String circleId;

    private CirclePresenter presenter;

    /**
     * Set only by a successful getData; every update2 callback returns early while it is null, but
     * setDataToUI reads it directly, so it must only run after this is set.
     */
    CircleListBean circleItem;

    /**
     * Snapshot of the logged-in user taken at creation; myuserID and myNick stay null when there
     * is none, which makes every author comparison below false.
     */
    UserInfo user_me;
    private String myuserID = null;
    private String myNick = null;

    /**
     * Single holder bound at position 0; setDataToUI rebinds all of its views and listeners on
     * each refresh.
     */
    CircleViewHolder holder = null;

    private EditText comment_et;
    /**
     * Comment input bar, shown and hidden only through updateEditTextBodyVisible.
     */
    LinearLayout edittext_layout;
    ScrollView scrollView;

    private TitleBar mTitleBar;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.m_activity_circle_details);
        // The extras and the user are read before the presenter exists, so the presenter is never
        // created without them.
        circleId = getIntent().getStringExtra("circleId");
        user_me = SoftApplication.softApplication.getUserInfo();
        myuserID = user_me == null ? null : user_me.id;
        myNick = user_me == null ? null : user_me.name;
        // The activity is passed as both context and contract view, so presenter results come back
        // through the update2 methods.
        presenter = new CirclePresenter(this, this);
    }

    @Override
    public void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        mTitleBar.setBack(true);
        mTitleBar.setTitle("圈子详情");
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        // Position 0 matches the circlePosition used by the reply config and by
        // PopupItemClickListener.
        holder = new CircleViewHolder(scrollView,0);

        edittext_layout = (LinearLayout) findViewById(R.id.edittext_layout);
        comment_et = (EditText) edittext_layout.findViewById(R.id.comment_et);
        Button btn_send = (Button) edittext_layout.findViewById(R.id.comment_btn);
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so a comment of only spaces is rejected with the toast,
                // just like an empty one.
                String content = comment_et.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(getActivity(), "请输入评论", Toast.LENGTH_SHORT).show();
                    return;
                }

                // addComment must run before updateEditTextBodyVisible(GONE, null), because that
                // call sets commentConfig to null.
                presenter.addComment(content, commentConfig);
                comment_et.setText("");
                updateEditTextBodyVisible(View.GONE, null);
            }
        });
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on the content while the bar is open only closes the bar and returns
                // true, so that touch does not scroll; otherwise returning false lets scrolling go
                // on.
                if (edittext_layout.getVisibility() == View.VISIBLE) {
                    updateEditTextBodyVisible(View.GONE, null);
                    return true;
                }
                return false;
            }
        });

        // Runs last, after every view it and setDataToUI need has been found.
        getData();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any exception thrown while a touch event is being dispatched is printed and swallowed,
        // and false reports the event as unhandled, so the activity keeps running.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }


    void getData() {

        // Both guards return before the progress dialog appears, so no dialog is left open on
        // these paths.
        if (!NetUtil.isNetAvailable(this)) {
            ToastUtils.showToast("网络异常");
            return;
        }
        if (TextUtils.isEmpty(circleId)) {
            ToastUtils.showToast("数据异常");
            return;
        }
        showProgressDialog();
        getNetWorkDate(RequestMaker_M.getInstance().getUserCircleDetail(circleId),
                new SubBaseParser(Circle_CircleDetailsResponse.class),
                new OnCompleteListener<Circle_CircleDetailsResponse>(this) {
                    @Override
                    public void onSuccessed(Circle_CircleDetailsResponse response, String cursor) {
                        // Each of the three callbacks dismisses the progress dialog first, so it
                        // closes on success, on an error code and on a failed request.
                        dismissProgressDialog();
                        if (response != null) {
                            // Replaces the whole post with the server copy, so any earlier local
                            // list edits are dropped.
                            circleItem = response.circleDetail;
                            setDataToUI();
                        } else {
                            ToastUtils.showToast("加载失败");
                        }
                    }

                    @Override
                    public void onCodeError(Circle_CircleDetailsResponse baseBean) {
                        dismissProgressDialog();
                        super.onCodeError(baseBean);
                    }

                    @Override
                    public void onPostFail() {
                        dismissProgressDialog();
                        super.onPostFail();
                    }
                });
    }

    /**
     * Rebinds everything from circleItem and is called again after every like or comment change.
     * The praise and comment lists are captured as finals at bind time, so the item listeners
     * index the lists as they were at the last refresh.
     */
    private void setDataToUI() {
        String mUserName = circleItem.user_name;
        String content = circleItem.text_content;
        String mDate = circleItem.add_time;
        final List<CircleList_PraiseListBean> mPraiseListDatas = circleItem.praiseList;
        final List<CircleList_CommentListBean> mCommentListDatas = circleItem.commentList;


        boolean hasFavort =circleItem.hasFavort();
        boolean hasComment = circleItem.hasComment();

        // A null avatar URL is passed as an empty string rather than null.
        SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead((circleItem.user_avatar==null?"":circleItem.user_avatar),holder.headIv);

        holder.nameTv.setText(mUserName);
        // The avatar and the name both open the author's circle page with the same friendID and
        // friendName extras.
        holder.headIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("friendID", circleItem.user_id);
                bundle.putString("friendName", circleItem.user_name);
                UIManager.turnToAct(CircleDetailsActivity.this, PersonCircleHomeActivity.class, bundle);
            }
        });
        holder.nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("friendID", circleItem.user_id);
                bundle.putString("friendName", circleItem.user_name);
                UIManager.turnToAct(CircleDetailsActivity.this, PersonCircleHomeActivity.class, bundle);
            }
        });
        holder.timeTv.setText(CommonUtil.castFreshTime(mDate));

        if (!TextUtils.isEmpty(content)) {
            holder.contentTv.setVisibility(View.VISIBLE);
            // Login type 1 formats links in the blue color with mode 1. Every other login type
            // uses orange-red with mode 2.
            if (SoftApplication.softApplication.getLoginType() == 1) {
                holder.contentTv.setText(UrlUtils.formatUrlString(content, getResources().getColor(R.color.m_all_blue_tv_color), 1));
            } else {
                holder.contentTv.setText(UrlUtils.formatUrlString(content,getResources().getColor(R.color.u_orange_red),  2));
            }
        } else {
            holder.contentTv.setVisibility(View.GONE);
        }

        // The delete button shows only when both ids are non-null and equal, so a logged-out user
        // never sees it.
        if (myuserID != null && circleItem.user_id != null && circleItem.user_id.equals(myuserID)) {
            holder.deleteBtn.setVisibility(View.VISIBLE);
        } else {
            holder.deleteBtn.setVisibility(View.GONE);
        }
        // The listener is attached even when the button is hidden. Confirming calls deleteCircle,
        // and the screen only closes once update2DeleteCircle is called.
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                CustomDialog.Builder builder = new CustomDialog.Builder(CircleDetailsActivity.this);
                builder.setMessage("您确定要删除吗？");
                builder.setTitle("");
                builder.setPositiveButton("确认",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // 删除
                                if (presenter != null) {
                                    presenter.deleteCircle(circleItem);
                                }
                                arg0.dismiss();
                            }
                        });

                builder.setNegativeButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                arg0.dismiss();
                            }
                        });
                CustomDialog dialog = builder.create(true);
                dialog.show();

            }
        });
        //操作选项
        if (hasFavort || hasComment) {

            if (hasFavort) {//赞列表
                holder.praiseListView.setOnItemClickListener(new PraiseListView.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        // position is used directly as an index into the praise list captured at
                        // the last bind.
                        String userName = mPraiseListDatas.get(position).user_name;
                        String u_teacher_name = mPraiseListDatas.get(position).teacher_name;
                        String userId = mPraiseListDatas.get(position).user_id;

                        Bundle bundle = new Bundle();
                        bundle.putString("friendID", userId);
                        bundle.putString("friendName", userName);
                        UIManager.turnToAct(CircleDetailsActivity.this, PersonCircleHomeActivity.class, bundle);
                    }
                });
                holder.praiseListView.setDatas(mPraiseListDatas);
                holder.praiseListView.setVisibility(View.VISIBLE);
            } else {
                holder.praiseListView.setVisibility(View.GONE);
            }


            if (hasComment) {
                holder.commentList.setOnItemClickListener(new CommentListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int commentPosition) {
                        CircleList_CommentListBean commentItem = mCommentListDatas.get(commentPosition);

                        // A tap on the current user's own comment opens CommentDialog. A tap on
                        // anyone else's comment starts a reply aimed at that comment's author and
                        // ids.
                        if (myuserID != null && commentItem.user_id != null && commentItem.user_id.equals(myuserID)) {//复制或者删除
                            CommentDialog dialog = new CommentDialog(CircleDetailsActivity.this, presenter, commentItem, 0);
                            dialog.show();
                        } else {//回复
                            if (presenter != null) {
                                CommentConfig config = new CommentConfig();
                                config.circlePosition = 0;
                                config.commentPosition = commentPosition;
                                config.commentType = CommentConfig.Type.REPLY;
                                config.replyUser = commentItem.user_name;
                                config.replyUser_Teacher = commentItem.teacher_name;
                                config.replyUserId = commentItem.user_id;
                                config.circle_id = commentItem.cf_id;
                                config.circle_comment_id = commentItem.id;
                                // The input bar later takes its target from commentConfig, which
                                // updateEditTextBodyVisible stores from the config it is given.
                                presenter.showEditTextBody(config);
                            }
                        }
                    }
                });
                // A long press opens CommentDialog for any comment, whoever wrote it, unlike a
                // tap.
                holder.commentList.setOnItemLongClickListener(new CommentListView.OnItemLongClickListener() {
                    @Override
                    public void onItemLongClick(int commentPosition) {
                        CircleList_CommentListBean commentItem = mCommentListDatas.get(commentPosition);
                        CommentDialog dialog = new CommentDialog(CircleDetailsActivity.this, presenter, commentItem, 0);
                        dialog.show();
                    }
                });
                holder.commentList.setDatas(mCommentListDatas);
                holder.commentList.setVisibility(View.VISIBLE);
            } else {
                holder.commentList.setVisibility(View.GONE);
            }

            holder.digCommentBody.setVisibility(View.VISIBLE);
        } else {
            holder.digCommentBody.setVisibility(View.GONE);
        }

        // The divider between the likes and the comments appears only when both sections are
        // present.
        holder.digLine.setVisibility((hasFavort && hasComment) ? View.VISIBLE : View.GONE);

        final SnsPopupWindow snsPopupWindow = holder.snsPopupWindow;
        // If the current user has already liked the post, the first popup item reads "取消",
        // otherwise "赞". PopupItemClickListener compares against "赞" to choose between adding and
        // removing a like, so the two strings must stay in step. For example, an already-liked
        // post shows "取消", and a tap calls deleteFavort.
        boolean isDig = circleItem.getCurUserFavortId(myuserID);
        if (isDig) {
            snsPopupWindow.getmActionItems().get(0).mTitle ="取消";
        } else {
            snsPopupWindow.getmActionItems().get(0).mTitle = "赞"+"";
        }
        snsPopupWindow.update();
        // A new listener is built on every rebind, so its 700 ms double-tap timestamp starts again
        // from zero after each refresh.
        snsPopupWindow.setmItemClickListener(new PopupItemClickListener(0, circleItem));
        holder.snsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snsPopupWindow.showPopupWindow(v);
            }
        });

        // Type 0, which covers an unknown, null or missing type, matches no case, so the media
        // views keep whatever visibility they had before.
        switch (getItemViewType()) {
            case 3: // 视频
                holder.videoView_rl.setVisibility(View.VISIBLE);
                holder.rl_image.setVisibility(View.GONE);
                holder.voiceLyout.setVisibility(View.GONE);
                // A video post with no recording loads an empty image and hides the video area, so
                // the tap handler is never attached.
                if (!TextUtils.isEmpty(circleItem.video_recording)) {
                    holder.videoView_rl.setVisibility(View.VISIBLE);
                    SoftApplication.softApplication.loadImg_m_UrlByImgLoader_ConcertImg((circleItem.video_image==null?"":circleItem.video_image),holder.videoView);
                    holder.videoView_rl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(CircleDetailsActivity.this,VideoPlayerActivity.class).putExtra("path",circleItem.video_recording));
                        }
                    });
                } else {
                    SoftApplication.softApplication.loadImg_m_UrlByImgLoader_ConcertImg("",holder.videoView);
                    holder.videoView_rl.setVisibility(View.GONE);
                }

                break;
            case 2: // 图片
                holder.videoView_rl.setVisibility(View.GONE);
                holder.rl_image.setVisibility(View.VISIBLE);
                holder.voiceLyout.setVisibility(View.GONE);
                final List<String> photos = circleItem.getPhotos();
                if (photos != null && photos.size() > 0) {
                    holder.rl_image.setVisibility(View.VISIBLE);
                    holder.multiImageView.setVisibility(View.VISIBLE);
                    holder.multiImageView.setList(photos, false);
                    holder.multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // The pager gets the tapped thumbnail's measured size together with
                            // the full list and the tapped index.
                            ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                            ImagePagerActivity.startImagePagerActivity(CircleDetailsActivity.this, photos, position, imageSize);
                        }
                    });
                } else {
                    holder.multiImageView.setVisibility(View.GONE);
                    holder.rl_image.setVisibility(View.GONE);
                }

                break;
            case 1: // 语音
                holder.videoView_rl.setVisibility(View.GONE);
                holder.rl_image.setVisibility(View.GONE);
                holder.voiceLyout.setVisibility(View.VISIBLE);
                // The duration gets a '' suffix, so "12" shows as 12'' and null shows as 0''.
                holder.voiceTimesTv.setText(circleItem.sound_totaltime == null ? "0''" : circleItem.sound_totaltime + "''");
                holder.voiceLyout.setOnClickListener(new VoicePlayClickListener(holder.voiceLyout, CircleDetailsActivity.this, circleItem.sound_recording, true));
                break;
            case 4: // 图片，setList 第二个参数为 true
                holder.videoView_rl.setVisibility(View.GONE);
                holder.rl_image.setVisibility(View.VISIBLE);
                holder.voiceLyout.setVisibility(View.GONE);
                final List<String> photos_s = circleItem.getPhotos();
                if (photos_s != null && photos_s.size() > 0) {
                    holder.rl_image.setVisibility(View.VISIBLE);
                    holder.multiImageView.setVisibility(View.VISIBLE);
                    // Same as case 2, except that setList is given true instead of false as its
                    // second argument.
                    holder.multiImageView.setList(photos_s, true);
                    holder.multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                            ImagePagerActivity.startImagePagerActivity(CircleDetailsActivity.this, photos_s, position, imageSize);
                        }
                    });
                } else {
                    holder.multiImageView.setVisibility(View.GONE);
                    holder.rl_image.setVisibility(View.GONE);
                }

                break;
        }
    }

    @Override
    public void update2DeleteCircle(CircleListBean circleItem) {
        // A null result or a post that never loaded is ignored. Otherwise the screen closes,
        // whatever item was passed in.
        if (circleItem == null) {
            return;
        }
        if (this.circleItem == null) {
            return;
        }
        finish();
    }

    @Override
    public void update2AddFavorite(int circlePosition, CircleList_PraiseListBean addItem) {
        // circlePosition is only logged here; this screen always has one post.
        LogUtil.log("1111", "=-=-=-=-=-=-=-=-=-=-=-=-=-==-==-=-=-=circlePosition-=-=-=-=-" + circlePosition);
        if (addItem == null) {
            return;
        }
        if (circleItem == null) {
            return;
        }
        // A missing list is created first, so the first like on a post without likes still works.
        // The added item is appended, and then the whole post is redrawn.
        if (circleItem.praiseList == null) {
            circleItem.praiseList = new ArrayList<>();
        }
        circleItem.praiseList.add(addItem);
        LogUtil.log("1111", "=-=-=-=-=-=-=-=-=-=-=-=-=-==-==-=-=-=111-=-=-=-=-");
        setDataToUI();
    }

    @Override
    public void update2DeleteFavort(int circlePosition, CircleList_PraiseListBean delItem) {
        LogUtil.log("1111", "=-=-=-=-=-=-=-=-=-=-=-=-=-==-==-=-=-=circlePosition-=-=-=-=-" + circlePosition);
        if (delItem == null) {
            return;
        }
        if (circleItem == null) {
            return;
        }
        if (circleItem.praiseList == null) {
            circleItem.praiseList = new ArrayList<>();
        }
        // contains and remove match by the bean's equals, so the item is removed only if it
        // matches an entry in the list.
        if (circleItem.praiseList.contains(delItem))
            circleItem.praiseList.remove(delItem);
        LogUtil.log("1111", "=-=-=-=-=-=-=-=-=-=-=-=-=-==2222-==-=-=-=-=-=-=-=-");
        setDataToUI();
    }

    @Override
    public void update2AddComment(int circlePosition, CircleList_CommentListBean addItem) {
        LogUtil.log("1111", "=-=-=-=-=-=-=-=-=-=-=-=-=-==-==-=-=-=circlePosition-=-=-=-=-" + circlePosition);
        if (addItem == null) {
            return;
        }
        if (circleItem == null) {
            return;
        }
        // Like update2AddFavorite, this creates a missing list, appends, and then rebinds the
        // whole view.
        if (circleItem.commentList == null) {
            circleItem.commentList = new ArrayList<>();
        }
        circleItem.commentList.add(addItem);
        LogUtil.log("1111", "=-=-=-=-=-=-=-=-=-=-=-=-=-==2222-==-=-=-=-=-=-=-=-");
        setDataToUI();
    }

    @Override
    public void update2DeleteComment(int circlePosition, String delItemId) {
        LogUtil.log("1111", "=-=-=-=-=-=-=-=-=-=-=-=-=-==-==-=-=-=circlePosition-=-=-=-=-" + circlePosition);
        if (delItemId == null) {
            return;
        }
        if (circleItem == null) {
            return;
        }
        if (circleItem.commentList == null) {
            circleItem.commentList = new ArrayList<>();
        }
        CircleList_CommentListBean delItem = null;
        // Linear search by comment id, stopping at the first match. If none matches, delItem stays
        // null and remove(null) leaves the list unchanged unless it holds a null entry.
        for (CircleList_CommentListBean comment : circleItem.commentList) {
            if (comment.id.equals(delItemId)) {
                delItem = comment;
                break;
            }
        }
        circleItem.commentList.remove(delItem);

        setDataToUI();

    }

    /**
     * Target of the next sent comment: a public comment or a reply. It is null whenever the bar
     * was last hidden through the send button or a touch on the content.
     */
    private CommentConfig commentConfig;

    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig config) {
        // Stored before anything else, so the send button always uses the most recent config. When
        // visibility is VISIBLE, config must not be null, because commentType is read from it.
        commentConfig = config;
        edittext_layout.setVisibility(visibility);

        if (View.VISIBLE == visibility) {
            comment_et.requestFocus();
            if (commentConfig.commentType == CommentConfig.Type.REPLY) {
                // For a reply, the hint becomes "回复" followed by replyUser and "："; any other type
                // gets the generic hint.
                comment_et.setHint("回复" + config.replyUser + "：");
            } else {
                comment_et.setHint("点这里输入评论哦");
            }
            // The keyboard is shown for VISIBLE and hidden for GONE. Any other value only changes
            // the bar's visibility.
            CommonUtils.showSoftInput(comment_et.getContext(), comment_et);
        } else if (View.GONE == visibility) {
            //隐藏软键盘
            CommonUtils.hideSoftInput(comment_et.getContext(), comment_et);
        }

    }

    /**
     * Bound to one post and its position. Item 0 toggles the like and item 1 opens a public
     * comment.
     */
    private class PopupItemClickListener implements SnsPopupWindow.OnItemClickListener {
        private long mLasttime = 0;

        private int mCirclePosition;
        private CircleListBean mCircleItem;

        public PopupItemClickListener(int circlePosition, CircleListBean circleItem) {
            mCirclePosition = circlePosition;
            mCircleItem = circleItem;
        }

        @Override
        public void onItemClick(ActionItem actionitem, int position) {
            switch (position) {
                case 0: // 赞
                    // Taps less than 700 ms after the last accepted one are ignored. With taps at
                    // 1000, 1500 and 1800 ms, the tap at 1500 is dropped and the tap at 1800 is
                    // accepted, because it comes 800 ms after 1000. Since mLasttime starts at 0,
                    // the first tap always passes.
                    if (System.currentTimeMillis() - mLasttime < 700) {
                        return;
                    }
                    mLasttime = System.currentTimeMillis();
                    if (presenter != null) {
                        // The action is chosen from the title that setDataToUI set, not from the
                        // like list itself.
                        if ("赞".equals(actionitem.mTitle.toString())) {
                            presenter.addFavort(mCircleItem, mCirclePosition);
                        } else {
                            presenter.deleteFavort(mCircleItem, mCirclePosition);
                        }
                    }
                    break;

                case 1:// 评论
                    if (presenter != null) {
                        // A public comment carries only the post id and position, with no reply
                        // target.
                        CommentConfig commentConfig = new CommentConfig();
                        commentConfig.circlePosition = mCirclePosition;
                        commentConfig.commentType = CommentConfig.Type.PUBLIC;
                        commentConfig.circle_id = mCircleItem.id;
                        presenter.showEditTextBody(commentConfig);
                    }
                    break;
            }
        }
    }

    /**
     * Nothing extra to release; this only calls the base class.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * This screen takes no action on these contract callbacks. Loading is shown through getData's
     * own progress dialog instead.
     */
    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String msg) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void update2loadData(int loadType, List<CircleListBean> datas) {
    }

    @Override
    public void onNetChanged(boolean isNetAvailable, boolean isWifi) {

    }

    // type "1" 语音 -> 1, "2" 视频 -> 3, "3" 图片 -> 2, "4" -> 4, 其他 -> 0
    public int getItemViewType() {
        // A null post or a null type throws inside the try; the exception is swallowed, and the
        // method falls through to return 0, as it does for any unmatched string.
        CircleListBean circleListBean = circleItem;
        try {
            if (circleListBean.type.equals("1")) {
                return 1;
            } else if (circleListBean.type.equals("2")) {
                return 3;
            } else if (circleListBean.type.equals("3")) {
                return 2;
            } else if (circleListBean.type.equals("4")) {
                return 4;
            }
        } catch (Exception ex) {

        }

        return 0;
    }

}
