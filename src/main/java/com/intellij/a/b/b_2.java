/*
 * Builds results of type m from an encoded string and a subject, using two BigIntegers that the
 * static initializer decrypts when the class loads. Loading derives a 64-bit seed and turns it
 * into a DES key. It decrypts length-prefixed chunks with DES/CBC, PKCS5 padding and a zero IV,
 * decodes each chunk's bytes to text and parses the two parts as base-16 numbers. The int b_3 and
 * its accessors a() and b() stay apart from this path. Any failure during loading surfaces as
 * ExceptionInInitializerError.
 */
package com.intellij.a.b;

import app.errors.RuntimeFailure;
import app.table.SeedDecoder;

import java.math.BigInteger;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class b_2 {

    private static BigInteger a;
    private static BigInteger c;
    private static int b_3;

    /**
     * The bytes returned by f.a feed both later calls, so the order is fixed. c, the second
     * decrypted part, is passed ahead of a.
     */
    public static m a(String encoded, String subject) throws a_2 {
        m result = new m();
        byte[] bytes = f.a(encoded, result, c, a);
        f.a(bytes, result, subject, 14);
        f.b(bytes, result, subject, -1);
        return result;
    }

    public static void b(int value) {
        b_3 = value;
    }

    public static int b() {
        return b_3;
    }

    static {
        try {
            long seedActual = SeedDecoder.forSeeds(-783840233427310390L, -8932275265472530401L, null).decode(89698890205499L) ^ 0x114cd39213b1L;
            // b_3 is still 0 here, so a() returns 5 and b(50) is not reached.
            if(a() == 0){
                b(50);
            }
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
            // DES key from the big-endian bytes of the seed
            byte[] bytes = new byte[8];
            bytes[0] = (byte) (seedActual >>> 56);
            for (int i = 1; i < 8; i++) {
                // Shifting left by 8*i and then unsigned right by 56 isolates the i-th most
                // significant byte, so a seed of 0x0102030405060708 yields bytes 01 through 08.
                bytes[i] = (byte) (seedActual << (8 * i) >>> 56);
            }
            DESKeySpec desKeySpec = new DESKeySpec(bytes);
            cipher.init(Cipher.DECRYPT_MODE, secretKeyFactory.generateSecret(desKeySpec), new IvParameterSpec(new byte[8]));
            String[] parts = new String[2];
            int count = 0;
            String libraryData = "";
            int len = libraryData.length();
            char p = '\u0088';
            int m = -1;
            // every chunk after the first is preceded by its length
            while (true) {
                m++;
                // ISO-8859-1 turns each char into one byte. parts has two slots, so a third chunk
                // would throw and fail class loading.
                parts[count++] = a(cipher.doFinal(libraryData.substring(m, m + p).getBytes("ISO-8859-1"))).intern();
                if ((m += p) >= len) {
                    break;
                }
                p = libraryData.charAt(m);
            }
            a = new BigInteger(parts[0], 16);
            c = new BigInteger(parts[1], 16);
        } catch (Exception ex) {
            throw new ExceptionInInitializerError(ex);
        }
    }

    public static int a() {
        int current = b();
        try {
            if (current == 0) {
                return 5;
            }
            return 0;
        } catch (RuntimeFailure failure) {
            throw a(failure);
        }
    }

    private static RuntimeFailure a(RuntimeFailure failure) {
        return failure;
    }

    /**
     * Decodes in a modified UTF-8 style: bytes below 0xC0 map straight to chars, C3 A9 becomes
     * 0xE9, and E2 82 AC becomes 0x20AC.
     */
    private static String a(byte[] bytes) {
        char[] chars = new char[bytes.length];
        int j = 0, len = bytes.length;
        for (int i = 0; i < len; i++) {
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
