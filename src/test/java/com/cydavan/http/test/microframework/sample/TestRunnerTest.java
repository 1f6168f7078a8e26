/*
 * Checks a TestRunner generated from the members below, then the processor's diagnostics on a
 * compiled snippet. Cart is a class fixture with two invokable methods and a post-run, journal()
 * is a method fixture, and Check is an invokable interface taking both.
 */
package com.cydavan.http.test.microframework.sample;

import static org.junit.Assert.*;

import com.cydavan.http.test.microframework.*;

import java.io.ByteArrayOutputStream;
import java.nio.file.*;
import java.util.*;

import javax.tools.ToolProvider;

import org.junit.Test;

public class TestRunnerTest {

    @Fixture
    static class Cart {
        final List<String> items = new ArrayList<>();
        int closed;

        @Invokable void add(String item) { items.add(item); }

        @Invokable(name = "count") int size() { return items.size(); }

        /**
         * Runs in the finally of each check call, but not after add or count.
         */
        @PostRun void close() { closed++; }
    }

    @Invokable
    interface Check {
        void run(Cart cart, StringBuilder journal);
    }

    @Fixture
    static StringBuilder journal() { return new StringBuilder("journal"); }

    @Test
    public void runsInvocationsOnFixtures() {
        List<String> errors = new ArrayList<>();
        var runner = new TestRunner((target, method, thrown) -> errors.add(target + "." + method + thrown));
        runner.add("a");
        runner.add("b");
        assertEquals(2, runner.count());
        // A failing assertion inside a check is caught and passed to onError instead of being
        // thrown, so the final errors assertion also covers it.
        runner.check((cart, journal) -> assertEquals("[a, b] journal", cart.items + " " + journal));
        runner.check((cart, journal) -> { throw new IllegalStateException(); });
        // The two earlier checks each ran close once, so closed is 2 here; this call's own close
        // comes afterwards.
        runner.check((cart, journal) -> assertEquals(2, cart.closed));
        // Target, method and the exception's toString are joined as "Check", ".run", then the
        // exception text.
        assertEquals(List.of("Check.runjava.lang.IllegalStateException"), errors);
    }

    @Test
    public void reportsMissingFixtureAndTakenName() throws Exception {
        Path source = Files.writeString(Files.createTempDirectory("src").resolve("A.java"),
                "package p; import com.cydavan.http.test.microframework.*; @Fixture class A { @Invokable void go() {}"
                + " @Invokable(name = \"go\") void run() {} } @Invokable interface B { void x(String s); }");
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        // Exit code 1 comes from the String that no fixture supplies. go and run both take the
        // name go, which gives the warning.
        assertEquals(1, ToolProvider.getSystemJavaCompiler().run(null, null, err,
                "-cp", System.getProperty("java.class.path"), source.toString()));
        assertTrue(err.toString().contains("warning: @Invokable name go is already taken"));
        assertTrue(err.toString().contains("error: No @Fixture supplies java.lang.String"));
    }
}
