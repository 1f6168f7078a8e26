package com.cydavan.http.test.microframework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Places on a method or class will have its invocable interface included in
 * the code generated from the starting point.  Invocable objects that define
 * a single method can be passed as lambdas to the class that is generated. 
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Invokable {

    // Fixture and Invokable are source-retained, so this value is visible only to the annotation
    // processor, never at runtime.
    String name() default "";
}
