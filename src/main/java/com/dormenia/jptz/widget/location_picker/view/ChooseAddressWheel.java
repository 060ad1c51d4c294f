/*
 * Keeps the province list given to setProvince as the only data and rebuilds each wheel's adapter
 * from it by index. The province wheel's position picks the city list, and the city wheel's
 * position picks the district list. A new adapter puts a wheel back on its first item without a
 * report, so each refill calls the next refill itself, and changes flow from province to city to
 * district. Until setProvince is called, every level reads as empty.
 */
package com.dormenia.jptz.widget.location_picker.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

import com.dormenia.jptz.R;
import com.dormenia.jptz.widget.location_picker.adapter.CityWheelAdapter;
import com.dormenia.jptz.widget.location_picker.model.AddressDtailsEntity;
import com.dormenia.jptz.widget.location_picker.view.listener.OnAddressChangeListener;
import com.dormenia.jptz.widget.location_picker.view.wheelview.MyArrayWheelAdapter;
import com.dormenia.jptz.widget.location_picker.view.wheelview.MyOnWheelChangedListener;
import com.dormenia.jptz.widget.location_picker.view.wheelview.MyWheelView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A pop-up at the bottom of the screen with province, city and district wheels (the district one
 * can be hidden). Turning a wheel refills the wheels right of it; confirm reports the three names
 * ("" where a level is empty) to the listener and closes, cancel just closes.
 */
public class ChooseAddressWheel {
    MyWheelView provinceWheel;
    MyWheelView cityWheel;
    MyWheelView districtWheel;

    private final Activity context;
    private final PopupWindow popupWindow;
    private OnAddressChangeListener onAddressChangeListener;
    /**
     * Starts as an empty list, not null, so the name arrays and size checks work before
     * setProvince and give empty levels.
     */
    private List<AddressDtailsEntity.ProvinceEntity> provinces = Collections.emptyList();

    public ChooseAddressWheel(Activity context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.choose_address_wheel, null);
        ButterKnife.bind(this, view);
        // The true makes the pop-up focusable; with the background and outside-touchable setting
        // below, a touch outside closes it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        // A new province refills the cities and then the districts; a new city refills only the
        // districts.
        provinceWheel.addChangingListener(new MyOnWheelChangedListener() {
            @Override
            public void onChanged(MyWheelView wheel, int oldValue, int newValue) {
                updateCities();
            }
        });
        cityWheel.addChangingListener(new MyOnWheelChangedListener() {
            @Override
            public void onChanged(MyWheelView wheel, int oldValue, int newValue) {
                updateDistricts();
            }
        });
    }

    public void setOnAddressChangeListener(OnAddressChangeListener listener) {
        onAddressChangeListener = listener;
    }

    public void setDistrictVisible(boolean visible) {
        districtWheel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setProvince(List<AddressDtailsEntity.ProvinceEntity> provinces) {
        this.provinces = provinces;
        // The new adapter puts the province wheel on its first item without a report, so the
        // cities are refilled here rather than by the listener.
        provinceWheel.setViewAdapter(new MyArrayWheelAdapter<>(context, provinceNames()));
        updateCities();
    }

    /** Turns the wheels to these names; a name not found leaves its wheel (and the rest) as it is. */
    public void defaultValue(String province, String city, String district) {
        // A setCurrentItem that moves a wheel reports the change, and the listener refills the
        // lower wheels, so cityNames and districtNames below already read the lists of the newly
        // chosen province and city. For example, with provinces [A, B] and province "B", p is 1,
        // the cities of B are loaded, and the city is then looked up among them. A null name is
        // never found.
        int p = indexOf(provinceNames(), province);
        if (p < 0) {
            return;
        }
        provinceWheel.setCurrentItem(p);
        int c = indexOf(cityNames(), city);
        if (c < 0) {
            return;
        }
        cityWheel.setCurrentItem(c);
        int d = indexOf(districtNames(), district);
        if (d >= 0) {
            districtWheel.setCurrentItem(d);
        }
    }

    public void show(View anchor) {
        // The soft keyboard is hidden first so that it does not cover the pop-up shown at the
        // bottom.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(anchor.getWindowToken(), 0);
        }
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void confirm() {
        if (onAddressChangeListener != null) {
            // Each level is read by the wheel's index into the current names, so a city without
            // districts gives "" for the district.
            onAddressChangeListener.onAddressChange(current(provinceNames(), provinceWheel),
                    current(cityNames(), cityWheel), current(districtNames(), districtWheel));
        }
        popupWindow.dismiss();
    }

    public void cancel() {
        popupWindow.dismiss();
    }

    private void updateCities() {
        // An index past the end, such as with an empty province list, or a province without cities
        // gives an empty city list, so the districts come out empty as well.
        AddressDtailsEntity.ProvinceEntity province = provinceWheel.getCurrentItem() < provinces.size()
                ? provinces.get(provinceWheel.getCurrentItem()) : null;
        List<AddressDtailsEntity.ProvinceEntity.CityEntity> cities = province == null || province.City == null
                ? new ArrayList<AddressDtailsEntity.ProvinceEntity.CityEntity>() : province.City;
        cityWheel.setViewAdapter(new CityWheelAdapter(context, cities));
        // The new city adapter has reset the city wheel silently, so the districts are refilled
        // here.
        updateDistricts();
    }

    private void updateDistricts() {
        districtWheel.setViewAdapter(new MyArrayWheelAdapter<>(context, districtNames()));
    }

    /**
     * Returns null when the province index is past the list, the province has no cities, or the
     * city index is past its cities; districtNames then gives none.
     */
    private AddressDtailsEntity.ProvinceEntity.CityEntity currentCity() {
        int p = provinceWheel.getCurrentItem();
        if (p >= provinces.size() || provinces.get(p).City == null) {
            return null;
        }
        List<AddressDtailsEntity.ProvinceEntity.CityEntity> cities = provinces.get(p).City;
        return cityWheel.getCurrentItem() < cities.size() ? cities.get(cityWheel.getCurrentItem()) : null;
    }

    private String[] provinceNames() {
        String[] names = new String[provinces.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = provinces.get(i).Name;
        }
        return names;
    }

    private String[] cityNames() {
        int p = provinceWheel.getCurrentItem();
        List<AddressDtailsEntity.ProvinceEntity.CityEntity> cities = p < provinces.size() ? provinces.get(p).City : null;
        String[] names = new String[cities == null ? 0 : cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).Name;
        }
        return names;
    }

    private String[] districtNames() {
        AddressDtailsEntity.ProvinceEntity.CityEntity city = currentCity();
        List<AddressDtailsEntity.ProvinceEntity.AreaEntity> areas = city == null ? null : city.Area;
        String[] names = new String[areas == null ? 0 : areas.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = areas.get(i).Name;
        }
        return names;
    }

    /**
     * Linear search with equals; returns -1 when the name is absent, including for a null name.
     */
    private static int indexOf(String[] names, String name) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns "" when the wheel's index lies past the names, as it does for an empty level.
     */
    private static String current(String[] names, MyWheelView wheel) {
        return wheel.getCurrentItem() < names.length ? names[wheel.getCurrentItem()] : "";
    }
}
