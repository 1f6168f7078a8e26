package com.cydavan.http.test.microframework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Place on non-static, no-arg methods on fixtures to specify that they should
 * be run at the end of the test and automatically invoked.  Wrap calls to all 
 * of these in a try/finally block to ensure they are called.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.METHOD)
public @interface PostRun {

}
