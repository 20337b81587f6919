/*
 * Binds one news comment per list row: author name, content, shortened time, like icon and count,
 * and a quoted earlier comment as an "@ name  content" line when one is attached. Clicks on the
 * like area, the reply area and the quoted line go to the CommentItemOnClickListener given at
 * construction. Both reply paths first log an analytics event, send guests to the login screen
 * through isLoginOK_M, and refuse a reply to the user's own comment. The shared SoftApplication
 * supplies the current user and the login type.
 */
package com.cm2.yunyin.newactivity.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.login_regist.LoginActivity;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.newactivity.widget.AutoSplitTextView;
import com.cm2.yunyin.newservice.Bean.GetInfoData;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class NewsCommentAdapter extends BaseQuickAdapter<GetInfoData.NewsBean.CommentListBeanX, BaseViewHolder> {
    /**
     * Null user info here means the viewer is a guest; the login type picks the analytics label.
     */
    SoftApplication softApplication;
    CommentItemOnClickListener listener;
    public NewsCommentAdapter(int layoutResId, List<GetInfoData.NewsBean.CommentListBeanX> data, SoftApplication softApplication, CommentItemOnClickListener listener) {
        super(layoutResId, data);
        this.softApplication = softApplication;
        this.listener = listener;
    }

    @Override
    public void setNewData(List<GetInfoData.NewsBean.CommentListBeanX> data) {
        super.setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GetInfoData.NewsBean.CommentListBeanX item) {

        // The last three characters of the comment time are cut off, so the time string must have
        // at least three characters or substring throws. hasPraise 0 shows the plain like icon and
        // any other value the clicked one.
        helper.setText(R.id.comment_title, item.getUser_name())
                .setImageResource(R.id.img_like,item.getHasPraise() == 0 ? R.mipmap.icon_like_big : R.mipmap.icon_like_big_click)
                .setText(R.id.comment_content, item.getContent())
                .setText(R.id.tv_datetime, item.getComment_time().substring(0,item.getComment_time().length()-3));
        AutoSplitTextView tvReplyToReply = (AutoSplitTextView) helper.getView(R.id.tv_reply_to_reply);
        final ImageView image = (ImageView) helper.getView(R.id.img_like);
        LinearLayout llReply = (LinearLayout) helper.getView(R.id.ll_reply);
        final TextView tvLikeSum = (TextView) helper.getView(R.id.tv_like_sum);
        // The listener gets this view in itemLike so it can rewrite the count.
        tvLikeSum.setText(" "+item.getPraiseCount()+" ");
        TextView tvReply = (TextView) helper.getView(R.id.tv_reply);
        tvReply.setText(" 回复 ");

        // The quoted line is hidden when there is no nested comment, so a recycled row does not
        // keep an earlier item's text.
        if (item != null && item.getCommentList()!=null){
            GetInfoData.NewsBean.CommentListBeanX.CommentListBean itemToReply = item.getCommentList();
            tvReplyToReply.setVisibility(View.VISIBLE);
            // This fallback text is kept when the quoted author's name is null or empty.
            SpannableString spannableString = new SpannableString("@ 神秘人  "+itemToReply.getContent());
            // The colour span covers "@ " plus the name: for the name "Ann" indices 0 to 5 of "@
            // Ann  …" are coloured. The fallback's fixed span 0 to 5 covers "@ " and its
            // three-character name.
            if (!TextUtils.isEmpty(itemToReply.getUser_name())) {
                spannableString = new SpannableString("@ "+itemToReply.getUser_name() + "  " + itemToReply.getContent());
                //设置被回复人名字部分的文字颜色
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#6498FE")), 0, itemToReply.getUser_name().length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else {
                //设置被回复人名字部分的文字颜色
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#6498FE")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvReplyToReply.setText(spannableString);

            //回复被回复的评论
            tvReplyToReply.setOnClickListener(view -> {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.clear();
                // The label is taken before the login check, so guest clicks are logged too; login
                // type 1 gets one label and any other type the other.
                hashMap.put("utype", softApplication.getUserInfo() == null ? "游客": softApplication.getLoginType() == 1?"音乐人":"家长端");
                MobclickAgent.onEventValue(mContext, Constants.shoukebt, hashMap, 0);
                if (!isLoginOK_M()) {
                    return;
                }
                // Reached only with user info present; the quoted author's numeric id is compared
                // as a string with the current user's id.
                String finalUser_id = softApplication.getUserInfo().id;
                if (!String.valueOf(item.getCommentList().getUser_id()).equals(finalUser_id)) {
                    listener.itemReplyToReply(item);
                } else {
                    ToastUtils.showToast("不能回复自己");
                }
            });
        }else {
            tvReplyToReply.setVisibility(View.GONE);
        }

        LinearLayout llLike = (LinearLayout) helper.getView(R.id.ll_like);
        // The item is marked praised and the clicked icon shown right after itemLike returns; a
        // second click calls itemLike again and never switches the icon back.
        llLike.setOnClickListener(view -> {
            listener.itemLike(item,tvLikeSum);
            item.setHasPraise(1);
            image.setImageResource(R.mipmap.icon_like_big_click);
        });
        //回复评论
        llReply.setOnClickListener(view -> {
            // Same logging, login and self-reply checks as the quoted line, but against this
            // comment's own author, and itemReply is called.
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.clear();
            hashMap.put("utype", softApplication.getUserInfo() == null ? "游客": softApplication.getLoginType() == 1?"音乐人":"家长端");
            MobclickAgent.onEventValue(mContext, Constants.shoukebt, hashMap, 0);
            if (!isLoginOK_M()) {
                return;
            }
            String finalUser_id = softApplication.getUserInfo().id;
            if (!String.valueOf(item.getUser_id()).equals(finalUser_id)) {
                listener.itemReply(item);
            } else {
                ToastUtils.showToast("不能回复自己");
            }
        });
    }

    /**
     * When no user is logged in this also opens LoginActivity, so callers simply return on false.
     */
    public boolean isLoginOK_M() {
        if (softApplication.getUserInfo() == null) {
            UIManager.turnToAct(mContext, LoginActivity.class);
            return false;
        } else {
            return true;
        }
    }

    public interface CommentItemOnClickListener{
        /**
         * Besides the comment, the like callback gets the row's count view.
         */
        void itemLike(GetInfoData.NewsBean.CommentListBeanX item, TextView textView);
        void itemReply(GetInfoData.NewsBean.CommentListBeanX item);
        void itemReplyToReply(GetInfoData.NewsBean.CommentListBeanX item);
    }
}
