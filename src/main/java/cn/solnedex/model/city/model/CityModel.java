/*
 * Holds one city name and its districts as filled by XmlParserHandler; districtModels stays null
 * until set, and the handler sets an empty list first.
 */
package cn.solnedex.model.city.model;

import java.util.List;

/**
 * 城市及其区县
 */
public class CityModel {
    public String name;
    public List<DistrictModel> districtModels;

    public String getName() {
        return name;
    }

    public List<DistrictModel> getDistrictModels() {
        return districtModels;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDistrictModels(List<DistrictModel> districtModels) {
        this.districtModels = districtModels;
    }
}
