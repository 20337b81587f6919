/*
 * Holds the views of one circle feed item so they are looked up once per inflated layout. The
 * constructor finds the shared header, action and like/comment views and creates the popup menu.
 * It then calls initSubView to bind the media area. All fields are public so adapter code can set
 * them directly when it binds data.
 */
package com.cm2.yunyin.ui_musician.circlegroup.adapter;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_musician.circlegroup.widget.CommentListView;
import com.cm2.yunyin.ui_musician.circlegroup.widget.MultiImageView;
import com.cm2.yunyin.ui_musician.circlegroup.widget.PraiseListView;
import com.cm2.yunyin.ui_musician.circlegroup.widget.SnsPopupWindow;

/**
 * 乐圈动态条目的 ViewHolder
 * viewType: 0 文字/转发 | 1 语音 | 2 多图 | 3 视频
 */
public class CircleViewHolder {

    /**
     * Root of the item layout; initSubView searches it, so it must be set before that call.
     */
    protected View itemView;

    public View circle_adapter_ll_bg; // 条目背景
    public ImageView headIv; // 头像
    public TextView nameTv; // 名字
    public TextView contentTv; // 文字内容
    public TextView timeTv; // 发布时间
    public TextView deleteBtn; // 删除
    public ImageView snsBtn; // 点赞、评论
    public SnsPopupWindow snsPopupWindow; // 点赞、评论的弹出菜单

    public View digCommentBody; // 点赞和评论区
    public PraiseListView praiseListView; // 点赞列表
    public View digLine; // 点赞与评论之间的分隔线
    public CommentListView commentList; // 评论列表

    public View rl_image; // 图片区
    public MultiImageView multiImageView; // 多图
    public RelativeLayout videoView_rl; // 视频区
    public ImageView videoView; // 视频封面
    public View voiceLyout; // 语音区
    public TextView voiceTimesTv; // 语音时长

    public CircleViewHolder(View itemView, int viewType) {
        this.itemView = itemView;

        circle_adapter_ll_bg = itemView.findViewById(R.id.circle_adapter_ll_bg);
        headIv = (ImageView) itemView.findViewById(R.id.headIv);
        nameTv = (TextView) itemView.findViewById(R.id.nameTv);
        contentTv = (TextView) itemView.findViewById(R.id.contentTv);
        timeTv = (TextView) itemView.findViewById(R.id.timeTv);
        deleteBtn = (TextView) itemView.findViewById(R.id.deleteBtn);
        snsBtn = (ImageView) itemView.findViewById(R.id.snsBtn);

        digCommentBody = itemView.findViewById(R.id.digCommentBody);
        praiseListView = (PraiseListView) itemView.findViewById(R.id.praiseListView);
        digLine = itemView.findViewById(R.id.lin_dig);
        commentList = (CommentListView) itemView.findViewById(R.id.commentList);

        // One popup per holder, built from the item view's context, so a recycled holder reuses
        // the same popup.
        snsPopupWindow = new SnsPopupWindow(itemView.getContext());

        // The stub is only passed on; the base initSubView below finds its views in the item
        // layout itself.
        ViewStub viewStub = (ViewStub) itemView.findViewById(R.id.viewStub);
        // Called last, after every shared view is bound. Because it runs inside this constructor,
        // an override runs before the subclass's own field initializers.
        initSubView(viewType, viewStub);
    }

    /**
     * 初始化内容区(图片、视频、语音)。内容区都在条目布局中；子类可改为从 viewStub 加载自己的内容区
     */
    public void initSubView(int viewType, ViewStub viewStub) {
        // Binds all media areas whatever viewType is, so a layout without one of these ids leaves
        // that field null.
        rl_image = itemView.findViewById(R.id.rl_image);
        multiImageView = (MultiImageView) itemView.findViewById(R.id.multiImageView);
        videoView_rl = (RelativeLayout) itemView.findViewById(R.id.ll_video);
        videoView = (ImageView) itemView.findViewById(R.id.iv_video);
        voiceLyout = itemView.findViewById(R.id.ll_voice);
        voiceTimesTv = (TextView) itemView.findViewById(R.id.tv_voice_times);
    }
}
