/*
 * Shows a musician's profile page: initView binds the views, styles the title bar, then sends two
 * independent requests, one for the profile and one for the experience list, and each renders into
 * its own views when it succeeds. The profile response fills the text, badges and images, and its
 * activity entries are built into one HTML document that the WebView renders. Scrolling fades the
 * title bar from transparent to opaque white over the first 150 dp. Praise and collect taps
 * require login, then send a request and change the local flags and counts only after the server
 * answers with errCode 0. The share popup reuses the name and trimmed description cached when the
 * profile loaded.
 */
package com.cm2.yunyin.ui_teacher_main.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.framework.util.ImageUtil;
import com.cm2.yunyin.login_regist.LoginActivity;
import com.cm2.yunyin.manager.ShareManager_Utils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.circlegroup.enums.EAttention;
import com.cm2.yunyin.ui_teacher_main.adapter.TeacherYunYinExperienceAdatper;
import com.cm2.yunyin.ui_teacher_main.bean.MusicianDetailBean;
import com.cm2.yunyin.ui_teacher_main.bean.NormalNoDataBean;
import com.cm2.yunyin.ui_teacher_main.bean.YunYinExperienceBean;
import com.cm2.yunyin.ui_teacher_main.utils.StaticDataUtil;
import com.cm2.yunyin.ui_teacher_main.utils.StatusBarUtil;
import com.cm2.yunyin.ui_teacher_main.widegt.MyNestedScrollView;
import com.cm2.yunyin.widget.popup.M_SharePopup;

import java.util.ArrayList;
import java.util.List;

public class MusicianDetailActivity extends BaseActivity {

    /**
     * HTML shell whose {text_content} placeholder showWebView replaces with the generated activity
     * markup; the style clears margins, wraps long words and caps images and videos at the page
     * width so content fits the WebView.
     */
    private static final String webBastText = "<!DOCTYPE html> <html lang=\"en\"> <head>     <meta charset=\"UTF-8\">     <meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">     <style type=\"text/css\">         * {             margin: 0;             padding: 0;             word-break: break-all;\n" +
            "            word-wrap: break-word;\n" +
            "        }        html{            overflow-y: auto;       }       img,video{           max-width:100%;       }    </style> </head> <body style=\" padding: 16px\"> {text_content} </body> </html>";
    private MyNestedScrollView scrollView;
    /**
     * State of the experience list's expand toggle: true means collapsed, showing the first 10
     * items; each tap on tv_load1 flips it.
     */
    private boolean isFirst = true;
    private RelativeLayout rl_title;
    private TextView tv_title_name;
    private TextView tv_title_school;
    private TextView tv_back;
    private TextView tv_total_title;
    private TextView tv_collect;
    private TextView tv_share_top;
    private TextView tv_name;
    private TextView tv_introduction;
    private TextView tv_read_count;
    private TextView tv_star_count;
    private TextView tv_school;
    private ImageView iv_school;
    private ImageView iv_star;
    private ImageView iv_confirm;
    private ImageView iv_musician_bg;
    private ImageView iv_musician_mengceng;
    private LinearLayout ll_total;
    private WebView mWebView;
    private Context context;
    private String musicianId;
    /**
     * Mirrors the server's collect state; it is set from the profile and again after a successful
     * collect or uncollect request, and onClick reads it to choose which request to send.
     */
    private boolean isLike;
    /**
     * Only ever set true by the profile data or a successful praise, and set false only by a
     * successful cancel; until the profile loads it keeps its default false.
     */
    private boolean isPraise;

