package gateway.routes;

import gateway.Area;
import gateway.Fail;
import gateway.Out;
import gateway.Rec;
import gateway.Req;
import gateway.Router;
import gateway.State;
import java.util.ArrayList;
import java.util.List;

/**
 * Feedback: the question types (table feedbackSynopses: id, context, providerId, type) and the
 * customers' feedback (table feedbacks: id, taskMemberId, type PROPOSAL / COMPLAINT / PRAISE, reason,
 * pictureUrl = picture URLs joined by commas, synopsisId, state UNSOLVED / FOLLOW_UP / SOLVED, answer,
 * finishDate). The service's answer is given by changing a row's state, answer and finishDate.
 */
public class FeedbackRoutes implements Area {

    @Override
    public void routes(Router r) {
        // MainApi.Other.feedback_qtype_page + "/" + providerId
        r.get("extra/uapi/feedbacks/synopsis/list/{providerId}", (req, st) -> {
            List<Rec> out = new ArrayList<>();
            for (Rec s : st.where("feedbackSynopses", x -> x.is("providerId", req.str("providerId")))) {
                out.add(Rec.of("id", s.lng("id"), "context", s.get("context"), "providerId", s.get("providerId"),
                        "type", s.get("type")));
            }
            return out;
        });
        // MainApi.Other.feedback_add, POST upJson(FeedbackAddVo)
        r.post("extra/uapi/feedbacks", (req, st) -> {
            add(st, req.customer(), req);
            return true;
        });
        // MainApi.Other.feedback_page ?pageNo&pageSize&providerId&taskMemberId: newest first
        r.get("extra/uapi/feedbacks/page", (req, st) -> {
            String customerId = req.customer().str("customerId");
            List<Rec> out = new ArrayList<>();
            for (Rec f : FavoriteRoutes.newestFirst(st.where("feedbacks", x -> x.is("taskMemberId", customerId)
                    && (!req.has("providerId") || x.is("providerId", req.str("providerId")))), "createDate")) {
                out.add(view(f));
            }
            return Out.page(out, req.lng("pageNo", 1), req.lng("pageSize", 10));
        });
        // MainApi.Other.feedback_details + "/" + id
        r.get("extra/uapi/feedbacks/info/{id}", (req, st) -> {
            String customerId = req.customer().str("customerId");
            Rec f = st.find("feedbacks", "id", req.str("id", ""));
            if (f == null || !f.is("taskMemberId", customerId)) {
                throw Fail.notFound("反馈");
            }
            return view(f);
        });
        // TaskApi.feedBack (YijianAct), body {providerId, state, reason, taskMemberId, type, systemType}
        r.post("feedback/addFeedback", (req, st) -> {
            add(st, FavoriteRoutes.legacyCustomer(withMember(req), st), req);
            return true;
        });
    }

    /** The older body names the customer taskMemberId; legacyCustomer looks for customerId. */
    private static Req withMember(Req req) {
        if (!req.has("customerId") && req.has("taskMemberId")) {
            req.params.put("customerId", req.str("taskMemberId"));
        }
        return req;
    }

    private static void add(State st, Rec c, Req req) {
        if (!req.has("reason")) {
            throw new Fail("FEEDBACK_REASON_EMPTY", "请填写反馈信息");
        }
        String systemType = req.str("systemType", "SHOPPING_MALL");
        Rec f = Rec.of("id", st.nextId("feedbacks", "id"), "taskMemberId", c.str("customerId"),
                "providerId", req.str("providerId", c.str("providerId")), "appName", req.str("appName", ""),
                "phone", req.str("phone", c.str("mobile")), "type", req.str("type", "PROPOSAL"),
                "reason", req.str("reason"), "pictureUrl", req.str("pictureUrl", ""),
                "synopsisId", req.has("synopsisId") ? req.lng("synopsisId", 0) : null,
                "systemType", systemType, "systemTypeName", req.str("systemTypeName",
                        "SHOPPING_MALL".equals(systemType) ? "商城" : systemType),
                "state", req.str("state", "UNSOLVED"), "answer", "", "createDate", State.now(), "finishDate", "");
        st.table("feedbacks").add(f);
    }

    /** A feedback as FeedbackPageEntity / FeedbackDetailsEntity read it. */
    private static Rec view(Rec f) {
        Rec v = f.copy();
        v.put("id", f.lng("id"));
        v.put("synopsisId", f.get("synopsisId") == null ? 0L : f.lng("synopsisId"));
        for (String k : new String[] {"answer", "finishDate", "pictureUrl", "appName", "phone", "systemTypeName"}) {
            if (v.get(k) == null) {
                v.put(k, "");
            }
        }
        return v;
    }
}
