/*
 * Encrypts a number with AES and returns the result as lowercase hex text. The key is read as a
 * hex string from an app string resource and parsed into bytes. The number is padded with spaces
 * to whole 16-byte blocks, because the cipher is set to NoPadding. Any failure is rethrown as an
 * IllegalStateException carrying the input.
 */
package com.ixrerex.android.silkair.utils;

import android.content.Context;

import com.ixrerex.android.silkair.R;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;

public final class EncryptionUtils {

    private EncryptionUtils() {
    }

    @SuppressFBWarnings({ "DM_DEFAULT_ENCODING" })
    public static String encryptKFNumber(Context context, String kfNumber) {
        try {
            String encryptionKey = context.getString(R.string.turbo_kf_encryption_key);

            Key secretKey = new SecretKeySpec(parseHexBinary(encryptionKey), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] encryptedBytes = cipher.doFinal(preparePaddedString(kfNumber).getBytes());
            return new String(Hex.encodeHex(encryptedBytes));
        } catch (Exception e) {
            // Every checked or runtime failure, including bad key hex or a wrong block length,
            // ends up here.
            throw new IllegalStateException("Error in encrypting kf number: " + kfNumber, e);
        }
    }

    /**
     * Pads the text with spaces to a multiple of the 16 byte block size, unless it is exactly 16 long.
     */
    private static String preparePaddedString(String str) {
        String returnValue = str;
        // A 10-character string gets padding = 16 - 10 % 16 = 6 spaces, giving 16 characters. A
        // 20-character string gets 12 spaces, giving 32.
        if (str.length() != 16) {
            StringBuilder sb = new StringBuilder();
            int blockLen = 16;
            int padding = blockLen - (str.length() % blockLen);
            sb.append(str);
            for (int i = 0; i < padding; i++) {
                sb.append(' ');
            }
            returnValue = sb.toString();
        }
        return returnValue;
    }

    /**
     * Turns each pair of hex digits into one byte, high digit first. For example, "A1" gives 10 *
     * 16 + 1 = 161, which is stored as the byte -95.
     */
    private static byte[] parseHexBinary(String s) {
        int len = s.length();

        // "111" is not a valid hex encoding.
        if (len % 2 != 0) {
            throw new IllegalArgumentException("hexBinary needs to be even-length: " + s);
        }

        byte[] out = new byte[len / 2];

        for (int i = 0; i < len; i += 2) {
            int h = hexToBin(s.charAt(i));
            int l = hexToBin(s.charAt(i + 1));
            if (h == -1 || l == -1) {
                throw new IllegalArgumentException("contains illegal character for hexBinary: " + s);
            }

            out[i / 2] = (byte) (h * 16 + l);
        }

        return out;
    }

    /**
     * Accepts digits and both cases of A to F, and returns -1 for any other character so the
     * caller can reject it.
     */
    private static int hexToBin(char ch) {
        if ('0' <= ch && ch <= '9') {
            return ch - '0';
        }
        if ('A' <= ch && ch <= 'F') {
            return ch - 'A' + 10;
        }
        if ('a' <= ch && ch <= 'f') {
            return ch - 'a' + 10;
        }
        return -1;
    }

}
