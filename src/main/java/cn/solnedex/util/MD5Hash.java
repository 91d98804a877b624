package cn.solnedex.util;

import java.util.Locale;

/**
 * MD5 of a text as 32 uppercase hex digits (the older screens' form).
 */
public class MD5Hash {

    public String getMD5ofStr(String text) {
        return MD5.encrypt(text).toUpperCase(Locale.ROOT);
    }
}
