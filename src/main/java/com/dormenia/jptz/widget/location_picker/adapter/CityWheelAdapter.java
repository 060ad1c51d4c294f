/*
 * Wheel adapter that shows each city entity from a province's city list by its Name field, using
 * the list-backed base adapter.
 */
package com.dormenia.jptz.widget.location_picker.adapter;

import android.content.Context;

import com.dormenia.jptz.widget.location_picker.base.BaseWheelAdapter;
import com.dormenia.jptz.widget.location_picker.model.AddressDtailsEntity;

import java.util.List;

public class CityWheelAdapter extends BaseWheelAdapter<AddressDtailsEntity.ProvinceEntity.CityEntity> {

    public CityWheelAdapter(Context context, List<AddressDtailsEntity.ProvinceEntity.CityEntity> cityList) {
        super(context, cityList);
    }

    @Override
    protected CharSequence getItemText(int index) {
        AddressDtailsEntity.ProvinceEntity.CityEntity cities = getItemData(index);
        // getItemData returns null for an out-of-range index, so such positions yield null text
        // instead of throwing.
        return null == cities ? null : cities.Name;
    }
}
