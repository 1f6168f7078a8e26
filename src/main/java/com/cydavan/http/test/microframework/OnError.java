/*
 * Callback that receives a target name, a method name and the throwable raised.
 */
package com.cydavan.http.test.microframework;

public interface OnError {

    void onError(String targetName, String methodName, Throwable thrown);
}
