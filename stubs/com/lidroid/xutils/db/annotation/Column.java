// Stand-in for the xUtils 2 library (com.lidroid.xutils), written from the app's callers.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A stored field and its column name. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /** The column name (default: the field name). */
    String column() default "";

    /** SQL text of the column's default value, if any. */
    String defaultValue() default "";
}
