/*
 * Holds one plan-list record as a flat serializable bean. Every field is public, and its getter
 * and setter read or write it with no checks or conversion. The int fields default to 0 when
 * unset, and dates and order numbers stay raw strings that are never parsed. The remaining fields
 * are typed Object, so they accept any value, including null. Because the class implements
 * Serializable, an instance can go wherever a Serializable is expected, provided whatever sits in
 * the Object fields is serializable too.
 */
package com.dorrotix.repayment.model.repayment;

import java.io.Serializable;

/**
 * Default Java serialization applies here: writing an instance throws NotSerializableException if
 * any Object field holds a value whose class is not serializable, while null fields serialize
 * without trouble.
 */
public class PlanCreateListEntity implements Serializable{

    /**
     * Primitive ints cannot be null, so a value that was never set reads as 0 and cannot be told
     * apart from an explicit 0.
     */
    public int amount;
    /**
     * Typed Object, so a caller must check and cast the runtime type itself; a wrong cast throws
     * ClassCastException at the caller, not inside this class.
     */
    public Object balance;
    public Object balanceAfter;
    public Object balanceBefore;
    public Object bankName;
    public Object cardNo;
    public int cost;
    /**
     * Kept as the raw string with no parsing or validation, so any ordering on it is a plain
     * string ordering unless the caller parses it first.
     */
    public String createDate;
    public String execDate;
    public Object handlerState;
    /**
     * Unlike the int id in the channel model, this id is an Object, so it may be null and may hold
     * any type.
     */
    public Object id;
    public String linkOrderNo;
    public Object memberName;
    public Object mobile;
    public String orderNo;
    public String orderState;
    public String orderType;
    public Object providerId;
    public Object providerName;
    public Object remark;
    /**
     * Nothing ties cost, repayCost and amount together; each is set on its own and no sum or
     * difference is checked.
     */
    public int repayCost;
    public Object requestId;
    public Object salerId;
    public Object salerName;
    public String taskNo;

    /**
     * Getters return the stored field itself, so for Object fields the caller gets the same
     * reference and mutating it changes this record.
     */
    public int getAmount() {
        return amount;
    }

    public Object getBalance() {
        return balance;
    }

    public Object getBalanceAfter() {
        return balanceAfter;
    }

    public Object getBalanceBefore() {
        return balanceBefore;
    }

    public Object getBankName() {
        return bankName;
    }

    public Object getCardNo() {
        return cardNo;
    }

    public int getCost() {
        return cost;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getExecDate() {
        return execDate;
    }

    public Object getHandlerState() {
        return handlerState;
    }

    public Object getId() {
        return id;
    }

    public String getLinkOrderNo() {
        return linkOrderNo;
    }

    public Object getMemberName() {
        return memberName;
    }

    public Object getMobile() {
        return mobile;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderState() {
        return orderState;
    }

    public String getOrderType() {
        return orderType;
    }

    public Object getProviderId() {
        return providerId;
    }

    public Object getProviderName() {
        return providerName;
    }

    public Object getRemark() {
        return remark;
    }

    public int getRepayCost() {
        return repayCost;
    }

    public Object getRequestId() {
        return requestId;
    }

    public Object getSalerId() {
        return salerId;
    }

    public Object getSalerName() {
        return salerName;
    }

    public String getTaskNo() {
        return taskNo;
    }

    /**
     * Setters assign whatever they are given: negative numbers, nulls and empty strings are all
     * accepted unchanged.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setBalance(Object balance) {
        this.balance = balance;
    }

    public void setBalanceAfter(Object balanceAfter) {
        this.balanceAfter = balanceAfter;
    }

    public void setBalanceBefore(Object balanceBefore) {
        this.balanceBefore = balanceBefore;
    }

    public void setBankName(Object bankName) {
        this.bankName = bankName;
    }

    public void setCardNo(Object cardNo) {
        this.cardNo = cardNo;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setExecDate(String execDate) {
        this.execDate = execDate;
    }

    public void setHandlerState(Object handlerState) {
        this.handlerState = handlerState;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public void setLinkOrderNo(String linkOrderNo) {
        this.linkOrderNo = linkOrderNo;
    }

    public void setMemberName(Object memberName) {
        this.memberName = memberName;
    }

    public void setMobile(Object mobile) {
        this.mobile = mobile;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setProviderId(Object providerId) {
        this.providerId = providerId;
    }

    public void setProviderName(Object providerName) {
        this.providerName = providerName;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
    }

    public void setRepayCost(int repayCost) {
        this.repayCost = repayCost;
    }

    public void setRequestId(Object requestId) {
        this.requestId = requestId;
    }

    public void setSalerId(Object salerId) {
        this.salerId = salerId;
    }

    public void setSalerName(Object salerName) {
        this.salerName = salerName;
    }

    public void setTaskNo(String taskNo) {
        this.taskNo = taskNo;
    }
}
