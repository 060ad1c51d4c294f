/*
 * Plain data holder for an address record: recipient, contact and location fields plus a nested
 * tree of province, city and area names. All fields are public and carry the data's key names,
 * which suits filling it with Gson by field name.
 */
package com.dormenia.jptz.widget.location_picker.model;

import java.util.List;

public class AddressDtailsEntity {

    public int OrderId;
    public int SellerId;
    public String RecipientName;
    public String Mobile;
    public String ZipCode;
    public String Province;
    public String City;
    public String Area;
    public String Address;
    /**
     * Root of the province-to-city-to-area name tree used to fill the picker wheels.
     */
    public Data ProvinceItems;

    public class Data {
        public List<ProvinceEntity> Province;
    }

    public class ProvinceEntity {
        /**
         * Name : 北京
         */

        public String Name;
        public List<CityEntity> City;

        public class CityEntity {
            /**
             * Name : 北京
             */

            public String Name;
            /**
             * Each city holds its own list of areas, giving three levels of names.
             */
            public List<AreaEntity> Area;
        }

        public class AreaEntity {
            /**
             * Name : 西城区
             */

            public String Name;
        }
    }

}
