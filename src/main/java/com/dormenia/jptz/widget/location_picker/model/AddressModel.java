/*
 * Serializable response envelope holding a status code, message, server time and one address
 * details result.
 */
package com.dormenia.jptz.widget.location_picker.model;

import java.io.Serializable;

public class AddressModel implements Serializable {

    /**
     * Status : 1
     * Msg : null
     * ServerTime : null
     */

    public int Status;
    public String Msg;
    public String ServerTime;
    public AddressDtailsEntity Result;
}
