/*
 * Holds absolute endpoint addresses for gateway services as string constants, grouped into nested
 * classes by feature area: marketing circles, rebates, NFC payment, prize activities, platform
 * memberships and coupons. Each value is Constants.base_url_gateway followed by a relative path,
 * joined by plain concatenation when the class holding it is initialized. Nothing here sends a
 * request; the strings are for callers that take a full URL rather than a Retrofit-relative path.
 */
package cn.solnedex.api;

import cn.solnedex.util.Constants;

/**
 * Contains only nested holders of static constants, referenced as FunctionApi.Coupon.coupon_page
 * and so on, with no instance needed. Because the join is plain concatenation, base_url_gateway
 * must end in a slash. A base ending in gw/ plus sale/uapi/... gives gw/sale/uapi/..., while a
 * base ending in gw would give gwsale/uapi/.... The concatenated values do not follow any later
 * change to base_url_gateway.
 */
public class FunctionApi {

    /**
     * Two parallel sets of circle endpoints: the first seven are under sale/uapi/store-circles,
     * the rest under sale/uapi/shop-circles. Both sets have page, detail, complaint, comment,
     * reply, comment list and praise. Only the shop-circles set adds sharing, share records and
     * reward endpoints. shop_circle_share_url and shop_circle_share_num hold the identical string,
     * so callers using either reach the same address.
     */
    public static class Marketing {

        /**
         * 分页列表（实时）店铺动态
         */
        public static final String store_circle_page = Constants.base_url_gateway + "sale/uapi/store-circles/page/article";

        /**
         * 店铺动态详情
         */
        public static final String store_circle_info = Constants.base_url_gateway + "sale/uapi/store-circles/info-plus/article";

        /**
         * 店铺动态投诉
         */
        public static final String store_circle_complain = Constants.base_url_gateway + "sale/uapi/store-circles/complain";

        /**
         * 评论三级动态
         */
        public static final String store_circle_comment = Constants.base_url_gateway + "sale/uapi/store-circles/comment";

        /**
         * 回复评论三级动态
         */
        public static final String store_circle_reply = Constants.base_url_gateway + "sale/uapi/store-circles/reply";

        /**
         * 动态评论列表
         */
        public static final String store_circle_comment_list = Constants.base_url_gateway + "sale/uapi/store-circles/list/comment-reply";

        /**
         * 点赞三级动态
         */
        public static final String store_circle_praise = Constants.base_url_gateway + "sale/uapi/store-circles/praise";





        /**
         * 店铺动态列表
         */
        public static final String shop_circle_page = Constants.base_url_gateway + "sale/uapi/shop-circles/page/article";

        /**
         * 店铺动态详情
         */
        public static final String shop_circle_info = Constants.base_url_gateway + "sale/uapi/shop-circles/info-plus/article";

        /**
         * 店铺动态投诉
         */
        public static final String shop_circle_complain = Constants.base_url_gateway + "sale/uapi/shop-circles/complain";

        /**
         * 三级动态评论列表
         */
        public static final String shop_circle_comment_list = Constants.base_url_gateway + "sale/uapi/shop-circles/list/comment-reply";

        /**
         * 评论三级动态
         */
        public static final String shop_circle_comment = Constants.base_url_gateway + "sale/uapi/shop-circles/comment";

        /**
         * 回复三级动态
         */
        public static final String shop_circle_reply = Constants.base_url_gateway + "sale/uapi/shop-circles/reply";

        /**
         * 点赞三级动态
         */
        public static final String shop_circle_praise = Constants.base_url_gateway + "sale/uapi/shop-circles/praise";

        /**
         * 分享店铺url
         */
        public static final String shop_circle_share_url = Constants.base_url_gateway + "sale/uapi/shop-circles/share";

        /**
         * 分享店铺+信息
         */
        public static final String shop_circle_share_num = Constants.base_url_gateway + "sale/uapi/shop-circles/share";

        /**
         * 分享记录
         */
        public static final String shop_circle_share_record = Constants.base_url_gateway + "sale/uapi/shop-circles/info/share-record";

        /**
         * 奖励信息
         */
        public static final String shop_circle_reward_info = Constants.base_url_gateway + "sale/uapi/shop-circles/info/reward";

        /**
         * 领取奖励
         */
        public static final String shop_circle_reward = Constants.base_url_gateway + "sale/uapi/shop-circles/draw-reward";
    }

    /**
     * Rebate endpoints, all under rebate/uapi/receiptor-rebates except rebate_my_district, which
     * sits under store/uapi/receiptors. The count/ group has four paths ending in three, me,
     * holder and partner. total and group are two separate amount queries, and page and page-plus
     * are two separate list paths.
     */
    public static class Receiptor{
        /**
         * 返利统计
         */
        public static final String total_rebate = Constants.base_url_gateway + "rebate/uapi/receiptor-rebates/count/three";

