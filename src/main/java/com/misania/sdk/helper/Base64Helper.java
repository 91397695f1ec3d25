/*
 * Thin wrappers over android.util.Base64 with DEFAULT flags: encoded output is padded and broken
 * into lines, and decoding malformed text throws IllegalArgumentException.
 */
package com.misania.sdk.helper;

import android.util.Base64;

public class Base64Helper {

    /**
     * BASE64解码
     *
     * @return byte
     */
    public static byte[] decodeBASE64(String strBase) {

        byte[] view_bytes = null;
        view_bytes = Base64.decode(strBase, Base64.DEFAULT);
        return view_bytes;
    }

    /**
     * BASE64编码
     *
     * @return String
     */
    public static String encodeBASE64(byte[] content) {
        String bytes_view = null;
        bytes_view = Base64.encodeToString(content, Base64.DEFAULT);
        return bytes_view;
    }


}
