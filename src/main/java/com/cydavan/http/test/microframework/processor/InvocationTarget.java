package com.cydavan.http.test.microframework.processor;

import com.cydavan.java.vogon.ClassBuilder;

import java.util.function.Consumer;

/**
 * Wraps all of the moving parts and potential output options for invocation
 * into one common superclass for the various flavors of invokable.
 */
interface InvocationTarget extends Comparable<InvocationTarget> {

    String name();

    <T, B extends ClassBuilder.BlockBuilderBase<T, B, T>> void generate(B bb);

    /**
     * Ordering uses the name alone, so two targets with equal names compare as equal and a sorted
     * set keeps only one.
     */
    default int compareTo(InvocationTarget o) {
        return name().compareTo(o.name());
    }

    /**
     * Adapts a plain consumer into a target; the consumer sees the builder with its type
     * parameters as wildcards.
     */
    static InvocationTarget of(String name, Consumer<ClassBuilder.BlockBuilderBase<?, ?, ?>> c) {
        return new InvocationTarget() {
            public String name() {
                return name;
            }

            public <T, B extends ClassBuilder.BlockBuilderBase<T, B, T>> void generate(B bb) {
                c.accept(bb);
            }
        };
    }

}
