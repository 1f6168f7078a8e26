/*
 * Derives the pieces of the generated TestRunner from one annotated element: fixture fields and
 * their initializers, the types it needs, its name and its method text. For a CLASS item the
 * signature comes from the type's first method; for the other kinds it is the method itself. Calls
 * resolve fixture fields through the processor's field lookup, so they depend on write having set
 * the package's items.
 */
package com.cydavan.http.test.microframework.processor;

import static com.cydavan.http.test.microframework.processor.ItemKind.*;

import com.cydavan.http.test.microframework.Invokable;
import com.cydavan.java.vogon.ClassBuilder;

import java.util.*;
import java.util.function.*;
import java.util.stream.Collectors;

import javax.lang.model.element.*;
import javax.lang.model.type.*;
import javax.lang.model.util.ElementFilter;
import javax.tools.Diagnostic.Kind;

/** An annotated element; an invokable is also the target that writes its method of the TestRunner. */
record TestItem(Element element, int id, ItemKind kind, boolean fixture, MicroframeworkProcessor runner)
        implements TestFixture, Testable, InvocationTarget {

    public Optional<TypeElement> origin() {
        // For a method item this is the enclosing type, which ties the generated file to every
        // type that holds an annotated element.
        return Optional.of((TypeElement) (kind == CLASS ? element : element.getEnclosingElement()));
    }

    public Set<TypeMirror> requires() {
        // Null marks a fixture as needing nothing. An interface needs its method's parameter
        // types, and a method needs a fixture of its enclosing type; duplicate parameter types
        // collapse into one entry.
        return fixture ? null : kind == CLASS ? method().getParameters().stream().map(Element::asType)
                .collect(Collectors.toSet()) : Set.of(element.getEnclosingElement().asType());
    }

    public Set<TypeMirror> produces() {
        // An empty set for a void method makes generate leave out return.
        return kind == CLASS && fixture ? null : type().getKind() == TypeKind.VOID ? Set.of() : Set.of(type());
    }

    public void visitGeneratableFields(BiConsumer<String, TypeMirror> v) {
        if (fixture) {
            v.accept(name(), type());
        }
    }

    public void attachWarning(String warning) {
        runner.env().getMessager().printMessage(Kind.WARNING, warning, element);
    }

    public void attachError(String msg) {
        runner.env().getMessager().printMessage(Kind.ERROR, msg, element);
    }

    public void collectElements(Set<? super TypeElement> elementCollector) {
        origin().ifPresent(elementCollector::add);
    }

    /** The name of the invocation method, or of the field a fixture becomes. */
    public String name() {
        Invokable a = element.getAnnotation(Invokable.class);
        String s = element.getSimpleName().toString();
        // A non-empty @Invokable name wins, and a plain invokable method keeps its own name; types
        // and fixture methods get a lower-cased first letter, so Cart becomes cart.
        return a != null && !a.name().isEmpty() ? a.name()
                : kind == METHOD && !fixture ? s : Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }

    /** Writes its method: a call of a fixture's method, or of an interface, then the post-runs. */
    public <T, B extends ClassBuilder.BlockBuilderBase<T, B, T>> void generate(B bb) {
        // An invokable interface becomes a method taking the caller's implementation, and a method
        // becomes a wrapper with the same signature.
        boolean lambda = kind == CLASS;
        var m = bb.block("public " + (lambda ? "void " + name() + "(" + element + " invokable)" : type() + " "
                + name() + params(p -> p.asType() + " " + p)));
        if (!lambda) {
            m.statement((produces().isEmpty() ? "" : "return ") + call()).endBlock();
            return;
        }
        // For Check with run(Cart, StringBuilder), this writes a try that calls
        // invokable.run(cart, journal), a catch that passes "Check", "run" and the throwable to
        // onError, and a finally that calls cart.close(). Each post-run of the package therefore
        // runs after every call, even one that throws.
        var post = m.block("try").statement(call()).endBlock().block("catch (Throwable thrown)").statement(
                "onError.onError(\"" + element.getSimpleName() + "\", \"" + method().getSimpleName() + "\", thrown)")
                .endBlock().block("finally");
        runner.items.stream().filter(i -> i.kind == POST_RUN).forEach(i -> post.statement(i.call()));
        post.endBlock().endBlock();
    }

    String init() {
        // A class fixture is built with its no-argument constructor, and a fixture method is
        // called through its enclosing type.
        return (kind == CLASS ? "new " + element : element.getEnclosingElement() + "." + element.getSimpleName())
                + "()";
    }

    TypeMirror type() {
        return kind == CLASS ? element.asType() : method().getReturnType();
    }

    /** Calls the method on its fixture, or an interface's on the lambda with the fixtures. */
    private String call() {
        // Interface arguments are the fixture fields matching each parameter type, while a method
        // call reuses the wrapper's own parameter names.
        return kind == CLASS ? "invokable." + method().getSimpleName() + params(p -> runner.field(p.asType()))
                : runner.field(element.getEnclosingElement().asType()) + "." + method().getSimpleName()
                + params(Object::toString);
    }

    private String params(Function<VariableElement, String> f) {
        return method().getParameters().stream().map(f).collect(Collectors.joining(", ", "(", ")"));
    }

    private ExecutableElement method() {
        // For an interface, only the first declared method counts.
        return kind == CLASS ? ElementFilter.methodsIn(element.getEnclosedElements()).get(0)
                : (ExecutableElement) element;
    }
}
