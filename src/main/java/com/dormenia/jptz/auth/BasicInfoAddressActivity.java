/*
 * Collects one postal address, either Chinese or foreign, and returns it to the caller as a
 * BasicInfoAddress under ADDRESS_DATA. The country list comes from the Hawk cache or is fetched
 * through CountryDictionaryHelper, and only once it is available does initView build the province
 * wheel and the nation spinner and fill in any address passed in. The isCN flag is set from the
 * incoming country name or from the code of the country picked in the spinner. It decides which
 * province and city fields are shown, which fields setBtnState requires, and how save reads
 * province and city. A Chinese province and city are held as one space-joined string in
 * tvProvinceChina and split apart again on save.
 */
package com.dormenia.jptz.auth;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.dormenia.jptz.bean.user.BasicInfoAddress;
import com.dormenia.jptz.helper.CountryDictionaryHelper;
import com.dormenia.jptz.widget.MySpinner;
import com.dormenia.jptz.widget.location_picker.model.AddressDtailsEntity;
import com.dormenia.jptz.widget.location_picker.model.AddressModel;
import com.dormenia.jptz.widget.location_picker.utils.JsonUtil;
import com.dormenia.jptz.widget.location_picker.utils.Utils;
import com.dormenia.jptz.widget.location_picker.view.ChooseAddressWheel;
import com.dormenia.jptz.widget.location_picker.view.listener.OnAddressChangeListener;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class BasicInfoAddressActivity extends BaseActivity implements OnAddressChangeListener {
    /**
     * Intent extra keys: callers pass the address kind under ADDRESS_TYPE and an optional existing
     * address under ADDRESS_DATA, and the result comes back under ADDRESS_DATA as well.
     */
    public static final String ADDRESS_TYPE = "address_type";
    public static final String ADDRESS_DATA = "address_data";
    @BindView(R.id.tv_province_china)
    TextView tvProvinceChina;
    @BindView(R.id.ll_province_china)
    LinearLayout llProvinceChina;
    @BindView(R.id.et_province_abroad)
    EditText etProvinceAbroad;
    @BindView(R.id.ll_province_abroad)
    LinearLayout llProvinceAbroad;
    @BindView(R.id.et_city_abroad)
    EditText etCityAbroad;
    @BindView(R.id.ll_city_abroad)
    LinearLayout llCityAbroad;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_zip_code)
    EditText etZipCode;
    @BindView(R.id.tv_nation)
    TextView tvNation;
    @BindView(R.id.spinner_nation)
    MySpinner spinnerNation;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    /**
     * True when the China layout is active; it starts false, so with no incoming address the
     * foreign-address rules apply in setBtnState and save until a nation is picked.
     */
    private boolean isCN;
    private ChooseAddressWheel chooseAddressWheel;
    private BasicInfoAddress mBasicInfoAddress;
    private String addressType;
    /**
     * Only enabled countries are kept here, and the spinner listener reads this list at the
     * selected position, so it must stay aligned with the adapter's name array.
     */
    List<DataDictionary> mDataDictionaries;
    String mNation;
    String mAddress;
    /**
     * Last province and city reported by the wheel; they are written in onAddressChange, while
     * save reads the text view instead.
     */
    String mWheelProvince = "";
    String mWheelCity = "";
    /**
     * Lets the spinner listener skip its first onItemSelected call, so a prefilled address is not
     * wiped by clearData.
     */
    private boolean isNationInit = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_info_address);
        ButterKnife.bind(this);
        addressType = getIntent().getStringExtra(ADDRESS_TYPE);
        // Only the exact string "certificate_address" gets the certificate-address title; any
        // other or missing type falls through to the mailing-address title.
        if ("certificate_address".equals(addressType)) {
            setToolbarTitle("证件地址");
        } else {
            setToolbarTitle("邮寄地址");
        }

        // May be null when the caller has no address yet; initView then leaves every field empty,
        // and save creates a new object.
        mBasicInfoAddress = (BasicInfoAddress) getIntent().getSerializableExtra(ADDRESS_DATA);
        initCountry();

    }

    private void initCountry() {
        // A cached country dictionary skips the fetch; otherwise setup waits for the helper's
        // callback, and a failure shows the message and closes the screen without setting a
        // result.
        if (Hawk.get("countryDictionary", null) != null) {
            initView((List<DataDictionary>) Hawk.get("countryDictionary"));
        } else {
            CountryDictionaryHelper.getDataDictionaryResource(BasicInfoAddressActivity.this, true, new CountryDictionaryHelper.OnCompleteListener() {
                @Override
                public void onSuccess(List<DataDictionary> dataDictionaries) {
                    initView(dataDictionaries);
                }

                @Override
                public void onFailed(String message) {
                    Toast toast = Toast.makeText(BasicInfoAddressActivity.this, message, Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    finish();
                }
            });
        }
    }

    /**
     * Must run only after the dictionary is available, because the spinner adapter and the
     * position lookup both depend on mDataDictionaries; disabled entries are dropped first.
     */
    private void initView(List<DataDictionary> dataDictionaries) {
        mDataDictionaries = new ArrayList<>();
        for (DataDictionary data : dataDictionaries) {
            if (!data.isDisabled()) {
                mDataDictionaries.add(data);
            }
        }

        initWheel();
        setupSpinnerNation();

        if (mBasicInfoAddress != null) {
            // The prefill compares the stored country name with "中国" (China), whereas the spinner
            // path compares the dictionary code; both paths set isCN.
            isCN = "中国".equals(mBasicInfoAddress.getCountry());
            if (isCN) {
                refreshChinaView();
                tvNation.setText(mBasicInfoAddress.getCountry());
                // Stored as "province city" so that save can split it back apart on the space.
                tvProvinceChina.setText(mBasicInfoAddress.getProvince() + " " + mBasicInfoAddress.getCity());
                etAddress.setText(mBasicInfoAddress.getAddress());
                etZipCode.setText(mBasicInfoAddress.getPostCode());
            } else {
                refreshAbroadView();
                tvNation.setText(mBasicInfoAddress.getCountry());
                etProvinceAbroad.setText(mBasicInfoAddress.getProvince());
                etCityAbroad.setText(mBasicInfoAddress.getCity());
                etAddress.setText(mBasicInfoAddress.getAddress());
                etZipCode.setText(mBasicInfoAddress.getPostCode());
            }
            // Run once here so that a complete saved address opens with the submit button already
            // enabled.
            setBtnState();
        }
    }

    /**
     * Shows the wheel-backed province row and hides the two free-text rows; refreshAbroadView does
     * the reverse and asks for the address in English instead of "tap to fill in".
     */
    private void refreshChinaView() {
        llProvinceChina.setVisibility(View.VISIBLE);
        llProvinceAbroad.setVisibility(View.GONE);
        llCityAbroad.setVisibility(View.GONE);
        etAddress.setHint("点击填写");
    }

    private void refreshAbroadView() {
        llProvinceChina.setVisibility(View.GONE);
        llProvinceAbroad.setVisibility(View.VISIBLE);
        llCityAbroad.setVisibility(View.VISIBLE);
        etAddress.setHint("请使用英文填写");
    }

    /**
     * The wheel shows province and city only, with the district column hidden. Its data is parsed
     * from the bundled asset city/china_city.txt, and if parsing yields null or any nested level
     * is missing, the wheel is left without provinces.
     */
    private void initWheel() {
        chooseAddressWheel = new ChooseAddressWheel(BasicInfoAddressActivity.this);
        chooseAddressWheel.setOnAddressChangeListener(this);
        chooseAddressWheel.setDistrictVisible(false);

        String city = Utils.readAssert(BasicInfoAddressActivity.this, "city/china_city.txt");
        AddressModel model = JsonUtil.parseJson(city, AddressModel.class);
        if (model != null) {
            AddressDtailsEntity data = model.Result;
            if (data != null && data.ProvinceItems != null && data.ProvinceItems.Province != null) {
                chooseAddressWheel.setProvince(data.ProvinceItems.Province);
                chooseAddressWheel.defaultValue(data.Province, data.City, data.Area);
            }
        }

    }

    private void setupSpinnerNation() {
        ArrayAdapter arrayAdapter = new ArrayAdapter(BasicInfoAddressActivity.this, android.R.layout.simple_spinner_item, CountryDictionaryHelper.getNameArray(mDataDictionaries));
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerNation.setAdapter(arrayAdapter);
        // The text view serves as the visible nation field; tapping it opens the spinner's
        // dropdown.
        tvNation.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                spinnerNation.performClick();
            }
        });
        spinnerNation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @Instrumented
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemSelected(this, parent, view, position, id);
                // The first callback comes from setting up the spinner, not from the user
                if (!isNationInit) {
                    // Changing the nation clears every field, tvNation included, before the chosen
                    // name is written back; for example, switching from China to another country
                    // empties the province text so it cannot carry over into the foreign fields.
                    clearData();
                    // A dictionary code of "156" selects the China layout, and any other code is
                    // treated as abroad.
                    isCN = "156".equals(mDataDictionaries.get(position).getCode());
                    tvNation.setText(mDataDictionaries.get(position).getName());
                    if (isCN) {
                        refreshChinaView();
                    } else {
                        refreshAbroadView();
                    }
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
     * Clears only the displayed text; the wheel's last selection and the mWheel fields stay as
     * they were.
     */
    private void clearData() {
        tvNation.setText("");
        tvProvinceChina.setText("");
        etProvinceAbroad.setText("");
        etCityAbroad.setText("");
        etAddress.setText("");
        etZipCode.setText("");
    }

    @OnClick({R.id.tv_province_china, R.id.btn_submit})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.tv_province_china:
                // Opens the province/city wheel, whose choice comes back through onAddressChange.
                chooseAddressWheel.show(view);
                break;
            case R.id.btn_submit:
                save();
                break;
        }
    }

    /**
     * Copies the screen's values into the address, reusing the incoming object when there is one,
     * and returns it with RESULT_OK.
     */
    private void save() {
        if (mBasicInfoAddress == null) {
            mBasicInfoAddress = new BasicInfoAddress();
        }
        mBasicInfoAddress.setCountry(tvNation.getText().toString());
        mBasicInfoAddress.setAddress(etAddress.getText().toString());
        mBasicInfoAddress.setPostCode(etZipCode.getText().toString());
        if (isCN) {
            // For example, "Guangdong Shenzhen" splits into ["Guangdong", "Shenzhen"], giving the
            // province and the city.
            String[] arrys = tvProvinceChina.getText().toString().split(" ");
            mBasicInfoAddress.setProvince(arrys[0]);
            mBasicInfoAddress.setCity(arrys[1]);
        } else {
            mBasicInfoAddress.setProvince(etProvinceAbroad.getText().toString());
            mBasicInfoAddress.setCity(etCityAbroad.getText().toString());
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BasicInfoAddressActivity.ADDRESS_DATA, mBasicInfoAddress);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Any edit in the four text fields re-checks the button; the nation and China province views
     * are TextViews and are re-checked from the spinner listener and onAddressChange instead.
     */
    @OnTextChanged({R.id.et_address, R.id.et_zip_code, R.id.et_province_abroad, R.id.et_city_abroad})
    public void onTextChanged() {
        setBtnState();
    }

    /**
     * China requires nation, the province/city text, address and zip code; abroad swaps the
     * province/city text for the two free-text fields.
     */
    private void setBtnState() {
        if (isCN) {
            if (!TextUtils.isEmpty(tvNation.getText()) && !TextUtils.isEmpty(tvProvinceChina.getText()) && !TextUtils.isEmpty(etAddress.getText()) && !TextUtils.isEmpty(etZipCode.getText())) {
                btnSubmit.setEnabled(true);
            } else {
                btnSubmit.setEnabled(false);
            }
        } else {
            if (!TextUtils.isEmpty(tvNation.getText()) && !TextUtils.isEmpty(etProvinceAbroad.getText()) && !TextUtils.isEmpty(etCityAbroad.getText()) && !TextUtils.isEmpty(etAddress.getText()) && !TextUtils.isEmpty(etZipCode.getText())) {
                btnSubmit.setEnabled(true);
            } else {
                btnSubmit.setEnabled(false);
            }
        }
    }

    @Override
    protected void setToolbar() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    /**
     * Wheel callback; the district is ignored because its column is hidden.
     */
    @Override
    public void onAddressChange(String province, String city, String district) {
        mWheelProvince = province;
        mWheelCity = city;
        tvProvinceChina.setText(province + " " + city);
        setBtnState();
    }


}
