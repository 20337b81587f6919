/* Stand-in for xUtils 2 (com.lidroid.xutils, not served by Maven Central): ViewUtils.inject
 * walks the handler's class (and its own superclasses) and fills every @ViewInject field with
 * findViewById(id) of the given root: the activity's window, the view itself, or a view
 * passed in by a fragment. A missing id leaves the field as it was. */
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ViewUtils {

    private static final String TAG = "ViewUtils";

    private ViewUtils() {
    }

    public static void inject(Activity activity) {
        injectFields(activity, activity.getWindow().getDecorView());
    }

    public static void inject(View view) {
        injectFields(view, view);
    }

    public static void inject(Object handler, View view) {
        injectFields(handler, view);
    }

    private static void injectFields(Object handler, View root) {
        Class<?> type = handler.getClass();
        while (type != null && !isFrameworkClass(type)) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                View view = root.findViewById(inject.value());
                if (view == null) {
                    Log.w(TAG, "no view for " + type.getSimpleName() + "." + field.getName());
                    continue;
                }
                if (!field.getType().isInstance(view)) {
                    Log.e(TAG, type.getSimpleName() + "." + field.getName() + " is "
                            + field.getType().getName() + " but the view is " + view.getClass().getName());
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(handler, view);
                } catch (IllegalAccessException e) {
                    Log.e(TAG, "can not inject " + field.getName(), e);
                }
            }
            type = type.getSuperclass();
        }
    }

    private static boolean isFrameworkClass(Class<?> type) {
        String name = type.getName();
        return name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.");
    }
}
