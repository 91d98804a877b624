package gateway.routes;

import gateway.Area;
import gateway.Fail;
import gateway.Json;
import gateway.Out;
import gateway.Rec;
import gateway.Router;
import gateway.State;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * NFC collection codes ("碰一碰", FunctionApi.NFC): registering the code printed on a
 * card, listing the customer's codes, the areas where tags can be issued, the tag content for a
 * code's area, making the tag effective once written (its UID), the settlement card of a code,
 * and the customer's NFC settlement cards.
 *
 * <p>Tables: nfcCodes (the cards in stock and registered ones: qrCode, customerId (null while in
 * stock), industryType (NfcIndustryType name), regionCode, province, city, country, nfcTag (what
 * is written to the tag), nfcTagUUID, nfcEffectStatus "NONE" until the tag is effective, then
 * "EFFECT"; settleCardId, registerDate, effectDate); nfcCards (the customer's settlement cards:
 * id, customerId, bankName, bankCode, cardNo, typed "J", phone); nfcAreas (the areas, as the tree
 * of AreaCodeNfcModel: name, code, level, subs). A card must be the customer's own at the bank
 * (registry "bankCards": name and ID number of the customer's real name, reserved phone).
 */
public class NfcRoutes implements Area {
    static final List<String> INDUSTRIES = Arrays.asList("YS", "LS", "FW", "YL", "LY", "JT", "JY", "YY", "QT");

    @Override
    public void routes(Router r) {
        // FunctionApi.NFC.code_list: the customer's codes (a top-level array of {qrCode, nfcEffectStatus, ...})
        r.get("speed/uapi/pay/nfc/list/bind-codes", (req, st) -> {
            Rec c = req.customer();
            List<Rec> out = new ArrayList<>();
            for (Rec x : st.where("nfcCodes", x -> x.is("customerId", c.get("customerId")))) {
                Rec v = x.copy();
                Rec card = x.get("settleCardId") == null ? null : st.find("nfcCards", "id", x.get("settleCardId"));
                v.put("settleCardNo", card == null ? null : card.get("cardNo"));
                v.put("settleBankName", card == null ? null : card.get("bankName"));
                out.add(v);
            }
            out.sort(Comparator.comparing((Rec x) -> String.valueOf(x.get("registerDate"))).reversed());
            return out;
        });
        // FunctionApi.NFC.code_register + "/" + qrCode ?industryType&regionCode: the card becomes the
        // customer's, not yet effective; the customer's settlement card (the first) is its settlement card
        r.get("speed/uapi/pay/nfc/register/code/{qrCode}", (req, st) -> {
            Rec c = req.customer();
            String qrCode = req.str("qrCode", "").trim();
            Rec x = st.find("nfcCodes", "qrCode", qrCode);
            if (x == null) {
                throw new Fail("NFC_CODE_NOT_EXIST", "卡编不存在，请核对卡片正面的编码");
            }
            if (x.get("customerId") != null && !String.valueOf(x.get("customerId")).isEmpty()) {
                throw new Fail("NFC_CODE_USED", x.is("customerId", c.get("customerId")) ? "该卡片已绑定" : "该卡片已被他人绑定");
            }
            String industry = req.str("industryType", "");
            if (!INDUSTRIES.contains(industry)) {
                throw new Fail("NFC_INDUSTRY_ERROR", "请选择经营类别");
            }
            if (!req.has("regionCode")) {
                throw new Fail("NFC_REGION_ERROR", "请选择所在地区");
            }
            List<Rec> cards = st.where("nfcCards", k -> k.is("customerId", c.get("customerId")));
            x.put("customerId", c.get("customerId"));
            x.put("industryType", industry);
            x.put("regionCode", req.str("regionCode"));
            x.put("nfcEffectStatus", "NONE");
            x.put("settleCardId", cards.isEmpty() ? null : cards.get(0).get("id"));
            x.put("registerDate", State.now());
            return true;
        });
        // FunctionApi.NFC.nfc_area: the areas as a JSON string (the app parses it after removing spaces
        // and backslashes)
        r.get("speed/uapi/pay/nfc/area", (req, st) -> Json.write(st.table("nfcAreas")));
        // FunctionApi.NFC.tag_query + "/" + qrCode ?province&city&country -> {nfcTag}: the content of the
        // tag for the code in that area
        r.get("speed/uapi/pay/nfc/tag/query/{qrCode}", (req, st) -> {
            Rec c = req.customer();
            Rec x = own(st, c, req.str("qrCode", ""));
            if (!x.is("nfcEffectStatus", "NONE")) {
                throw new Fail("NFC_TAG_EFFECTIVE", "该卡片的标签已生效");
            }
            String province = req.str("province", "");
            String city = req.str("city", "");
            String country = req.str("country", "");
            if (!inAreas(st, province, city, country)) {
                throw new Fail("NFC_AREA_NOT_SUPPORT", "该地区暂不支持NFC标签");
            }
            x.put("province", province);
            x.put("city", city);
            x.put("country", country);
            x.put("nfcTag", "http://" + CloudRoutes.host(req) + "/nfc/stand-in/" + x.str("qrCode"));
            return Rec.of("nfcTag", x.get("nfcTag"), "qrCode", x.get("qrCode"));
        });
        // FunctionApi.NFC.tag_effect + "/" + qrCode ?nfcTagUUID: the written tag (its UID) makes the code effective
        r.get("speed/uapi/pay/nfc/tag/effect/{qrCode}", (req, st) -> {
            Rec c = req.customer();
            Rec x = own(st, c, req.str("qrCode", ""));
            if (x.get("nfcTag") == null || String.valueOf(x.get("nfcTag")).isEmpty()) {
                throw new Fail("NFC_TAG_NONE", "请先选择标签所在地区");
            }
            String uid = req.str("nfcTagUUID", "").toUpperCase();
            if (uid.isEmpty()) {
                throw new Fail("NFC_TAG_UID_EMPTY", "未读取到标签");
            }
            for (Rec o : st.table("nfcCodes")) {
                if (o != x && uid.equalsIgnoreCase(o.str("nfcTagUUID"))) {
                    throw new Fail("NFC_TAG_USED", "该标签已被使用");
                }
            }
            x.put("nfcTagUUID", uid);
            x.put("nfcEffectStatus", "EFFECT");
            x.put("effectDate", State.now());
            return true;
        });
        // FunctionApi.NFC.card_change + "/" + qrCode ?cardId: the code's settlement card
        r.get("speed/uapi/pay/nfc/change-settle/{qrCode}", (req, st) -> {
            Rec c = req.customer();
            Rec x = own(st, c, req.str("qrCode", ""));
            if (x.is("nfcEffectStatus", "NONE")) {
                throw new Fail("NFC_TAG_NOT_EFFECTIVE", "标签生效后才能更换结算卡");
            }
            Rec card = st.find("nfcCards", "id", req.str("cardId", ""));
            if (card == null || !card.is("customerId", c.get("customerId"))) {
                throw Fail.notFound("结算卡");
            }
            x.put("settleCardId", card.get("id"));
            x.put("settleChangeDate", State.now());
            return true;
        });
        // FunctionApi.NFC.bank_card_list ?type (J = debit): [{id, bankName, cardNo}]
        r.get("speed/uapi/pay/list/cards", (req, st) -> {
            Rec c = req.customer();
            String type = req.str("type", "");
            List<Rec> out = new ArrayList<>();
            for (Rec k : st.where("nfcCards", k -> k.is("customerId", c.get("customerId"))
                    && (type.isEmpty() || k.is("typed", type)))) {
                out.add(Rec.of("id", k.lng("id"), "bankName", k.get("bankName"), "cardNo", k.get("cardNo"),
                        "bankCode", k.get("bankCode"), "typed", k.get("typed"), "phone", k.get("phone")));
            }
            return out;
        });
        // FunctionApi.NFC.bank_card_add, POST JSON BankCardAddVo {bankName, bankCode, cardNo, typed
        // "JIEJI", phone} -> data true
        r.post("speed/uapi/pay/card", (req, st) -> {
            Rec c = req.customer();
            if (!c.is("realState", "S")) {
                throw new Fail("REAL_NAME_REQUIRED", "请先完成实名认证");
            }
            String cardNo = req.str("cardNo", "").replace(" ", "");
            if (cardNo.isEmpty()) {
                throw new Fail("PARAM_ERROR", "银行卡号不能为空");
            }
            CloudRoutes.registryCard(st, cardNo, c.str("realName"), c.str("idCard"), req.str("phone", ""));
            for (Rec k : st.where("nfcCards", k -> k.is("customerId", c.get("customerId")))) {
                if (k.is("cardNo", cardNo)) {
                    throw new Fail("BANK_CARD_EXIST", "该银行卡已添加");
                }
            }
            String typed = req.str("typed", "J");
            st.table("nfcCards").add(Rec.of("id", st.nextId("nfcCards", "id"), "customerId", c.get("customerId"),
                    "bankName", req.str("bankName", ""), "bankCode", req.str("bankCode", ""), "cardNo", cardNo,
                    "typed", "JIEJI".equals(typed) ? "J" : typed, "phone", req.str("phone", ""),
                    "createDate", State.now()));
            return true;
        });
        // What a tag points at (the page a phone opens when it touches the tag)
        r.get("nfc/stand-in/{qrCode}", (req, st) -> {
            Rec x = st.find("nfcCodes", "qrCode", req.str("qrCode", ""));
            String text = x == null || !x.is("nfcEffectStatus", "EFFECT") ? "收款码未生效"
                    : "碰一碰收款：" + x.str("qrCode");
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>碰一碰</title></head><body><p>"
                    + text + "</p></body></html>";
            return new Out.Raw(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    /** The customer's registered code. */
    private static Rec own(State st, Rec c, String qrCode) {
        Rec x = st.find("nfcCodes", "qrCode", qrCode);
        if (x == null || !x.is("customerId", c.get("customerId"))) {
            throw new Fail("NFC_CODE_NOT_BOUND", "该卡片未绑定");
        }
        return x;
    }

    /** The county is one of the areas (names compared as the app sends them, spaces dropped). */
    private static boolean inAreas(State st, String province, String city, String country) {
        for (Rec p : st.table("nfcAreas")) {
            if (!same(p.str("name"), province)) {
                continue;
            }
            for (Object o : p.list("subs")) {
                Rec ct = (Rec) o;
                if (!same(ct.str("name"), city)) {
                    continue;
                }
                for (Object q : ct.list("subs")) {
                    if (same(((Rec) q).str("name"), country)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static boolean same(String a, String b) {
        return a != null && b != null && a.replace(" ", "").equals(b.replace(" ", ""));
    }
}
