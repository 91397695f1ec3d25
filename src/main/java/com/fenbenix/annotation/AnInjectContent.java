/*
 * Names the layout resource the injector inflates for an annotated activity, fragment or
 * view-holder class.
 */
package com.fenbenix.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD,ElementType.TYPE,ElementType.METHOD})
public @interface AnInjectContent {
	
	int layout() default -1;
}
