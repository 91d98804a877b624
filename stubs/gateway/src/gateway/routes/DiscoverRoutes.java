package gateway.routes;

import gateway.Area;
import gateway.Fail;
import gateway.Out;
import gateway.Rec;
import gateway.Router;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The Discover tab's first page: the short videos of goods and their play addresses. */
public class DiscoverRoutes implements Area {

    @Override
    public void routes(Router r) {
        // MainApi.Other.video_goods_page ?pageNo&pageSize&providerId&status (newest first)
        r.get("store/uapi/lives/video/page", (req, st) -> {
            List<Rec> found = new ArrayList<>();
            for (Rec v : st.table("videos")) {
                if ((!req.has("providerId") || v.is("providerId", req.str("providerId")))
                        && (!req.has("status") || v.is("status", req.str("status")))) {
                    found.add(v.without("playURL"));
                }
            }
            found.sort(Comparator.comparing((Rec v) -> v.str("createDate")).reversed());
            return Out.page(found, req.lng("pageNo", 1), req.lng("pageSize", 10));
        });
        // MainApi.Other.video_info + "/" + providerId, PUT videoId
        r.put("third/api/lives/video/play-info/{providerId}", (req, st) -> {
            Rec v = st.find("videos", "videoId", req.str("videoId", ""));
            if (v == null) {
                throw Fail.notFound("视频");
            }
            Rec play = Rec.of("playURL", v.get("playURL"), "definition", "OD", "format", "mp4",
                    "duration", String.valueOf(v.lng("videoTime")), "size", v.get("videoSize"));
            List<Rec> plays = new ArrayList<>();
            plays.add(play);
            return Rec.of("videoId", v.get("videoId"), "playInfoList", plays,
                    "videoBase", Rec.of("title", v.get("title"), "coverURL", v.get("logo"),
                            "duration", String.valueOf(v.lng("videoTime"))));
        });
    }
}
