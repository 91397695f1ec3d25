package com.misania.sdk.helper;

public final class StringHelper {

    private StringHelper() {
    }

    /**
     * null 或长度为 0 时返回 true（不去空格）
     */
    public static boolean IsNullOrEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * 数字左补零到指定宽度，如 PadNumber2String(3,2) 为 "03"
     */
    public static String PadNumber2String(int number, int width) {
        StringBuilder text = new StringBuilder(String.valueOf(number));
        while (text.length() < width) {
            text.insert(0, '0');
        }
        return text.toString();
    }
}
