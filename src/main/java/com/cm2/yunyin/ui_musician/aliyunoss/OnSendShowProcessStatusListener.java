/*
 * Callbacks for upload state: tasks report onProcess, onSuccess and onFailed, while the managers'
 * handlers call only onStatusChange on UI listeners.
 */
package com.cm2.yunyin.ui_musician.aliyunoss;

import com.alibaba.sdk.android.oss.model.OSSRequest;

import java.io.Serializable;

/**
 * @ClassName: OnSendShowProcessStatusListener
 * @Description: ui处理接口...
 */
public interface OnSendShowProcessStatusListener extends Serializable {

    public void onStatusChange();

    public void onProcess(OSSRequest request, long progress, long max);

    public void onSuccess();

    public void onFailed();
}
