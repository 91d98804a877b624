package cn.solnedex.util;

/**
 * Bytes (e.g. an NFC tag's id) as hex text.
 */
public class ByteArrayTohexHepler {

    /** Two lowercase hex digits per byte; null for no bytes. */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
