/*
 * Annotation kept at run time that carries a single string value; it has no target limit.
 */
package com.valvoria.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Author
{
	String value();
}
