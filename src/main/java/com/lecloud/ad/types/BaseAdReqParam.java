/*
 * Holds an ad request's settings as public fields and turns them into the SDK's ArkAdReqParam.
 * getArkAdReqParam maps the request type and zone type and copies selected entries of
 * dynamicParams. It also wraps mIPlayerStatus in an IPlayerStatusDelegate. Set the fields before
 * calling it: dynamicParams and adZoneType must be non-null by then.
 */
package com.lecloud.ad.types;

import android.content.Context;
import android.graphics.Rect;

import com.letv.adlib.sdk.types.ArkAdReqParam;
import com.letv.adlib.sdk.utils.IPlayerStatusDelegate;

import java.util.HashMap;
import java.util.Map;

public class BaseAdReqParam {

    public String arkId;
    public String sid;
    public String uid;
    public BaseAdReqType adReqType = BaseAdReqType.REQ_Vod;
    public boolean isUseToPlay = true;
    public BaseLetvAdZoneType adZoneType = BaseLetvAdZoneType.PREROLL;
    public IPlayerStatus mIPlayerStatus;//第三方播放器 播放状态更改或者获取 接口回调
    public Context context;
    public boolean isDisableAd = false;
    public boolean isDisableOfflineAd = false;
    public boolean isVIP = false;
    public boolean isFromPush = false;
    public boolean isHotVideo = false;
    public boolean isTryLook = false;
    public boolean isVipMovie = false;
    public Map<String, String> dynamicParams;
    /**
     * 是否disable手机客户端贴片广告
     */
    public boolean isDisableAVD = false;
    /**
     * 是否是二维码点击的
     */
    public boolean isFromQrCode = false;
    public boolean isOfflineAd = false;
    public boolean isLandscape = false;

    public boolean needMultiPreRoll = true;
    public String streamId;

    public BaseAdReqParam() {

    }

    /**
     * Builds a new ArkAdReqParam on each call. A null or unmatched adReqType falls to the last
     * branch and becomes REQ_Vod.
     */
    public ArkAdReqParam getArkAdReqParam() {

        ArkAdReqParam mArkAdReqParam = new ArkAdReqParam();
        mArkAdReqParam.arkId = arkId;
        if (BaseAdReqType.REQ_Vod == adReqType) {
            mArkAdReqParam.adReqType = ArkAdReqParam.AdReqType.REQ_Vod;
        } else if (BaseAdReqType.REQ_Live == adReqType) {
            mArkAdReqParam.adReqType = ArkAdReqParam.AdReqType.REQ_Live;
        } else if (BaseAdReqType.REQ_Loop == adReqType) {
            mArkAdReqParam.adReqType = ArkAdReqParam.AdReqType.REQ_Loop;
        } else if (BaseAdReqType.REQ_Offline == adReqType) {
            mArkAdReqParam.adReqType = ArkAdReqParam.AdReqType.REQ_Offline;
        } else {
            mArkAdReqParam.adReqType = ArkAdReqParam.AdReqType.REQ_Vod;
        }
        //广告位类型，默认是片头广告
        mArkAdReqParam.adZoneType = ArkAdReqParam.LetvAdZoneType.valueOf(adZoneType.name());
        // 将IPlayerStatus转换为IPlayerStatusDelegate
        mArkAdReqParam.iPlayerStatusDelegate = new IPlayerStatusDelegate() {
            @Override
            public void resumeVideo() {
            }

            @Override
            public void pauseVideo() {
            }


            @Override
            public void WriteLog(String action, String actionID, String value) {
            }

            @Override
            public Rect getPlayerRect() {
                return null;
            }

            @Override
            public int getVideoCurrentTime() {
                return 0;
            }

            // Only this method of the delegate reads mIPlayerStatus. It reads the field at call
            // time, so a player status assigned after the request is built is still seen; with
            // none set it reports 0.
            @Override
            public int getCurADPlayerCurTime() {
                return mIPlayerStatus == null ? 0 : mIPlayerStatus.getCurADPlayerCurTime();
            }


        };

        // The result gets a fresh map, so only androidId from the caller's map reaches its
        // dynamicParams. Missing keys simply yield null values.
        mArkAdReqParam.dynamicParams = new HashMap<>();
        String vid = dynamicParams.get("vid");
        String vlen = dynamicParams.get("vlen");
        String uuid = dynamicParams.get("uuid");
        String py = dynamicParams.get("py");
        String androidId = dynamicParams.get("androidId");
        String ext = dynamicParams.get("ext");

        mArkAdReqParam.ext = ext;
        // The result's streamId is taken from sid, not from this object's streamId field.
        mArkAdReqParam.streamId = sid;
        mArkAdReqParam.uuid = uuid;
        mArkAdReqParam.vlen = vlen;
        mArkAdReqParam.vid = vid;
        mArkAdReqParam.dynamicParams.put("androidId", androidId);

        return mArkAdReqParam;
    }

    /**
     * Returns null if either argument is null; otherwise returns param unchanged, without storing
     * iPlayerStatus anywhere.
     */
    public ArkAdReqParam setIPlayerStatus(ArkAdReqParam param, IPlayerStatus iPlayerStatus) {

        if (param == null || iPlayerStatus == null)
            return null;

        return param;
    }

    /**
     * Constant names must mirror the SDK zone enum for getArkAdReqParam; value() gives the numeric
     * code, e.g. PREROLL gives 5.
     */
    public static enum BaseLetvAdZoneType {
        SPLASH_SCREEN(0),
        FOCUS(1),
        BANNER(2),
        ALERT(3),
        KEYWORD(4),
        PREROLL(5),
        PAUSE(6),
        OVERLAY(7),
        FLOATBALL(8),
        TYPEBRAND(9),
        TYPETITLE(10),
        TEXTLINK(11);

        private int _value;

        private BaseLetvAdZoneType(int v) {
            _value = v;
        }

        public int value() {
            return _value;
        }
    }

    /**
     * Each constant is matched one by one in getArkAdReqParam; value() gives its code, from
     * REQ_Vod 0 to REQ_Offline 3.
     */
    public static enum BaseAdReqType {
        REQ_Vod(0),
        REQ_Live(1),
        REQ_Loop(2),
        REQ_Offline(3);

        private int _value;

        private BaseAdReqType(int v) {
            _value = v;
        }

        public int value() {
            return _value;
        }
    }


}
