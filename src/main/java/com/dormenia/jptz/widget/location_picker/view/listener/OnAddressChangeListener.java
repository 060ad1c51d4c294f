/*
 * Callback that receives the province, city and district names of an address.
 */
package com.dormenia.jptz.widget.location_picker.view.listener;

public interface OnAddressChangeListener {

    void onAddressChange(String provinceName, String cityName, String districtName);
}