        /**
         * 获取地区总返利
         */
        public static final String district_rebate = Constants.base_url_gateway + "rebate/uapi/receiptor-rebates/count/me";

        /**
         * 返利分层计算
         */
        public static final String receiptor1_rebate = Constants.base_url_gateway + "rebate/uapi/receiptor-rebates/count/holder";

        /**
         * 返利分层计算
         */
        public static final String receiptor2_rebate = Constants.base_url_gateway + "rebate/uapi/receiptor-rebates/count/partner";

        /**
         * 地区返利可提现金额
         */
        public static final String district_total_rebate = Constants.base_url_gateway + "rebate/uapi/receiptor-rebates/total";

        /**
         * 伙伴地区返利可提现金额
         */
        public static final String district_group_rebate = Constants.base_url_gateway + "rebate/uapi/receiptor-rebates/group";

        /**
         * 地区返利列表
         */
        public static final String rebate_page = Constants.base_url_gateway + "rebate/uapi/receiptor-rebates/page";

        /**
         * 地区返利列表
         */
        public static final String rebate_page_plus = Constants.base_url_gateway + "rebate/uapi/receiptor-rebates/page-plus";

        /**
         * 是否是本地区的云科合伙人
         */
        public static final String rebate_my_district = Constants.base_url_gateway + "store/uapi/receiptors/myOfDistrict";

    }

    /**
     * Every path shares the speed/uapi/pay prefix. The NFC code and tag calls sit under its nfc
     * segment, while the two bank card calls sit directly under pay: the card list is list/cards
     * and adding a card uses the bare card path.
     */
    public static class NFC {
        /**
         * 注册NFC编码
         */
        public static final String code_register = Constants.base_url_gateway + "speed/uapi/pay/nfc/register/code";

        /**
         * NFC列表
         */
        public static final String code_list = Constants.base_url_gateway + "speed/uapi/pay/nfc/list/bind-codes";

        /**
         * 查询NFC限额
         */
        public static final String nfc_area = Constants.base_url_gateway + "speed/uapi/pay/nfc/area";

        /**
         * 更换NFC收款
         */
        public static final String card_change = Constants.base_url_gateway + "speed/uapi/pay/nfc/change-settle";

        /**
         * 生效NFC标签
         */
        public static final String tag_effect = Constants.base_url_gateway + "speed/uapi/pay/nfc/tag/effect";

        /**
         * 查询NFC标签
         */
        public static final String tag_query = Constants.base_url_gateway + "speed/uapi/pay/nfc/tag/query";

        /**
         * 获取银行卡列表
         */
        public static final String bank_card_list = Constants.base_url_gateway + "speed/uapi/pay/list/cards";

        /**
         * 添加银行卡
         */
        public static final String bank_card_add = Constants.base_url_gateway + "speed/uapi/pay/card";
    }

    /**
     * Prize activity endpoints under sale/uapi/winnings. They cover the activity list, buying in,
     * participation and prize records, prize detail and logistics, and receiving a prize.
     * create_prize_fee_order is the one outside that prefix, under order/uapi/pays.
     * prize_logistics_info is prize_info's path with a logistics segment added.
     */
    public static class Win {
        /**
         * 活动列表
         */
        public static final String activity_list = Constants.base_url_gateway + "sale/uapi/winnings/list/activity";

        /**
         * 参与活动创建订单
         */
        public static final String activity_create_order = Constants.base_url_gateway + "sale/uapi/winnings/buy";

        /**
         * 参与记录列表
         */
        public static final String activity_participation_list = Constants.base_url_gateway + "sale/uapi/winnings/list/participation";

        /**
         * 中奖记录列表
         */
        public static final String prize_list = Constants.base_url_gateway + "sale/uapi/winnings/list/prizes";

        /**
         *  获奖详情
         */
        public static final String prize_info = Constants.base_url_gateway + "sale/uapi/winnings/info/prize";

        /**
         *  奖品物流详情
         */
        public static final String prize_logistics_info = Constants.base_url_gateway + "sale/uapi/winnings/info/prize/logistics";

        /**
         *  获奖详情(兑换 商品 奖品)
         */
        public static final String prize_info_plus = Constants.base_url_gateway + "sale/uapi/winnings/info-plus/gift";

        /**
         *  领取奖品
         */
        public static final String receive_prize = Constants.base_url_gateway + "sale/uapi/winnings/receive";

        /**
         * 获奖者列表
         */
        public static final String winners = Constants.base_url_gateway + "sale/uapi/winnings/list/winners";

        /**
         * 轮播获奖列表
         */
        public static final String carousel = Constants.base_url_gateway + "sale/uapi/winnings/carousel/winners";

