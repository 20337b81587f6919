/* Stand-in for xUtils 2 (com.lidroid.xutils, not served by Maven Central): @Table names the
 * table a bean is stored in (default: the class name with '.' turned into '_'). */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String name() default "";
}
