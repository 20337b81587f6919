/*
 * Shows a feed of mood posts in a RecyclerView, where each row shows the post text, a mood label
 * and icon, an image or video grid, the avatars of users who praised it, and a nested comment
 * list. Comments for a post are fetched on first bind, flattened into one list with replies under
 * their parents, and cached on the post bean. A single popup input window is shared by all rows.
 * The comment button or a tap on a comment sets mParent and mReplys, and sendComment later reads
 * them. Praising, reporting and commenting each require a logged-in user; otherwise the login
 * screen is opened.
 */
package com.cm2.yunyin.ui_user.main.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.login_regist.LoginActivity;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.pay.ImageActivity;
import com.cm2.yunyin.ui_mine.util.GlideUtil;
import com.cm2.yunyin.ui_musician.circlegroup.bean.CommentBean;
import com.cm2.yunyin.ui_musician.circlegroup.bean.CommentListBean;
import com.cm2.yunyin.ui_musician.circlegroup.enums.EEvaluate;
import com.cm2.yunyin.ui_musician.circlegroup.enums.ETipoffType;
import com.cm2.yunyin.ui_musician.circlegroup.recordutils.RecyclerViewDivider;
import com.cm2.yunyin.ui_musician.circlegroup.request.OnGsonCompleteListener;
import com.cm2.yunyin.ui_user.main.activity.StudentHomepageAct;
import com.cm2.yunyin.ui_user.main.bean.LearnMoodResponse;
import com.cm2.yunyin.ui_user.main.bean.SuccessResponse;
import com.cm2.yunyin.ui_user.view.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LearnMoodAdapter extends RecyclerView.Adapter<LearnMoodAdapter.ViewHolder> {

    /**
     * Row data. setMoodDatas adopts the caller's list object, so later appends through
     * addMoodDatas also change that list.
     */
    private List<LearnMoodResponse.ListBean> mMoodDatas = new ArrayList<>();
    private int mHomeType;
    private  Activity mActivity;
    /**
     * The application context is cast to SoftApplication, so the constructor throws a
     * ClassCastException if the app class is anything else.
     */
    private final SoftApplication app;
    /**
     * One popup is built in the constructor and reused for every row, so its text, hint and send
     * label are rewritten each time it is shown.
     */
    private PopupWindow comentWindow;
    private EditText mEtCommentContent;
    private TextView mTexSend;
    /**
     * The post that the next comment belongs to. It is set by a row's comment button or by tapping
     * a comment, and it must be set before sendComment runs without a reply target.
     */
    private LearnMoodResponse.ListBean mParent;
    /**
     * The comment being replied to. When it is null, sendComment posts a top-level comment on
     * mParent. It is reset to null only after a successful send.
     */
    private CommentListBean.Evaluate mReplys = null;

    /**
     * The comment popup is built here, so the user avatar in it reflects the login state at
     * construction time.
     */
    public LearnMoodAdapter(Activity activity,int type) {
        mActivity = activity;
        app = (SoftApplication)activity.getApplicationContext();
        mHomeType = type;
        initCommentInput();
   }
   /**
    * Uses the cached comments when the post is already marked as loaded. Otherwise it requests
    * them, and in the callback it flattens, caches and marks the post. The list is pushed into the
    * row's adapter only if that adapter is still bound to the same post when the response arrives,
    * because the holder may have been recycled for another post in the meantime.
    */
   private void obtainCommentList(final LearnMoodResponse.ListBean data,  RecyclerView recyclerView){
        final CommentAdapter adapter = (CommentAdapter)recyclerView.getAdapter();
        if (data.isComment()&&data.getCommentList()!=null){
            adapter.setList(data.getCommentList());
            return;
        } Request request = RequestMaker.getInstance().obtainCommentList(data.getId(),3);
       SoftApplication.softApplication.requestNetWork(request, new OnGsonCompleteListener<CommentListBean>(mActivity) {
           @Override
           public void onSuccessed(CommentListBean commentListBean, String url) {

                // A null result is cached as an empty list, so a post with no comments is not
                // fetched again on every bind.
                if (commentListBean.getList() == null){
                    data.setCommentList(new ArrayList<CommentListBean.Evaluate>());
                }else{
                    data.setCommentList(createCommnetList(commentListBean.getList(),null));

                } data.setComment(true);
                if (adapter.mLearnMood == data)
                    adapter.setList(data.getCommentList());
           }
       });
    }
    /**
     * Builds the display order by walking each level from last to first, so the order is reversed.
     * Each entry is followed directly by its flattened replies. For example, top-level [A, B],
     * where B has reply C, yields [B, C, A], and C's content becomes "回复" + B's user name + ":" +
     * C's text. The prefix is written into the bean itself. getReplys() must not return null here.
     */
    private List<CommentListBean.Evaluate> createCommnetList(List<CommentListBean.Evaluate> sor,String fartherName) {
        List<CommentListBean.Evaluate> r = new ArrayList<>();
        for (int i = sor.size()-1;i>=0;--i){
            CommentListBean.Evaluate e = sor.get(i);
                r.add(e);
                if(fartherName!=null)
                    e.setContent("回复"+fartherName+":"+e.getContent());
               if (e.getReplys().size()!=0)
                   r.addAll(createCommnetList(e.getReplys(),
                       e.getUser()==null?"":e.getUser().getName())
               );

        }
        return r;
    }

    /**
     * Each holder owns its own PraisesAdapter and CommentAdapter. Binding swaps their lists
     * instead of creating new adapters.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
         private TextView mContent;
         private TextView mDianzan;
         private ImageView mZan;
         private ImageView mImg;
         private TextView mTime;
         private TextView mStatus;
         private RecyclerView mAvatar;
         private RecyclerView mCommentList;
         private GridView mItemImg;
         private View mItembtn;
         private View mCommentBtn;
         private View mShareBtn;
         private View mReport ;
         private View mReportC ;
         public ViewHolder(View itemView) {
            super(itemView);
          mContent = (TextView)itemView.findViewById(R.id.tv_item_mood_content);
          mDianzan = (TextView)itemView.findViewById(R.id.tv_dianzan);
          mZan     =  (ImageView)itemView.findViewById(R.id.iv_item_mood_zan)   ;
          mImg = (ImageView)itemView.findViewById(R.id.iv_item_mood_status_img);
          mTime =  (TextView)itemView.findViewById(R.id.iv_item_mood_time) ;
          mStatus= (TextView)itemView.findViewById(R.id.tv_item_mood_status_text);
          mAvatar = (RecyclerView) itemView.findViewById(R.id.gv_item_mood_user_avatar);
          mAvatar.addItemDecoration(new RecyclerViewDivider(LinearLayoutManager.VERTICAL,dpToPx( 3)));
          // The avatar strip scrolls horizontally. Vertical scrolling is turned off so vertical
          // drags go to the outer feed.
          mAvatar.setLayoutManager(new LinearLayoutManager(mActivity,LinearLayoutManager.HORIZONTAL,false){
              @Override
              public boolean canScrollVertically() {
                  return false;
              }
          });
          mAvatar.setAdapter(new PraisesAdapter());
          mCommentList = (RecyclerView) itemView.findViewById(R.id.ll_item_mood_comment_list);
          // The comment list cannot scroll, so it lays out every entry and the outer feed scrolls
          // past it.
          mCommentList.setLayoutManager(new LinearLayoutManager(mActivity){
              @Override
              public boolean canScrollVertically() {
                  return false;
              }
          });
          mCommentList.setAdapter(new CommentAdapter());

          mItemImg = (GridView)itemView.findViewById(R.id.gv_item_mood_img);
          mItembtn = itemView.findViewById(R.id.ll_item_mood_zan_btn);
          mCommentBtn = itemView.findViewById(R.id.ll_item_mood_comment_btn);
          mShareBtn = itemView.findViewById(R.id.ll_item_mood_share_btn);
          // mReport is the report action, which mReportC shows and hides. setListener casts
          // mReportC to ImageButton, so the layout must use that type.
          mReport = itemView.findViewById(R.id.iv_item_mood_report);
          mReportC = itemView.findViewById(R.id.cb_item_mood_report);

         }
    }

    /**
     * Collects the report view of every holder ever created, so that one touch can hide them all.
     * Entries are added in onCreateViewHolder and never removed.
     */
    private List<View> mReports = new ArrayList<>();
    /**
     * Hides every report view. The host must forward its touch events here, and the event itself
     * is not inspected.
     */
    public void onTouchEvent(MotionEvent event){
        for (View v:mReports){
            v.setVisibility(View.GONE);
        }
    }
    /**
     * When praises is null, the avatar adapter keeps whatever list it showed before.
     */
    private void showPraises(LearnMoodAdapter.ViewHolder holder, LearnMoodResponse.ListBean data) {
        if (data.getPraises()!=null)
             ((PraisesAdapter)holder.mAvatar.getAdapter()).setList(data.getPraises());
    }
    /**
     * Converts dp to whole pixels, truncating the fraction. For example, 108 dp at density 2.0
     * gives 216 px.
     */
    public int dpToPx(int dp) {
        return ( (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mActivity.getResources().getDisplayMetrics()) );
    }
    private void showImageList(final LearnMoodAdapter.ViewHolder holder, final LearnMoodResponse.ListBean item) {
        final GridView  gridView = holder.mItemImg;
        // The Handler is created while binding on the UI thread, so handleMessage runs there. It
        // gets the thumbnail under key "bm" and the target ImageView in msg.obj from the worker
        // thread.
        final Handler handler = new Handler() {
            public void handleMessage(android.os.Message msg) {    //定义一个Handler，用于处理下载线程与UI间通讯
                super.handleMessage(msg);
                Bitmap bmp = msg.getData().getParcelable("bm");
                ((ImageView) msg.obj).setImageBitmap(bmp);

            }
        };
        // Opens the image viewer at the tapped index with the whole image list. The list is cast
        // to Serializable, so its runtime type must be serializable.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = item.getImages().get(position).getImg();
                Bundle b=new Bundle();  //封装所需要传递的数据
                b.putInt("pos",position);
                b.putSerializable("data",(Serializable)item.getImages());
                UIManager.turnToAct(mActivity, ImageActivity.class,b);
            }

        });

            if (item.getImages() == null||item.getImages().size()==0 ){
                gridView.setVisibility(View.GONE);
                return ;
            }else{
                 gridView.setVisibility(View.VISIBLE);
             }
        // The grid height is set to fit all rows, so the grid itself never scrolls. rows =
        // ceil(count / 3), each 108 dp. For example, 4 images give ceil(4 / 3.0) = 2 rows, which
        // is 216 dp.
        ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
        int spanCount = 3;
        int childsize = dpToPx(108);
        int vsize = (int) Math.ceil(item.getImages().size() / (double) spanCount);
        layoutParams.height = vsize * childsize;
        gridView.setLayoutParams(layoutParams);
        // A new adapter is set on every bind, capturing the current item.
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return item.getImages()==null?0:item.getImages().size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @SuppressLint("ViewHolder")
            @Override
            public View getView(final int position, View convertView, final ViewGroup parent) {
                // A fresh view is inflated on each call and convertView is not reused.
                convertView  = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_learn_progress_child_imglist,null
                );

                final ImageView imageView =  convertView.findViewById(R.id.iv_item_learn_progress_img);
                ImageView image_video_mask =  convertView.findViewById(R.id.image_video_mask);
                image_video_mask.setVisibility(View.GONE);
                final String url = item.getImages().get(position).getImg();
                if (url.contains(".mp4")){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message msg = Message.obtain();
                            // May return null when decoding fails, in which case the Handler sets
                            // a null bitmap and the image stays empty.
                            Bitmap bmp = createVideoThumbnail(url,100,100);
                            //创建一个Bundle对象，存放需要传递的数据
                            Bundle b = new Bundle();
                            b.putParcelable("bm", bmp);
                            msg.obj = imageView;    //把ImageView对象放入Message中，发送到Handler那儿
                            msg.setData(b);
                            handler.sendMessage(msg);   //发送Message
                        }}
                    ).start();
                    image_video_mask.setVisibility(View.VISIBLE);
                }else if (url.contains("https://")){
                    Glide.with(mActivity).load(url).error(R.mipmap.default_image).into(imageView);
                }
                else
                    Glide.with(mActivity).load("https://"+url).error(R.mipmap.default_image).into(imageView);
                return convertView;
            }

         });
     }

    /**
     * Reads a frame from the video with MediaMetadataRetriever. On API 14 and above it uses the
     * overload that takes a header map, which accepts network URLs. Any RuntimeException while
     * opening or reading gives null. The retriever is released in every case.
     */
    private Bitmap createVideoThumbnail(String url, int width, int height) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (Build.VERSION.SDK_INT >= 14) {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            // The no-argument getFrameAtTime lets the platform choose a representative frame.
            bitmap = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            // An unreadable video yields no thumbnail.
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // Ignore failures while cleaning up.
            }
        }



        return bitmap;
    }

    /**
     * Runs on every bind and replaces all listeners, so each closure captures the item currently
     * shown in this holder.
     */
    private void setListener(final LearnMoodAdapter.ViewHolder holder, final LearnMoodResponse.ListBean item) {


        ((ImageButton)holder.mReportC).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between VISIBLE and INVISIBLE. onTouchEvent hides it with GONE instead.
                if (holder.mReport.getVisibility()==View.VISIBLE){
                    holder.mReport.setVisibility(View.INVISIBLE);
                }else
                    holder.mReport.setVisibility(View.VISIBLE);
             }
        });
        holder.mReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               goToReport(item);
            }
        });
        holder.mShareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
            public void onClick(View v) {
            // Sharing only works inside StudentHomepageAct, where it reuses that screen's own
            // share button handler. In other activities the tap does nothing.
            if (mActivity instanceof StudentHomepageAct) {
                ((StudentHomepageAct) mActivity).onClick(mActivity.findViewById(R.id.iv_student_home_share));
            }
            }
        });
        holder.mCommentBtn.setOnClickListener(new View.OnClickListener() {
                @Override
            public void onClick(View v) {
                // This shows the keyboard, targets this post and opens the shared popup at the
                // bottom. mReplys is not changed here.
                Utils.upKeyBoard(mEtCommentContent);
                mParent = item;
                mTexSend .setText("发送");
                mEtCommentContent.setHint("我来说两句");
                comentWindow.showAtLocation(holder.mCommentBtn, Gravity.BOTTOM, 0, 0);

            }
        });
        // Praising requires login. On success a local avatar entry is added and hasPraised is set
        // to "1", so the row shows the praised state without reloading from the server.
        holder.mItembtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final UserInfo user = app.getUserInfo();
                if (!isLogin(user))return;
                Request request = RequestMaker.getInstance().goToParises(item.getId());
                SoftApplication.softApplication.requestNetWork(request, new OnGsonCompleteListener<SuccessResponse>(mActivity) {
                    @Override
                    public void onSuccessed(SuccessResponse successResponse, String url) {
                        ToastUtils.showToast(successResponse.msg);
                        LearnMoodResponse.PraisesBean praisesBean = new LearnMoodResponse.PraisesBean();
                        praisesBean.setHeadIco(user.headIco);
                        // The praises list is the same object held by this row's PraisesAdapter,
                        // so appending here is enough once notifyDataSetChanged rebinds the row.
                        // When the list is null, only the praised flag changes.
                        if (item.getPraises() != null)
                            item.getPraises().add(praisesBean);
                        item.setHasPraised("1");
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onCodeError(SuccessResponse successResponse) {
                        super.onCodeError(successResponse);
                        ToastUtils.showToast(successResponse.msg);
                    }
                });
            }
        });
    }

    /**
     * Reports the post with its id, its text and the Spirit tip-off type. Login is required.
     */
    private void goToReport(LearnMoodResponse.ListBean item) {
        if (!isLogin(app.getUserInfo()))return;
        Request request = RequestMaker.getInstance().goToReport(item.getId(),item.getContent(),ETipoffType.Spirit);
        SoftApplication.softApplication.requestNetWork(request, new OnGsonCompleteListener<SuccessResponse>(mActivity) {
            @Override
            public void onSuccessed(SuccessResponse successResponse, String url) {
                ToastUtils.showToast("举报成功");
            }
        });
    }
    /**
     * The popup is focusable so its EditText can take keyboard input. INPUT_METHOD_NEEDED and
     * ADJUST_RESIZE keep it above the soft keyboard. The ColorDrawable has zero alpha, which makes
     * the background transparent.
     */
    private void initCommentInput(){
        LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
        View pop_editView = layoutInflater.inflate(R.layout.comment_input_dialog,null);
        comentWindow = new PopupWindow(pop_editView);
        comentWindow.setFocusable(true);
        comentWindow.setOutsideTouchable(false);
        comentWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        comentWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        comentWindow.setBackgroundDrawable(new ColorDrawable(0x0000000));
        comentWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        comentWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mTexSend  = pop_editView.findViewById(R.id.tv_comment_send);
        mEtCommentContent = pop_editView.findViewById(R.id.et_comment_input);
        // The avatar is loaded only once, here. A user who logs in later still sees the
        // placeholder from a null icon.
        GlideUtil.loadAvatorImage(mActivity,app.getUserInfo()==null?null:app.getUserInfo().headIco,((ImageView)pop_editView.findViewById(R.id.comment_icon_img)) );
        mTexSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
    }
    /**
     * A null user counts as logged out. In that case the login screen is started with request code
     * 20010, which the hosting activity receives in onActivityResult.
     */
    private boolean isLogin(UserInfo info) {
        if (info==null){
            mActivity.startActivityForResult(new Intent(mActivity,LoginActivity.class),20010);
            return false;
        } else
            return true;
    }
    /**
     * A reply sends the replied comment's id with 0 as the last argument. A top-level comment
     * sends mParent's id with 3. The progress dialog calls require mActivity to be a BaseActivity.
     */
    private void sendComment() {
        if (!isLogin(app.getUserInfo()))return;
        String content = mEtCommentContent.getText().toString();
        ((BaseActivity)mActivity).showProgressDialog();
        Request request = RequestMaker.getInstance().getStuComment(0,null,
                content,mReplys!=null?mReplys.getId():mParent.getId(),
                SoftApplication.softApplication.getUserInfo().address,mReplys==null?3:0);
        SoftApplication.softApplication.requestNetWork(request, new OnGsonCompleteListener<CommentBean>(mActivity) {
            @Override
            public void onSuccessed(CommentBean commentBean, String url) {
                ToastUtils.showToast("评论成功");
                comentWindow.dismiss();
                Utils.closeSoftKeyboard(mActivity,mEtCommentContent);
                mReplys = null;
                mEtCommentContent.setText("");
                // Clearing the loaded flag makes the next bind go through obtainCommentList's
                // network branch. notifyDataSetChanged then rebinds every row, so the new comment
                // appears after the refetch.
                if (mParent != null)
                     mParent.setComment(false);
                notifyDataSetChanged();
                ((BaseActivity)mActivity).dismissProgressDialog();
            }

            // On a server error code, the popup stays open with its text, so the user can retry.
            @Override
            public void onCodeError(CommentBean commentBean) {
                super.onCodeError(commentBean);
                ToastUtils.showToast(commentBean.msg);
                ((BaseActivity) mActivity).dismissProgressDialog();
            }
        });
    }


    @NonNull
    @Override
    public LearnMoodAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LearnMoodAdapter.ViewHolder holder = new LearnMoodAdapter.ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_learn_mood_layout,parent,false) );
        // Registers the new row's report view so onTouchEvent can hide it later.
        mReports.add(holder.mReport);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull LearnMoodAdapter .ViewHolder holder, int position) {
        // getSpirit() must not be null. The codes "0", "1" and "2" select both a label and an
        // icon. Any other code gives empty text and resource 0, which leaves the image empty.
        LearnMoodResponse.ListBean item = mMoodDatas.get(position);
        holder.mContent .setText(item.getContent());
        String spirit = item.getSpirit().equals("0") ? "很开心" : item.getSpirit().equals("1") ? "开心" : item.getSpirit().equals("2") ? "难过" : "";
        holder.mStatus.setText(spirit);
        holder.mTime.setText(item.getSendTime());
        final int icon = item.getSpirit().equals("0") ?R.mipmap.mood_happy : item.getSpirit().equals("1") ? R.mipmap.mood_smile: item.getSpirit().equals("2") ?R.mipmap.mood_bad: 0;
        holder.mImg.setImageResource(icon );
        showImageList(holder,item);
        showPraises(holder,item);
        // The comment adapter's mLearnMood is set on the next line, after the request is issued.
        // The identity check runs only in the response callback.
        obtainCommentList(item,holder.mCommentList);
        ((CommentAdapter)holder.mCommentList.getAdapter()).mLearnMood = item;
        // Only "0" shows the unpraised state. Any other value, including null, shows the post as
        // praised.
        if ("0".equals(item.getHasPraised())){
            holder. mZan  .setImageResource(R.mipmap.btn_cloud_music_good);
            holder.mDianzan.setText("点赞");
        }
        else {
            holder.mZan.setImageResource(R.mipmap.m_playpage_zan_icon);
            holder.mDianzan.setText("已点赞");
        }
        setListener(holder,item);
    }


    @Override
    public int getItemCount() {
        return mMoodDatas.size();
    }

    public List<LearnMoodResponse.ListBean> getMoodDatas() {
        return mMoodDatas;
    }

    /**
     * A null argument keeps the current list but still refreshes the view.
     */
    public void setMoodDatas(List<LearnMoodResponse.ListBean> moodDatas) {

        if (moodDatas!=null)
        mMoodDatas = moodDatas;
        notifyDataSetChanged();
    }
    /**
     * Appends to the current list, which may be the caller's list from setMoodDatas, and then
     * rebinds all rows.
     */
    public void addMoodDatas(List<LearnMoodResponse.ListBean> moodDatas) {
        if (moodDatas!=null)
        mMoodDatas.addAll(moodDatas);
        notifyDataSetChanged();
    }

    public interface OnReplysListener {
        void onClick(CommentListBean.Evaluate evaluate, int position);
    }

     class PraisesHolder extends RecyclerView.ViewHolder{
        private ImageView headImage;

        public PraisesHolder(View itemView) {
            super(itemView);
            headImage = (ImageView)itemView.findViewById(R.id.civ_item_praises_head);
        }
    }
    /**
     * setList adopts the given list object, so praises appended to a post's list show up after the
     * next refresh. A null list clears the current one in place.
     */
    class PraisesAdapter extends RecyclerView.Adapter<PraisesHolder>{
        List<LearnMoodResponse.PraisesBean> list  = new ArrayList<>();
        public void setList(List<LearnMoodResponse.PraisesBean>list) {
            if (list == null)
                this.list.clear();
            else
                this.list =list;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public PraisesHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PraisesHolder
                       (LayoutInflater.from(mActivity).inflate(R.layout.item_learn_progress_child_praiseslist,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull PraisesHolder holder, int position) {
            LearnMoodResponse.PraisesBean bean = list.get(position);
            GlideUtil.loadAvatorImage(mActivity,bean.getHeadIco(),holder.headImage);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
    class CommentHolder extends RecyclerView.ViewHolder{
        private TextView mContent;
        private TextView mUserName;
        private ImageView  mHeadImage;

        public CommentHolder(View itemView) {
            super(itemView);
            mContent = (TextView)itemView.findViewById(R.id.tv_item_comment_content);
            mUserName = (TextView)itemView.findViewById(R.id.tv_item_comment_userName);
            mHeadImage = (ImageView)itemView.findViewById(R.id.civ_item_comment_avatar);

        }
    }
    class CommentAdapter extends RecyclerView.Adapter<CommentHolder> {
        List<CommentListBean.Evaluate> list  = new ArrayList<>();
        /**
         * The post this comment list is currently bound to. obtainCommentList compares against it,
         * and onReplys copies it into mParent.
         */
        public LearnMoodResponse.ListBean mLearnMood;

        public void setList(List<CommentListBean.Evaluate>list) {
            if (list == null)
                this.list.clear();
            else
                this.list =list;
            notifyDataSetChanged();
        }


        @NonNull
        @Override
        public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CommentHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_comment_layout,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull CommentHolder holder, int position) {
            final CommentListBean.Evaluate ev = list.get(position);
            holder.mUserName.setText(ev.getUser()==null?"":ev.getUser().getName());
            GlideUtil.loadAvatorImage(mActivity,(ev.getUser()==null?null:ev.getUser().getHeadIco()),holder.mHeadImage);
            // Reply contents are expected to begin with "回复" followed by a name and a colon, as
            // createCommnetList writes them. The span colors from index 2 up to the first colon,
            // so "回复Li:hi" colors "Li".
            if (EEvaluate.Reply == ev.getType()){
                SpannableString spannableString = new SpannableString(ev.getContent());
                spannableString.setSpan(new ForegroundColorSpan(0xff476294),
                       "回复".length(),ev.getContent().indexOf(":"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.mContent.setText(spannableString);
            }
            else{
                // Only non-reply comments become tappable to start a reply.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                     @Override
                    public void onClick(View v) {
                        onReplys(ev,holder.itemView);
                    }
                });
                 holder.mContent.setText(ev.getContent());
            }

        }
        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Sets both targets for sendComment. The replied comment goes in mReplys and its post goes
         * in mParent, so the server receives the comment's id and the refresh marks the right post
         * as stale.
         */
        private void onReplys(CommentListBean.Evaluate ev,View contextView) {
            Utils.upKeyBoard(mEtCommentContent);
            mReplys = ev;
            mParent = mLearnMood;
            mTexSend.setText("回复");
            mEtCommentContent.setHint("回复"+(mReplys.getUser()==null?"":mReplys.getUser().getName())+":");
            comentWindow.showAtLocation(contextView, Gravity.BOTTOM, 0, 0);

        }
    }

}
