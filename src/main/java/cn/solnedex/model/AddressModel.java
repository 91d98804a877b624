/*
 * Holds one delivery address as plain strings, with public fields and matching getters and setters
 * that only read and write them. Being Serializable is what lets the whole object travel in an
 * Intent extra.
 */
package cn.solnedex.model;

import java.io.Serializable;

/**
 * 收货地址, 在地址列表和下单页之间通过 Intent 传递 ("addressModel").
 */
public class AddressModel implements Serializable {

    /**
     * Every field is public and starts null, and nothing checks the format, so cellphone and the
     * region fields hold whatever text was set.
     */
    public String addressId;
    public String contact;
    public String cellphone;
    public String province;
    public String city;
    public String area;
    public String address;
    public String state;

    public String getAddressId() {
        return addressId;
    }

    public String getContact() {
        return contact;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public String getState() {
        return state;
    }

    /**
     * Setters store the value as given, null or empty included, with no trimming.
     */
    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setState(String state) {
        this.state = state;
    }
}
