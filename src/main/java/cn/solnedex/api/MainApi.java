/*
 * Collects the HTTP endpoint addresses the app calls, as string constants grouped into nested
 * classes by feature: general and VIP, cart, goods, orders, shops, cloud store and user. Apart
 * from one external geocoding URL, every value is the shared prefix base_url_gateway from
 * Constants followed by a relative path whose first segment (store, order, product, user, sale,
 * third, extra, auth, chatconfig) groups it. The file holds only data and has no methods, so query
 * strings, bodies and the HTTP verb are left to the code that sends each request. Each value is a
 * static final fixed when its class is initialized, so these fields cannot be pointed at another
 * prefix afterwards.
 */
package cn.solnedex.api;

import static cn.solnedex.util.Constants.base_url_gateway;

/**
 * Only a namespace: it declares no fields or methods of its own, and callers reach URLs through
 * the nested classes, e.g. MainApi.User.auth_token.
 */
public class MainApi {

    public static class Other {
       /**
        * This is the one absolute URL that skips the gateway prefix and uses plain http. It
        * already ends in a query string, so any further parameters must be joined with '&', not
        * '?', or the request gets a second '?' and a malformed query.
        */
       public static final String location = "http://restapi.amap.com/v3/geocode/geo?key=YOUR_AMAP_KEY"; //高德地图查询经纬度

       public final static String provider_info = base_url_gateway + "store/uapi/store-providers/info/config"; //平台供应商配置信息
       public final static String app_info = base_url_gateway + "user/api/providers/app/info"; //app配置信息
       public final static String promoter_config = base_url_gateway + "order/api/orders/promoter/config"; //分享配置信息
       public final static String video_goods_page = base_url_gateway + "store/uapi/lives/video/page"; //获取视频
       public final static String video_goods_info = base_url_gateway + "store/uapi/lives/video/info"; //获取视频详情
       /**
        * Unlike the two video entries above, which use the store service, the play info comes from
        * the third service.
        */
       public final static String video_info = base_url_gateway + "third/api/lives/video/play-info"; //视频详情（阿里云）
       public final static String video_watch_num = base_url_gateway + "third/uapi/lives/video/watch-num"; //播放次数
       public final static String dynamic_info = base_url_gateway + "extra/api/dynamics/page"; //获取动态
       public final static String jpush_record = base_url_gateway + "third/uapi/jpushs/page/logs"; //获取消息推送记录
       public final static String agreement_list = base_url_gateway + "extra/api/agreements/list"; //制定分类获取协议列表
       public final static String sign_agreement_list = base_url_gateway + "extra/api/agreements/list/sign"; //查询会员已签署的协议列表
       public final static String sign_agreement = base_url_gateway + "extra/api/agreements/sign"; //会员签署协议-批量
       public final static String banner = base_url_gateway + "extra/uapi/banners/list/front"; //查询bannner信息
       public final static String popup_vip = base_url_gateway + "extra/uapi/windows/info/pop-up/vip"; //弹窗状态
       /**
        * Unlike every other gateway path in this file, this one has no "api" or "uapi" segment
        * after its first part.
        */
       public final static String chat_config = base_url_gateway + "chatconfig/getChatConfigByPorvider"; //获取客服
       public final static String feedback_qtype_page = base_url_gateway + "extra/uapi/feedbacks/synopsis/list"; //分页查询反馈类型列表
       public final static String feedback_page = base_url_gateway + "extra/uapi/feedbacks/page"; //分页查询反馈列表
       public final static String feedback_details = base_url_gateway + "extra/uapi/feedbacks/info"; //查询反馈详情
       public final static String feedback_add = base_url_gateway + "extra/uapi/feedbacks"; //添加反馈

       /**
        * The four VIP order endpoints sit under the sale service even though they are grouped here
        * with general settings.
        */
       public final static String vip_create_order = base_url_gateway + "sale/uapi/store-vips/create/vipOrder";  //vip创建订单
       public final static String vip_wait_pay_order = base_url_gateway + "sale/uapi/store-vips/order/findMyWaitVip";  //vip查询待支付的订单
       public final static String vip_cancel_pay_order = base_url_gateway + "sale/uapi/store-vips/order/updateVipOrder";  //vip取消待支付订单
       public final static String vip_open_record = base_url_gateway + "sale/uapi/store-vips/page/order";  //vip开通记录
    }

