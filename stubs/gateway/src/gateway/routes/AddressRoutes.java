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
 * Delivery addresses (table addresses: addressId, customerId, contact, cellphone, province, city,
 * area, address, state "1" = the default one, "0" = not), for the current screens (MainApi.User
 * address_*: JSON bodies as AddressAddVo) and the older "Store" screens (address/*). A customer has
 * at most one default address: making one the default takes it from the others.
 */
public class AddressRoutes implements Area {
    private static final String[] FIELDS = {"contact", "cellphone", "province", "city", "area", "address"};

    @Override
    public void routes(Router r) {
        // MainApi.User.address_page ?pageNo&pageSize&customerId: the default first, then the newest
        r.get("order/uapi/address/page", (req, st) -> {
            Rec c = req.customer();
            return Out.page(list(st, c.str("customerId")), req.lng("pageNo", 1), req.lng("pageSize", 10));
        });
        // MainApi.User.address_add, POST upJson(AddressAddVo)
        r.post("order/uapi/address", (req, st) -> {
            add(st, req.customer().str("customerId"), req);
            return true;
        });
        // MainApi.User.address_update, PUT upJson(AddressAddVo) with addressId (also "set default")
        r.put("order/uapi/address", (req, st) -> {
            update(st, req.customer().str("customerId"), req);
            return true;
        });
        // MainApi.User.address_del + "/" + addressId,..., DELETE
        r.delete("order/uapi/address/{addressIds}", (req, st) -> {
            String customerId = req.customer().str("customerId");
            List<String> ids = FavoriteRoutes.ids(req.str("addressIds"));
            st.table("addresses").removeIf(a -> a.is("customerId", customerId) && ids.contains(a.str("addressId")));
            return true;
        });

        // Older screens (StoreApi): the customerId they send names the customer
        // StoreApi.address_list ?customerId&pageNo&pageSize -> {list, size, total}
        r.get("address/findAddressList", (req, st) -> {
            String customerId = FavoriteRoutes.legacyCustomer(req, st).str("customerId");
            return legacyPage(list(st, customerId), req.lng("pageNo", 1), req.lng("pageSize", 10));
        });
        // StoreApi.address_add, body {address, contact, cellphone, province, city, area, state, customerId}
        r.post("address/addAddress", (req, st) -> {
            add(st, FavoriteRoutes.legacyCustomer(req, st).str("customerId"), req);
            return true;
        });
        // StoreApi.address_update, body as address_add plus addressId
        r.post("address/updateAddress", (req, st) -> {
            Rec a = st.find("addresses", "addressId", req.str("addressId", ""));
            String customerId = req.has("customerId") ? FavoriteRoutes.legacyCustomer(req, st).str("customerId")
                    : a != null ? a.str("customerId") : FavoriteRoutes.legacyCustomer(req, st).str("customerId");
            update(st, customerId, req);
            return true;
        });
        // StoreApi.address_delete ?addressId
        r.post("address/deleteAddress", (req, st) -> {
            Rec a = address(st, null, req.str("addressId", ""));
            st.table("addresses").remove(a);
            return true;
        });
        // StoreApi.address_default ?customerId&addressId
        r.post("address/setDefaultAddress", (req, st) -> {
            String customerId = FavoriteRoutes.legacyCustomer(req, st).str("customerId");
            makeDefault(st, address(st, customerId, req.str("addressId", "")));
            return true;
        });
    }

    /** The customer's addresses: the default first, then the newest. */
    static List<Rec> list(State st, String customerId) {
        List<Rec> out = new ArrayList<>();
        for (Rec a : FavoriteRoutes.newestFirst(st.where("addresses", x -> x.is("customerId", customerId)), "createDate")) {
            out.add(view(a));
        }
        out.sort(Comparator.comparing((Rec a) -> !"1".equals(a.str("state"))));
        return out;
    }

    /** An address as AddressPageEntity reads it. */
    private static Rec view(Rec a) {
        return Rec.of("addressId", a.str("addressId"), "customerId", a.get("customerId"), "contact", a.get("contact"),
                "cellphone", a.get("cellphone"), "province", a.get("province"), "city", a.get("city"),
                "area", a.get("area"), "address", a.get("address"), "state", "1".equals(a.str("state")) ? "1" : "0");
    }

    private static void add(State st, String customerId, Req req) {
        Rec a = Rec.of("addressId", String.valueOf(st.nextId("addresses", "addressId")), "customerId", customerId);
        for (String f : FIELDS) {
            a.put(f, req.str(f, ""));
        }
        a.put("state", "1".equals(req.str("state")) ? "1" : "0");
        a.put("createDate", State.now());
        st.table("addresses").add(a);
        if (a.is("state", "1")) {
            makeDefault(st, a);
        }
    }

    /** Changes the fields sent (null ones stay); state "1" makes it the default, "0" takes that away. */
    private static void update(State st, String customerId, Req req) {
        Rec a = address(st, customerId, req.str("addressId", ""));
        for (String f : FIELDS) {
            if (req.str(f) != null) {
                a.put(f, req.str(f));
            }
        }
        a.put("updateDate", State.now());
        if ("1".equals(req.str("state"))) {
            makeDefault(st, a);
        } else if ("0".equals(req.str("state"))) {
            a.put("state", "0");
        }
    }

    private static void makeDefault(State st, Rec a) {
        for (Rec other : st.where("addresses", x -> x.is("customerId", a.get("customerId")))) {
            other.put("state", "0");
        }
        a.put("state", "1");
    }

    /** The address of that id (of that customer, unless customerId is null). */
    private static Rec address(State st, String customerId, String addressId) {
        Rec a = st.find("addresses", "addressId", addressId);
        if (a == null || (customerId != null && !a.is("customerId", customerId))) {
            throw Fail.notFound("收货地址");
        }
        return a;
    }

    /** A page as the older *ListModel.Data reads it: list, size (rows on this page), total. */
    static Rec legacyPage(List<Rec> all, long pageNo, long pageSize) {
        Rec p = Out.page(all, pageNo, pageSize);
        return Rec.of("list", p.get("list"), "size", (long) p.list("list").size(), "total", p.get("total"),
                "pageNo", p.get("currPage"), "pageSize", p.get("pageSize"), "totalPage", p.get("totalPage"));
    }
}
