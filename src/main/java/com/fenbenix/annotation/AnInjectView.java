/*
 * Gives the view id the injector passes to findViewById to fill the annotated field.
 */
package com.fenbenix.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AnInjectView {

	int id() default -1;

	String click() default "";

	String longClick() default "";

	String touch() default "";

	String focusChange() default "";

	String key() default "";
}
