/*
 * Full-screen pager that shows one image per ShowMeListBean passed in the intent, with a like
 * count and like toggle for the visible page and a delete button for the owner. initView reads the
 * intent list and start index, installs the adapter and page listener, and fills the like views
 * for index 0 before jumping to the start page. Like and delete each check network and login, send
 * a request through getNetWorkDate, and on success change the shared listBeans entry, refresh the
 * like views and post an M_ShowMe_ImageZanEvent on the default EventBus. listBeans is the same
 * list the adapter holds, so removals made on delete are seen by both.
 */
package com.cm2.yunyin.ui_musician.showme.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.M_ShowMe_ImageZanEvent;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.img.photoview.PhotoView;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.NetUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.ui_musician.circlegroup.activity.M_DowloadPictureUtils;
import com.cm2.yunyin.ui_musician.showme.bean.ShowMeListBean;
import com.cm2.yunyin.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * showme_Images_pager
 *点赞，进行点赞操作
 */
public class Showme_Images_pagerActivity extends BaseActivity {
    /**
     * Intent key for the Serializable list of ShowMeListBean; getIntentData casts it unchecked, so
     * the caller must put a List of that type.
     */
    public static final String INTENT_IMGURLSBEANS = "imgurls";
    /**
     * Intent key for the page to open first; getIntentData falls back to 0 when it is absent, and
     * the value is not bounds-checked.
     */
    public static final String INTENT_POSITION = "position";
    ViewPager viewPager;
    ImageAdapter mAdapter;
    private int startPos;
    LinearLayout ll_back;
    LinearLayout ll_delete;
    /**
     * Handed to the adapter by reference through setDatas, so goToDeleteImage's remove also
     * changes the adapter's data.
     */
    List<ShowMeListBean> listBeans;

