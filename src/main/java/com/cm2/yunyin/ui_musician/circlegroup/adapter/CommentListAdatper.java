/*
 * Shows a post's top-level comments in a RecyclerView, each with author, avatar, emoji-rendered
 * text, a relative timestamp, a like count and a nested list of replies. Rows bind straight from
 * the shared dataList, which callers fill through setData or the two addData methods. Taps on a
 * row's report, reply and like views go through one listener per bind. Report and like first check
 * for a logged-in user and open LoginActivity if there is none; otherwise they send a request
 * through the hosting BaseActivity. Reply taps are handed to the registered OnReplyClickListener.
 */
package com.cm2.yunyin.ui_musician.circlegroup.adapter;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.login_regist.LoginActivity;
import com.cm2.yunyin.ui_mine.util.GlideUtil;
import com.cm2.yunyin.ui_musician.circlegroup.bean.CommentListBean;
import com.cm2.yunyin.ui_musician.circlegroup.enums.EPraiseParentType;
import com.cm2.yunyin.ui_musician.circlegroup.enums.ETipoffType;
import com.cm2.yunyin.ui_musician.circlegroup.request.OnGsonCompleteListener;

import easeui.utils.EaseSmileUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentListAdatper extends RecyclerView.Adapter<CommentListAdatper.ViewHolder> {

    /**
     * Backing list for the rows. After setData it is the caller's own list object, so later
     * changes the caller makes to that list appear here too.
     */
    private List<CommentListBean.Evaluate> dataList = new ArrayList<>();
    private BaseActivity mActivity;
    /**
     * Stays null until set. While it is null, taps on the reply text do nothing.
     */
    public OnReplyClickListener onReplyClickListener;

    public CommentListAdatper(BaseActivity mActivity){
        this.mActivity = mActivity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_live_detail_evaluation, parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // If the list is empty there is no row to bind, so binding returns early and does not
        // index into an empty list.
        if (dataList.size() == 0) return;
        CommentListBean.Evaluate data = dataList.get(position);

        // A comment with no user still gets the fallback name and an empty avatar URL, so a
        // recycled row never keeps the previous author.
        if(data.getUser() != null){
            holder.tv_name.setText(getName(data.getUser().getName()));
            GlideUtil.loadAvatorImage(mActivity,data.getUser().getHeadIco(),holder.imageheadico);
        }else {
            holder.tv_name.setText("未知");
            GlideUtil.loadAvatorImage(mActivity,"",holder.imageheadico);
        }
        holder.tv_star_count.setText(data.getPraise()+"");
        // Turns emoji codes in the content into inline images. Null content shows as empty text.
        holder.tv_evaluation.setText(data.getContent() == null ? "" : EaseSmileUtils.getSmiledText(mActivity,data.getContent()));
        holder.tv_comment_time.setText(dataFormat(data.getEvaluateDate()));

        // Both branches set the icon and the count colour, so a recycled row never keeps the like
        // state of another comment.
        if (data.getIsPraise()){
            holder.image_praise.setImageResource(R.drawable.comment_liked);
            holder.tv_star_count.setTextColor(0xffffb540);
        }

        else {
            holder.image_praise.setImageResource(R.drawable.btn_good);
            holder.tv_star_count.setTextColor(0xff666666);
        }

        // A null reply list is replaced with an empty list before the listener below reads
        // getReplys. This means onRepeat always receives a non-null list. On a later rebind the
        // row takes the else branch and shows an empty nested list.
        if(data.getReplys() == null){
            data.setReplys(new ArrayList<CommentListBean.Evaluate>());
            holder.recycler.setVisibility(View.GONE);
        }else {
            // A new nested adapter is built on every bind over the comment's own reply list
            // object, so replies added to that list show after the next rebind.
            CommentReplysListAdatper adatper = new CommentReplysListAdatper(R.layout.item_article_detail_evaluation_two, data.getReplys());
            holder.recycler.setAdapter(adatper);
            holder.recycler.setHasFixedSize(true);
            holder.recycler.setLayoutManager(new LinearLayoutManager(mActivity));
            holder.recycler.setVisibility(View.VISIBLE);
        }

        // Captures the bound item itself, not its position, so a tap acts on that comment even
        // after rows shift. The switch dispatches on the tapped view's id.
        View.OnClickListener listener = new View.OnClickListener() {

            CommentListBean.Evaluate evaluate = data;
            List<CommentListBean.Evaluate> reply =data.getReplys();

            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.image_report://举报
                        onTipOffs(evaluate);
                        break;
                    case R.id.text_repeat://评论
                        if (onReplyClickListener != null){
                            onReplyClickListener.onRepeat(evaluate,reply);
                        }
                        break;
                    case R.id.image_praise://赞
                        onPraise(evaluate);
                        break;
                }
            }
        };

        holder.mReport.setOnClickListener(listener);
        holder.image_praise.setOnClickListener(listener);
        holder.text_repeat.setOnClickListener(listener);

    }

    /**
     * Returns the fallback name for null or whitespace-only input. For example, "  " gives the
     * fallback, and " Li" is returned unchanged, spaces included.
     */
    private String getName(String name) {
        if (name == null || name.trim().length() == 0) return "未知";
        return name;
    }

    /**
     * Chooses cancel or add by the item's current isPraise flag. The server parent type is the
     * enum ordinal sent as text, so reordering EPraiseParentType changes what is sent. The count
     * and flag change only in the success callback. For example, a count of 5 becomes 6 after a
     * like and goes back to 5 after a cancel.
     */
    private void onPraise(final CommentListBean.Evaluate evaluate){
        if(((SoftApplication)mActivity.getApplication()).getUserInfo() == null){
            mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
            return;
        }
        if (evaluate.getIsPraise()){
            Request request = RequestMaker.getInstance().setCancelPraiseStatus(evaluate.getId(),EPraiseParentType.Comment.ordinal()+"");

            mActivity.getNetWorkDate(request, new OnGsonCompleteListener<SubBaseResponse>(mActivity){
                @Override
                public void onSuccessed(SubBaseResponse responseInfo, String msg) {

                    evaluate.setPraise(evaluate.getPraise()-1);
                    evaluate.setIsPraise(false);
                    notifyDataSetChanged();
                }
            });

        }else {
            Request request = RequestMaker.getInstance().setPraiseStatus(evaluate.getId(),EPraiseParentType.Comment.ordinal()+"");
            mActivity.getNetWorkDate(request, new OnGsonCompleteListener<SubBaseResponse>(mActivity){
                @Override
                public void onSuccessed(SubBaseResponse responseInfo, String msg) {

                    evaluate.setPraise(evaluate.getPraise()+1);
                    evaluate.setIsPraise(true);
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Reports the comment by sending its id and content with the EvaluateForTeacher tipoff type. A
     * toast is shown only in the success callback.
     */
    private void onTipOffs(final CommentListBean.Evaluate evaluate){
        if(((SoftApplication)mActivity.getApplication()).getUserInfo() == null){
            mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
            return;
        }

        Request mRequest = RequestMaker.getInstance().goToReport(  evaluate.getId(), evaluate.getContent(), ETipoffType.EvaluateForTeacher);

        mActivity.getNetWorkDate(mRequest, new OnGsonCompleteListener<SubBaseResponse>(mActivity){
            @Override
            public void onSuccessed(SubBaseResponse responseInfo, String msg) {
                ToastUtils.showToast("举报成功");
            }
        });

    }

    /**
     * Inserts at index post, which must be between 0 and the current size or List.add throws. A
     * null comment is ignored.
     */
    public void addData(CommentListBean.Evaluate evaluate,int post){
        if (evaluate != null){
            dataList.add(post,evaluate);
            notifyDataSetChanged();
        }

    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<CommentListBean.Evaluate> getData() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Appends to whichever list is current, which after setData is the caller's list. A null
     * argument is ignored.
     */
    public void addData(List<CommentListBean.Evaluate> data) {
        if (data != null) {
            dataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the backing list by reference. A null argument keeps the current list.
     */
    public void setData(List<CommentListBean.Evaluate> data){
        if(data != null){
            this.dataList = data;
            notifyDataSetChanged();
        }
    }

    public void setOnReplyClickListener(OnReplyClickListener onReplyClickListener) {
        this.onReplyClickListener = onReplyClickListener;
    }

    /**
     * The second argument is the comment's reply list, never null by the time of a tap, because
     * binding fills in an empty one.
     */
    public interface OnReplyClickListener{
        void onRepeat(CommentListBean.Evaluate evaluate,List<CommentListBean.Evaluate> replys);
    }

    /**
     * Each view is looked up once when the row is inflated. Every bind then reuses these
     * references.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageheadico;
        private final ImageButton mReport;
        private final TextView tv_name;
        private final TextView text_repeat;
        private final TextView tv_star_count;
        private final TextView tv_evaluation;
        private final TextView tv_comment_time;
        private final ImageView image_praise;
        private final RecyclerView recycler;

        ViewHolder(View itemView) {
            super(itemView);
            imageheadico = (ImageView) itemView.findViewById(R.id.image_head_ico);
            mReport = (ImageButton) itemView.findViewById(R.id.image_report);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            text_repeat = (TextView) itemView.findViewById(R.id.text_repeat);
            tv_star_count = (TextView) itemView.findViewById(R.id.tv_star_count);
            tv_evaluation = (TextView) itemView.findViewById(R.id.tv_evaluation);
            tv_comment_time = (TextView) itemView.findViewById(R.id.tv_comment_time);
            image_praise = (ImageView) itemView.findViewById(R.id.image_praise);
            recycler = (RecyclerView) itemView.findViewById(R.id.rv_evaluation2);

        }
    }

    /**
     * Buckets the age of a comment using whole seconds with integer division. A null date gives an
     * empty string. For example, 5400 s fails the under-3600 test and passes the under-86400 test,
     * so it yields 5400/3600 = 1 with the hours suffix.
     */
    private String dataFormat(Date date){
        if (date == null) return "";
        // result in millisecond
        long diffinmillis = new Date().getTime() - date.getTime();
        long diffinsec = diffinmillis/1000;

        // calculate
        if(diffinsec < 60)
            return "刚刚";
        if(diffinsec < 3600) { //一小时内
            return diffinsec / 60 + "分钟前";
        }
        if(diffinsec < 86400){ //一天内
            return diffinsec / 3600 + "小时前";
        }
        // 259200 s is three days. For example, 200000 s gives 200000/86400 = 2 with the days
        // suffix, while 300000 s falls through to a yyyy-MM-dd date.
        if(diffinsec < 259200) //三天内
            return diffinsec / 86400 + "天前";
        else
            return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}
