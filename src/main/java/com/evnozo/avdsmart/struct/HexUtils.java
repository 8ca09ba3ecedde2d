/*
 * Turns a byte array into lower-case hex text.
 */
package com.evnozo.avdsmart.struct;

public class HexUtils {
    /**
     * Lower-case hex, two digits a byte: the form in which the server sends its hashes.
     */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // The & 0xff mask stops sign extension, so byte -1 prints as ff instead of ffffffff.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
