/*
 * Lets the user pick a nation and enter a province, city and detailed address, then returns the
 * result to the caller as a serializable IsoAddressModel under the key "isoAddress". The nation
 * list comes from the Hawk cache or from CountryDictionaryHelper, with disabled entries removed,
 * and it feeds a spinner. Nation code "156" shows a layout whose province and city come from a
 * wheel picker built from a bundled asset, while any other code shows three free-text fields.
 * Spinner, wheel and text-change callbacks all write into the shared mIsoAddress and then call
 * setBtnState, which enables submit only when nation, province, city and address are all
 * non-empty.
 */
package com.dormenia.jptz.crs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.common.DataDictionary;
import com.dormenia.jptz.bean.crs.IsoAddressModel;
import com.dormenia.jptz.helper.CountryDictionaryHelper;
import com.dormenia.jptz.widget.MySpinner;
import com.dormenia.jptz.widget.location_picker.model.AddressDtailsEntity;
import com.dormenia.jptz.widget.location_picker.model.AddressModel;
import com.dormenia.jptz.widget.location_picker.utils.JsonUtil;
import com.dormenia.jptz.widget.location_picker.utils.Utils;
import com.dormenia.jptz.widget.location_picker.view.ChooseAddressWheel;
import com.dormenia.jptz.widget.location_picker.view.listener.OnAddressChangeListener;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class AddressActivity extends BaseActivity implements OnAddressChangeListener {
    /**
     * Nation entries that are not disabled, in the order received; onItemSelected indexes this
     * list with the spinner position.
     */
    List<DataDictionary> mDataDictionaries;
    String mNation;
    String mAddress;
    /**
     * Last province and city chosen on the wheel; they start empty and are copied back into the
     * model when the nation is switched to "156".
     */
    String mWheelProvince = "";
    String mWheelCity = "";
    /**
     * The address being edited and finally returned; init replaces a missing one with a blank
     * model so later callbacks have an object to write into.
     */
    IsoAddressModel mIsoAddress;
    @BindView(R.id.spinner_nation)
    MySpinner spinnerNation;
    @BindView(R.id.tv_nation)
    TextView tvNation;
    @BindView(R.id.ll_nation_choose)
    LinearLayout llNationChoose;
    @BindView(R.id.ll_country)
    LinearLayout llCountry;
    @BindView(R.id.tv_province_city)
    TextView tvProvinceCity;
    @BindView(R.id.et_address_china)
    EditText etAddressChina;
    @BindView(R.id.ll_address_china_detail)
    LinearLayout llAddressChinaDetail;
    @BindView(R.id.et_province)
    EditText etProvince;
    @BindView(R.id.et_city)
    EditText etCity;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.ll_address_other_detail)
    LinearLayout llAddressOtherDetail;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    /**
     * True until the spinner's first onItemSelected call, which is skipped; the flag is cleared at
     * the end of that call.
     */
    private boolean isNationInit = true;
    private ChooseAddressWheel chooseAddressWheel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        ButterKnife.bind(this);
        // Null when the caller passes no address; init handles that case.
        mIsoAddress = (IsoAddressModel) getIntent().getSerializableExtra("isoAddress");

        // With a cached list, initCountry builds the wheel and spinner synchronously before init
        // runs; otherwise they are built later from the helper's callback.
        initCountry();
        init();
    }

    private void initCountry() {
        // A list cached under "countryDictionary" is used directly; otherwise it is fetched, and
        // on failure the message is toasted and the screen closes.
        if (Hawk.get("countryDictionary", null) != null) {
            initView((List<DataDictionary>) Hawk.get("countryDictionary"));
        } else {
            CountryDictionaryHelper.getDataDictionaryResource(this, true, new CountryDictionaryHelper.OnCompleteListener() {
                @Override
                public void onSuccess(List<DataDictionary> dataDictionaries) {
                    initView(dataDictionaries);

                }

                @Override
                public void onFailed(String message) {
                    Toast toast = Toast.makeText(AddressActivity.this, message, Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    finish();
                }
            });

        }
    }

    /**
     * Keeps only enabled entries before building the wheel and spinner; for example, a list of
     * five with one disabled yields four spinner items.
     */
    private void initView(List<DataDictionary> dataDictionaries) {

        mDataDictionaries = new ArrayList<>();
        for (DataDictionary data : dataDictionaries) {
            Log.d("AddressDebug", "name = " + data.getName() + ", disabled = " + data.isDisabled());
            if (!data.isDisabled()) {
                mDataDictionaries.add(data);
            }
        }
        initWheel();
        setupSpinnerNation();
    }

    /**
     * Submit starts disabled; with an incoming address the matching layout is shown and filled
     * from it, and setBtnState then enables submit if all four parts are already present.
     */
    private void init() {
        btnSubmit.setText(R.string.ok);
        btnSubmit.setEnabled(false);
        if (mIsoAddress != null) {
            if ("156".equals(mIsoAddress.getNationCode())) {
                llAddressChinaDetail.setVisibility(View.VISIBLE);
                llAddressOtherDetail.setVisibility(View.GONE);
                tvNation.setText(mIsoAddress.getNationNameCN());
                tvProvinceCity.setText(mIsoAddress.getProvince() + " " + mIsoAddress.getCity());
                etAddressChina.setText(mIsoAddress.getAddress());
            } else {
                llAddressChinaDetail.setVisibility(View.GONE);
                llAddressOtherDetail.setVisibility(View.VISIBLE);
                // For non-"156" nations the displayed name is looked up by code instead of using a
                // stored name.
                tvNation.setText(CountryDictionaryHelper.getCountryNameByCode(mIsoAddress.getNationCode()));
                etProvince.setText(mIsoAddress.getProvince());
                etCity.setText(mIsoAddress.getCity());
                etAddress.setText(mIsoAddress.getAddress());
            }
        } else {
            // Blank nation code, so the button stays disabled until a nation is picked.
            mIsoAddress = new IsoAddressModel("", "", "", "", "", "", false);
        }
        setBtnState();
    }

    /**
     * Builds the province/city wheel from the china_city asset, with the district column hidden,
     * so the area argument of onAddressChange goes unused. Provinces and default values are set
     * only when the parsed result and its nested province list are all non-null.
     */
    private void initWheel() {
        chooseAddressWheel = new ChooseAddressWheel(this);
        chooseAddressWheel.setOnAddressChangeListener(this);
        chooseAddressWheel.setDistrictVisible(false);
        String city = Utils.readAssert(this, "city/china_city.txt");
        AddressModel model = JsonUtil.parseJson(city, AddressModel.class);
        if (model != null) {
            final AddressDtailsEntity data = model.Result;
            if (data != null && data.ProvinceItems != null && data.ProvinceItems.Province != null) {
                chooseAddressWheel.setProvince(data.ProvinceItems.Province);
                chooseAddressWheel.defaultValue(data.Province, data.City, data.Area);
            }
        }
    }

    /**
     * Spinner items are names taken from the filtered list; tapping the nation text opens the
     * spinner's dropdown.
     */
    private void setupSpinnerNation() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, CountryDictionaryHelper.getNameArray(mDataDictionaries));

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerNation.setAdapter(adapter);

        tvNation.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                spinnerNation.performClick();
            }
        });

        spinnerNation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @Instrumented
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemSelected(this, parent, view, position, id);
                // The first selection comes from the spinner's own setup, not from the user
                if (!isNationInit) {
                    // Copies the code, both names and the isCN flag from the chosen entry; a
                    // missing English name is stored as "" rather than null.
                    String nameEN = mDataDictionaries.get(position).getAttribute1();
                    boolean isCN = "156".equals(mDataDictionaries.get(position).getCode());
                    mIsoAddress.setNationCode(mDataDictionaries.get(position).getCode());
                    mIsoAddress.setNationNameCN(mDataDictionaries.get(position).getName());
                    mIsoAddress.setNationNameEn(TextUtils.isEmpty(nameEN) ? "" : nameEN);
                    mIsoAddress.setCn(isCN);
                    tvNation.setText(mDataDictionaries.get(position).getName());
                    refreshAfterNationChosen();
                    setBtnState();
                }
                isNationInit = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Reloads province, city and address from the layout that matches the new nation, so values
     * typed for the other layout don't carry over. For example, switching from a foreign nation to
     * "156" before any wheel pick sets province and city to "", and submit stays disabled.
     */
    private void refreshAfterNationChosen() {
        if ("156".equals(mIsoAddress.getNationCode())) {
            llAddressChinaDetail.setVisibility(View.VISIBLE);
            llAddressOtherDetail.setVisibility(View.GONE);
            mIsoAddress.setProvince(mWheelProvince);
            mIsoAddress.setCity(mWheelCity);
            mIsoAddress.setAddress(TextUtils.isEmpty(etAddressChina.getText()) ? "" : etAddressChina.getText().toString().trim());
        } else {
            llAddressChinaDetail.setVisibility(View.GONE);
            llAddressOtherDetail.setVisibility(View.VISIBLE);
            mIsoAddress.setProvince(TextUtils.isEmpty(etProvince.getText()) ? "" : etProvince.getText().toString().trim());
            mIsoAddress.setCity(TextUtils.isEmpty(etCity.getText()) ? "" : etCity.getText().toString().trim());
            mIsoAddress.setAddress(TextUtils.isEmpty(etAddress.getText()) ? "" : etAddress.getText().toString().trim());
        }
    }

    /**
     * Nation code, province, city and address must all be non-empty; a single empty value, such as
     * a blank city, disables submit.
     */
    private void setBtnState() {
        if (mIsoAddress != null) {
            if (!TextUtils.isEmpty(mIsoAddress.getNationCode())
                    && !TextUtils.isEmpty(mIsoAddress.getProvince())
                    && !TextUtils.isEmpty(mIsoAddress.getCity())
                    && !TextUtils.isEmpty(mIsoAddress.getAddress())) {
                btnSubmit.setEnabled(true);
            } else {
                btnSubmit.setEnabled(false);
            }
        }
    }

    @Override
    protected void setToolbar() {
        setToolbarTitle(R.string.address);
    }

    /**
     * Stores the wheel choice both in the model and in mWheelProvince/mWheelCity, so
     * refreshAfterNationChosen can restore it; the label is updated even when the model is null.
     */
    @Override
    public void onAddressChange(String province, String city, String area) {
        if (mIsoAddress != null) {
            mWheelProvince = province;
            mWheelCity = city;
            mIsoAddress.setProvince(mWheelProvince);
            mIsoAddress.setCity(mWheelCity);
        }
        tvProvinceCity.setText(province + " " + city);
        setBtnState();
    }

    /**
     * Left empty, so errors passed here are not shown on this screen.
     */
    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    /**
     * All four edit fields share this handler, so the field that changed is found from the current
     * focus, and text set while another view has focus is not copied. If nothing has focus, getId
     * throws and the catch only logs it, but the button state is still refreshed.
     */
    @OnTextChanged({R.id.et_address_china, R.id.et_province, R.id.et_city, R.id.et_address})
    public void onTextChanged() {
        try {
            View view = getCurrentFocus();
            switch (view.getId()) {
                case R.id.et_address_china:
                    mIsoAddress.setAddress(TextUtils.isEmpty(etAddressChina.getText()) ? "" : etAddressChina.getText().toString().trim());
                    break;
                case R.id.et_province:
                    mIsoAddress.setProvince(TextUtils.isEmpty(etProvince.getText()) ? "" : etProvince.getText().toString().trim());
                    break;
                case R.id.et_city:
                    mIsoAddress.setCity(TextUtils.isEmpty(etCity.getText()) ? "" : etCity.getText().toString().trim());
                    break;
                case R.id.et_address:
                    mIsoAddress.setAddress(TextUtils.isEmpty(etAddress.getText()) ? "" : etAddress.getText().toString().trim());
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("onTextChanged error = " + e.toString());
        }
        setBtnState();
    }


    /**
     * Row taps: the nation row opens the spinner, the province/city row shows the wheel anchored
     * to the tapped view, and ll_rest hides the keyboard.
     */
    @OnClick({R.id.ll_nation_choose, R.id.ll_province_city_choose, R.id.ll_rest})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.ll_nation_choose:
                spinnerNation.performClick();
                break;
            case R.id.ll_province_city_choose:
                chooseAddressWheel.show(view);
                break;
            case R.id.ll_rest:
                hideKeyboard();
                break;
            default:
                break;
        }
    }

    /**
     * The button is enabled only with a non-empty address, so a one-character address ends at the
     * toast. Two or more characters, such as "AB", return the model with RESULT_OK and close the
     * screen.
     */
    @OnClick(R.id.btn_submit)
    public void onSubmitClick() {
        if (mIsoAddress != null
                && mIsoAddress.getAddress() != null
                && mIsoAddress.getAddress().length() < 2) {
            Toast toast = Toast.makeText(this, "详细地址最少输入两个字", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("isoAddress", mIsoAddress);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