    public static class ShopCar {
        /**
         * car_add, car_update, car_checked_all and car_batch_del hold the identical string, so
         * nothing in the URL tells these four operations apart; the difference has to come from
         * how each request is sent.
         */
        public final static String car_add = base_url_gateway + "order/uapi/carts"; //添加购物车
        public final static String car_list = base_url_gateway + "order/uapi/carts/list"; //购物车列表
        public final static String car_update = base_url_gateway + "order/uapi/carts"; //修改购物车商品数量
        public final static String car_checked_all = base_url_gateway + "order/uapi/carts"; //修改全部购物车选中状态
        public final static String car_batch_del = base_url_gateway + "order/uapi/carts"; //批量删除购物车
    }

    public static class Goods {
        public final static String goods_platform_type_list = base_url_gateway + "product/uapi/goods/list/platform-type"; //查询商品平台表列表
        /**
         * Shop categories are read from the product service, not the store service.
         */
        public final static String goods_shop_type_list = base_url_gateway + "product/api/goods/list/type"; //查询商品分类
        public final static String goods_page = base_url_gateway + "product/api/goods/search/goods"; //分页查询商品
        public final static String goods_info = base_url_gateway + "product/api/goods/info-plus"; //商品详情
        public final static String goods_spec = base_url_gateway + "product/api/goods/list/spec"; //商品规格
        public final static String purchased_count = base_url_gateway + "order/uapi/carts/purchased-count"; //获取购物车数量

        /**
         * evaluate_page is on the "api" path while the other evaluation endpoints use "uapi"; keep
         * each prefix as written.
         */
        public final static String evaluate_page = base_url_gateway + "order/api/evaluates/page/product"; //分页查询评论
        public final static String evaluate_center = base_url_gateway + "order/uapi/evaluates/page/centre"; //分页查询商品评价
        public final static String evaluate_add = base_url_gateway + "order/uapi/evaluates/publish"; //分布商品评价
        /**
         * Same route family as evaluate_add, differing only in the last segment, "fullPublish"
         * versus "publish".
         */
        public final static String evaluate_add_full = base_url_gateway + "order/uapi/evaluates/fullPublish"; //分布商品评价-仅全返推广奖励
        public final static String evaluate_provider_config = base_url_gateway + "order/uapi/evaluates/info/provider-config"; //评价配置信息
        public final static String evaluate_shop_config = base_url_gateway + "order/uapi/evaluates/info/shop-config"; //评价后的门店自动评价数量配置

        public final static String goods_collect_page = base_url_gateway + "product/uapi/goods/page/collect"; //分页商品收藏
        /**
         * The state, add and cancel constants share one path, as do footprint add and delete
         * below, so the URL alone does not pick the action.
         */
        public final static String goods_collect_state = base_url_gateway + "product/uapi/goods/collect"; //查询商品是否收藏
        public final static String goods_collect_add = base_url_gateway + "product/uapi/goods/collect"; //添加商品收藏
        public final static String goods_collect_cancel = base_url_gateway + "product/uapi/goods/collect"; //取消商品收藏

        public final static String goods_footprint_add = base_url_gateway + "product/uapi/goods/footprint"; //添加商品足迹
        public final static String goods_footprint_page = base_url_gateway + "product/uapi/goods/page/footprint"; //分页足迹
        public final static String goods_footprint_del = base_url_gateway + "product/uapi/goods/footprint"; //删除足迹

        /**
         * This goods-stock path mixes camelCase segments with the kebab-case style used elsewhere;
         * copy it exactly rather than normalizing it.
         */
        public final static String stock_goods_info = base_url_gateway + "product/uapi/goodsStock/stock/findStockGoodsInfo"; //查询库存商品信息
    }

