package com.cm2.yunyin.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.BaseResponse;
import com.cm2.yunyin.framework.manager.INetChangedListener;
import com.cm2.yunyin.framework.manager.NetChangeManager;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.BaseParser;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.NetUtil;
import com.cm2.yunyin.ui_index.bean.HomeBannerResponse;
import com.cm2.yunyin.ui_musician.circlegroup.request.OnGsonCompleteListener;
import com.cm2.yunyin.ui_notification.utils.BadgeUtil;

/**
 * Fragment的基类
 */
public abstract class BaseFragment extends Fragment implements
        INetChangedListener {
    protected SoftApplication mApp;
    protected SoftApplication softApplication;
    protected BaseActivity activity;
    private View inflate;

    public abstract void initView(View view);

    public abstract void setContentLayout(Bundle savedInstanceState);

    private int contentViewRes = -1;

    public void setContentView(int rid) {
        contentViewRes = rid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        softApplication = mApp = SoftApplication.softApplication;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        if (inflate == null) {
            LogUtil.log("1111", this.getClass().getName() + "初始化");
            setContentLayout(savedInstanceState);
            if (contentViewRes == -1) {
                LogUtil.log("1111", "未设置布局");
                return null;
            }

            inflate = inflater.inflate(contentViewRes, null);

            if (inflate != null) {
                initView(inflate);
            }


        } else {
            LogUtil.log("1111", this.getClass().getName() + "再次加载,无需初始化");
        }

        activity = (BaseActivity) getActivity();

        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.log("1111", this.getClass().getName() + "[onDestroy]");
        NetChangeManager.newInstance(mApp).removeMinitor(this);
    }

    public void showToast(int msgRes) {
        try {
            if (getActivity() == null) {
                return;
            }
            Toast.makeText(getActivity(), msgRes, Toast.LENGTH_SHORT)
                    .show();
        } catch (Exception e) {

        }
    }

    public void showToast(String msg) {
        try {
            if (msg == null || getActivity() == null) {
                return;
            }
            Toast.makeText(getActivity(), msg,
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {

        }
    }


    public <T extends BaseResponse> void getNetWorkDate(Request request,
                                                        BaseParser<T> parser,
                                                        final OnCompleteListener<T> listener) {
        if (NetUtil.isNetDeviceAvailable(mApp)) {
            mApp.requestNetWork(request, listener, parser);
        } else {
            showToast(R.string.network_is_not_available);
        }
    }

    public <T extends BaseResponse> void getNetWorkDate(Request request,
                                                        final OnGsonCompleteListener<T> listener) {
        if (NetUtil.isNetDeviceAvailable(mApp)) {
            mApp.requestNetWork(request, listener, listener.getParser());
        } else {
            showToast(R.string.network_is_not_available);
        }
    }

    public <T extends BaseResponse> void getNetWorkDateGet(Request request,
                                                           BaseParser<T> parser,
                                                           OnCompleteListener<T> listener) {
        if (NetUtil.isNetDeviceAvailable(mApp)) {
            mApp.requestNetWorkGet(request, listener, parser);
        } else {
            showToast(R.string.network_is_not_available);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void isBackCancelProgress(boolean isBackCancel) {
        try {
            activity.isBackCancelProgress(isBackCancel);
        } catch (Exception e) {

        }
    }

    public void showProgressDialog() {
        try {
            activity.showProgressDialog();
        } catch (Exception e) {

        }
    }

    public void showProgressDialog(String meg) {
        try {
            activity.showProgressDialog(meg);
        } catch (Exception e) {

        }
    }

    public void dismissProgressDialog() {
        try {
            activity.dismissProgressDialog();
        } catch (Exception e) {

        }
    }
    /**
     * 公用方法 获取未读消息数
     *
     */
    public void getMessageCountRequest(final int userRole,final MessageCountCallBack messageCountCallBack) {
        showProgressDialog();

        final SubBaseParser<HomeBannerResponse> baseParser = new SubBaseParser<HomeBannerResponse>(
                HomeBannerResponse.class);
        Request request = RequestMaker.getInstance()
                .getUnreadMessageCountRequest(userRole);
        getNetWorkDateGet(request, baseParser,
                new OnCompleteListener<HomeBannerResponse>(getActivity()) {

                    @Override
                    public void onSuccessed(HomeBannerResponse result, String tag) {

                        Log.i("linpeng", "未读消息数量=" + result.messageCount);
                        messageCountCallBack.onSuccess(result);
                        if (result.messageCount > 0) {
                            BadgeUtil.setBadgeCount(BaseFragment.this.getContext(), result.messageCount, R.mipmap.logo);
                        } else {
                            BadgeUtil.resetBadgeCount(BaseFragment.this.getContext(), R.mipmap.logo);
                        }
                        BaseFragment.this.dismissProgressDialog();
                    }

                    @Override
                    public void onPostFail() {
                        BaseFragment.this.dismissProgressDialog();
                        super.onPostFail();
                    }

                    @Override
                    public void onCompleted(HomeBannerResponse result, String tag) {
                        BaseFragment.this.dismissProgressDialog();
                    }

                });
    }
    public interface MessageCountCallBack {
        void onSuccess(HomeBannerResponse result);
    }
}
