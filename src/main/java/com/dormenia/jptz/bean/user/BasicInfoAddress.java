/*
 * Holds a postal address: country, province, city, address and postCode, each a String with a
 * getter and a setter. BasicInfo uses it twice, for certAddress and emailingAddress. Its setters
 * store references, so if one instance is assigned to both, an edit to it appears in both.
 */
package com.dormenia.jptz.bean.user;

import java.io.Serializable;

public class BasicInfoAddress implements Serializable {
    private String country;
    private String province;
    private String city;
    private String address;
    private String postCode;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }
}
