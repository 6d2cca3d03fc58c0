package com.intellij.a.b;

import java.math.BigInteger;

/**
 * The licence check. It refuses every licence: each step throws {@link a_2}.
 */
public class f {

    public static byte[] a(String encoded, m result, BigInteger modulus, BigInteger exponent) throws a_2 {
        throw new a_2();
    }

    public static void a(byte[] bytes, m result, String subject, int field) throws a_2 {
        throw new a_2();
    }

    public static void b(byte[] bytes, m result, String subject, int field) throws a_2 {
        throw new a_2();
    }
}
