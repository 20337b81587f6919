/*
 * Lazily creates and caches the two tab fragments of the course-orders screen, keyed by position,
 * through one static instance. resetInstance discards that instance, so the next getInstance call
 * builds fresh fragments.
 */
package com.cm2.yunyin.ui_musician.course.fragment;

import android.support.v4.app.Fragment;

import java.util.HashMap;

public class MineCoursersOrdersFragmentFactory {

	/**
	 * The cache is keyed by tab position. Any position other than 0 or 1 stores and returns null.
	 */
	private HashMap<Integer, Fragment> fragmentCache = new HashMap<Integer, Fragment>();

	private MyCoursersBookingOrdersFragment bookingOrdersFragment;//预约课程
	private MyCoursersDoingAndHistoryOrdersFragment doingAndHistoryOrdersFragment;//我的课程

	private static MineCoursersOrdersFragmentFactory instance = null;

	private MineCoursersOrdersFragmentFactory() {
	}

	public static MineCoursersOrdersFragmentFactory getInstance() {
		if (instance == null) {
			instance = new MineCoursersOrdersFragmentFactory();
		}
		return instance;
	}

	/**清空缓存并重置单例*/
	public static void resetInstance(){
		// If no instance exists yet, clear throws a NullPointerException, which is caught, so
		// calling reset before getInstance does no harm.
		try {
			instance.fragmentCache.clear();
		}catch (Exception e){

		}
		instance = null;
	}

	public Fragment create(int position) {
		// For positions 0 and 1, every call after the first returns the cached fragment from here.
		Fragment fragment = fragmentCache.get(position);
		if (fragment == null) {
			switch (position) {
			case 0:
				if (bookingOrdersFragment == null) {
					bookingOrdersFragment = new MyCoursersBookingOrdersFragment();
				}
				fragment = bookingOrdersFragment;
				break;
				
			case 1:
				if (doingAndHistoryOrdersFragment == null) {
					doingAndHistoryOrdersFragment = new MyCoursersDoingAndHistoryOrdersFragment();
				}
				fragment = doingAndHistoryOrdersFragment;
				
				break;
				
			}
			// For an unknown position a null is cached, so later lookups miss again and return
			// null each time.
			fragmentCache.put(position, fragment);
		}
		return fragment;
	}
}
