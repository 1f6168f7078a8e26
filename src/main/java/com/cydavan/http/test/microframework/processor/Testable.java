package com.cydavan.http.test.microframework.processor;

import java.util.Set;
import java.util.function.BiConsumer;

import javax.lang.model.type.TypeMirror;

/**
 * Same methods as TestFixture, but produces() here is not documented as allowed to return null.
 */
interface Testable extends TestElement {

    /**
     * Get the type, if any, produced by the invocation - always some type or
     * always the containing element if only one is a class.
     *
     * @return The types
     */
    Set<TypeMirror> produces();

    /**
     * Visit all fields.
     *
     * @param v A visitor
     */
    void visitGeneratableFields(BiConsumer<String, TypeMirror> v);

}
