/*
 * Writes one TestRunner source per package from every element carrying one of the microframework's
 * annotations. process turns each annotated element into a TestItem and groups the items by
 * package. write then handles each package in name order. It stores that package's items in the
 * items field, which field and each item's generate read back. It emits fixture fields, checks
 * that each required type has a fixture, and generates one method per invocation target.
 */
package com.cydavan.http.test.microframework.processor;

import com.cydavan.http.test.microframework.OnError;
import com.cydavan.java.vogon.ClassBuilder;

import java.io.*;
import java.util.*;

import javax.annotation.processing.*;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.*;
import javax.lang.model.type.TypeMirror;

/** The processor javac runs: writes a TestRunner into each package that holds annotated elements. */
@SupportedAnnotationTypes("com.cydavan.http.test.microframework.*")
public class MicroframeworkProcessor extends AbstractProcessor {

    /** The items of the package being written. */
    List<TestItem> items;
    /**
     * Item id counter; nothing resets it, so ids keep rising across rounds and packages.
     */
    private int ids;

    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latestSupported();
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment round) {
        Map<String, List<TestItem>> packages = new TreeMap<>();
        for (TypeElement a : annotations) {
            Name name = a.getSimpleName();
            for (Element e : round.getElementsAnnotatedWith(a)) {
                // Only the annotation's simple name picks the kind and the fixture flag, so an
                // element with both @Fixture and @Invokable yields two items.
                ItemKind kind = name.contentEquals("PostRun") ? ItemKind.POST_RUN
                        : e instanceof TypeElement ? ItemKind.CLASS : ItemKind.METHOD;
                packages.computeIfAbsent(processingEnv.getElementUtils().getPackageOf(e).toString(),
                        p -> new ArrayList<>()).add(new TestItem(e, ids++, kind, name.contentEquals("Fixture"), this));
            }
        }
        packages.forEach(this::write);
        // Returning true claims these annotations, so later processors are not handed them.
        return true;
    }

    private void write(String pkg, List<TestItem> items) {
        // Must be set before field or any generate call, since both read it.
        this.items = items;
        String onError = OnError.class.getName();
        var cb = new ClassBuilder.Block(null, "package " + pkg + ";\n\npublic class TestRunner").statement(
                "private final " + onError + " onError");
        cb.block("public TestRunner(" + onError + " onError)").statement("this.onError = onError").endBlock();
        Set<Element> origins = new HashSet<>();
        Set<TestItem> targets = new TreeSet<>();
        boolean supplied = true;
        for (TestItem i : items) {
            i.collectElements(origins);
            i.visitGeneratableFields((name, type) -> cb.statement("private final " + type + " " + name + " = "
                    + i.init()));
            // Only non-fixture items have requirements; a missing fixture is reported and the loop
            // goes on, so every gap is listed.
            if (i.requires() != null) {
                for (TypeMirror t : i.requires()) {
                    if (field(t) == null) {
                        i.attachError("No @Fixture supplies " + t);
                        supplied = false;
                    }
                }
                // TreeSet.add returns false when the set's ordering finds an equal target already
                // present; that item gets the warning and no method.
                if (i.kind() != ItemKind.POST_RUN && !targets.add(i)) {
                    i.attachWarning("@Invokable name " + i.name() + " is already taken");
                }
            }
        }
        // Once an error has been reported for this package, no file is written.
        if (supplied) {
            targets.forEach(t -> t.generate(cb));
            // The types holding the annotated elements are passed as the new source's originating
            // elements.
            try (Writer w = processingEnv.getFiler().createSourceFile(pkg + ".TestRunner",
                    origins.toArray(new Element[0])).openWriter()) {
                w.write(cb.build());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** The field of the fixture of type t, or null. */
    String field(TypeMirror t) {
        // When two fixtures share a type, the first in item order wins; for example, a Cart
        // fixture class yields the field name cart.
        return items.stream().filter(i -> i.fixture() && processingEnv.getTypeUtils().isSameType(i.type(), t))
                .map(TestItem::name).findFirst().orElse(null);
    }

    ProcessingEnvironment env() {
        return processingEnv;
    }
}
