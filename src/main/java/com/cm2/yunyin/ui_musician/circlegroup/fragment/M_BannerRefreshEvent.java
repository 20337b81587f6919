/*
 * Empty event that makes CloudMusicFragment reload its banner when posted on EventBus.
 */
package com.cm2.yunyin.ui_musician.circlegroup.fragment;

public class M_BannerRefreshEvent {
	public M_BannerRefreshEvent( ) {
	}
}
