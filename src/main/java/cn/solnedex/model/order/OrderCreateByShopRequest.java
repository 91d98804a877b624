/*
 * Carries the data needed to create an order against a shop: order-level coupon ids, order type,
 * shipping fee and shop id, plus a list of per-item beans. Both classes are Serializable beans
 * whose getters return the stored value and whose setters overwrite it without checks. The item
 * bean mixes boxed fields, which read as null until set, with primitive ones, which read as 0 or
 * 0.0, so an unset primitive cannot be told apart from a real zero. Coupon ids appear at both
 * levels as independent fields.
 */
package cn.solnedex.model.order;

import java.io.Serializable;
import java.util.List;

public class OrderCreateByShopRequest implements Serializable {

    private String couponId;

    /**
     * Independent of the item-level fullReduceCouponId; setting one does not copy its value to the
     * other.
     */
    private String fullReduceCouponId;

    private String orderType;

    private String providerCouponId;

    /**
     * Boxed Double, so null means the fee was not supplied while 0.0 is an explicit fee; unboxing
     * a null here into a double throws NullPointerException.
     */
    private Double shippingFee;

    private String shopId;

    /**
     * Null until setOrderGoodsList is called; the stored reference is returned as is, so edits
     * made through the getter change this request.
     */
    private List<OrderGoodsListBean> orderGoodsList;


    public String getCouponId() {
        return couponId;
    }

    public String getFullReduceCouponId() {
        return fullReduceCouponId;
    }

