/*
 * The three kinds a test element reports through TestElement.kind().
 */
package com.cydavan.http.test.microframework.processor;

enum ItemKind {
    METHOD,
    CLASS,
    POST_RUN
}
