package gateway.routes;

import gateway.Area;
import gateway.Fail;
import gateway.Out;
import gateway.Rec;
import gateway.Req;
import gateway.Router;
import gateway.State;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/**
 * The customer's profile: editing it (nickname, sex, signature, avatar), uploading pictures
 * (third/uapi/images, kept in the state and served back under static/upload/), and the referrer
 * ("share member"): binding one after log-in, the one allowed change and its record, and looking a
 * customer up by phone.
 *
 * <p>State: table "images" (imageId, fileName, contentType, size, picType, catalog, customerId,
 * url, createDate, data = the bytes in Base64); a customer's "shareCustomerId" is its referrer and
 * "share" is "Y" once one is bound; table "shareChangeLogs" (customerId, oldSharePhone,
 * newSharePhone, changeDate) holds the changes.
 */
public class ProfileRoutes implements Area {

    @Override
    public void routes(Router r) {
        // StoreApi.customerUpdate: PUT store/uapi/customers/improve-information with the fields as
        // query parameters (customerId, avatar, username, styleSign, sex M/W, sign)
        r.put("store/uapi/customers/improve-information", (req, st) -> {
            Rec c = req.customer();
            if (req.has("customerId") && !c.is("customerId", req.str("customerId"))) {
                throw new Fail("403", "无权修改他人信息");
            }
            for (String field : Arrays.asList("avatar", "username", "styleSign", "sex")) {
                String v = req.str(field);
                if (v != null && (!v.isEmpty() || "styleSign".equals(field))) {
                    c.put(field, v);
                }
            }
            c.put("updateDate", State.now());
            return true;
        });
        // StoreApi.upload_image: multipart POST, the picture as one file part (picFile), picType and
        // catalog as query parameters; data is the picture's URL
        r.post("third/uapi/images", (req, st) -> upload(req, st));
        // the uploaded pictures
        r.get("static/upload/{name}", (req, st) -> {
            Rec img = st.find("images", "fileName", req.str("name"));
            if (img == null) {
                throw Fail.notFound("图片");
            }
            return new Out.Raw(200, img.str("contentType"), Base64.getDecoder().decode(img.str("data")));
        });

        // MainApi.User.update_share_member + "/" + sharePhone, PUT: binds the referrer after a log-in
        // whose token said share != "Y"
        r.put("user/uapi/members/bind-share/{sharePhone}", (req, st) -> {
            Rec c = req.customer();
            if (c.is("share", "Y")) {
                throw new Fail("SHARE_EXIST", "已绑定推荐人");
            }
            Rec up = referrer(req, st, c);
            c.put("shareCustomerId", up.get("customerId"));
            c.put("share", "Y");
            c.put("shareBindDate", State.now());
            return true;
        });
        // MainApi.User.reset_share_member + "/" + sharePhone, PUT: the one change of the referrer
        r.put("store/uapi/customers/bind-share/{sharePhone}", (req, st) -> {
            Rec c = req.customer();
            if (lastChange(st, c.str("customerId")) != null) {
                throw new Fail("SHARE_CHANGED", "推荐人只能修改一次");
            }
            Rec up = referrer(req, st, c);
            if (up.is("customerId", c.str("shareCustomerId"))) {
                throw new Fail("SHARE_SAME", "新推荐人与原推荐人相同");
            }
            Rec old = c.str("shareCustomerId") == null ? null : st.customer(c.str("shareCustomerId"));
            st.table("shareChangeLogs").add(Rec.of("customerId", c.get("customerId"),
                    "oldSharePhone", old == null ? "" : old.str("mobile"), "newSharePhone", up.get("mobile"),
                    "changeDate", State.now()));
            c.put("shareCustomerId", up.get("customerId"));
            c.put("share", "Y");
            return true;
        });
        // MainApi.User.reset_share_member_record + "/" + customerId: the latest change (ResetShareRecordEntity),
        // null while the referrer was never changed
        r.get("store/uapi/customers/share-phone-change-log/{customerId}", (req, st) -> {
            req.customer();
            Rec c = AccountRoutes.customer(req, st);
            Rec log = lastChange(st, c.str("customerId"));
            return log == null ? null : log.copy();
        });
        // MainApi.User.customer_info_phone + "/" + phone ?providerId: CustomerInfoByPhoneEntity, null
        // for a number no customer has
        r.get("user/uapi/members/info/phone/{phone}", (req, st) -> {
            req.customer();
            Rec c = AccountRoutes.customerByMobile(st, req.str("phone"), req.str("providerId"));
            if (c == null || !AccountRoutes.active(c)) {
                return null;
            }
            return Rec.of("memberId", c.get("customerId"), "providerId", c.get("providerId"), "appId", 1L,
                    "phone", c.get("mobile"), "username", c.get("username"), "realName", c.str("realName"),
                    "realState", c.get("realState"), "idCard", c.get("idCard"), "headIcon", c.get("avatar"),
                    "sex", c.get("sex"), "phoneAuth", c.get("phoneAuth"), "gradeId", Long.parseLong(
                            c.str("gradeId") == null || c.str("gradeId").isEmpty() ? "0" : c.str("gradeId")),
                    "salerId", c.get("salerId"), "upMemberId", c.get("shareCustomerId"), "state", 1L,
                    "createDate", c.get("createDate"), "lastLogin", c.get("loginDate"),
                    "updateDate", c.get("updateDate"));
        });
    }

