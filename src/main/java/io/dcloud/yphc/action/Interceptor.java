/*
 * Runtime-retained method annotation naming Valid classes, empty by default, so reflection can
 * read the list while the app runs.
 */
package io.dcloud.yphc.action;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Interceptor {
    Class<? extends Valid>[] value() default {};
}
