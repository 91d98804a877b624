/*
 * SAX callback handler that turns province, city and district elements into a PrivinceModel tree
 * held in privinceModels. startElement opens a model for each element. endElement attaches the
 * finished city to its province and the finished province to the list, so results appear only as
 * end tags arrive.
 */
package cn.solnedex.model.city;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

import cn.solnedex.model.city.model.CityModel;
import cn.solnedex.model.city.model.DistrictModel;
import cn.solnedex.model.city.model.PrivinceModel;

/**
 * SAX handler for assets/province_data.xml: province elements hold city elements, which hold
 * district elements; each has a name attribute, districts also a zipcode.
 */
public class XmlParserHandler extends DefaultHandler {

    /**
     * Never cleared, so reusing the handler for a second parse appends to the first result.
     */
    private List<PrivinceModel> privinceModels = new ArrayList<>();

    private PrivinceModel privinceModel;
    private CityModel cityModel;

    public List<PrivinceModel> getPrivinceModels() {
        return privinceModels;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Names are matched on qName; any other element name falls through and is ignored.
        if (qName.equals("province")) {
            privinceModel = new PrivinceModel();
            privinceModel.setName(attributes.getValue("name"));
            privinceModel.setCityModels(new ArrayList<CityModel>());
        } else if (qName.equals("city")) {
            cityModel = new CityModel();
            cityModel.setName(attributes.getValue("name"));
            cityModel.setDistrictModels(new ArrayList<DistrictModel>());
        } else if (qName.equals("district")) {
            DistrictModel districtModel = new DistrictModel();
            districtModel.setName(attributes.getValue("name"));
            districtModel.setZipcode(attributes.getValue("zipcode"));
            // A district must follow a city start tag; before any city, cityModel is null and this
            // throws.
            cityModel.getDistrictModels().add(districtModel);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (qName.equals("city")) {
            privinceModel.getCityModels().add(cityModel);
        } else if (qName.equals("province")) {
            privinceModels.add(privinceModel);
        }
    }
}
