package cn.solnedex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request helpers: objects and maps as query strings or maps (field names as Gson writes them,
 * null fields left out), lists as path segments, and the request signature.
 */
public class HttpUtils {
    private static final Gson GSON = new Gson();

    /**
     * Signs a request's parameters in place: adds "sign", the MD5 (hex) of the other parameters
     * as "key=value" pairs sorted by key and joined by "&". Null values are left out.
     */
    public static void signForObject(Map<String, Object> params) {
        if (params != null) {
            params.put("sign", signOf(params));
        }
    }

    /** As signForObject, for a map of texts. */
    public static void sign(Map<String, String> params) {
        if (params != null) {
            params.put("sign", signOf(params));
        }
    }

    /** The MD5 (hex) of the given text. */
    public static String sign(CharSequence content) {
        return md5(content == null ? "" : content.toString());
    }

    private static String signOf(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() == null || "sign".equals(entry.getKey())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return md5(sb.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The object's fields as a query string with its "?", e.g. "?pageNo=1&pageSize=10"; "" for none. */
    public static String objectToQuery(Object object) {
        Map<String, Object> map = objectToMap(object);
        if (map.isEmpty()) {
            return "";
        }
        return "?" + toQuery(map);
    }

    /** The object's fields as request params (a form body's fields), values as texts; null fields left out. */
    public static Map<String, String> objectToParams(Object object) {
        Map<String, String> params = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : objectToMap(object).entrySet()) {
            params.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return params;
    }

    /** url + "?" + the map as a query string (values encoded, null values left out). */
    public static String getUrlParams(String url, Map<String, ?> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + toQuery(params);
    }

    private static String toQuery(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(entry.getKey())).append('=').append(encode(String.valueOf(entry.getValue())));
        }
        return sb.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The object's fields as a map, in field order: texts, numbers and booleans as they are, other
     * values as Gson's JSON elements. An empty map for null.
     */
    public static Map<String, Object> objectToMap(Object object) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (object == null) {
            return map;
        }
        JsonElement tree = GSON.toJsonTree(object);
        if (!tree.isJsonObject()) {
            return map;
        }
        JsonObject json = tree.getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonNull()) {
                continue;
            }
            if (value.isJsonPrimitive()) {
                JsonPrimitive primitive = value.getAsJsonPrimitive();
                if (primitive.isNumber()) {
                    map.put(entry.getKey(), primitive.getAsNumber());
                } else if (primitive.isBoolean()) {
                    map.put(entry.getKey(), primitive.getAsBoolean());
                } else {
                    map.put(entry.getKey(), primitive.getAsString());
                }
            } else {
                map.put(entry.getKey(), value);
            }
        }
        return map;
    }

    /** The list's items joined by ",", e.g. for ids in one path segment. */
    public static String listToString(List<?> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (Object item : list) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(item);
            }
        }
        return sb.toString();
    }

    /** True when the device has a connected network. */
    public static boolean isNetWork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