        /**
         * 兑换商品或奖品创建运费订单
         */
        public static final String create_prize_fee_order = Constants.base_url_gateway + "order/uapi/pays/winning-prize";


    }

    /**
     * Membership version endpoints. Most sit under sale/uapi/store-vips, split into provider-vip
     * paths and vip paths. The coupon, goods and shop relevance lists live under
     * sale/uapi/provider-coupons, the same prefix as Coupon below. share_qr_code goes to
     * third/api/wechats instead of the sale service. The two check paths share check/provider-vip
     * and differ only in their last segment.
     */
    public static class PlatformVip {
        /**
         *  平台版本type列表
         */
        public static final String vip_type_page = Constants.base_url_gateway + "sale/uapi/store-vips/page/type";

        /**
         *  平台版本列表---供应商
         */
        public static final String vip_page = Constants.base_url_gateway + "sale/uapi/store-vips/page/provider-vip";

        /**
         * 平台版本详情 ---供应商
         */
        public static final String vip_info = Constants.base_url_gateway + "sale/uapi/store-vips/info-plus/provider-vip";

        /**
         * 平台版本列表---买家
         */
        public static final String vip_page_customer = Constants.base_url_gateway + "sale/uapi/store-vips/list-plus/vip";

        /**
         * 平台版本详情---买家
         */
        public static final String vip_info_customer = Constants.base_url_gateway + "sale/uapi/store-vips/info-plus/vip";

        /**
         * 平台版本信息优惠券关联列表
         */
        public static final String coupon_list_by_vip = Constants.base_url_gateway + "sale/uapi/provider-coupons/list/coupon/vip-relevance";

        /**
         * 平台版本信息分享二维码
         */
        public static final String share_qr_code = Constants.base_url_gateway + "third/api/wechats/scan/getWXACodeUnlimitByNoEncryption";

        /**
         * 平台版本信息商品关联列表
         */
        public static final String goods_list_by_vip = Constants.base_url_gateway + "sale/uapi/provider-coupons/page/goods/vip-relevance";

        /**
         * 平台版本信息店铺关联列表
         */
        public static final String shop_list_by_vip = Constants.base_url_gateway + "sale/uapi/provider-coupons/list/shop/vip-relevance";

        /**
         * 店铺版本下架
         */
        public static final String platform_vip_sold_out = Constants.base_url_gateway + "sale/uapi/store-vips/soldOutVip";

        /**
         * 模块版本检查
         */
        public static final String platform_vip_check = Constants.base_url_gateway + "sale/uapi/store-vips/check/provider-vip/user-group";

        /**
         * 模块版本创建订单可购买检查
         */
        public static final String platform_vip_able = Constants.base_url_gateway + "sale/uapi/store-vips/check/provider-vip/able-buy";

    }

    /**
     * Coupon endpoints, all under sale/uapi/provider-coupons. They cover listing, the receive
     * center, receiving, goods links in both directions, services, coupons for order confirmation,
     * discount calculation and the full-reduction check. The relevance paths follow the same
     * list/coupon/... and page/goods/... forms that PlatformVip uses.
     */
    public static class Coupon {

        /**
         * 供应商优惠券列表
         */
        public static final String coupon_page = Constants.base_url_gateway + "sale/uapi/provider-coupons/page";

        /**
         * 优惠券领取中心列表
         */
        public static final String coupon_center = Constants.base_url_gateway + "sale/uapi/provider-coupons/center";

        /**
         * 领取优惠券
         */
        public static final String coupon_receive = Constants.base_url_gateway + "sale/uapi/provider-coupons/receive";

        /**
         * 商品优惠券关联详情
         */
        public static final String coupon_page_goods = Constants.base_url_gateway + "sale/uapi/provider-coupons/list/coupon/goods-relevance";

        /**
         * 优惠券商品关联列表
         */
        public static final String goods_page_coupon = Constants.base_url_gateway + "sale/uapi/provider-coupons/page/goods/coupon-relevance";


        /**
         * 优惠券服务列表
         */
        public static final String coupon_shipping_mode = Constants.base_url_gateway + "sale/uapi/provider-coupons/list/service";

        /**
         * 确认订单关联的优惠券列表
         */
        public static final String coupon_normal_page = Constants.base_url_gateway + "sale/uapi/provider-coupons/list/coupon/confirm-order-relevance";


        /**
         * 计算优惠金额
         */
        public static final String coupon_amount = Constants.base_url_gateway + "sale/uapi/provider-coupons/calculate-preferential";


        /**
         * 满减优惠券检查
         */
        public static final String coupon_full_check = Constants.base_url_gateway + "sale/uapi/provider-coupons/check/coupon/full-reduce";




    }

}
