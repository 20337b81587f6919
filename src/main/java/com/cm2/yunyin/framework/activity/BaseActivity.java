/*
 * Base for the app's screens, which keeps this order in onCreate: orientation lock and full-screen
 * flag, the framework's own setup, then registration in the shared unDestroyActivityList and with
 * NetChangeManager. Next it posts an EventPool.ActivityNotify carrying the class name, and finally
 * calls the subclass's setContentLayout and then initView. onDestroy closes any progress dialog
 * and undoes both registrations. Subclasses also get network requests gated on connectivity, a
 * lazily built progress dialog, login and certification checks that may open LoginActivity,
 * closing part of the activity stack, and the chat SDK login.
 */
package com.cm2.yunyin.framework.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.BaseResponse;
import com.cm2.yunyin.framework.manager.INetChangedListener;
import com.cm2.yunyin.framework.manager.NetChangeManager;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.parser.BaseParser;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.NetUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.login_regist.LoginActivity;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_index.utils.EventPool;
import com.cm2.yunyin.ui_musician.circlegroup.request.OnGsonCompleteListener;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity的基类
 */
public abstract class BaseActivity extends FragmentActivity implements
		View.OnClickListener, INetChangedListener {
	/**
	 * Copied from the static SoftApplication.softApplication in onCreate, so it is null before
	 * onCreate runs.
	 */
	protected SoftApplication softApplication;
	/** 是否全屏 */
	protected boolean isAllowFullScreen = false;
	/** 是否只允许竖屏 */
	protected boolean isAllowOneScreen = true;

	/**
	 * Built on first use by showProgressDialog or isBackCancelProgress and reused afterwards.
	 */
	private ShowProgressDialog progressDialog;

	public abstract void setContentLayout();

	public abstract void initView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		softApplication = SoftApplication.softApplication;
		// The portrait lock applies only when no orientation was already requested, for example by
		// a manifest entry. It runs before super.onCreate, as does the window flag.
		if (isAllowOneScreen && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setFullScreen(isAllowFullScreen);
		super.onCreate(savedInstanceState);
		// Registration comes before setContentLayout and initView, so the activity is already
		// listed and receives network callbacks while its views are built.
		SoftApplication.unDestroyActivityList.add(this);
		NetChangeManager.newInstance(softApplication).addMinitor(this);
		EventBus.getDefault().post(new EventPool.ActivityNotify(getClass().getName()));
		setContentLayout();
		initView();
	}

	@Override
	protected void onDestroy() {
		// Closes the dialog before the window goes away. The two removals keep the shared list and
		// the listener set from holding a destroyed activity.
		dismissProgressDialog();
		NetChangeManager.newInstance(softApplication).removeMinitor(this);
		SoftApplication.unDestroyActivityList.remove(this);
		super.onDestroy();
	}

	public BaseActivity getActivity() {
		return this;
	}

	public void setFullScreen(boolean isFullScreen) {
		if (isFullScreen) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	public void showToast(String msg) {
		ToastUtils.showToast(this, msg);
	}

	public void showToast(int msgRes) {
		Toast.makeText(this, msgRes, Toast.LENGTH_SHORT).show();
	}

	public <T extends BaseResponse> void getNetWorkDate(Request request, BaseParser<T> parser,
			OnCompleteListener<T> listener) {
		// With no network the listener gets no callback at all, only a toast.
		if (NetUtil.isNetDeviceAvailable(softApplication)) {
			softApplication.requestNetWork(request, listener, parser);
		} else {
			showToast(R.string.network_is_not_available);
		}
	}

	public <T extends BaseResponse> void getNetWorkDate(Request request, OnGsonCompleteListener<T> listener) {
		// The listener supplies its own parser, so one object both decodes the response and
		// receives the result.
		getNetWorkDate(request, listener.getParser(), listener);
	}

	public <T extends BaseResponse> void getNetWorkDateGet(Request request, BaseParser<T> parser,
			OnCompleteListener<T> listener) {
		if (NetUtil.isNetDeviceAvailable(softApplication)) {
			softApplication.requestNetWorkGet(request, listener, parser);
		} else {
			showToast(R.string.network_is_not_available);
		}
	}

	public void showProgressDialog() {
		showProgressDialog("加载中...");
	}

	public void showProgressDialog(String msg) {
		// A finishing activity can no longer show a window, so the call returns without creating
		// the dialog.
		if (isFinishing()) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = new ShowProgressDialog(this, R.style.CustomDialogTheme);
		}
		// The message is updated even while the dialog is visible. show and startAnim run only
		// when it is hidden, so repeated calls don't restart the animation.
		progressDialog.setMessage(msg);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
			progressDialog.startAnim();
		}
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 返回键是否可以取消加载框
	 */
	public void isBackCancelProgress(boolean isBackCancel) {
		// Creates the dialog if needed, so the setting is in place for a later showProgressDialog.
		if (progressDialog == null) {
			progressDialog = new ShowProgressDialog(this, R.style.CustomDialogTheme);
		}
		progressDialog.setCancelable(isBackCancel);
	}

	protected void hideSoftKeyboard() {
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public int getScreenWidth() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public int getScreenHeight() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/**
	 * 是否已登录，未登录时跳转到登录界面
	 */
	public boolean isLoginOK_M() {
		// Missing user info counts as logged out: the login screen opens and false is returned.
		if (softApplication.getUserInfo() == null) {
			UIManager.turnToAct(this, LoginActivity.class);
			return false;
		}
		return true;
	}

	public boolean isLogin() {
		return softApplication.getUserInfo() != null;
	}

	/**
	 * 是否已登录且认证通过，未登录时跳转到登录界面
	 */
	public boolean isLoginAndAuthOk() {
		// Login is checked first, so a logged-out user goes to the login screen and never sees the
		// certification toast.
		if (!isLoginOK_M()) {
			return false;
		}
		if (!softApplication.isLoginAndAuthOk_No_turn()) {
			showToast("认证通过后才能使用此功能");
			return false;
		}
		return true;
	}

	public boolean isLoginAndAuthOk_NoTurn() {
		return softApplication.isLoginAndAuthOk_No_turn();
	}

	/**
	 * 关闭某个Activity及其之上的所有Activity
	 */
	public void finishActivityAboveIt(String actName) {
		// Ends at the last matching position, because the loop does not stop at the first match.
		int index = -1;
		for (int i = 0; i < SoftApplication.unDestroyActivityList.size(); i++) {
			if (SoftApplication.unDestroyActivityList.get(i).getClass().getName().equals(actName)) {
				index = i;
			}
		}
		// Pops from the top of the list down to and including index, finishing each activity.
		// Example: [A, B, C, D] with B gives index 1, so D, C and B are finished and A stays. With
		// no match, index stays -1 and nothing happens.
		while (index >= 0 && SoftApplication.unDestroyActivityList.size() > index) {
			Activity activity = SoftApplication.unDestroyActivityList.remove(SoftApplication.unDestroyActivityList.size() - 1);
			activity.finish();
		}
	}

	/**
	 * 登录环信
	 */
	public void loginHuanxinServer(String userName, String password) {
		EMClient.getInstance().login(userName, password, new EMCallBack() {
			@Override
			public void onSuccess() {
				// Conversations are loaded only after a successful login. A failure is only
				// logged, and progress is ignored.
				EMClient.getInstance().chatManager().loadAllConversations();
			}

			@Override
			public void onError(int code, String message) {
				LogUtil.log("1111", "环信登录失败" + message);
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}
}
