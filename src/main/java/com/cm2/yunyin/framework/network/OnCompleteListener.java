package com.cm2.yunyin.framework.network;

import android.content.Context;
import android.text.TextUtils;

import com.cm2.yunyin.framework.bean.BaseResponse;
import com.cm2.yunyin.framework.util.ToastUtils;

/**
 * 网络请求回调
 * 解析成功且 errCode == 0 时回调 onSuccessed，errCode != 0 时回调 onCodeError，
 * 网络或解析失败时回调 onPostFail，最后都回调 onCompleted
 */
public abstract class OnCompleteListener<T extends BaseResponse> {

	/**
	 * Used only to show the default toasts below.
	 */
	private Context mContext;

	public OnCompleteListener(Context context) {
		this.mContext = context;
	}

	/**
	 * 请求成功
	 * @param result 解析后的结果
	 * @param originalString 服务器返回的原始字符串
	 */
	public abstract void onSuccessed(T result, String originalString);

	/**
	 * 服务器返回错误码，默认提示错误信息
	 */
	public void onCodeError(T result) {
		// Shows nothing when the result is null or its msg is empty, so no blank toast appears.
		if (result != null && !TextUtils.isEmpty(result.msg)) {
			ToastUtils.showToast(mContext, result.msg);
		}
	}

	/**
	 * 网络请求失败
	 */
	public void onPostFail() {
		// Always toasts this fixed text unless a subclass overrides it.
		ToastUtils.showToast(mContext, "网络请求失败，请稍后重试");
	}

	/**
	 * 请求结束（成功、失败都会回调）
	 */
	public void onCompleted(T result, String originalString) {
	}
}
