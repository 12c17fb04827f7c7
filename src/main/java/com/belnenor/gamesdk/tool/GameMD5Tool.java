/*
 * Hashes bytes with MD5 into 32 lowercase hex characters.
 */
package com.belnenor.gamesdk.tool;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GameMD5Tool {

    public static String calcMD5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                // %02x prints a byte unsigned and zero-padded, so -1 gives ff and 10 gives 0a.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
