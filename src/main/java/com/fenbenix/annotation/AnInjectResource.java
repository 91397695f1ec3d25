/*
 * Gives the resource id whose value the injector stores in the field, with the getter chosen by
 * resource type.
 */
package com.fenbenix.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD,ElementType.PARAMETER,ElementType.METHOD})
public @interface AnInjectResource {
	
	int id() default -1;
}
