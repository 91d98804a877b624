package cn.solnedex.util;

/**
 * Text helpers: yes-flags, digits in a text, password form, and \\uXXXX escapes (how comments,
 * emoji included, travel to the server and back).
 */
public class StringUtil {

    /** A flag that is set: "Y", "1" or "true". */
    public static boolean isValid(String flag) {
        return "Y".equalsIgnoreCase(flag) || "1".equals(flag) || "true".equalsIgnoreCase(flag);
    }

    /** The digits of the text in order ("获取150贝币" gives "150"); "0" when there are none. */
    public static String getNum(String text) {
        StringBuilder sb = new StringBuilder();
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (c >= '0' && c <= '9') {
                    sb.append(c);
                }
            }
        }
        return sb.length() == 0 ? "0" : sb.toString();
    }

    /** 6 to 18 characters of letters and digits, with at least one of each. */
    public static boolean pwdChecked(String pwd) {
        return pwd != null && pwd.matches("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{6,18}$");
    }

    /** Every character as \\uXXXX. */
    public static String stringToUnicode(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            sb.append(String.format("\\u%04x", (int) text.charAt(i)));
        }
        return sb.toString();
    }

    /** \\uXXXX escapes back to characters; other text is kept. */
    public static String unicodeToString(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            if (text.startsWith("\\u", i) && i + 6 <= text.length()) {
                try {
                    sb.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException ignored) {
                    // not an escape: kept as text
                }
            }
            sb.append(text.charAt(i));
            i++;
        }
        return sb.toString();
    }
}
