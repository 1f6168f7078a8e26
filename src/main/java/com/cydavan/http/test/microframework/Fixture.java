package com.cydavan.http.test.microframework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Instances of tagged beans will be automatically instantiated and initialized
 * with fields in the order they can be, and will be included as fields in the
 * class that will run your code. Place on a static, no-arg method to generate
 * a field from a method; otherwise place on a bean class that will be
 * instantiated as a field, and add data to it by calling methods annotated
 * as @Invokable.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Fixture {

}
