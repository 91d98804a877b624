/*
 * Holds the inputs of an order request as a serializable bean of public fields with plain
 * accessors and no validation.
 */
package cn.solnedex.model.order;

import java.io.Serializable;

public class OrderCreateRequest implements Serializable {

    public String goodsNo;
    /**
     * Primitive fields default to 0, so an unset quantity, spec id or pension reads as 0, and the
     * setters accept negative values.
     */
    public int goodsNum;
    public long goodsSpecId;
    public long pension;

    public String getGoodsNo() {
        return goodsNo;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public long getGoodsSpecId() {
        return goodsSpecId;
    }

    public long getPension() {
        return pension;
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

    public void setPension(long pension) {
        this.pension = pension;
    }
}
