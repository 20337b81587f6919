package com.cm2.yunyin.ui_index.utils;

/**
 * EventBus 事件
 */
public class EventPool {

	/**
	 * 界面创建的通知
	 */
	public static class ActivityNotify {
		public String activityName;

		/**
		 * Carries only the name of the created screen to subscribers.
		 */
		public ActivityNotify(String activityName) {
			this.activityName = activityName;
		}
	}
}
