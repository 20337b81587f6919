/* Stand-in for the Baidu Map SDK (not served by any registry). There is no geocoding
 * service here: every geocode/reverseGeoCode is answered, on the main thread, with
 * error RESULT_NOT_FOUND ("no result"). After destroy() nothing is answered. */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        return answerNotFound(option, new GeoCodeResult());
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        return answerNotFound(option, new ReverseGeoCodeResult());
    }

    /** 在主线程把“没有结果”交给监听者（destroy 之后不再交） */
    private boolean answerNotFound(Object option, final SearchResult result) {
        if (destroyed || option == null) {
            return false;
        }
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (result instanceof GeoCodeResult) {
                    listener.onGetGeoCodeResult((GeoCodeResult) result);
                } else {
                    listener.onGetReverseGeoCodeResult((ReverseGeoCodeResult) result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
