package gateway.routes;

import gateway.Area;
import gateway.Fail;
import gateway.Out;
import gateway.Rec;
import gateway.Req;
import gateway.Router;
import gateway.State;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Group buying (拼团): a goods with a groupId belongs to a group activity (table groups: customerNum
 * people, validTime hours); a paid group order opens a group (table groupOrders, state "0" running)
 * or joins the one it names; the group succeeds ("1") once customerNum people are in it, and fails
 * ("2") when its expireDate passes first.
 */
public class GroupRoutes implements Area {

    @Override
    public void routes(Router r) {
        // MainApi.Order.group_order_page ?pageNo&pageSize&goodsNo&state: the groups of a goods
        // (OrderListGroupModel), newest first
        r.get("sale/uapi/groups/page/orders", (req, st) -> Out.page(groups(req, st), req.lng("pageNo", 1), req.lng("pageSize", 10)));
        // StoreApi.orderListGroup (older screens): POST order/findGroupOrderPage?pageNo&pageSize, body {goodsNo, state}
        r.post("order/findGroupOrderPage", (req, st) -> Out.page(groups(req, st), req.lng("pageNo", 1), req.lng("pageSize", 10)));
    }

    private static List<Rec> groups(Req req, State st) {
        List<Rec> out = new ArrayList<>();
        for (Rec go : st.where("groupOrders", x -> x.is("goodsNo", req.str("goodsNo", "")))) {
            expire(go);
            if (!req.has("state") || go.is("state", req.str("state"))) {
                out.add(groupView(st, go));
            }
        }
        out.sort(Comparator.comparing((Rec x) -> x.str("createDate")).reversed());
        return out;
    }

    /** A running group past its expireDate has failed. */
    private static void expire(Rec go) {
        String end = go.str("expireDate");
        if (go.is("state", "0") && end != null && !end.isEmpty() && end.compareTo(State.now()) < 0) {
            go.put("state", "2");
        }
    }

    /** A group as OrderListGroupModel / GroupOrder read it, or null. */
    static Rec groupView(State st, Rec go) {
        if (go == null) {
            return null;
        }
        expire(go);
        Rec v = go.copy();
        Rec g = st.find("goods", "goodsNo", go.get("goodsNo"));
        v.put("groupId", go.lng("groupId"));
        v.put("customerNum", go.lng("customerNum"));
        v.put("finishDate", go.str("finishDate") == null ? "" : go.get("finishDate"));
        v.put("groupOrderGoods", g == null ? null : Rec.of("goodsName", g.get("goodsName"), "goodsImg", g.get("goodsImg"),
                "goodsDescribe", g.get("goodsDescribe"), "goodsGroupAmount", g.dbl("goodsGroupAmount")));
        List<Rec> people = new ArrayList<>();
        for (Object o : go.list("groupOrderCustomerList")) {
            Rec p = ((Rec) o).copy();
            p.put("id", p.lng("id"));
            p.remove("orderNo");
            people.add(p);
        }
        v.put("groupOrderCustomerList", people);
        return v;
    }

    /** The group a customer may join: running, not expired, not joined by them yet. */
    static Rec joinable(State st, String groupOrderNo, Rec c) {
        Rec go = st.find("groupOrders", "groupOrderNo", groupOrderNo);
        if (go == null) {
            throw Fail.notFound("拼团");
        }
        expire(go);
        if (!go.is("state", "0")) {
            throw new Fail("GROUP_ORDER_ERROR", "该拼团已结束");
        }
        for (Object o : go.list("groupOrderCustomerList")) {
            if (((Rec) o).is("customerId", c.get("customerId"))) {
                throw new Fail("GROUP_ORDER_ERROR", "您已参加该拼团");
            }
        }
        return go;
    }

    /** A group order was paid: it joins its group, or opens one for its goods. */
    static void join(State st, Rec o, Rec c) {
        Rec go = o.str("groupOrderNo") == null || o.str("groupOrderNo").isEmpty() ? null
                : st.find("groupOrders", "groupOrderNo", o.get("groupOrderNo"));
        String goodsNo = ((Rec) o.list("orderGoodsList").get(0)).str("goodsNo");
        if (go == null || !go.is("state", "0")) {
            Rec g = st.find("goods", "goodsNo", goodsNo);
            Rec grp = g == null ? null : st.find("groups", "groupId", g.get("groupId"));
            long hours = grp == null ? 24 : Math.max(1, grp.lng("validTime"));
            go = Rec.of("groupOrderNo", "GO" + st.nextId("groupOrders", "groupOrderNo"),
                    "groupId", grp == null ? 0L : grp.lng("groupId"), "groupName", grp == null ? "" : grp.get("groupName"),
                    "goodsNo", goodsNo, "shopId", o.get("shopId"), "customerNum", grp == null ? 2L : grp.lng("customerNum"),
                    "state", "0", "createDate", State.now(), "expireDate", OrderRoutes.plusMinutes(State.now(), hours * 60),
                    "finishDate", "", "groupOrderCustomerList", new ArrayList<Object>());
            st.table("groupOrders").add(go);
            o.put("groupOrderNo", go.get("groupOrderNo"));
        }
        List<Object> people = go.list("groupOrderCustomerList");
        String mobile = c.str("mobile") == null ? "" : c.str("mobile");
        people.add(Rec.of("id", (long) people.size() + 1, "groupOrderNo", go.get("groupOrderNo"),
                "customerId", c.get("customerId"), "nickname", c.get("username"), "avatar", c.get("avatar"),
                "phone", mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile,
                "orderNo", o.get("orderNo"), "state", "1", "createDate", State.now(), "stateDate", State.now()));
        if (people.size() >= go.lng("customerNum")) {
            go.put("state", "1");
            go.put("finishDate", State.now());
        }
    }
}
