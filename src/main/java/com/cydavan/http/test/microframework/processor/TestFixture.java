package com.cydavan.http.test.microframework.processor;

import java.util.Set;
import java.util.function.BiConsumer;

import javax.lang.model.type.TypeMirror;

/**
 * Unlike Testable, produces() may return null here, meaning the fixture's own annotated type is
 * what it supplies; callers must null-check.
 */
interface TestFixture extends TestElement {

    /**
     * Get the types which this fixture can generate - it uses the same schemes
     * for that as Testable does, but this one *is* also allowed to return
     * null - in which case it is a fixture which is also an instance of the
     * fixture annotation itself.
     *
     * @return A list of types
     */
    Set<TypeMirror> produces();

    /**
     * Visit all fields.
     *
     * @param v A visitor
     */
    void visitGeneratableFields(BiConsumer<String, TypeMirror> v);

}
