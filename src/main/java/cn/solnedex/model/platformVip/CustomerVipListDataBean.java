/*
 * Describes one customer VIP membership record as a Serializable bean with a getter and a setter
 * per field and no further logic. Identifiers, names and dates are mostly Strings, many fields are
 * typed as plain Object so any value can be stored in them, and three ints default to 0 when
 * unset. Callers reading an Object field must check and cast its runtime type themselves.
 */
package cn.solnedex.model.platformVip;

import java.io.Serializable;

/**
 * Serializable, yet the Object-typed fields hold whatever is set; writing an instance with
 * ObjectOutputStream throws NotSerializableException if any of them holds a non-serializable
 * object.
 */
public class CustomerVipListDataBean implements Serializable{

    private String cardImg;
    /**
     * Typed Object, so any value is accepted; reading it needs an instanceof check before a cast,
     * or a wrong guess ends in ClassCastException.
     */
    private Object couponTypeList;
    private String createDate;
    /**
     * The start and end fields for the create and expiry dates are independent Object fields;
     * nothing checks that a start comes before its end or that either one is set.
     */
    private Object createDateEnd;
    private Object createDateStart;
    private String customerId;
    private Object discountRatio;
    private String districtName;
    private Object expiryDate;
    private Object expiryDateEnd;
    private Object expiryDateStart;
    private Object goodsTypeList;
    private String isPerm;
    /**
     * level, validDay and vipTypeId are primitive ints, so an unset value reads as 0 and cannot be
     * told apart from a real 0.
     */
    private int level;
    private Object mobile;
    private Object providerId;
    private Object realName;
    private Object remarks;
    private Object renewDate;
    private Object shopId;
    private String state;
    /**
     * Separate from vipTypeName; the bean keeps both names with no link between them.
     */
    private String typeName;
    private int validDay;
    private String vipIdentity;
    /**
     * An int, while vipId and customerId are Strings, so the different kinds of id here are not
     * interchangeable by type.
     */
    private int vipTypeId;
    private String vipTypeName;
    private String sourceType;
    private String vipId;

    public String getCardImg() {
        return cardImg;
    }

    public Object getCouponTypeList() {
        return couponTypeList;
    }

    public String getCreateDate() {
        return createDate;
    }

    public Object getCreateDateEnd() {
        return createDateEnd;
    }

    public Object getCreateDateStart() {
        return createDateStart;
    }

    public String getCustomerId() {
        return customerId;
    }

    public Object getDiscountRatio() {
        return discountRatio;
    }

    public String getDistrictName() {
        return districtName;
    }

    public Object getExpiryDate() {
        return expiryDate;
    }

    public Object getExpiryDateEnd() {
        return expiryDateEnd;
    }

    public Object getExpiryDateStart() {
        return expiryDateStart;
    }

    public Object getGoodsTypeList() {
        return goodsTypeList;
    }

    public String getIsPerm() {
        return isPerm;
    }

    public int getLevel() {
        return level;
    }

    public Object getMobile() {
        return mobile;
    }

    public Object getProviderId() {
        return providerId;
    }

    public Object getRealName() {
        return realName;
    }

    public Object getRemarks() {
        return remarks;
    }

    public Object getRenewDate() {
        return renewDate;
    }

    public Object getShopId() {
        return shopId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getState() {
        return state;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getValidDay() {
        return validDay;
    }

    public String getVipId() {
        return vipId;
    }

    public String getVipIdentity() {
        return vipIdentity;
    }

    public int getVipTypeId() {
        return vipTypeId;
    }

    public String getVipTypeName() {
        return vipTypeName;
    }

    public void setCardImg(String cardImg) {
        this.cardImg = cardImg;
    }

    public void setCouponTypeList(Object couponTypeList) {
        this.couponTypeList = couponTypeList;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreateDateEnd(Object createDateEnd) {
        this.createDateEnd = createDateEnd;
    }

    public void setCreateDateStart(Object createDateStart) {
        this.createDateStart = createDateStart;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setDiscountRatio(Object discountRatio) {
        this.discountRatio = discountRatio;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setExpiryDate(Object expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setExpiryDateEnd(Object expiryDateEnd) {
        this.expiryDateEnd = expiryDateEnd;
    }

    public void setExpiryDateStart(Object expiryDateStart) {
        this.expiryDateStart = expiryDateStart;
    }

    public void setGoodsTypeList(Object goodsTypeList) {
        this.goodsTypeList = goodsTypeList;
    }

    public void setIsPerm(String isPerm) {
        this.isPerm = isPerm;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMobile(Object mobile) {
        this.mobile = mobile;
    }

    public void setProviderId(Object providerId) {
        this.providerId = providerId;
    }

    public void setRealName(Object realName) {
        this.realName = realName;
    }

    public void setRemarks(Object remarks) {
        this.remarks = remarks;
    }

    public void setRenewDate(Object renewDate) {
        this.renewDate = renewDate;
    }

    public void setShopId(Object shopId) {
        this.shopId = shopId;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setValidDay(int validDay) {
        this.validDay = validDay;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    public void setVipIdentity(String vipIdentity) {
        this.vipIdentity = vipIdentity;
    }

    public void setVipTypeId(int vipTypeId) {
        this.vipTypeId = vipTypeId;
    }

    public void setVipTypeName(String vipTypeName) {
        this.vipTypeName = vipTypeName;
    }
}
