/*
 * Serves the start-up endpoints from the shared in-memory State: app and provider records go back
 * as copies, agreement lists are filtered by provider and by an optional appType, and signing adds
 * at most one agreementSigns row per agreement and signer. Images are not read from files; they
 * are drawn on each request as a gradient whose colours come from the hash of the requested name,
 * and agreement pages are built as HTML from the stored content.
 */
package gateway.routes;

import gateway.Area;
import gateway.Fail;
import gateway.Out;
import gateway.Rec;
import gateway.Req;
import gateway.Router;
import gateway.State;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

/**
 * Start of the app: app info, provider info, agreements and their signing,
 * and the static files the seed links to (images, agreement pages).
 */
public class StartRoutes implements Area {

    @Override
    public void routes(Router r) {
        // MainApi.Other.app_info?appId
        r.get("user/api/providers/app/info", (req, st) -> {
            Rec app = st.find("apps", "id", req.str("appId", ""));
            if (app == null) {
                throw Fail.notFound("应用");
            }
            return app.copy();
        });
        // MainApi.Other.provider_info + "/" + providerId
        r.get("store/uapi/store-providers/info/config/{providerId}", (req, st) -> provider(req, st).copy());
        // MainApi.Other.agreement_list + "/" + providerId
        r.get("extra/api/agreements/list/{providerId}", (req, st) -> {
            List<Rec> out = new ArrayList<>();
            for (Rec a : agreements(req, st)) {
                out.add(a.without("content"));
            }
            return out;
        });
        // MainApi.Other.sign_agreement_list + "/" + providerId ?identId&appType
        r.get("extra/api/agreements/list/sign/{providerId}", (req, st) -> {
            String identId = req.str("identId", "");
            List<Rec> signed = new ArrayList<>();
            List<Rec> unsigned = new ArrayList<>();
            for (Rec a : agreements(req, st)) {
                Rec item = Rec.of("agreementId", a.get("agreementId"), "agreementName", a.get("agreementName"),
                        "type", a.get("agreeType"), "agreeType", a.get("agreeType"),
                        "agreementAddress", a.get("agreementAddress"), "isMust", a.get("isMust"));
                Rec sign = findSign(st, a.str("agreementId"), identId);
                if (sign != null) {
                    signed.add(item.with("signDate", sign.get("signDate")));
                } else {
                    unsigned.add(item);
                }
            }
            return Rec.of("signTrueAgreementList", signed, "signFalseAgreementList", unsigned);
        });
        // MainApi.Other.sign_agreement + "/" + agreementId, form identId
        r.put("extra/api/agreements/sign/{agreementId}", (req, st) -> {
            String agreementId = req.str("agreementId");
            String identId = req.str("identId");
            if (st.find("agreements", "agreementId", agreementId) == null) {
                throw Fail.notFound("协议");
            }
            if (identId == null || identId.isEmpty()) {
                throw new Fail("PARAM_ERROR", "签署人不能为空");
            }
            if (findSign(st, agreementId, identId) == null) {
                st.table("agreementSigns").add(Rec.of("agreementId", agreementId, "identId", identId,
                        "signDate", State.now()));
            }
            return true;
        });

        // files the seed links to: "${base}static/img/<name>.png", agreement pages
        r.get("static/img/{name}", (req, st) -> image(req.str("name")));
        r.get("static/agreement/{agreementId}", (req, st) -> {
            Rec a = st.find("agreements", "agreementId", req.str("agreementId"));
            if (a == null) {
                throw Fail.notFound("协议");
            }
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + a.str("agreementName")
                    + "</title></head><body><h3>" + a.str("agreementName") + "</h3><p>"
                    + String.valueOf(a.get("content")).replace("\n", "</p><p>") + "</p></body></html>";
            return new Out.Raw(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    static Rec provider(Req req, State st) {
        Rec p = st.provider(req.str("providerId"));
        if (p == null) {
            throw Fail.notFound("供应商");
        }
        return p;
    }

    private static List<Rec> agreements(Req req, State st) {
        String providerId = req.str("providerId");
        String appType = req.str("appType");
        List<Rec> out = new ArrayList<>();
        for (Rec a : st.table("agreements")) {
            if (a.is("providerId", providerId) && (appType == null || appType.isEmpty() || a.is("appType", appType))) {
                out.add(a);
            }
        }
        return out;
    }

    private static Rec findSign(State st, String agreementId, String identId) {
        for (Rec s : st.table("agreementSigns")) {
            if (s.is("agreementId", agreementId) && s.is("identId", identId)) {
                return s;
            }
        }
        return null;
    }

    /** A plain picture for any image name: its colours come from the name, its size from the prefix. */
    private static Out.Raw image(String name) {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        int w = 400;
        int h = 400;
        if (name.startsWith("banner")) {
            w = 750;
            h = 300;
        } else if (name.startsWith("avatar") || name.startsWith("logo") || name.startsWith("icon")) {
            w = 200;
            h = 200;
        }
        int hash = name.hashCode();
        Color a = Color.getHSBColor((hash & 0xff) / 255f, 0.45f, 0.95f);
        Color b = Color.getHSBColor(((hash >> 8) & 0xff) / 255f, 0.55f, 0.75f);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setPaint(new GradientPaint(0, 0, a, w, h, b));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(255, 255, 255, 90));
        g.fillOval(w / 4, h / 4, w / 2, h / 2);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Out.Raw(200, "image/png", png.toByteArray());
    }
}
