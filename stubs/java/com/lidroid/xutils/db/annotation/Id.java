/* Stand-in for xUtils 2 (com.lidroid.xutils, not served by Maven Central): @Id marks the primary
 * key field of a stored bean; an int/long id is filled by the database (auto increment). */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
}