    public static class Order {
        public final static String order_page = base_url_gateway + "order/uapi/orders/page"; //分页查询订单
        /**
         * Group-buy orders are paged from the sale service, while plain orders use the order
         * service just above.
         */
        public final static String group_order_page = base_url_gateway + "sale/uapi/groups/page/orders"; //分页查询订单(拼团)
        public final static String order_info_platform = base_url_gateway + "order/uapi/orders/info-platform"; //获取订单信息（平台）
        public final static String order_info = base_url_gateway + "order/uapi/orders/info-plus"; //获取订单信息
        public final static String order_update_state = base_url_gateway + "order/uapi/orders/state"; //更新订单状态
        public final static String order_complete = base_url_gateway + "order/uapi/orders/complete"; //核销订单
        public final static String order_qr_code = base_url_gateway + "order/uapi/orders/complete/qr-code"; //查询核销二维码
        /**
         * Grouped with orders, but the path belongs to the sale service's VIP routes.
         */
        public final static String order_check_photo = base_url_gateway + "sale/uapi/store-vips/check/provider-vip/astrict-coupon"; //拍照核销
        public final static String order_shipping_fee = base_url_gateway + "order/uapi/orders/shipping-fee"; //查询运费
        /**
         * Despite the name ending in page, the path ends in info/assign-order rather than a page
         * segment.
         */
        public final static String order_refund_page = base_url_gateway + "order/uapi/refunds/info/assign-order"; //退款退货 查询分配状态的归属订单
        public final static String pick_up_list = base_url_gateway + "order/uapi/express/list/pick-up"; //订单对应的快递列表
        public final static String pick_up_info = base_url_gateway + "order/uapi/express/pick-up"; //根据快递公司id及快递单号返回快递信息
    }

    public static class Shop {
        public final static String shop_info_new = base_url_gateway + "store/uapi/shops/info"; //门店详情
        public final static String shop_url = base_url_gateway + "store/uapi/shops/shop-url"; //获取门店链接

        public final static String shop_service_time = base_url_gateway + "store/api/shops/list/dobusinessdate"; //营业时间List
        public final static String shop_type = base_url_gateway + "store/uapi/shops/list/types"; //门店类型查询门店List（先查标签传入，在查门店类型）
        public final static String shop_label = base_url_gateway + "store/api/shop-labels/listAll"; //门店标签List
        public final static String shop_type_label = base_url_gateway + "store/uapi/shops/list/types-labels"; //门店类型+标签组合类型List（只是查类型，为获取标签的id传入到下一级接口使用）
        public static final String shop_nearby = base_url_gateway + "store/uapi/shops/list/near"; //根据分类查询门店（按距离排序）

        /**
         * Shop search is served by the product service's goods search, next to goods_page, not by
         * the store service like the rest of this group.
         */
        public final static String shop_list = base_url_gateway + "product/api/goods/search/shop"; //分页查询门店 goodsName
        public final static String shop_collect_page = base_url_gateway + "store/uapi/shops/page/collect"; //分页门店收藏
        /**
         * State, add and cancel share one path, as with goods collection.
         */
        public final static String shop_collect_state = base_url_gateway + "store/uapi/shops/collect"; //查询门店是否收藏
        public final static String shop_collect_add = base_url_gateway + "store/uapi/shops/collect"; //添加门店收藏
        public final static String shop_collect_cancel = base_url_gateway + "store/uapi/shops/collect"; //取消门店收藏

        public final static String open_shop_info = base_url_gateway + "store/uapi/shops/info/open-shop"; //开店信息
        public final static String open_shop_order_page = base_url_gateway + "store/uapi/shops/page/open-shop-order"; //开店申请记录
    }

    public static class Cloud { //云店
        /**
         * These cloud-store routes, including their own send-code endpoint, are separate from the
         * general SMS endpoint send_code in User.
         */
        public static final String cloud_create = base_url_gateway + "store/uapi/store-clouds/create"; //创建云店
        public static final String cloud_send_code = base_url_gateway + "store/uapi/store-clouds/send-code"; //云店发送验证码
        public static final String cloud_bind_phone = base_url_gateway + "store/uapi/store-clouds/bind-phone"; //云店绑定手机号
    }

    public static class User {
        /**
         * Password and code logins both go to this single token path; auth_logout below shares its
         * auth/oauth prefix.
         */
        public final static String auth_token = base_url_gateway + "auth/oauth/token"; //登录（密码，验证码）
        public final static String auth_wechat = base_url_gateway + "third/api/wechats/app/key"; //查询小程序授权
        public final static String auth_login = base_url_gateway + "store/uapi/customers/login"; //token登录
        public final static String auth_logout = base_url_gateway + "auth/oauth/logout"; //退出登录

        public final static String send_code = base_url_gateway + "third/api/sms-codes"; //发送验证码

