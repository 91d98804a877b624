/*
 * Root of the parsed tree: a province name with its cities; XmlParserHandler appends each city at
 * its end tag, so the list keeps document order.
 */
package cn.solnedex.model.city.model;

import java.util.List;

/**
 * 省份及其城市
 */
public class PrivinceModel {
    public String name;
    public List<CityModel> cityModels;

    public String getName() {
        return name;
    }

    public List<CityModel> getCityModels() {
        return cityModels;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCityModels(List<CityModel> cityModels) {
        this.cityModels = cityModels;
    }
}
