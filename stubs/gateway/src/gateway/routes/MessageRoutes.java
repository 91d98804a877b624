package gateway.routes;

import gateway.Area;
import gateway.Fail;
import gateway.Out;
import gateway.Rec;
import gateway.Router;
import gateway.State;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Push message records (jpushLogs: id, providerId, appId, type NOTIFY..., customerId "" for
 * everyone or the one addressed, title, content, sendTime), newest first:
 * SystemMessageActivity and the Store generation's MessageSystemStoreActivity.
 */
public class MessageRoutes implements Area {

    @Override
    public void routes(Router r) {
        // MainApi.Other.jpush_record ?providerId&appId&pageNo&pageSize&type: the customer's records
        r.get("third/uapi/jpushs/page/logs", (req, st) -> {
            Rec c = req.customer();
            return Out.page(records(st, c.str("customerId"), req.str("providerId"), req.str("appId"), req.str("type")),
                    req.lng("pageNo", 1), req.lng("pageSize", 10));
        });
        // AppApi.recordJPush POST jpush/findRecordPage ?pageNo&pageSize + {providerId, appId, aims, type}
        // -> {list, size, total}
        r.post("jpush/findRecordPage", (req, st) -> {
            String aims = req.str("aims");
            if (aims == null || aims.isEmpty()) {
                Rec c = req.customerOrNull();
                if (c == null) {
                    throw Fail.unauthorized();
                }
                aims = c.str("customerId");
            }
            return SearchRoutes.legacyPage(records(st, aims, req.str("providerId"), req.str("appId"), req.str("type")),
                    req.lng("pageNo", 1), req.lng("pageSize", 10));
        });
    }

    /** The records meant for everyone or for that customer, of the type when given, newest first. */
    static List<Rec> records(State st, String customerId, String providerId, String appId, String type) {
        List<Rec> out = new ArrayList<>();
        for (Rec m : st.table("jpushLogs")) {
            String to = m.str("customerId");
            if ((to == null || to.isEmpty() || to.equals(customerId))
                    && (providerId == null || m.is("providerId", providerId))
                    && (appId == null || m.get("appId") == null || m.is("appId", appId))
                    && (type == null || type.isEmpty() || m.is("type", type))) {
                out.add(Rec.of("id", m.lng("id"), "type", m.get("type"), "title", m.get("title"),
                        "content", m.get("content"), "sendTime", m.get("sendTime")));
            }
        }
        out.sort(Comparator.comparing((Rec m) -> m.str("sendTime")).reversed());
        return out;
    }
}
