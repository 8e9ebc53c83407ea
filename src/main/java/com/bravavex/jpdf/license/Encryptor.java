/*
 * Encrypts a string with an RSA public key built from two static decimal texts and returns the
 * ciphertext as Base64 text. Callers share one instance from getInstance. Each encrypt call builds
 * a fresh RSAEngine and passes it to encryptBlocks, which encrypts the bytes in input-block-sized
 * chunks and then any shorter remainder. The static inverted flag is read at the start of each
 * call, changes which path the block loop takes, and is toggled after the call when
 * BaseObject.verbose is set.
 */
package com.bravavex.jpdf.license;

import org.bouncycastle.crypto.engines.RSAEngine;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.util.encoders.Base64;
import com.bravavex.jpdf.core.BaseObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;

public final class Encryptor {
    public static final String keySecondText;
    public static final String keyFirstText;
    public static boolean inverted = false;
    private static final Encryptor instance;

    static {
        char[] charArray = "".toCharArray();
        int length = charArray.length;
        char[] array = charArray;
        // Each character is XORed with the five-character pattern prefix, repeating every five
        // positions.
        for (int i = 0; (length = length) > i; ++i) {
            array[i] ^= (char) "'[\nCdcCCCdddd".charAt(i % 5);
        }
        keySecondText = new String(array).intern();
        final char[] charArray2 = "".toCharArray();
        int length2 = charArray2.length;
        char[] array2 = charArray2;
        for (int j = 0; (length2 = length2) > j; ++j) {
            array2[j] ^= (char) "'[\nCdcCCCdddd".charAt(j % 5);
        }
        keyFirstText = new String(array2).intern();
        instance = new Encryptor();
    }

    public static Encryptor getInstance() {
        return Encryptor.instance;
    }

    private Encryptor() {
    }

    // Encrypts the input block by block, then the trailing partial block, and encodes the result as text.
    private String encryptBlocks(final RSAEngine key, final String s) throws IOException {
        final boolean inverted = Encryptor.inverted;
        // getBytes uses the platform default charset, so the same text can yield different
        // ciphertext on different systems.
        final byte[] bytes = s.getBytes();
        final int n2 = bytes.length / key.getInputBlockSize();
        final int n3 = bytes.length % key.getInputBlockSize();
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(bytes.length * 3);
        final byte[] array = new byte[key.getInputBlockSize()];
        int i = 0;
        // n set means check the loop bounds next, and zero means copy block i first; without
        // inversion, each full block is copied, processed and counted before the remainder is
        // handled.
        int n = inverted ? 0 : 1;
        while (true) {
            if (n != 0) {
                if (i < n2) {
                    n = 0;
                    continue;
                }
                if (!inverted) {
                    if (n3 > 0) {
                        final byte[] array2 = new byte[n3];
                        // With 300 bytes and an input block size of 127, two full blocks are
                        // processed and this copies the last 46 bytes starting at offset 254.
                        System.arraycopy(bytes, n2 * key.getInputBlockSize(), array2, 0, array2.length);
                        byteArrayOutputStream.write(key.processBlock(array2, 0, array2.length));
                    }
                    return new String(Base64.encode(byteArrayOutputStream.toByteArray()));
                }
            } else {
                System.arraycopy(bytes, i * key.getInputBlockSize(), array, 0, array.length);
            }
            byteArrayOutputStream.write(key.processBlock(array, 0, array.length));
            ++i;
            n = 1;
        }
    }

    public String encrypt(String s) throws IOException {
        final boolean inverted = Encryptor.inverted;
        final RSAEngine key = new RSAEngine();
        // The true argument selects encryption mode.
        key.init(true, buildPublicKey(keyFirstText, keySecondText));
        final String encryptBlocks = this.encryptBlocks(key, s);
        if (BaseObject.verbose) {
            Encryptor.inverted = !inverted;
        }
        return encryptBlocks;
    }

    private RSAKeyParameters buildPublicKey(final String s, final String s2) {
        // Both texts are parsed as base-10 integers, the first giving the modulus and the second
        // the exponent, and false marks the key as public.
        return new RSAKeyParameters(false, new BigInteger(s), new BigInteger(s2));
    }
}
