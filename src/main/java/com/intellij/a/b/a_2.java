/*
 * An exception type that also holds a static flag. Its static initializer sets the flag true when
 * it reads false, so after loading b() returns true and c(), its negation, returns false.
 */
package com.intellij.a.b;

import app.errors.RuntimeFailure;

public class a_2 extends Exception {

    private static boolean b;

    static {
        if(!b()) {
            b(true);
        }
    }

    public static void b(boolean value) {
        b = value;
    }

    public static boolean b() {
        return b;
    }

    public static boolean c() {
        boolean current = b();
        try {
            if (!current) {
                return true;
            }
            return false;
        } catch (RuntimeFailure failure) {
            throw a(failure);
        }
    }

    private static RuntimeFailure a(RuntimeFailure failure) {
        return failure;
    }
}