    M_SharePopup sharePopup;
    private String name;
    /**
     * Description cut to at most 19 characters for use as share content; it stays null until the
     * profile loads.
     */
    private String desc;
    private FrameLayout rl_top;
    private TextView mTextYunyin;
    private RecyclerView rv_yunyin_experience;
    private List<YunYinExperienceBean.ListBean> yunYinExperienceListBeans;
    private TeacherYunYinExperienceAdatper teacherYunYinExperienceAdatper;
    private TextView tv_load1;
    /**
     * Local praise count, seeded from the profile and moved by one after each confirmed praise or
     * cancel, so the label updates without reloading the page.
     */
    private int praise;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_musician_detail);
    }

    @Override
    public void initView() {
        StatusBarUtil.translucent(this);
        this.context = this;
        initFind();
        initTitle();
        // The "id" extra drives both requests below and, later, the praise, collect and share
        // actions. Both requests are sent at once, and either one's callback may dismiss the
        // progress dialog shown by the first.
        musicianId = getIntent().getStringExtra("id");
        getMusicianDetailData(musicianId);
        getTeacherYunYinExperience(musicianId);
    }

    /**
     * 初始化状态栏
     */
    private void initTitle() {
        //设置字体图片和颜色
        Typeface typeface = Typeface.createFromAsset(getAssets(), "iconfont.ttf");
        tv_back.setTypeface(typeface);
        tv_collect.setTypeface(typeface);
        tv_share_top.setTypeface(typeface);
        tv_back.setTextColor(Color.argb(255, 255, 255, 255));
        tv_collect.setTextColor(Color.argb(255, 255, 255, 255));
        tv_share_top.setTextColor(Color.argb(255, 255, 255, 255));
        // Scroll distance, 150 dp converted to pixels, over which the title bar goes from
        // transparent to fully opaque.
        final int distance = DensityUtil.dip2px(this,150);
        // The title texts start fully transparent, so they only appear as the bar fades in.
        tv_title_name.setTextColor(Color.argb(0,51,51,51));
        tv_title_school.setTextColor(Color.argb(0,153,153,153));
        scrollView.setOnScrollListener( (scrollY) -> {
            // Alpha grows linearly with scroll. For example, with a distance of 450 px, a scrollY
            // of 225 gives 127, and scrollY equal to the distance gives 255; it is only applied
            // inside the branch below, where it cannot exceed 255.
            int alpha = (int) (((float)scrollY / distance ) * 255);
            if (scrollY <= distance) {
                // The icons darken as the bar lightens: a = 255 - alpha turns the white icons at
                // the top to black (a = 0) at the full distance, with their alpha held at 200.
                int a = (int) (255 - alpha);
                tv_back.setTextColor(Color.argb(200, a, a, a));
                tv_collect.setTextColor(Color.argb(200, a, a, a));
                tv_share_top.setTextColor(Color.argb(200, a, a, a));
                rl_title.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                tv_title_name.setTextColor(Color.argb(alpha,51,51,51));
                tv_title_school.setTextColor(Color.argb(alpha,153,153,153));
            } else {
                // Past the distance only the background is forced opaque; the icon and title
                // colors keep whatever the last in-range scroll event set.
                rl_title.setBackgroundColor(Color.argb(255, 255, 255, 255));
            }
        });
        //处理沉侵式状态栏
        if (Build.VERSION.SDK_INT < 19) {
            // 如果版本小于19 则不用处理了
            return;
        } else {
            // 调整内容的布局，避免和状态栏冲突
            int statusBarHeight = StatusBarUtil.getStatusbarHeight(this);
            // On API 19 and above the status bar was made translucent in initView, so the title
            // bar is padded by the status bar height to keep its content below it.
            rl_title.setPadding(0, statusBarHeight, 0, 0);

        }
    }

    /**
     * 初始化控件
     */
    private void initFind() {
        tv_name = findViewById(R.id.tv_name);
        tv_introduction = findViewById(R.id.tv_introduction);
        tv_read_count = findViewById(R.id.tv_read_count);
        tv_star_count = findViewById(R.id.tv_star_count);

        tv_back = findViewById(R.id.tv_back);
        tv_total_title = findViewById(R.id.tv_total_title);
        tv_collect = findViewById(R.id.tv_collect);
        tv_share_top = findViewById(R.id.tv_share_top);

        tv_school = findViewById(R.id.tv_school);
        iv_school = findViewById(R.id.iv_school);
        tv_title_name = findViewById(R.id.tv_title_name);
        tv_title_school = findViewById(R.id.tv_title_school);
        iv_confirm = findViewById(R.id.iv_confirm);
        iv_star = findViewById(R.id.image_praise);
        iv_musician_bg = findViewById(R.id.iv_musician_bg);
        iv_musician_mengceng = findViewById(R.id.iv_musician_mengceng);
        rl_top = findViewById(R.id.rl_top);
        rl_title = findViewById(R.id.rl_title);
        ll_total = findViewById(R.id.ll_total);
        mWebView =  findViewById(R.id.wv_content);
        WebView.setWebContentsDebuggingEnabled(true);
        mWebView.setLayerType(View.LAYER_TYPE_NONE, null);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setJavaScriptEnabled(true);//启用js
        // With caching off, each loadDataWithBaseURL call renders fresh markup and content loaded
        // into iframes is fetched again.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 设置mixedmode
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setBuiltInZoomControls(false);// 设置是否使用内置的缩放机制
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setBlockNetworkImage(false);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 自适应屏幕
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Followed links load inside this same WebView; returning true tells the WebView
                // the app has handled the URL itself.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On a TLS certificate error the load is cancelled, so that page is not shown.
                handler.cancel();
            }
        });
        scrollView =  findViewById(R.id.scroll_view);
        // These four views route their taps to onClick below, which dispatches on the view id.
        tv_share_top.setOnClickListener(this);
        iv_star.setOnClickListener(this);
        tv_collect.setOnClickListener(this);
        tv_back.setOnClickListener(this);

        tv_load1 = (TextView) findViewById(R.id.tv_load1);
        mTextYunyin = (TextView) findViewById(R.id.text_yunyin);
        rv_yunyin_experience = findViewById(R.id.rv_yunyin_experience);
        rv_yunyin_experience.setHasFixedSize(true);
        rv_yunyin_experience.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off so the list moves with the outer scroll view instead of
        // scrolling on its own.
        rv_yunyin_experience.setNestedScrollingEnabled(false);
    }

    /**
     * 获取乐人详情
     */
    private void getMusicianDetailData(String id) {
        // The dialog shown here is dismissed by whichever callback runs, either here or in
        // getTeacherYunYinExperience.
        showProgressDialog();
        getNetWorkDate(RequestMaker.getInstance().getMusicianDetail(id), new SubBaseParser(MusicianDetailBean.class), new OnCompleteListener<MusicianDetailBean>(this) {
            @Override
            public void onSuccessed(MusicianDetailBean t, String time) {
                dismissProgressDialog();
                // showMusicanData checks the bean and its errCode again before binding anything.
                showMusicanData(t);
            }

            @Override
            public void onCodeError(MusicianDetailBean t) {
                dismissProgressDialog();
                super.onCodeError(t);
            }

            @Override
            public void onPostFail() {
                super.onPostFail();
                dismissProgressDialog();
            }
        });
    }

    /**
     * 展示乐人详情
     *
     * @param bean
     */
    private void showMusicanData(MusicianDetailBean bean) {
        try {
            // Views are filled only when errCode is 0 and a musician object is present; otherwise
            // nothing is bound and ll_total is left as the layout defines it.
            if (bean != null && bean.errCode == 0 && bean.getMusician() != null) {
                ll_total.setVisibility(View.VISIBLE);
                MusicianDetailBean.MusicianBean musician = bean.getMusician();
                tv_name.setText(musician.getName());
                tv_introduction.setText(musician.getDescribe());
                tv_read_count.setText(musician.getHits() + "");
                praise = musician.getPraise();
                // Appending "" turns the int into text; passing an int straight to setText would
                // be treated as a string resource id.
                tv_star_count.setText(musician.getPraise() + "");
                iv_confirm.setVisibility(View.VISIBLE);
                tv_title_name.setText(musician.getName());
                tv_title_school.setText(musician.getGraduateSchool());
                // isLike and the collect glyph both follow the server flag, so the next tap sends
                // the opposite request.
                if (musician.isIsLike()) {
                    isLike = true;
                    tv_collect.setText(R.string.iv_collected);
                } else {
                    isLike = false;
                    tv_collect.setText(R.string.iv_collect);
                }
                // When the server flag is false only the icon is reset, and isPraise keeps its
                // current value.
                if (musician.isPraise){
                    isPraise = true;
                    iv_star.setImageResource(R.drawable.comment_liked);
                }else {
                    iv_star.setImageResource(R.drawable.btn_good);
                }
                // getSchoolPic returns a drawable id, with 0 meaning no logo for this school, in
                // which case the school name is shown as text instead.
                if (StaticDataUtil.getSchoolPic(musician.getGraduateSchool()) != 0) {
                    iv_school.setImageResource(StaticDataUtil.getSchoolPic(musician.getGraduateSchool()));
                } else {
                    tv_school.setText(musician.getGraduateSchool());
                }

                if (!TextUtils.isEmpty(musician.getTeacherImg())) {
                    // Without a teacher image the app logo fills the background, so the header is
                    // never left empty.
                    Glide.with(context).load(musician.getTeacherImg()).asBitmap().into(ImageUtil.ImageTarget(iv_musician_bg));
                }else {
                    Glide.with(context).load(R.mipmap.logo).asBitmap().into(ImageUtil.ImageTarget(iv_musician_bg));
                }
                // Overlay image drawn over the background photo.
                Glide.with(context).load(R.drawable.img_mengban).into(iv_musician_mengceng);

                name = musician.getName();
                desc = musician.getDescribe();
                // Trims the description for sharing: a 50-character text keeps characters 0 to 18
                // (19 in total), because the end index of substring is exclusive, while a text of
                // 20 characters or fewer is kept whole.
                if (desc!=null && desc.length() >20){
                    desc = desc.substring(0, 19);
                }
                // The HTML section is built last, after all plain views are filled.
                showWebView(musician);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示领域的Html内容
     *
     * @param musician
     */
    private void showWebView(MusicianDetailBean.MusicianBean musician) {
        // When the musician has no activity entries, the method returns early and nothing is
        // loaded into the WebView.
        List<MusicianDetailBean.MusicianBean.ActivityBean> activity = musician.getActivity();
        if (activity == null || activity.size() == 0) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < activity.size(); i++) {
            MusicianDetailBean.MusicianBean.ActivityBean activityBean = activity.get(i);
            if (!TextUtils.isEmpty(activityBean.getTitle())) {
                // Each entry starts with a bold 16px title, followed by a small grey time line,
                // and either part is skipped when its text is empty.
                stringBuilder.append("<p style=\"font-size: 16px;color: #333333;\"><b>" + activityBean.getTitle() + "</b></a></font><p>");
            }
            if (!TextUtils.isEmpty(activityBean.getCreateTime())) {
                stringBuilder.append("<p style=\"font-size: 10px;color: #666666;margin-top:10px;margin-bottom:10px;\">" + activityBean.getCreateTime() + "</a></font><p>");
            }
            if (!TextUtils.isEmpty(activityBean.getContent())) {
                if (activityBean.getContent() != null && (0 == activityBean.getContent().indexOf("http://") || 0 == activityBean.getContent().indexOf("https://"))) {
                    Log.e("summer","<iframe width='100%' frameborder='0' src= '"+activityBean.getContent()+" '></iframe>");
                    stringBuilder.append("<p><iframe width=\"100%\" height=\"100%\"  frameborder=\"0\"  scrolling=\"no\"  sandbox=\"allow-scripts\"  src= \"" + activityBean.getContent() + " \"></iframe></p>");
                } else {
                    stringBuilder.append(activityBean.getContent());
                }
            }
            // Separators go between entries, not after the last one, so 3 entries give 2 separator
            // rules.
            if (i < activity.size() - 1) {
                stringBuilder.append("<p style='border:solid 1px #dddddd;margin-top:30px;margin-bottom:30px;'></p>");
            }
        }
        // The full generated markup is written to the log through e, in chunks when it is long.
        e("surrmer", stringBuilder.toString());
        String myWebBastText = webBastText.replace("{text_content}", stringBuilder.toString());
        String MIME_TYPE = "text/html";
        String ENCODING = "utf-8";
        // No base URL or history URL is given; the filled shell is loaded as UTF-8 HTML.
        mWebView.loadDataWithBaseURL(null, myWebBastText, MIME_TYPE, ENCODING, null);

    }
    
    /**
     * Chunk size used by e when splitting long messages.
     */
    private static final int MAX_LOG_LENGTH = 3072;

    /**
     * 分段打印过长的日志
     */
    public static void e(String tag, String message) {
        // A null or empty tag or message logs nothing.
        if (tag == null || tag.length() == 0 || message == null || message.length() == 0)
            return;

        if (message.length() > MAX_LOG_LENGTH) {
            String part = "";
            while (message.length() > MAX_LOG_LENGTH) {
                part = message.substring(0, MAX_LOG_LENGTH);
                message = message.replace(part, "");
                Log.e(tag, part);
            }
            Log.e(tag, message);
        } else
            Log.e(tag, message);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share_top://分享
                showsharePop();
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.image_praise:
                // Praise and collect both need a logged-in user; otherwise LoginActivity is opened
                // with isOnlyFinish set to true, and no request is sent.
                if (!SoftApplication.isLogin) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isOnlyFinish", true);
                    UIManager.turnToAct(context, LoginActivity.class, bundle);
                    return;
                }
                // Sends praise when the musician is not yet praised and cancel otherwise; the icon
                // and count change only after the server confirms.
                if (!isPraise){
                    setPraiseStatus(true);
                }else {
                    setPraiseStatus(false);
                }
                break;
            case R.id.tv_collect://收藏取消收藏
                if (!SoftApplication.isLogin) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isOnlyFinish", true);
                    UIManager.turnToAct(context, LoginActivity.class, bundle);
                    return;
                }
                // Chooses uncollect or collect from isLike; the glyph and flag change only inside
                // the success callbacks.
                if (isLike) {
                    setUnLikeStatus();
                } else {
                    setLikeStatus();
                }
                break;

        }
    }

    /**
     * 点赞
     */
    private void setPraiseStatus(boolean isPra) {
        // isPra selects the praise or cancel request; both are sent for musicianId with the same
        // "3" argument.
        getNetWorkDate(isPra ? RequestMaker.getInstance().setPraiseStatus(musicianId,"3") : RequestMaker.getInstance().setCancelPraiseStatus(musicianId,"3"), new SubBaseParser(NormalNoDataBean.class), new OnCompleteListener<NormalNoDataBean>(this) {
            @Override
            public void onSuccessed(NormalNoDataBean t, String time) {
                // Only errCode 0 updates the state: the flag, the icon and a one-step change of
                // the count, so 12 becomes 13 on praise and goes back to 12 on cancel. Any other
                // result leaves the page unchanged.
                if (t != null && t.errCode == 0) {
                    if (isPra){
                        isPraise = true;
                        iv_star.setImageResource(R.drawable.comment_liked);
                        praise++;
                        tv_star_count.setText(praise+"");;
                    }else {
                        isPraise = false;
                        iv_star.setImageResource(R.drawable.btn_good);
                        praise--;
                        tv_star_count.setText(praise+"");;
                    }
                }
            }

            @Override
            public void onCodeError(NormalNoDataBean t) {
                // Code errors and post failures go to the base listener's default handling and do
                // not change the praise state.
                super.onCodeError(t);
            }

            @Override
            public void onPostFail() {
                super.onPostFail();
            }
        });
    }


    /**
     * 分享
     */

    private void showsharePop() {
        // The popup is built once and reused; its callback reads name, desc and musicianId at
        // share time, so it uses the values current at the moment of the tap.
        if (sharePopup == null) {
            sharePopup = new M_SharePopup(getActivity(), place -> {
                sharePopup.dismiss();
                // The share link carries musicianId, the title is the fixed prefix followed by the
                // name, and the content is the trimmed description.
                String url = "https://www.musicapp.example/yunyinbm/wechar/toMusicerSingle?musicianId=" + musicianId;
                String title = "云音人物" + name ;
                String content =  desc;
                ShareManager_Utils shareManager_utils = new ShareManager_Utils(this, title,
                        url, content, null, CommonUtil.createShareLogo());
                shareManager_utils.doShare(place);
            });
        }
        sharePopup.showView();
    }


    /**
     * 取消收藏
     */
    private void setUnLikeStatus() {
        // Uncollects the musician; isLike becomes false and the glyph resets only after errCode 0.
        getNetWorkDate(RequestMaker.getInstance().setUnLikeStaus(musicianId, EAttention.Teachet), new SubBaseParser(NormalNoDataBean.class), new OnCompleteListener<NormalNoDataBean>(this) {
            @Override
            public void onSuccessed(NormalNoDataBean t, String time) {
                if (t != null && t.errCode == 0) {
                    isLike = false;
                    tv_collect.setText(R.string.iv_collect);
                }
            }

            @Override
            public void onCodeError(NormalNoDataBean t) {
                super.onCodeError(t);
            }

            @Override
            public void onPostFail() {
                super.onPostFail();
            }
        });
    }


    private void setLikeStatus() {
        // Collects the musician, the mirror of setUnLikeStatus; isLike becomes true only after
        // errCode 0.
        getNetWorkDate(RequestMaker.getInstance().setLikeStaus(musicianId, EAttention.Teachet), new SubBaseParser(NormalNoDataBean.class), new OnCompleteListener<NormalNoDataBean>(this) {
            @Override
            public void onSuccessed(NormalNoDataBean t, String time) {
                if (t != null && t.errCode == 0) {
                    isLike = true;
                    tv_collect.setText(R.string.iv_collected);
                }
            }

            @Override
            public void onCodeError(NormalNoDataBean t) {
                super.onCodeError(t);
            }

            @Override
            public void onPostFail() {
                super.onPostFail();
            }
        });
    }

    /**
     * 展示云音经历
     *
     * @param bean
     */
    private void showYunYinExperience(YunYinExperienceBean bean) {
        try {
            // A bean with a non-zero errCode changes nothing, so the section stays as the layout
            // defines it.
            if (bean != null && bean.errCode == 0) {
                if (bean.getData() != null && bean.getData().size() > 0) {
                    // The section is shown whenever data is non-empty, and items of type "0" are
                    // then filtered out.
                    findViewById(R.id.view_yunyinexperience).setVisibility(View.VISIBLE);
                    yunYinExperienceListBeans = new ArrayList<>();
                    for (YunYinExperienceBean.ListBean listBean : bean.getData()) {
                        // Calling equals on the constant also keeps items whose type is null,
                        // without throwing.
                        if (!"0".equals(listBean.getType()))
                        {
                            yunYinExperienceListBeans.add(listBean);
                        }
                    }

                    // If every item was filtered out, only the heading is hidden, and the section
                    // container stays visible.
                    if (yunYinExperienceListBeans.size() == 0) {
                        mTextYunyin.setVisibility(View.GONE);
                    } else {
                        mTextYunyin.setVisibility(View.VISIBLE);
                        mTextYunyin.setTextColor(Color.BLACK);
                        mTextYunyin.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                        teacherYunYinExperienceAdatper = new TeacherYunYinExperienceAdatper(R.layout.item_teacher_yunyin_experience, yunYinExperienceListBeans, false, this);
                        // The adapter shows 10 items at first. With 14 items the toggle is shown;
                        // one tap shows all 14, and the next tap collapses the list back to 10.
                        teacherYunYinExperienceAdatper.setmShowCount(10);
                        rv_yunyin_experience.setAdapter(teacherYunYinExperienceAdatper);
                        rv_yunyin_experience.setVisibility(View.VISIBLE);
                        if (yunYinExperienceListBeans.size() <= 10) {

                            tv_load1.setVisibility(View.GONE);
                        } else {
                            tv_load1.setVisibility(View.VISIBLE);
                            tv_load1.setOnClickListener((View view) -> {
                                // The same list is passed both ways; isFirst picks expand or
                                // collapse and flips, and the label flips with it.
                                if (isFirst) {
                                    isFirst = false;
                                    teacherYunYinExperienceAdatper.showAll(true, yunYinExperienceListBeans);
                                    tv_load1.setText("收起");
                                } else {
                                    isFirst = true;
                                    teacherYunYinExperienceAdatper.showAll(false, yunYinExperienceListBeans);
                                    tv_load1.setText("查看全部云音经历");
                                }
                            });
                        }
                    }
                } else {
                    // Empty or missing data hides the whole experience section.
                    findViewById(R.id.view_yunyinexperience).setVisibility(View.GONE);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取老师云音经历
     */
    private void getTeacherYunYinExperience(String teaId) {
        getNetWorkDate(RequestMaker.getInstance().getTeacherYunYinExperience(teaId, null, 20), new SubBaseParser(YunYinExperienceBean.class), new OnCompleteListener<YunYinExperienceBean>(this) {
            @Override
            public void onSuccessed(YunYinExperienceBean t, String time) {
                // The dialog shared with the profile request is dismissed here too, so it may
                // close before the profile has rendered.
                dismissProgressDialog();
                showYunYinExperience(t);
            }

            @Override
            public void onCodeError(YunYinExperienceBean t) {
                dismissProgressDialog();
                super.onCodeError(t);
            }

            @Override
            public void onPostFail() {
                super.onPostFail();
                dismissProgressDialog();
            }
        });
    }

    /**
     * Network state changes are ignored on this page.
     */
    @Override
    public void onNetChanged(boolean isNetAvailable, boolean isWifi) {


    }

}
