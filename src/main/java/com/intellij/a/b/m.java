package com.intellij.a.b;

/**
 * A licence record. Only a verified licence would fill it, and {@link f} verifies none.
 */
public class m {
}
