/*
 * Shows the page images of one music score in a swipeable zoom pager, with share and download
 * actions in the title bar. setContentLayout reads the score link and bean from the intent.
 * initView wires the title bar and the arrows, sets share defaults and calls getData, which
 * fetches the page image URLs into p_list and builds the pager through setImageView. p_list and
 * selectPosition are shared by the pager adapter, the arrow buttons and the page counter. A
 * download passes through a confirmation dialog and an optional mobile-data dialog, then
 * DownloadFile starts it and records it in the stored download list.
 */
package com.cm2.yunyin.ui_musician.musicscore.activity;

import android.content.DialogInterface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.downloadmanager.bean.DownItemBean;
import com.cm2.yunyin.framework.downloadmanager.bean.DownloadFileInfoBean;
import com.cm2.yunyin.framework.downloadmanager.bean.DownloadFileNamesBean;
import com.cm2.yunyin.framework.downloadmanager.util.FileUtils;
import com.cm2.yunyin.framework.img.photoview.PhotoView;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.DateUtil;
import com.cm2.yunyin.framework.util.NetUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.manager.ShareManager_Utils;
import com.cm2.yunyin.ui_musician.musicscore.bean.MusicScoreBean;
import com.cm2.yunyin.ui_musician.musicscore.bean.MusicScoreImageWatchListResponse;
import com.cm2.yunyin.widget.CustomDialog;
import com.cm2.yunyin.widget.TitleBar;
import com.cm2.yunyin.widget.ZoomViewPage;
import com.cm2.yunyin.widget.popup.M_SharePopup;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.wlf.filedownloader.FileDownloader;

public class MusicScoreDetailViewWatchActivity extends BaseActivity {
    @ViewInject(R.id.mTitleBar)
    private TitleBar mTitleBar;

    /**
     * Sent as the request argument in getData and used as the base of the shared URL; when it is
     * empty, getData stops before any request.
     */
    String link_pdf;//URL
    /**
     * Image URLs, one per score page, in page order. The list is replaced as a whole on each
     * successful load and is read by the adapter, the arrows and the counter.
     */
    List<String> p_list=new ArrayList<>();

    @ViewInject(R.id.zoom_pager)
    private ZoomViewPage zoom_pager;
    @ViewInject(R.id.tv_pagenum)
    private TextView tv_pagenum;
    @ViewInject(R.id.iv_bt_left)
    private LinearLayout iv_bt_left;
    @ViewInject(R.id.iv_bt_right)
    private LinearLayout iv_bt_right;
    /**
     * Index of the page on screen. Arrow clicks move it, and onPageSelected writes it back after a
     * swipe, so both paths agree.
     */
    int selectPosition=0;

    /**
     * 分享
     **/
    M_SharePopup sharePopup;
    /**
     * initShare sets the defaults. Each share choice in showsharePop then overwrites the url and
     * image, and also the text and title when a bean exists.
     */
    private String share_url, share_text, share_title, share_image;
    /**
     * Local path of the share logo made by initImagePath, passed to every share.
     */
    public static String TEST_IMAGE;
    private static final String FILE_NAME = "yunyin.jpg";