        public final static String reset_password = base_url_gateway + "user/api/members/reset-password"; //重置密码
        public final static String change_phone = base_url_gateway + "user/uapi/members/phone"; //变更手机号
        /**
         * Current-user data is exposed twice: here through the store service's customers route,
         * and through member_info in the user service.
         */
        public final static String customer_info = base_url_gateway + "store/uapi/customers/info-plus"; //当前用户信息
        public final static String customer_info_phone = base_url_gateway + "user/uapi/members/info/phone"; //查询当前用户的手机号
        public final static String member_info = base_url_gateway + "user/uapi/members/me"; //当前用户信息（可统计其他业务数据）

        /**
         * These four identity endpoints span the user and third services; real_verify_ali is the
         * only one under third.
         */
        public final static String real_state = base_url_gateway + "user/uapi/members/info/realname/latest"; //查询最新的实名认证信息
        public final static String real_auth_info = base_url_gateway + "user/uapi/members/info/idcard"; //查询身份证基本信息
        public final static String real_auth_h = base_url_gateway + "user/uapi/members/auth/realname"; //易宝实名认证
        public final static String real_verify_ali = base_url_gateway + "third/uapi/auth/verify/realname/auth-middle"; //阿里云人脸认证

        /**
         * Setting and resetting the referrer use different services, user for update and store for
         * reset, with the change log also in store.
         */
        public final static String update_share_member = base_url_gateway + "user/uapi/members/bind-share"; //修改推荐人
        public final static String reset_share_member = base_url_gateway + "store/uapi/customers/bind-share"; //重置推荐人
        public final static String reset_share_member_record = base_url_gateway + "store/uapi/customers/share-phone-change-log"; //查询最新推荐人修改记录

        /**
         * Add, update and delete share one address path; only address_page differs.
         */
        public final static String address_add = base_url_gateway + "order/uapi/address"; //添加收货地址
        public final static String address_update = base_url_gateway + "order/uapi/address"; //修改收货地址
        public final static String address_page = base_url_gateway + "order/uapi/address/page"; //分页查询收货地址
        public final static String address_del = base_url_gateway + "order/uapi/address"; //删除收货地址

        public final static String level_config = base_url_gateway + "store/uapi/store-levels/info/config"; //查询所有等级信息
        public final static String doudou_details = base_url_gateway + "store/uapi/customers/pension/detail"; //豆豆数量,耗尽时间
        /**
         * Both doudou config constants read provider configuration from the store service but end
         * in different segments, other-config and peas-config, so they are distinct endpoints.
         */
        public final static String doudou_config_rule = base_url_gateway + "store/api/store-providers/info/other-config"; //获取平台配置信息
        public final static String doudou_config = base_url_gateway + "store/api/store-providers/info/peas-config"; //获取平台配置信息

        /**
         * The five rsu endpoints use camelCase method-style segments under store/uapi/customers
         * rather than the hyphenated form used elsewhere.
         */
        public final static String rsu_exchange_config = base_url_gateway + "store/uapi/customers/findPensionExchangeConfig"; //查询支付交易账号
        public final static String rsu_assets = base_url_gateway + "store/uapi/customers/findHaveNumberAssets"; //查询持有币数量
        public final static String rsu_exchange = base_url_gateway + "store/uapi/customers/customerPensionExchange"; //申请兑换
        public final static String rsu_account = base_url_gateway + "store/uapi/customers/findNumberAssets"; //查询数字资产账户
        public final static String rsu_exchange_record = base_url_gateway + "store/uapi/customers/findNumberAssetsApplyPage"; //数字资产分页


        /**
         * Transaction logs and integral pages both follow the customers/page/... pattern of the
         * store service.
         */
        public final static String trans_record = base_url_gateway + "store/uapi/customers/page/transaction-logs"; //分页查询交易流水
        public final static String integral_page = base_url_gateway + "store/uapi/customers/page/integral"; //分页查询积分列表（根据等级设置分页积分列表）

        /**
         * gift-receive and gift-confirm are sibling paths under customers/pension, alongside
         * doudou_details above.
         */
        public final static String pension_gift_receive_info = base_url_gateway + "store/uapi/customers/pension/gift-receive"; //养老金福利领取
        public final static String pension_gift_confirm = base_url_gateway + "store/uapi/customers/pension/gift-confirm"; //确认领取
    }

}
