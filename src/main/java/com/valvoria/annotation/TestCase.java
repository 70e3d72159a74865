/*
 * Annotation kept at run time so reflection can read it; it marks methods with a single string
 * value.
 */
package com.valvoria.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME) 
@Target(ElementType.METHOD)
public @interface TestCase
{
	String value();
}
