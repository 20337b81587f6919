/*
 * Starts activities from any Context, optionally with a Bundle of extras, with or without a
 * request code. It also builds the intent for the live or replay player screen. The two
 * context-taking methods add the new-task flag when the context is not an Activity.
 */
package com.cm2.yunyin.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cm2.yunyin.ui_musician.letvsdk.activity.PlayNoSkinActivity;

/**
 * 界面跳转
 */
public class UIManager {

	public static void turnToAct(Context context, Class<?> cls) {
		turnToAct(context, cls, null);
	}

	public static void turnToAct(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// A non-Activity context such as an Application or Service has no task to join, and
		// Android refuses to start an activity from it without FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Needs an Activity, because only an Activity receives onActivityResult, where requestCode
	 * comes back.
	 */
	public static void turnToActForresult(Activity activity, Class<?> cls, int requestCode, Bundle bundle) {
		Intent intent = new Intent(activity, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 打开乐视云直播/回放
	 * @param isVertical 是否竖屏
	 * @param isReplay   是否回放（回放地址为 replayUrl，否则播放活动直播）
	 */
	public static void startLeCloudMobileLive(Context context, String concertId, String liveName, String activityId,
											  boolean isVertical, boolean isReplay, String preConcertLink, String replayUrl) {
		Bundle data = new Bundle();
		// isReplay picks both values: 4100 goes with replayUrl, 4103 with preConcertLink. Mode, id
		// and path travel in a nested Bundle under PlayNoSkinActivity.DATA; orientation, name and
		// concert id are plain extras.
		data.putInt("playMode", isReplay ? 4100 : 4103);
		data.putString("actionId", activityId);
		data.putString("path", isReplay ? replayUrl : preConcertLink);
		Intent intent = new Intent(context, PlayNoSkinActivity.class);
		intent.putExtra(PlayNoSkinActivity.DATA, data);
		intent.putExtra("isVertical", isVertical);
		intent.putExtra("live_name", liveName);
		intent.putExtra("concertId", concertId);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
