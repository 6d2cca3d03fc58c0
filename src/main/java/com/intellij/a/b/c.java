/*
 * Holds a time-zone ID that is decrypted at class load with a DES key derived from the constant a,
 * and builds Date values for the start of a given day in that zone. The static initializer sets
 * b_3 false before decrypting, so c() returns true afterwards. Any failure during loading surfaces
 * as ExceptionInInitializerError.
 */
package com.intellij.a.b;

import app.errors.RuntimeFailure;
import app.table.SeedDecoder;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class c {

    private static boolean b_3;

    /**
     * Declared above the static block, so it is set before that block reads it.
     */
    private static final long a = SeedDecoder.forSeeds(3114359742028451239L, 470493839662557507L, null).decode(259333214808031L);

    private static final String c;

    public static Date a(short keyHigh, int year, int month, long keyLow, int day) {
        long seed = ((((long) keyHigh) << 48) | ((keyLow << 16) >>> 16)) ^ a;
        // c comes from the static initializer. Locale.US keeps a Gregorian calendar whatever the
        // default locale is.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(c), Locale.US);
        return a(year, month, day, calendar);
    }

    public static Date a(int year, int month, int day, Calendar calendar) {
        // clear() resets every field, so the result is midnight of that day in the calendar's
        // zone. month is zero-based, so 0 is January, and the lenient default rolls month 12 into
        // January of the next year.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime();
    }

    public static void b(boolean value) {
        b_3 = value;
    }

    public static boolean b() {
        return b_3;
    }

    static {
        try {
            long seedActual = a ^ 0x6dace78aaf27L;
            b(false);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
            // DES key from the big-endian bytes of the seed
            byte[] bytes = new byte[8];
            bytes[0] = (byte) (seedActual >>> 56);
            for (int i = 1; i < 8; i++) {
                // Shifting byte i to the top and back down gives the seed's bytes in big-endian
                // order.
                bytes[i] = (byte) (seedActual << (8 * i) >>> 56);
            }
            DESKeySpec desKeySpec = new DESKeySpec(bytes);
            cipher.init(Cipher.DECRYPT_MODE, secretKeyFactory.generateSecret(desKeySpec), new IvParameterSpec(new byte[8]));
            String yek = "";
            // ISO-8859-1 maps each char to one byte before DES decryption, and the decoded text is
            // interned.
            c = a(cipher.doFinal(yek.getBytes("ISO-8859-1"))).intern();
        } catch (Exception ex) {
            throw new ExceptionInInitializerError(ex);
        }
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

    private static String a(byte[] bytes) {
        char[] chars = new char[bytes.length];
        int j = 0, len = bytes.length;
        for (int i = 0; i < len; i++) {
            // A lead of 0xE0 or above takes two more bytes only when both exist, so E2 82 AC gives
            // 0x20AC.
            int c = bytes[i] & 0xff;
            if (c < 0xC0) {
                chars[j++] = (char) c;
            } else if (c < 0xE0) {
                char charVal = (char) (c & 0x1F);
                charVal <<= 6;
                charVal |= (char) (bytes[++i] & 0x3F);
                chars[j++] = charVal;
            } else if (i < len - 2) {
                char charVal = (char) (c & 0x0F);
                charVal <<= 12;
                charVal |= (char) (bytes[++i] & 0x3F) << 6;
                charVal |= (char) (bytes[++i] & 0x3F);
                chars[j++] = charVal;
            }
            // a three-byte lead too close to the end is skipped
        }
        return new String(chars, 0, j);
    }
}
