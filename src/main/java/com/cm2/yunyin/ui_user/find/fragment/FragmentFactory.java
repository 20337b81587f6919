/*
 * Hands out fragments by position and caches each result in a static map, so repeated calls for
 * the same position return the same instance. Position 0 yields an EvaluateFrag and position 1 a
 * FreshFrag, each also kept in its own static field. Any other position yields null, and that null
 * is cached too.
 */
package com.cm2.yunyin.ui_user.find.fragment;

import android.support.v4.app.Fragment;

import java.util.HashMap;

public class FragmentFactory {
    /**
     * Static, so the cached instances are shared by all callers for the life of the process.
     */
    private static HashMap<Integer, Fragment> fragmentCache = new HashMap<Integer, Fragment>();
    private static EvaluateFrag evaluateFragment;
    private static FreshFrag freshFragment;
    private static TeacherFreeFrag teacherFreeFragment;


//    获取Fragment的类型,根据position的值来区分
    public static Fragment create(int position) {
        Fragment fragment = fragmentCache.get(position);
        if (fragment == null) {
            switch (position) {
                case 0:
                    if (evaluateFragment == null) {
                        evaluateFragment = new EvaluateFrag();

                    }
                    fragment = evaluateFragment;
                    break;
                case 1:
                    if (freshFragment == null) {
                        freshFragment = new FreshFrag();

                    }
                    fragment = freshFragment;
                    break;

                default:
                    break;
            }
            fragmentCache.put(position, fragment);
        }
        return fragment;
    }

}
