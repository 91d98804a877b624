/*
 * Holds one district's name and zipcode, both copied from XML attributes and null when an
 * attribute is absent.
 */
package cn.solnedex.model.city.model;

/**
 * 区县, 带邮编
 */
public class DistrictModel {
    public String name;
    public String zipcode;

    public String getName() {
        return name;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
}
