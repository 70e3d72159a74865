/*
 * Annotation kept at run time so reflection can read it; it marks types with a single string
 * value.
 */
package com.valvoria.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME) 
@Target({ElementType.TYPE})
public @interface UseCase
{
	String value();
}
