package gateway.routes;

import gateway.Area;
import gateway.Out;
import gateway.Rec;
import gateway.Req;
import gateway.Router;
import gateway.State;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The catalogue: goods search pages (GoodsPageVo) and the platform categories. */
public class GoodsRoutes implements Area {
    private static final String[] FLAGS = {"isBest", "isHot", "isNew", "isRecom", "isShare", "isSurpriseGoods",
        "isGroup", "isDis"};

    @Override
    public void routes(Router r) {
        // MainApi.Goods.goods_page, POST upJson(GoodsPageVo)
        r.post("product/api/goods/search/goods", (req, st) -> {
            List<Rec> found = new ArrayList<>();
            for (Rec g : st.table("goods")) {
                if (matches(g, req, st)) {
                    found.add(pageItem(g));
                }
            }
            sort(found, req.str("sort"));
            return Out.page(found, req.lng("pageNo", 1), req.lng("pageSize", 10));
        });
        // MainApi.Goods.goods_platform_type_list + "/" + providerId ?parentId&isShow
        r.get("product/uapi/goods/list/platform-type/{providerId}", (req, st) -> {
            List<Rec> out = new ArrayList<>();
            for (Rec t : st.table("platformTypes")) {
                if (t.is("providerId", req.str("providerId"))
                        && (!req.has("parentId") || t.is("parentId", req.str("parentId")))
                        && (!req.has("isShow") || t.is("isShow", req.str("isShow")))) {
                    out.add(t.copy());
                }
            }
            out.sort(Comparator.comparingLong(t -> t.lng("sort")));
            return out;
        });
    }

    static boolean matches(Rec g, Req req, State st) {
        if (!g.is("isShelf", "Y") || (req.has("providerId") && !g.is("providerId", req.str("providerId")))) {
            return false;
        }
        if ("Y".equals(req.str("goodsPlatform")) && !g.is("goodsPlatform", "Y")) {
            return false;
        }
        String platformType = req.str("goodsPlatformTypeId", req.str("platformGoodsTypeId"));
        if (platformType != null && !inPlatformType(g, platformType, st)) {
            return false;
        }
        for (String f : new String[] {"goodsTypeId", "shopId", "goodsKind", "groupId"}) {
            if (req.has(f) && !g.is(f, req.str(f))) {
                return false;
            }
        }
        for (String f : FLAGS) {
            if ("Y".equals(req.str(f)) && !g.is(f, "Y")) {
                return false;
            }
        }
        if ("Y".equals(req.str("isStock")) && stock(g) <= 0) {
            return false;
        }
        if (req.has("goodsName") && !g.str("goodsName").contains(req.str("goodsName"))) {
            return false;
        }
        if (req.has("priceRange")) {
            String[] range = req.str("priceRange").split("_", -1);
            double price = price(g);
            if (range.length > 0 && !range[0].isEmpty() && price < Double.parseDouble(range[0])) {
                return false;
            }
            if (range.length > 1 && !range[1].isEmpty() && price > Double.parseDouble(range[1])) {
                return false;
            }
        }
        return true;
    }

    /** A goods belongs to a platform category when its own category is that one or a child of it. */
    private static boolean inPlatformType(Rec g, String typeId, State st) {
        if (g.is("goodsPlatformTypeId", typeId)) {
            return true;
        }
        Rec own = st.find("platformTypes", "id", g.get("goodsPlatformTypeId"));
        return own != null && own.is("parentId", typeId);
    }

    /** The price the goods is sold for, in its kind's unit (money, doudou or points). */
    static double price(Rec g) {
        if (g.is("goodsKind", "PENSION")) {
            return g.dbl("pensionAmount");
        }
        if (g.is("goodsKind", "INTEGRAL")) {
            return g.dbl("integralAmount");
        }
        return g.dbl("goodsDiscount");
    }

    /** Sum of the stock of the goods' specs. */
    static long stock(Rec g) {
        long n = 0;
        for (Object s : g.list("goodsSpecList")) {
            n += ((Rec) s).lng("goodsSpecStock");
        }
        return n;
    }

    /** A goods as GoodsPageEntity reads it. */
    static Rec pageItem(Rec g) {
        Rec v = g.without("goodsSpecList", "goodsDescribe");
        long stock = stock(g);
        v.put("goodsStock", stock);
        v.put("isStock", stock > 0 ? "Y" : "N");
        return v;
    }

    /** sort = "<field>_<asc|desc>" (e.g. saleNum_desc, createDate_desc). */
    static void sort(List<Rec> list, String sort) {
        if (sort == null || !sort.contains("_")) {
            return;
        }
        String field = sort.substring(0, sort.lastIndexOf('_'));
        boolean desc = sort.toLowerCase().endsWith("_desc");
        Comparator<Rec> c = (a, b) -> {
            Object x = a.get(field);
            Object y = b.get(field);
            if (x instanceof Number && y instanceof Number) {
                return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
            }
            return String.valueOf(a.str(field)).compareTo(String.valueOf(b.str(field)));
        };
        list.sort(desc ? c.reversed() : c);
    }
}