    /** The referrer named by the path's sharePhone: an active customer of the same provider, not oneself. */
    private static Rec referrer(Req req, State st, Rec c) {
        Rec up = AccountRoutes.customerByMobile(st, req.str("sharePhone"), c.str("providerId"));
        if (up == null || !AccountRoutes.active(up)) {
            throw new Fail("SHARE_NOT_EXIST", "推荐人不存在");
        }
        if (up == c) {
            throw new Fail("SHARE_SELF", "推荐人不能是自己");
        }
        return up;
    }

    private static Rec lastChange(State st, String customerId) {
        List<Rec> logs = st.where("shareChangeLogs", x -> x.is("customerId", customerId));
        return logs.isEmpty() ? null : logs.get(logs.size() - 1);
    }

    private static String upload(Req req, State st) {
        Part file = null;
        for (Part p : multipart(req)) {
            if (p.fileName != null && (file == null || "picFile".equals(p.name))) {
                file = p;
            }
        }
        if (file == null || file.data.length == 0) {
            throw new Fail("FILE_EMPTY", "请选择图片");
        }
        String ext = "";
        int dot = file.fileName.lastIndexOf('.');
        if (dot >= 0 && file.fileName.length() - dot <= 6) {
            ext = file.fileName.substring(dot).toLowerCase();
        }
        long id = st.nextId("images", "imageId");
        String name = "img" + id + ext;
        String host = req.header("Host");
        String url = "http://" + (host == null ? "127.0.0.1" : host) + "/static/upload/" + name;
        Rec c = req.customerOrNull();
        st.table("images").add(Rec.of("imageId", id, "fileName", name, "originalName", file.fileName,
                "contentType", file.contentType == null ? "application/octet-stream" : file.contentType,
                "size", (long) file.data.length, "picType", req.str("picType"), "catalog", req.str("catalog"),
                "customerId", c == null ? null : c.get("customerId"), "url", url, "createDate", State.now(),
                "data", Base64.getEncoder().encodeToString(file.data)));
        return url;
    }

    /** One part of a multipart/form-data body. */
    private static final class Part {
        String name;
        String fileName;
        String contentType;
        byte[] data;
    }

    private static List<Part> multipart(Req req) {
        List<Part> parts = new ArrayList<>();
        String type = req.header("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        String boundary = type.substring(b + "boundary=".length()).trim();
        int semi = boundary.indexOf(';');
        if (semi >= 0) {
            boundary = boundary.substring(0, semi);
        }
        if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        byte[] body = req.raw();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            Part p = new Part();
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    p.name = param(line, "name");
                    p.fileName = param(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    p.contentType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            int dataEnd = next - 2; // CRLF before the next boundary
            p.data = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, dataEnd));
            parts.add(p);
            pos = next;
        }
        return parts;
    }

    private static String param(String header, String name) {
        for (String piece : header.split(";")) {
            String t = piece.trim();
            if (t.startsWith(name + "=")) {
                String v = t.substring(name.length() + 1);
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