    public List<OrderGoodsListBean> getOrderGoodsList() {
        return orderGoodsList;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getProviderCouponId() {
        return providerCouponId;
    }

    public Double getShippingFee() {
        return shippingFee;
    }

    public String getShopId() {
        return shopId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setFullReduceCouponId(String fullReduceCouponId) {
        this.fullReduceCouponId = fullReduceCouponId;
    }

    public void setOrderGoodsList(List<OrderGoodsListBean> orderGoodsList) {
        this.orderGoodsList = orderGoodsList;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setProviderCouponId(String providerCouponId) {
        this.providerCouponId = providerCouponId;
    }

    public void setShippingFee(Double shippingFee) {
        this.shippingFee = shippingFee;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /**
     * Static nested class, so items can be built and serialized without an enclosing request
     * instance.
     */
    public static class OrderGoodsListBean implements Serializable {

        private String fullReduceCouponId;
        private String selfPickUpAddress;
        /**
         * pension is a nullable Long while pensionAmount below is a primitive double that defaults
         * to 0.0; the two are stored separately and nothing here keeps them in step.
         */
        private Long pension;
        private Long selfPickUpId;
        private String goodsImage;
        /**
         * Primitive int, so an item with no quantity set reports 0.
         */
        private int goodsNum;
        /**
         * Backs two accessor pairs: getDiscount/setDiscount and getGoodsDiscount/setGoodsDiscount
         * both read and write this one field, so setGoodsDiscount(0.5) makes getDiscount() return
         * 0.5 as well.
         */
        private Double discount;
        private String goodsTypeId;
        private String goodsShopId;
        private Double goodsAmount;
        private String orderNo;
        private Long fullReduceId;
        private String expressType;
        /**
         * integral (int) and integralAmount (double) both default to zero when unset, unlike boxed
         * amounts such as goodsAmount, which default to null.
         */
        private int integral;
        private String orderGoodsId;
        /**
         * Held as a String flag rather than a boolean; merchantPrice is stored beside it and no
         * link between the two is enforced.
         */
        private String isOpenMerchantPrice;
        /**
         * Primitive double defaulting to 0.0, unlike the boxed discount field, which starts as
         * null.
         */
        private double goodsSpecDiscount;
        private Long goodsSpecId;
        private Double merchantPrice;
        private double integralAmount;
        private String goodsKind;
        private String goodsSpecName;
        private String goodsNo;
        private String goodsName;
        private double pensionAmount;

        public Double getDiscount() {
            return discount;
        }

        public String getExpressType() {
            return expressType;
        }

        public String getFullReduceCouponId() {
            return fullReduceCouponId;
        }

        public Long getFullReduceId() {
            return fullReduceId;
        }

        public Double getGoodsAmount() {
            return goodsAmount;
        }

        /**
         * Alias of getDiscount that returns the same discount field.
         */
        public Double getGoodsDiscount() {
            return discount;
        }

        public String getGoodsImage() {
            return goodsImage;
        }

        public String getGoodsKind() {
            return goodsKind;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsNo() {
            return goodsNo;
        }

        public int getGoodsNum() {
            return goodsNum;
        }

        public String getGoodsShopId() {
            return goodsShopId;
        }

        public double getGoodsSpecDiscount() {
            return goodsSpecDiscount;
        }

        public Long getGoodsSpecId() {
            return goodsSpecId;
        }

        public String getGoodsSpecName() {
            return goodsSpecName;
        }

        public String getGoodsTypeId() {
            return goodsTypeId;
        }

        public int getIntegral() {
            return integral;
        }

        public double getIntegralAmount() {
            return integralAmount;
        }

        public String getIsOpenMerchantPrice() {
            return isOpenMerchantPrice;
        }

        public Double getMerchantPrice() {
            return merchantPrice;
        }

        public String getOrderGoodsId() {
            return orderGoodsId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public Long getPension() {
            return pension;
        }

        public double getPensionAmount() {
            return pensionAmount;
        }

        public String getSelfPickUpAddress() {
            return selfPickUpAddress;
        }

        public Long getSelfPickUpId() {
            return selfPickUpId;
        }

        public void setDiscount(Double discount) {
            this.discount = discount;
        }

        public void setExpressType(String expressType) {
            this.expressType = expressType;
        }

        public void setFullReduceCouponId(String fullReduceCouponId) {
            this.fullReduceCouponId = fullReduceCouponId;
        }

        public void setFullReduceId(Long fullReduceId) {
            this.fullReduceId = fullReduceId;
        }

        public void setGoodsAmount(Double goodsAmount) {
            this.goodsAmount = goodsAmount;
        }

        /**
         * Alias of setDiscount that overwrites the same field, so whichever setter runs last wins;
         * for example, setDiscount(0.9) followed by setGoodsDiscount(0.8) leaves 0.8.
         */
        public void setGoodsDiscount(Double discount) {
            this.discount = discount;
        }

        public void setGoodsImage(String goodsImage) {
            this.goodsImage = goodsImage;
        }

        public void setGoodsKind(String goodsKind) {
            this.goodsKind = goodsKind;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setGoodsNo(String goodsNo) {
            this.goodsNo = goodsNo;
        }

        public void setGoodsNum(int goodsNum) {
            this.goodsNum = goodsNum;
        }

        public void setGoodsShopId(String goodsShopId) {
            this.goodsShopId = goodsShopId;
        }

        public void setGoodsSpecDiscount(double goodsSpecDiscount) {
            this.goodsSpecDiscount = goodsSpecDiscount;
        }

        public void setGoodsSpecId(Long goodsSpecId) {
            this.goodsSpecId = goodsSpecId;
        }

        public void setGoodsSpecName(String goodsSpecName) {
            this.goodsSpecName = goodsSpecName;
        }

        public void setGoodsTypeId(String goodsTypeId) {
            this.goodsTypeId = goodsTypeId;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public void setIntegralAmount(double integralAmount) {
            this.integralAmount = integralAmount;
        }

        public void setIsOpenMerchantPrice(String isOpenMerchantPrice) {
            this.isOpenMerchantPrice = isOpenMerchantPrice;
        }

        public void setMerchantPrice(Double merchantPrice) {
            this.merchantPrice = merchantPrice;
        }

        public void setOrderGoodsId(String orderGoodsId) {
            this.orderGoodsId = orderGoodsId;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setPension(Long pension) {
            this.pension = pension;
        }

        public void setPensionAmount(double pensionAmount) {
            this.pensionAmount = pensionAmount;
        }

        public void setSelfPickUpAddress(String selfPickUpAddress) {
            this.selfPickUpAddress = selfPickUpAddress;
        }

        public void setSelfPickUpId(Long selfPickUpId) {
            this.selfPickUpId = selfPickUpId;
        }
    }
}
