/*
 * Holds one goods line as a serializable bean of public fields with plain getters and setters,
 * with no logic, checks or derived values. Because the fields are public, direct field access and
 * the accessors read and write the same storage.
 */
package cn.solnedex.model;

import java.io.Serializable;

public class OrderGoodsModel implements Serializable {

    /**
     * Boxed Double, so it starts as null, and unboxing a null from the getter into a primitive
     * double throws NullPointerException. The same holds for goodsDiscount and pensionAmount.
     */
    public Double goodsAmount;
    public Double goodsDiscount;
    public String goodsImage;
    public String goodsName;
    public String goodsNo;
    /**
     * goodsNum, goodsSpecId and integral are primitives that default to 0, so an unset value
     * cannot be told from an explicit zero.
     */
    public int goodsNum;
    public long goodsSpecId;
    public String goodsSpecName;
    public int integral;
    public Double pensionAmount;

    public Double getGoodsAmount() {
        return goodsAmount;
    }

    public Double getGoodsDiscount() {
        return goodsDiscount;
    }

    public String getGoodsImage() {
        return goodsImage;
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

    public long getGoodsSpecId() {
        return goodsSpecId;
    }

    public String getGoodsSpecName() {
        return goodsSpecName;
    }

    public int getIntegral() {
        return integral;
    }

    public Double getPensionAmount() {
        return pensionAmount;
    }

    /**
     * Setters store the argument as given, null included, with no range or sign check, so a
     * negative amount is kept.
     */
    public void setGoodsAmount(Double goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public void setGoodsDiscount(Double goodsDiscount) {
        this.goodsDiscount = goodsDiscount;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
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

    public void setGoodsSpecId(long goodsSpecId) {
        this.goodsSpecId = goodsSpecId;
    }

    public void setGoodsSpecName(String goodsSpecName) {
        this.goodsSpecName = goodsSpecName;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public void setPensionAmount(Double pensionAmount) {
        this.pensionAmount = pensionAmount;
    }
}