    /**
     * Score record from the intent extra "bean". It may be null: the title then falls back to a
     * default and the download click does nothing.
     */
    MusicScoreBean musicScoreBean;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.m_activity_musicscore_detail_viewwatch);
        // Injection must follow setContentView, because every @ViewInject field stays null until
        // it runs; initView depends on these fields.
        ViewUtils.inject(this);
        link_pdf=getIntent().getStringExtra("link_pdf");
        musicScoreBean= (MusicScoreBean) getIntent().getSerializableExtra("bean");
        // map is a field reused across events, so it is cleared before the user-type entry is
        // written.
        map.clear();
        // Picks one of three user-type labels: the first when no user info exists; otherwise login
        // type 1 gives the second and any other value the third.
        map.put("utype",softApplication.getUserInfo()==null?"游客":(softApplication.getLoginType()==1?"音乐人":"家长端"));
        MobclickAgent.onEventValue(getActivity(),Constants.yuepu_page,map,0);
    }

    @Override
    public void initView() {
        // The title uses the score name only when both the bean and its name exist; otherwise it
        // uses a fixed default.
        if(musicScoreBean!=null){
            mTitleBar.setTitle(musicScoreBean.music_name == null ? "乐谱详情" : musicScoreBean.music_name);
        }else{
            mTitleBar.setTitle("乐谱详情");
        }
        mTitleBar.setBack(true);
        mTitleBar.setRightBg(R.mipmap.m_share_icon);
        mTitleBar.setOnClickRightListener(new TitleBar.OnClickRightListener() {
            @Override
            public void onTitleClickRight() {
                showsharePop();
            }
        });
        mTitleBar.setRight0(true);
        mTitleBar.setRight0Bg(R.mipmap.m_musicscore_down_icon);
        mTitleBar.setOnClickRight0Img(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A download requires a logged-in user; when isLoginOK_M returns false, the click
                // ends here.
                if (!isLoginOK_M()) {
                    return;
                }
                if (musicScoreBean == null) return;
                // The download URL is the bean's own link_pdf, not the intent's link_pdf. The size
                // passed is the fixed label "1M".
                onDownloadClickDialog(musicScoreBean.id, musicScoreBean.music_name, musicScoreBean.music_author, ".pdf", musicScoreBean.link_pdf, musicScoreBean.music_image, "1M");
            }
        });
        iv_bt_left.setOnClickListener(this);
        iv_bt_right.setOnClickListener(this);
        // Share defaults are set before getData, so they exist even if loading fails.
        initShare();
        getData();
    }

    /**
     * Builds a new adapter over the current p_list and restores selectPosition; it runs after each
     * successful load. The arrows are hidden at the ends: with 5 pages, position 0 hides the left
     * arrow and position 4 hides the right.
     */
    void setImageView(){
        zoom_pager.setAdapter(new MyPagerAdapter());
        zoom_pager.setCurrentItem(selectPosition);
        if (selectPosition <= 0) {
            iv_bt_left.setVisibility(View.GONE);
        } else {
            iv_bt_left.setVisibility(View.VISIBLE);
        }
        if (selectPosition >= p_list.size() - 1) {
                iv_bt_right.setVisibility(View.GONE);
        } else {
            iv_bt_right.setVisibility(View.VISIBLE);
        }
        // Keeps selectPosition, the arrows and the counter in step after a swipe. For example, i =
        // 2 with 5 pages shows "3/5" and both arrows.
        zoom_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                selectPosition=i;
                if (i <= 0) {
                    iv_bt_left.setVisibility(View.GONE);
                } else {
                    iv_bt_left.setVisibility(View.VISIBLE);
                }
                if (selectPosition >= p_list.size() - 1) {
                    iv_bt_right.setVisibility(View.GONE);
                } else {
                    iv_bt_right.setVisibility(View.VISIBLE);
                }
                tv_pagenum.setText((i+1)+"/" + p_list.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The counter starts at page 1 and is hidden when the list is empty.
        tv_pagenum.setText("1/" + p_list.size());
        if(p_list.size()==0)
            tv_pagenum.setVisibility(View.GONE);
        else
            tv_pagenum.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Each arrow click steps selectPosition by one and clamps it to the list before moving the
        // pager; onPageSelected then updates the arrows and the counter.
        switch (v.getId()) {
            case R.id.iv_bt_left:
                selectPosition--;
                if (selectPosition < 0) {
                    selectPosition = 0;
                }
                zoom_pager.setCurrentItem(selectPosition);
                break;
            case R.id.iv_bt_right:
                selectPosition++;
                // Clamps to the last index: with 5 pages, a step from 4 stays at 4.
                if (selectPosition >= p_list.size()) {
                    selectPosition = p_list.size() - 1;
                }
                zoom_pager.setCurrentItem(selectPosition);
                break;
            default:
                break;
        }
    }

    /**
     * Requests the page images for link_pdf. The progress dialog opened here is closed in each of
     * the three callbacks, so it does not stay up after the request ends.
     */
    void getData() {
        if(TextUtils.isEmpty(link_pdf))
        {
            ToastUtils.showToast("乐谱名称异常");
            return;
        }
        showProgressDialog();
        getNetWorkDate(RequestMaker_M.getInstance().getRecruitList(link_pdf), new SubBaseParser(MusicScoreImageWatchListResponse.class),
                new OnCompleteListener<MusicScoreImageWatchListResponse>(this) {
                    @Override
                    public void onSuccessed(MusicScoreImageWatchListResponse response, String testMusic) {
                        dismissProgressDialog();
                        // A null listImage leaves p_list and the pager as they were.
                        if(response.listImage!=null){
                            p_list.clear();
                            p_list.addAll(response.listImage);
                            setImageView();
                        }
                    }

                    @Override
                    public void onCodeError(MusicScoreImageWatchListResponse response) {
                        dismissProgressDialog();
                        // Closes the dialog first, then hands over to the base listener's
                        // handling.
                        super.onCodeError(response);
                    }

                    @Override
                    public void onPostFail() {
                        dismissProgressDialog();
                        // Same order as onCodeError: dismiss, then the base handling.
                        super.onPostFail();
                    }
                });
    }

    /**
     * Pages come from p_list. Each page view is made when the pager asks for it and removed when
     * the pager drops it.
     */
    class MyPagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return p_list==null?0:p_list.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page inflates its own layout and loads its URL into a PhotoView through the
            // app's score image loader. The progress listener ignores updates.
            View v = View.inflate(MusicScoreDetailViewWatchActivity.this, R.layout.m_musicscore_item_pic_show, null);
            final PhotoView pictureView = (PhotoView) v.findViewById(R.id.pic_pv);

            softApplication.loadImg_m_UrlByImgLoader_YuePuImg_Big(p_list.get(position), pictureView, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String s, View view, int i, int i1) {

                }
            });
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object passed in is the view returned by instantiateItem, so it can be removed
            // directly.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The identity check works because instantiateItem returns the page view itself as the
            // key.
            return view == object;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hides the soft keyboard on every touch down, then passes the event on unchanged.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            hideSoftKeyboard();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 显示pop
     **/
    private void showsharePop() {
        // The popup is built once and reused; its callback reads the current fields each time a
        // target is picked.
        if (null == sharePopup) {
            sharePopup = new M_SharePopup(getActivity(), new M_SharePopup.IShareOperation() {
                @Override
                public void shareOption(String flag) {
                    sharePopup.dismiss();
                    // share_url restarts from link_pdf on every choice, so the name parameter is
                    // not appended again on later shares. share_image is reset in the same way.
                    share_url=link_pdf;
                    share_image = null;
                    if (musicScoreBean != null) {
                        try {
                            // The score name is URL-encoded as UTF-8. If encoding throws, the
                            // trace is printed and share_url stays equal to link_pdf.
                            share_url += "&name=" + URLEncoder.encode(musicScoreBean.music_name==null?"":musicScoreBean.music_name,"utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The text is empty when the author is null. Otherwise it is the author, a
                        // space and the name: author X with name Y gives "X Y", and a null name
                        // gives "X ".
                        share_text= musicScoreBean.music_author==null?"":musicScoreBean.music_author+" "+(musicScoreBean.music_name==null?"":musicScoreBean.music_name);
                        // The title falls back to a fixed string when the name is null.
                        share_title = musicScoreBean != null && musicScoreBean.music_name != null ? musicScoreBean.music_name : "云音古典乐";
                        if (!TextUtils.isEmpty(musicScoreBean.music_image)) {
                            share_image = musicScoreBean.music_image;
                        }
                    }
                    // When the bean is null, the text and title keep their initShare defaults;
                    // only the url and image were reset above.
                    new ShareManager_Utils(MusicScoreDetailViewWatchActivity.this, share_title, share_url, share_text, share_image, TEST_IMAGE).doShare(flag);
                }
            });
        }
        sharePopup.showView();
    }

    private void initShare() {
        // Creates the share logo path, initializes the share SDK and sets default text, title and
        // url. The url default is replaced by link_pdf as soon as a share target is picked.
        initImagePath();
        ShareSDK.initSDK(getActivity());
        share_text = "古典音乐专业人士垂直移动社区";

        share_title = musicScoreBean != null && musicScoreBean.music_name != null ? musicScoreBean.music_name : getResources().getString(R.string.app_name);
        share_url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.cm2.yunyin";
    }

    private void initImagePath() {
        TEST_IMAGE = CommonUtil.createShareLogo();
    }

    /**
     * 显示下载dilog
     **/
    private void onDownloadClickDialog(final String fileId,final String name,final String authName,final  String exName,final String url,final String imgurl,final String size) {
        // Asks for confirmation. Confirming calls DownloadFile with isdownload false, so the Wi-Fi
        // check still runs.
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setMessage("下载后请到我的-我的乐谱中查看高清完整乐谱");
        builder.setTitle("");
        builder.setPositiveButton("确认",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DownloadFile(fileId, name, authName, exName, url, imgurl, size, false);
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create(true).show();
    }
    /**
     * Attribute map for the analytics event sent in setContentLayout.
     */
    HashMap map=new HashMap();
    /**
     * Starts one download and records it, in a fixed order. An existing download record for the
     * URL ends the call early. Without Wi-Fi and without earlier consent, it asks first and
     * returns. Only after both checks does it start the transfer and save the record.
     */
    public void DownloadFile(final String fileId, final String filename, final String autherName, final String fileExName, final String downloadUrl, final String fileImage, final String fileSize, boolean isdownload) {
        //判断文件是否已经下载
        if (FileDownloader.getDownloadFile(downloadUrl) != null) {
            ToastUtils.showToast("该文件已经下载");
            return;
        }
        ToastUtils.showToast("加入下载成功");

        // isdownload true means the user already accepted mobile data, so the dialog is skipped.
        // Declining that dialog leaves nothing started or stored.
        if (!NetUtil.isWifiConnected(SoftApplication.softApplication) && !isdownload) {
            showIsDownloadDialog(fileId, filename, autherName, fileExName, downloadUrl, fileImage, fileSize);
            return;
        }
        FileDownloader.start(downloadUrl);
        // Read-modify-write of the stored download list; when nothing is stored, a fresh
        // DownItemBean is used.
        DownItemBean downItemBean = FileUtils.readDownloadInfo();
        if (null == downItemBean) {
            downItemBean = new DownItemBean();
        }
        DownloadFileInfoBean downloadFileInfoBean = new DownloadFileInfoBean();
        downloadFileInfoBean.filename = filename;
        downloadFileInfoBean.fileExName = fileExName;
        downloadFileInfoBean.fileId = fileId;
        downloadFileInfoBean.autherName = autherName;
        downloadFileInfoBean.downloadUrl = downloadUrl;
        downloadFileInfoBean.downloadTime = DateUtil.getCurrentDateTimeyyyyMMddHHmmss();
        downloadFileInfoBean.fileSize = fileSize;
        downloadFileInfoBean.fileImage = fileImage;
        // This date-only value overwrites the timestamp set above, so the stored downloadTime has
        // the form yyyy-MM-dd.
        long time = System.currentTimeMillis();
        Date d1 = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        downloadFileInfoBean.downloadTime = format.format(d1);
        // The entry is keyed by fileId, so a repeated id replaces the earlier entry.
        downItemBean.fileItems.put(fileId, downloadFileInfoBean);
        DownloadFileNamesBean downloadFileNamesBean = new DownloadFileNamesBean();
        downloadFileNamesBean.fileId = fileId;
        downloadFileNamesBean.name = filename;
        downloadFileNamesBean.url = downloadUrl;
        // An entry in names that equals the new one, by DownloadFileNamesBean's equality, is
        // removed and the new one added, so the old entry is swapped for the new object.
        if (downItemBean.names.contains(downloadFileNamesBean)) {
            downItemBean.names.remove(downloadFileNamesBean);
            downItemBean.names.add(downloadFileNamesBean);
        } else {
            downItemBean.names.add(downloadFileNamesBean);
        }
        // Saves the whole updated record; without this call, the entries added above are lost.
        FileUtils.writeDownloadInfo(downItemBean);
    }

    /**
     * 提示是否下载
     **/
    private void showIsDownloadDialog(final String fileId, final String name, final String authName, final String exName, final String url, final String imgurl, final String size) {
        // Asks whether to download over mobile data. Confirming goes through continueDownload;
        // cancelling only closes the dialog.
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setMessage("当前使用流量,是否继续下载？");
        builder.setTitle("");
        builder.setPositiveButton("确认",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        continueDownload(fileId, name, authName, exName, url, imgurl, size);
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create(true).show();
    }

    private void continueDownload(final String fileId, final String name, final String authName, final String exName, final String url, final String imgurl, final String size) {
        // Re-enters DownloadFile with isdownload true, which skips the Wi-Fi check. The
        // already-downloaded check runs again first.
        DownloadFile(fileId, name, authName, exName, url, imgurl, size, true);
    }


    @Override
    public void onNetChanged(boolean isOpenNet, boolean isWifiNet) {
    }
}