    /**
     * The three like views below all route to goToZanImage through onClick.
     */
    TextView m_showme_item_tv_zanmnum;
    ImageView m_showme_item_iv_zan;
    LinearLayout m_showme_item_ll_zan;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.m_activity_showme_images_pager);
    }

    @Override
    public void initView() {
        m_showme_item_iv_zan=(ImageView) findViewById(R.id.m_showme_item_iv_zan);
        m_showme_item_tv_zanmnum=(TextView)findViewById(R.id.m_showme_item_tv_zanmnum);
        m_showme_item_ll_zan=(LinearLayout) findViewById(R.id.m_showme_item_ll_zan);

        ll_back=(LinearLayout)findViewById(R.id.ll_back);
        ll_delete=(LinearLayout)findViewById(R.id.ll_delete);
        // The activity itself is the listener; onClick picks the action by view id.
        ll_delete.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        m_showme_item_ll_zan.setOnClickListener(this);
        m_showme_item_iv_zan.setOnClickListener(this);
        m_showme_item_tv_zanmnum.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.pager);
        // Must run before setDatas so listBeans is filled; a null list leaves the adapter on its
        // own empty list, giving zero pages.
        getIntentData();
        mAdapter = new ImageAdapter(this);
        mAdapter.setDatas(listBeans);
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //设置点赞相关数据的显示
                ShowMeListBean listBean = listBeans.get(position);
                // count_praise is turned into text by concatenation; is_praise "1" means liked,
                // any other value, null included, shows the unchecked icon.
                m_showme_item_tv_zanmnum.setText(listBean.count_praise + "");
                if (listBean.is_praise != null && listBean.is_praise.equals("1")) {
                    m_showme_item_iv_zan.setImageResource(R.mipmap.m_showme_icon_zan_checked);
                } else {
                    m_showme_item_iv_zan.setImageResource(R.mipmap.m_showme_icon_zan_unchecked);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Any exception from get(0), such as on a null or empty list, is swallowed and the like
        // views keep their layout defaults. Index 0 is filled here because the pager starts there;
        // setCurrentItem below fires onPageSelected only when startPos differs, e.g. startPos 3
        // repaints from bean 3, startPos 0 keeps this fill.
        try {
            //初始化当前的分享点赞显示
            ShowMeListBean listBean = listBeans.get(0);
            m_showme_item_tv_zanmnum.setText(listBean.count_praise + "");
            m_showme_item_tv_zanmnum.setText(listBean.count_praise + "");
            if (listBean.is_praise != null && listBean.is_praise.equals("1")) {
                m_showme_item_iv_zan.setImageResource(R.mipmap.m_showme_icon_zan_checked);
            } else {
                m_showme_item_iv_zan.setImageResource(R.mipmap.m_showme_icon_zan_unchecked);
            }
        }catch (Exception ex){}
        viewPager.setCurrentItem(startPos);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Delete is hidden on every resume and shown only when the logged-in user's id equals
        // user_id of the first bean; a missing user or id, an empty list, a null first bean or a
        // null user_id keep it hidden. Ownership is judged from index 0 for all pages.
        ll_delete.setVisibility(View.GONE);
        UserInfo info = softApplication.getUserInfo();
        if (info != null && info.id != null) {
            if (listBeans == null || listBeans.size() <= 0
                    || listBeans.get(0) == null || listBeans.get(0).user_id== null) {
            } else {
                if (info.id.equals(listBeans.get(0).user_id)) {
                    ll_delete.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void getIntentData() {
        startPos = getIntent().getIntExtra(INTENT_POSITION, 0);
        listBeans=(List<ShowMeListBean>) getIntent().getSerializableExtra(INTENT_IMGURLSBEANS);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any exception thrown while dispatching a touch is printed and the event reported as
        // unhandled (false) rather than crashing the activity.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * Time in ms of the last accepted like click, used by onClick to drop repeats.
     */
    long lastclickTime = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                hideSoftKeyboard();
                finish();
                break;
            case R.id.ll_delete:
                hideSoftKeyboard();
                // Login is checked before the confirmation dialog; goToDeleteImage checks it again
                // along with the network.
                if (!isLoginAndAuthOk()) {
                    return;
                }
                // The page index is taken at click time and fixed in the dialog's listener.
                checkDataAndDelete(viewPager.getCurrentItem());
                break;

            case R.id.m_showme_item_ll_zan:
            case R.id.m_showme_item_iv_zan:
            case R.id.m_showme_item_tv_zanmnum:
                long cuurenttime = System.currentTimeMillis();
                // Example: clicks at 10000 and 10300 ms; 300 < 500 so the second is dropped and
                // lastclickTime stays 10000; a click at 10600 passes and becomes the new mark.
                if (cuurenttime - lastclickTime < 500) {
                    return;
                }
                lastclickTime = cuurenttime;
                goToZanImage(viewPager.getCurrentItem());
                break;

            default:
                break;
        }
    }


    @Override
    public void onNetChanged(boolean isNetAvailable, boolean isWifi) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Builds one inflated PhotoView page per bean; its list is set only through setDatas.
     */
    private class ImageAdapter extends PagerAdapter {
        private Context context;

        private List<ShowMeListBean> datas = new ArrayList<ShowMeListBean>();
        private LayoutInflater inflater;

        public ImageAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * A null argument is ignored so the previous list stays; a non-null one is stored as
         * given, not copied.
         */
        public void setDatas(List<ShowMeListBean> datas) {
            if (datas != null) {
                this.datas = datas;
            }
        }

        @Override
        public int getCount() {
            if (datas == null) {
                return 0;
            } else {
                return datas.size();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot false and added to the container by hand further down.
            View view = inflater.inflate(R.layout.m_item_circle_showimg_pager_image, container, false);
            if (view != null) {
                final PhotoView imageView = (PhotoView) view.findViewById(R.id.image);
                ShowMeListBean showMeListBean = datas.get(position);
                // Only the first entry of the comma-separated photographs is loaded, e.g.
                // "a.jpg,b.jpg" gives "a.jpg"; null photographs give "".
                SoftApplication.softApplication.loadImg_m_UrlByImgLoader_YuePuImg_Big(showMeListBean.photographs==null?"":showMeListBean.photographs.split(",")[0], imageView, null);
                //长按下载图片的功能
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Long press opens M_DowloadPictureUtils' dialog for this image; returning
                        // false leaves the long click unconsumed.
                        new M_DowloadPictureUtils(Showme_Images_pagerActivity.this).appUpgradDialog_imageView(imageView);
                        return false;
                    }
                });
                container.addView(view, 0);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key returned by instantiateItem is the view itself, so matching is by view
            // identity.
            return view.equals(object);
        }

        /**
         * No pager state is saved or restored; pages are rebuilt from datas.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

    }


    /**
     * 点赞某张图片
     */
    private void goToZanImage(final int position) {
        // Network is checked before login, so an offline user sees the toast without a login
        // check.
        if (!NetUtil.isNetAvailable(getActivity())) {
            ToastUtils.showToast("网络异常");
            return;
        }
        //是否登录、权限
        if (!isLoginAndAuthOk()){
            return;
        }

        final UserInfo userInfo = softApplication.getUserInfo();
        final ShowMeListBean listBean = listBeans.get(position);
        // userInfo is used without a null check, relying on isLoginAndAuthOk having passed; a null
        // id is sent as "".
        String user_id = userInfo.id == null ? "" : userInfo.id;

        showProgressDialog();
        // The reply body is not inspected; any success flips the local state. Example: is_praise
        // "1" with count 5 becomes "0" and 4 with isZanCheck false; otherwise it becomes "1" and
        // 6.
        getNetWorkDate(RequestMaker_M.getInstance().goToShowMeZan(user_id,listBean.id),
                new SubBaseParser(SubBaseResponse.class),
                new OnCompleteListener<SubBaseResponse>(getActivity()) {
                    @Override
                    public void onSuccessed(SubBaseResponse result, String remark) {
                        dismissProgressDialog();

                        boolean isZanCheck = true;
                        if (listBean.is_praise != null && listBean.is_praise.equals("1")) {
                            listBean.is_praise = "0";
                            listBean.count_praise -= 1;
                            isZanCheck = false;
                        } else {
                            listBean.is_praise = "1";
                            listBean.count_praise += 1;
                            isZanCheck = true;
                        }
                        // Posts the captured page position, second argument 0 (goToDeleteImage
                        // uses 55) and the new liked state.
                        EventBus.getDefault().post(new M_ShowMe_ImageZanEvent(position, 0, isZanCheck));
                        m_showme_item_tv_zanmnum.setText(listBean.count_praise + "");
                        if (isZanCheck) {
                            m_showme_item_iv_zan.setImageResource(R.mipmap.m_showme_icon_zan_checked);
                        } else {
                            m_showme_item_iv_zan.setImageResource(R.mipmap.m_showme_icon_zan_unchecked);
                        }

                    }

                    @Override
                    public void onCodeError(SubBaseResponse result) {
                        // The progress dialog is dismissed on every outcome before the base
                        // listener's handling runs.
                        dismissProgressDialog();
                        super.onCodeError(result);
                    }

                    @Override
                    public void onPostFail() {
                        dismissProgressDialog();
                        super.onPostFail();
                    }


                });
    }


    /**
     * 确定是否删除
     */
    private void checkDataAndDelete(final int position) {
        // Positive button runs goToDeleteImage then dismisses; negative only dismisses.
        final CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setMessage("确定删除图片？");
        builder.setTitle("");
        // 设置确定按钮
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                goToDeleteImage(position);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CustomDialog dialog1 = builder.create(true);

        dialog1.show();
    }

    /**
     * 删除SHOWME图片
     */
    private void goToDeleteImage(final int position) {
        // Same network then login order as goToZanImage.
        if (!NetUtil.isNetAvailable(getActivity())) {
            ToastUtils.showToast("网络异常");
            return;
        }
        //是否登录、权限
        if (!isLoginAndAuthOk()) {
            return;
        }

        final UserInfo userInfo = softApplication.getUserInfo();
        final ShowMeListBean listBean = listBeans.get(position);
        String user_id = userInfo.id == null ? "" : userInfo.id;

        showProgressDialog();
        getNetWorkDate(RequestMaker_M.getInstance().goToShowMeDelete(user_id, listBean.id),
                new SubBaseParser(SubBaseResponse.class),
                new OnCompleteListener<SubBaseResponse>(getActivity()) {
                    @Override
                    public void onSuccessed(SubBaseResponse result, String remark) {
                        dismissProgressDialog();
                        // The event carries the position captured when the dialog was opened and
                        // is posted before the list changes.
                        EventBus.getDefault().post(new M_ShowMe_ImageZanEvent(position, 55, false));
                        // Index is re-read from the pager; when it is within size the bean there
                        // is removed, otherwise it is clamped to the last index and nothing is
                        // removed.
                        int current_index = viewPager.getCurrentItem();
                        if (listBeans.size() < current_index) {
                            current_index = listBeans.size() - 1;
                        } else {
                            listBeans.remove(current_index);
                        }

                        // Removing the last bean closes the screen.
                        if (listBeans.size() == 0) {
                            finish();
                            return;
                        }
                        // Views are cleared and the adapter set again so pages rebuild from the
                        // shortened list; setDatas gets the same list instance.
                        viewPager.removeAllViews();
                        viewPager.setAdapter(mAdapter);
                        mAdapter.setDatas(listBeans);
                        // Moves one page back, floored at 0. Example: 4 beans showing page 2, bean
                        // 2 removed, 3 left, pager goes to page 1; from page 0 it stays at 0.
                        viewPager.setCurrentItem(current_index > 0 ? (current_index - 1) : 0);

                        // Like views are repainted from the bean now shown rather than left to the
                        // page listener.
                        ShowMeListBean listBean_temp = listBeans.get(viewPager.getCurrentItem());
                        m_showme_item_tv_zanmnum.setText(listBean_temp.count_praise + "");
                        if (listBean_temp.is_praise != null && listBean_temp.is_praise.equals("1")) {
                            m_showme_item_iv_zan.setImageResource(R.mipmap.m_showme_icon_zan_checked);
                        } else {
                            m_showme_item_iv_zan.setImageResource(R.mipmap.m_showme_icon_zan_unchecked);
                        }
                    }

                    @Override
                    public void onCodeError(SubBaseResponse result) {
                        // As in goToZanImage, the progress dialog closes before the base error
                        // handling.
                        dismissProgressDialog();
                        super.onCodeError(result);
                    }

                    @Override
                    public void onPostFail() {
                        dismissProgressDialog();
                        super.onPostFail();
                    }
                });
    }


}
