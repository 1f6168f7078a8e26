package com.cydavan.http.test.microframework.processor;

import java.util.Optional;
import java.util.Set;

import javax.lang.model.element.TypeElement;
import javax.lang.model.type.TypeMirror;

/**
 * Common view of an annotated element the processor collects. Note that requires() may return null
 * for fixtures, so callers must check before iterating.
 */
interface TestElement {

    /**
     * Find the first element up the containing stack which is a type.
     *
     * @return A type element, if one exists
     */
    Optional<TypeElement> origin();

    /**
     * Get a unique ID.
     *
     * @return an identifier
     */
    int id();

    /**
     * Get what kind of element this is.
     *
     * @return The kind
     */
    ItemKind kind();

    /**
     * For fixtures, will return null - what this requires for operation.
     *
     * @return The dependencies
     */
    Set<TypeMirror> requires();

    /**
     * Attach a warning that will be emitted by the processor.
     *
     * @param warning The warning
     */
    void attachWarning(String warning);
    
    /**
     * Counterpart to attachWarning for a message the processor should report as an error.
     */
    void attachError(String msg);

    /**
     * Called by the model builder that collects all types, to collect all of
     * the element instances needed to generate code.
     *
     * @param elementCollector A collector of all items needed to generate code
     */
    void collectElements(Set<? super TypeElement> elementCollector);

}
