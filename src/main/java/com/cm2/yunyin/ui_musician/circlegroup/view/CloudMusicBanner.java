/*
 * Shows a swipeable image banner whose entries either come from the caller or are fetched from the
 * server by loadBanner, and opens a different screen when an entry is tapped. The constructor
 * inflates the layout and configures the Banner once. After that, every change to bannerBean goes
 * through showBanner, which rebuilds the image and title lists and reinstalls the click listener.
 * A click maps the tapped position back to the entry in bannerBean and hands its url type and url
 * to bannerDetail, which picks the activity to start. Auto-play is passed straight through to the
 * Banner.
 */
package com.cm2.yunyin.ui_musician.circlegroup.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.BaseResponse;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.util.NetUtil;
import com.cm2.yunyin.newactivity.WebViewActivity;
import com.cm2.yunyin.ui_musician.circlegroup.activity.LiveInfoActivity;
import com.cm2.yunyin.ui_musician.circlegroup.bean.BannerBean;
import com.cm2.yunyin.ui_musician.circlegroup.bean.MomentIndexBean;
import com.cm2.yunyin.ui_musician.circlegroup.enums.EBannerModule;
import com.cm2.yunyin.ui_musician.circlegroup.enums.EBannerUrlType;
import com.cm2.yunyin.ui_musician.circlegroup.enums.EIdentity;
import com.cm2.yunyin.ui_musician.circlegroup.fragment.M_BannerRefreshEvent;
import com.cm2.yunyin.ui_musician.circlegroup.recordutils.BannerGlideImageLoader;
import com.cm2.yunyin.ui_musician.circlegroup.request.OnGsonCompleteListener;
import com.cm2.yunyin.ui_teacher_main.activity.ArticleDetailActivity;
import com.cm2.yunyin.ui_teacher_main.activity.MusicianDetailActivity;
import com.cm2.yunyin.ui_teacher_main.activity.TeacherDetailActivity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CloudMusicBanner extends FrameLayout {

    private Banner mBanner;
    /**
     * Source entries for the banner; index i here matches index i in mBannerImages and
     * mBannerTitles after showBanner runs.
     */
    private List<MomentIndexBean.BannerListBean> bannerBean = new ArrayList<>();
    private final SoftApplication softApplication;
    /**
     * Image and title lists handed to the Banner, rebuilt from bannerBean on every showBanner
     * call.
     */
    private ArrayList<String> mBannerImages = new ArrayList<>();
    private ArrayList<String> mBannerTitles = new ArrayList<>();

    public CloudMusicBanner(@NonNull Context context) {
        this(context, null);
    }

    public CloudMusicBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The cast requires the application object to be a SoftApplication; any other Application
        // type throws ClassCastException here.
        softApplication = (SoftApplication)context.getApplicationContext();
        // Inflating with this as the root attaches the layout to this view and returns this, so
        // the lookup below searches this view's own children.
        View v = LayoutInflater.from(context).inflate(R.layout.view_cloud_music_banner, this);
        mBanner = v.findViewById(R.id.banner_cloud_music_base);
        setupBanner();

    }

    /**
     * Style 1 and gravity 6 are raw library constants and are passed as they are.
     */
    private void setupBanner() {
        //设置banner样式
        mBanner.setBannerStyle(1);
        //设置图片加载器
        mBanner.setImageLoader(new BannerGlideImageLoader());
        //设置指示器位置（当banner模式中有指示器时）
        mBanner.setIndicatorGravity(6);

    }

    /**
     * The list must be non-null, because showBanner calls isEmpty on it straight away; the banner
     * redraws as soon as the list is set.
     */
    public void setBannerBean(List<MomentIndexBean.BannerListBean> bannerBean) {
        this.bannerBean = bannerBean;
        showBanner();
    }

    public List<MomentIndexBean.BannerListBean> getBannerBean() {
        return bannerBean;
    }

    /**数据加载完毕后显示banner*/
    protected void showBanner(){
        // An empty list hides the whole Banner instead of showing an empty strip.
        if(!bannerBean.isEmpty()){
            // The lists are cleared first, so calling showBanner again replaces the old images
            // instead of adding to them.
            mBannerImages.clear();
            mBannerTitles.clear();
            for(MomentIndexBean.BannerListBean bean:bannerBean){
                mBannerImages.add(bean.getImg());
                // One empty title per image keeps the title list the same length as the image
                // list.
                mBannerTitles.add("");
            }
            mBanner.setImages(mBannerImages);
            mBanner.setBannerTitles(mBannerTitles);
            mBanner.setVisibility(View.VISIBLE);
            // The listener and start() run after the images are set; the listener reads the
            // current bannerBean when a click happens, not a copy.
            mBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    System.out.println("CloudMusicFragment.OnBannerClick ---------");
                    // A position at or past the end of the list, for example position 3 when
                    // bannerBean now holds 3 entries, returns without opening anything.
                    if (bannerBean.size() <= position) {
                        return;
                    }
                    MomentIndexBean.BannerListBean bean = bannerBean.get(position);
                    bannerDetail(bean.getUrlType(), bean.getUrl());
                }
            }).start();
        }else{
            mBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Musician, Teacher and Activity pass url as the "id" extra, and Live and Playback pass it to
     * LiveInfoActivity with true and false. Outside opens it in a web view. Any other enum value
     * does nothing, and a null urlType throws NullPointerException in the switch.
     */
    private void bannerDetail(EBannerUrlType urlType, String url) {
        Intent it;
        switch (urlType) {
            case Musician:
                it = new Intent(getContext(), MusicianDetailActivity.class);
                it.putExtra("id", url);
                getContext().startActivity(it);
                break;
            case Teacher:
                it = new Intent(getContext(), TeacherDetailActivity.class);
                it.putExtra("id", url);
                getContext().startActivity(it);
                break;
            case Live:
                getContext().startActivity(LiveInfoActivity.createIntent(getContext(), url, true));
                break;
            case Playback:
                getContext().startActivity(LiveInfoActivity.createIntent(getContext(), url, false));
                break;
            case Activity:
                it = new Intent(getContext(), ArticleDetailActivity.class);
                System.out.println("CloudMusicFragment.bannerDetail  " + url);
                it.putExtra("id", url);
                getContext().startActivity(it);
                break;
            case Outside:
                // Only Outside checks for an empty url; the other cases pass url on unchecked.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                it = new Intent(getContext(), WebViewActivity.class);
                it.putExtra("URL", url);
                getContext().startActivity(it);
                break;
        }
    }

    public void loadBanner(String mBannerCity, EBannerModule module) {
        // Visitor is used when no user is logged in.
        EIdentity identity = EIdentity.Visitor;
        //判断是否是游客
        if (softApplication.getUserInfo() != null) {
            // The stored identity string is parsed as an integer and converted to an EIdentity;
            // non-numeric text throws NumberFormatException.
            identity = EIdentity.formOrdinal(Integer.parseInt(softApplication.getUserInfo().identity));
        }

        // A null city keeps the city already stored on the application. A non-null city replaces
        // it and posts M_BannerRefreshEvent so that other EventBus subscribers can react.
        if (mBannerCity != null) {
            softApplication.mBannerCity = mBannerCity;
            EventBus.getDefault().post(new M_BannerRefreshEvent());
        }

        // Module and identity are sent as enum ordinals, so reordering either enum changes the
        // values sent to the server.
        Request request = RequestMaker.getInstance().getTeacherBannerListRequest(softApplication.mBannerCity, module.ordinal(), identity.ordinal());
        getNetWorkDate(request, new OnGsonCompleteListener<BannerBean>(softApplication) {

            @Override
            public void onSuccessed(BannerBean response, String result) {
                // The server list replaces the current entries, and the banner is redrawn from it.
                bannerBean = response.getList();
                showBanner();
            }
        });
    }

    /**
     * When no network device is available, only a toast is shown; the listener is never called, so
     * the banner keeps its previous content.
     */
    public <T extends BaseResponse> void getNetWorkDate(Request request, OnGsonCompleteListener<T> responseListener) {
        if (NetUtil.isNetDeviceAvailable(softApplication)) {
            softApplication.requestNetWork(request, responseListener, responseListener.getParser());
        } else {
            Toast.makeText(getContext(), R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    public void startAutoPlay() {
        mBanner.startAutoPlay();
    }

    public void stopAutoPlay() {
        mBanner.stopAutoPlay();
    }
}
