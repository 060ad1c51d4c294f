/*
 * Collects a user's nationality, occupation, gender, birth date and permanent address for
 * identification, then either uploads them or passes them on to the next step. onCreate binds
 * views, requests the occupation list and builds the pickers. Each picker writes into a TextView,
 * and every text change, spinner selection or wheel change re-runs setBtnState, which enables the
 * submit button once the required fields are filled. The structured address comes back from
 * AddressActivity and is held in mIsoAddress, which submit reads together with the TextViews. In
 * edit mode the fields are prefilled from the cached user and saving uploads the data and
 * finishes; otherwise the data is bundled into an intent for the following screen.
 */
package com.dormenia.jptz.identification;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.jakewharton.rxbinding.view.RxView;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.common.DataDictionary;
import com.dormenia.jptz.bean.crs.IsoAddressModel;
import com.dormenia.jptz.bean.user.User;
import com.dormenia.jptz.bean.user.UserAdditionalInfo;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.CertType;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.crs.AddressActivity;
import com.dormenia.jptz.helper.CountryDictionaryHelper;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.product.ChooseProductTermActivity;
import com.dormenia.jptz.product.ProductDetailActivity;
import com.dormenia.jptz.transaction.TransactionDetailActivity;
import com.dormenia.jptz.widget.MySpinner;
import com.dormenia.jptz.widget.location_picker.model.AddressDtailsEntity;
import com.dormenia.jptz.widget.location_picker.model.AddressModel;
import com.dormenia.jptz.widget.location_picker.utils.JsonUtil;
import com.dormenia.jptz.widget.location_picker.utils.Utils;
import com.dormenia.jptz.widget.location_picker.view.ChooseAddressWheel;
import com.dormenia.jptz.widget.location_picker.view.listener.OnAddressChangeListener;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Implements TextWatcher so this one instance listens to all five TextViews; only onTextChanged
 * does any work.
 */
public class IdentificationPersonalActivity extends BaseActivity implements OnAddressChangeListener, TextWatcher {
    /**
     * Request code matched in onActivityResult to recognise the result coming back from
     * AddressActivity.
     */
    private static final int REQUEST_CODE_ADDRESS = 1;
    /**
     * Minimum length of the trimmed address text that isAddressValid accepts.
     */
    private static int MIN_ADDRESS_COUNT = 2;
    @BindView(R.id.btn_submit) Button btnSubmit;
    private String[] professions;
    private TimePickerView pvTime;
    /**
     * Intent extra read in initView; when true the form is prefilled and submit uploads the data
     * instead of moving on to the next screen.
     */
    public static final String IS_EDIT_MODE = "isEditMode";
    private boolean isEditMode;
    /**
     * Intent extra read only outside edit mode and defaulting to true; when false the nation,
     * gender and birth rows are hidden and setBtnState requires only address and occupation.
     */
    public static final String IS_NATION_SELECTABLE = "isNationSelectable";
    private boolean isNationSelectable;
    public static final String CHOSEN_OPTION = "chosenOption";
    private ChooseAddressWheel chooseAddressWheel;

    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.ll_personal) LinearLayout llPersonal;
    @BindView(R.id.spinner_profession) MySpinner spinnerProfesion;
    @BindView(R.id.spinner_gender) MySpinner spinnerGender;
    @BindView(R.id.spinner_nation) MySpinner spinnerNation;
    @BindView(R.id.ll_spinner_gender) LinearLayout llSpinnerGender;
    @BindView(R.id.ll_spinner_nation) LinearLayout llSpinnerNation;
    @BindView(R.id.ll_spinner_proffesion) LinearLayout llSpinnerProffesion;
    @BindView(R.id.ll_birth) LinearLayout llBirth;
    @BindView(R.id.tv_profession) TextView tvProfession;
    @BindView(R.id.tv_gender) TextView tvGender;
    @BindView(R.id.tv_birth) TextView tvBirth;
    @BindView(R.id.tv_address) TextView tvAddress;
    @BindView(R.id.tv_nation) TextView tvNation;
    @BindView(R.id.tv_error) TextView tvError;
    @BindView(R.id.tv_info) TextView tvInfo;

    /**
     * Each flag starts true so the first onItemSelected callback, which a Spinner fires when its
     * adapter is attached, is ignored and does not overwrite the TextView with item 0; every later
     * selection is copied.
     */
    private boolean isProfessionInit = true;
    private boolean isGenderInit = true;
    private boolean isNationInit = true;
    private DataDictionary mCountryData;
    /**
     * Gender code sent to the server, either "02" or "03"; it stays empty until a gender is picked
     * or prefilled, and submit then sends a null sex.
     */
    private String mGenderNumber = "";
    /**
     * Structured address set by fillFullAddress or by the AddressActivity result; submit takes the
     * nation code, province, city and detail from it.
     */
    private IsoAddressModel mIsoAddress;
    private boolean isApplyMember; // 是否属于申请会员
    private String startFrom; // 上一个页面名称

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identification_personal);
        // Class name of the calling screen; submit forwards it unchanged only when it names the
        // product detail, term choice or transaction detail screen.
        startFrom = getIntent().getStringExtra("startFrom");
        // Binding has to come before initDataDictionary and initView, because both touch the
        // @BindView fields.
        ButterKnife.bind(this);
        initDataDictionary();
        initView();
    }

    private void initDataDictionary() {
        // Requests the occupation list asynchronously; the spinner is filled only when a non-empty
        // array arrives, and an error leaves it empty without any message.
        Observable<HttpResult<String[]>> ob = Api.getDefault().getDataDictionary("occupations");
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<String[]>(this) {
            @Override
            protected void _onNext(String[] strings) {
                if (strings == null || strings.length == 0) {
                    return;
                }
                professions = strings;
                setupSpinnerProfession();
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {

            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false,
                ResponseType.TRANDITIONAL);
    }

    /**
     * Builds all pickers first, then decides edit mode and nation visibility, attaches the text
     * watcher and prefills last. setupSubmit runs before the label is chosen here, so the submit
     * label it sets is replaced by the save or next-step label.
     */
    private void initView() {
        setupDatePicker();
        initLocationPicker();
        setupSpinnerNation();
        setupSpinnerGender();
        setupSubmit();
        tvTitle.setText(R.string.title_personal);
        barDivider.setVisibility(View.GONE);
        llPersonal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
            }
        });

        // In edit mode the cached user's first certificate decides: any type other than ID_CARD
        // makes the nation selectable, and any exception, such as no user or an empty certificate
        // list, falls back to selectable.
        isEditMode = getIntent().getBooleanExtra(IS_EDIT_MODE, false);
        if (isEditMode) {
            try {
                Logger.d("证件 = " + UserHelper.getUser().getCerts().get(0).getCertType());
                isNationSelectable = UserHelper.getUser().getCerts().get(0).getCertType() != CertType.ID_CARD.getValue();
            } catch (Exception e) {
                isNationSelectable = true;
            }
        } else {
            isNationSelectable = getIntent().getBooleanExtra(IS_NATION_SELECTABLE, true);
        }
        btnSubmit.setText(isEditMode ? R.string.btn_save : R.string.btn_next_step);
        if (!isNationSelectable) {
            // 中国身份证，无需选择国籍，性别，生日
            llSpinnerNation.setVisibility(View.GONE);
            llSpinnerGender.setVisibility(View.GONE);
            llBirth.setVisibility(View.GONE);
        }
        // The listeners are attached before fillData so the prefilled texts already run
        // setBtnState and can enable the button.
        tvNation.addTextChangedListener(this);
        tvAddress.addTextChangedListener(this);
        tvProfession.addTextChangedListener(this);
        tvGender.addTextChangedListener(this);
        tvBirth.addTextChangedListener(this);

        if (isEditMode) {
            fillData();
        }
    }

    // 编辑模式，填充原有数据
    private void fillData() {
        // The gender label is derived from the code: "02" shows the male label and any other value
        // the female one. The address line is built only when a permanent country is stored; if
        // the country dictionary is not cached in Hawk yet it is loaded first, and a failed load
        // leaves the address empty.
        User user = UserHelper.getUser();
        String nationName = CountryDictionaryHelper.getCountryNameByCode(user.getNationality());
        tvNation.setText(nationName);
        tvProfession.setText(user.getUserAdditionalMainInfo().getOccupation());
        String sex = user.getSex();
        mGenderNumber = user.getSex();
        tvGender.setText(sex.equals("02") ? getString(R.string.male) : getString(R.string.female));
        tvBirth.setText(user.getBirthDay());
        if (!TextUtils.isEmpty(user.getUserAdditionalMainInfo().getPermanentCountry())) {
            if (Hawk.get("countryDictionary", null) != null) {
                fillFullAddress();
            } else {
                CountryDictionaryHelper.getDataDictionaryResource(this, true, new CountryDictionaryHelper.OnCompleteListener() {
                    @Override
                    public void onSuccess(List<DataDictionary> dataDictionary) {
                        fillFullAddress();
                    }

                    @Override
                    public void onFailed(String msg) {
                    }
                });
            }
        }
    }

    /**
     * Rebuilds mIsoAddress and the address text from the cached user so an unchanged form can
     * still be saved. The text joins country name, province, city and detail with single spaces,
     * e.g. "X", "P", "C", "D" gives "X P C D". The flag passed as isChineseNation is true only for
     * code "156", and an empty English name becomes "".
     */
    private void fillFullAddress() {
        User user = UserHelper.getUser();
        Logger.d("国家代码为： " + user.getUserAdditionalMainInfo().getPermanentCountry());
        mCountryData = CountryDictionaryHelper.getCountryData(Hawk.get("countryDictionary"), user.getUserAdditionalMainInfo().getPermanentCountry());
        String nationCode = mCountryData.getCode();
        String nationNameCN = mCountryData.getName();
        String nationNameENG = TextUtils.isEmpty(mCountryData.getAttribute1()) ? "" : mCountryData.getAttribute1();
        boolean isChineseNation = "156".equals(mCountryData.getCode());
        String province = user.getUserAdditionalMainInfo().getPermanentProvince();
        String city = user.getUserAdditionalMainInfo().getPermanentCity();
        String address = user.getAddress();
        tvAddress.setText(nationNameCN + " " + province + " " + city + " " + address);
        mIsoAddress = new IsoAddressModel(nationCode, nationNameCN, nationNameENG, province, city, address, isChineseNation);
    }

    // 初始化切换国籍
    private void setupSpinnerNation() {
        // Reads the cached country dictionary; when it is missing or yields no names the spinner
        // gets no adapter and no listeners, so no nation can be picked on this screen.
        List<DataDictionary> countries = Hawk.get("countryDictionary");
        final String[] nations = countries == null ? null : CountryDictionaryHelper.getNameArray(countries);
        if (nations == null || nations.length == 0) {
            return;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, nations);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerNation.setAdapter(adapter);
        // The row and the text both forward taps to the spinner, which opens its dropdown; the
        // chosen name is then mirrored into tvNation.
        llSpinnerNation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerNation.performClick();
            }
        });
        tvNation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerNation.performClick();
            }
        });
        spinnerNation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (!isNationInit) {
                    tvNation.setText(nations[i]);
                    setBtnState();
                }
                isNationInit = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    // 初始化职业
    private void setupSpinnerProfession() {
        // Called only from the occupation response, so until that arrives, taps on the occupation
        // row do nothing.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, professions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerProfesion.setAdapter(adapter);
        llSpinnerProffesion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerProfesion.performClick();
            }
        });
        tvProfession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerProfesion.performClick();
            }
        });

        spinnerProfesion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (!isProfessionInit) {
                    tvProfession.setText(professions[i]);
                    setBtnState();
                }
                isProfessionInit = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    private void setupSpinnerGender() {
        // Gender labels come from resources; the picked position is turned into a code below.
        final String[] genders = getResources().getStringArray(R.array.gender);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, genders);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerGender.setAdapter(adapter);
        llSpinnerGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerGender.performClick();
            }
        });
        tvGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerGender.performClick();
            }
        });
        spinnerGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (!isGenderInit) {
                    tvGender.setText(genders[i]);
                    // Index 0 maps to "02" and every other index to "03", the codes fillData shows
                    // as male and female, so the order of R.array.gender has to match this
                    // mapping.
                    mGenderNumber = i == 0 ? "02" : "03";
                    setBtnState();
                }
                isGenderInit = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Clicks go through RxView so that throttleFirst drops any tap within 500 ms of the last
     * accepted one; a double tap 200 ms apart submits once. The button starts disabled until
     * setBtnState enables it.
     */
    private void setupSubmit() {
        btnSubmit.setText(R.string.btn_submit);
        btnSubmit.setEnabled(false);

        RxView.clicks(btnSubmit)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (isAddressValid()) {
                            submit();
                        } else {
                            showErrorOnTop(getString(R.string.input_valid_address));
                        }
                    }
                })
                .subscribe();
    }

    /**
     * Checks length only: the trimmed text needs at least MIN_ADDRESS_COUNT characters, so " A "
     * (length 1 after trimming) fails and the error is shown above the form.
     */
    private boolean isAddressValid() {
        String address = tvAddress.getText().toString().trim();
        return address.length() >= MIN_ADDRESS_COUNT;
    }

    /**
     * Empty fields become null in UserAdditionalInfo, and the nation name is turned back into a
     * code through the country dictionary. In edit mode, or when isApplyMember is set, the data is
     * uploaded and the screen finishes with RESULT_OK; otherwise only the birth date is saved
     * locally and the data travels to the next screen in the intent.
     */
    private void submit() {
        String nationCode = null, occupation = null, sex = null, birthDay = null;
        if (!TextUtils.isEmpty(tvNation.getText().toString())) {
            nationCode = CountryDictionaryHelper.getCountryCodeByName(tvNation.getText().toString());
        }
        if (!TextUtils.isEmpty(tvProfession.getText())) {
            occupation = tvProfession.getText().toString();
        }
        if (!TextUtils.isEmpty(mGenderNumber)) {
            sex = mGenderNumber;
        }
        if (!TextUtils.isEmpty(tvBirth.getText())) {
            birthDay = tvBirth.getText().toString();
        }

        UserAdditionalInfo userAdditionalInfo = new UserAdditionalInfo(sex, birthDay, nationCode, occupation,
                mIsoAddress.getNationCode(), mIsoAddress.getProvince(), mIsoAddress.getCity(), mIsoAddress.getAddress());
        if (isEditMode || isApplyMember) {
            Observable<HttpResult<String>> ob = Api.getDefault().userAdditionalInfo(userAdditionalInfo);
            HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<String>(this) {
                @Override
                protected void _onNext(String s) {
                    Logger.d("Send userAdditionalInfo Successful!");
                    // Marks the cached user as having base info, so later screens see the change
                    // without fetching the user again.
                    User user = UserHelper.getUser();
                    user.setHasBaseInfo(true);
                    UserHelper.saveUser(user);
                    setResult(RESULT_OK);
                    Toast.makeText(IdentificationPersonalActivity.this, getString(R.string.save_successful), Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                protected void _onError(ErrorType errorType, String resultCode, String message) {
                    Logger.e(message);
                    // Business errors go to the top error bar; all other errors go to the shared
                    // error view.
                    if (errorType == ErrorType.BUSINESS_ERROR) {
                        showErrorOnTop(message);
                    } else {
                        showErrorView(getApplicationContext(), errorType, message, false, null);
                    }
                }
            }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true,
                    ResponseType.TRANDITIONAL);
        } else {
            // 点击下一步提交信息
            User user = UserHelper.getUser();
            if (!TextUtils.isEmpty(tvBirth.getText())) {
                user.setBirthDay(tvBirth.getText().toString());
            }
            UserHelper.saveUser(user);

            Intent intent = new Intent();
            Bundle bundle = new Bundle();

            // Keeps the original caller when it is one of the three detail screens, so the flow
            // can return there; any other caller, including null, is replaced by this activity's
            // name.
            if (!ProductDetailActivity.class.getCanonicalName().equals(startFrom)
                    && !ChooseProductTermActivity.class.getCanonicalName().equals(startFrom)
                    && !TransactionDetailActivity.class.getCanonicalName().equals(startFrom)) {
                intent.putExtra("startFrom", IdentificationPersonalActivity.class.getCanonicalName());
            } else {
                intent.putExtra("startFrom", startFrom);
            }
            bundle.putSerializable("UserAdditionalInfo", userAdditionalInfo);
            intent.putExtras(bundle);
            // The first certificate's type picks the next step: OFFICERS leads to
            // CompleteInvestorInfoActivity, and every other case, including a null certificate
            // list, leads to CRSChooseActivity.
            if (UserHelper.getUser().getCerts() != null && UserHelper.getUser().getCerts().get(0).getCertType() == CertType.OFFICERS.getValue()) {
                intent.setComponent(new ComponentName(this, CompleteInvestorInfoActivity.class));
            } else {
                intent.setComponent(new ComponentName(this, CRSChooseActivity.class));
            }
            startActivity(intent);
        }
    }

    /**
     * The picker shows year, month and day only, starts at today, and allows dates from 1 January
     * 1900 through today.
     */
    private void setupDatePicker() {
        llBirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing tvBirth makes it the view handed back to onTimeSelect, which writes the
                // formatted date into it.
                pvTime.show(tvBirth);
            }
        });
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 here means January.
        startDate.set(1900, 0, 1);
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                TextView tvExpire = (TextView) v;
                tvExpire.setText(getTime(date));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel(getString(R.string.date_picker_year), getString(R.string.date_picker_month),
                        getString(R.string.date_picker_day), "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setSubmitColor(ContextCompat.getColor(this, R.color.picker_blue))
                .setCancelColor(ContextCompat.getColor(this, R.color.title_gray))
                .setSubCalSize(16)
                .setContentSize(20)
                .setDate(Calendar.getInstance())
                .setRangDate(startDate, Calendar.getInstance())
                .setDecorView(null)
                .build();
    }

    /**
     * Formats the date as yyyy-MM-dd, e.g. 2 March 1990 becomes "1990-03-02", which is the form
     * submit sends as the birth date.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    // 显示选择地址
    private void initLocationPicker() {
        initWheel();
        initData();
    }

    private void initWheel() {
        chooseAddressWheel = new ChooseAddressWheel(this);
        // 设置监听器
        chooseAddressWheel.setOnAddressChangeListener(this);
    }

    private void initData() {
        // City data is read from the bundled asset and parsed. The wheel gets its provinces and
        // default values only when every level of the parsed result is present; otherwise it stays
        // empty.
        String cityInfoData = Utils.readAssert(this, "city/city.txt");
        AddressModel addressBean = JsonUtil.parseJson(cityInfoData, AddressModel.class);
        if (addressBean != null) {
            AddressDtailsEntity result = addressBean.Result;
            if (result != null && result.ProvinceItems != null && result.ProvinceItems.Province != null) {
                chooseAddressWheel.setProvince(result.ProvinceItems.Province);
                chooseAddressWheel.defaultValue(result.Province, result.City, result.Area);
            }
        }
    }

    /**
     * Changes on the wheel only re-check the button state; they do not write anything into
     * tvAddress.
     */
    @Override
    public void onAddressChange(String province, String city, String district) {
        setBtnState();
    }


    /**
     * A selectable nation means nation, address, occupation, gender and birth date are all
     * required; otherwise only address and occupation are. The trimmed check rejects an address
     * made only of spaces, which the plain empty check would let through.
     */
    private void setBtnState() {
        if (isNationSelectable) {
            // 证件号码选择非居民，国籍 住址 职业 性别 生日 都要选择
            if (TextUtils.isEmpty(tvNation.getText())
                    || TextUtils.isEmpty(tvAddress.getText())
                    || TextUtils.isEmpty(tvAddress.getText().toString().trim())
                    || TextUtils.isEmpty(tvProfession.getText())
                    || TextUtils.isEmpty(tvGender.getText())
                    || TextUtils.isEmpty(tvBirth.getText())) {
                btnSubmit.setEnabled(false);
            } else {
                btnSubmit.setEnabled(true);
            }
        } else {
            if (TextUtils.isEmpty(tvAddress.getText())
                    || TextUtils.isEmpty(tvAddress.getText().toString().trim())
                    || TextUtils.isEmpty(tvProfession.getText())) {
                btnSubmit.setEnabled(false);
            } else {
                btnSubmit.setEnabled(true);
            }
        }
    }

    @Override
    protected void setToolbar() {
        // 空方法，不加toolbar
    }

    /**
     * Hides the info text with INVISIBLE rather than GONE, so the error takes its place without
     * the layout shifting.
     */
    @Override
    protected void showErrorOnTop(String errorMsg) {
        tvError.setVisibility(View.VISIBLE);
        tvInfo.setVisibility(View.INVISIBLE);
        tvError.setText(errorMsg);
    }

    /**
     * Passes the current address model, if there is one, so AddressActivity can start from it.
     */
    @OnClick(R.id.ll_address)
    public void onAddressClick() {
        Intent intent = new Intent(this, AddressActivity.class);
        if (mIsoAddress != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("isoAddress", mIsoAddress);
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, REQUEST_CODE_ADDRESS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK address result is used. The model is replaced by whatever came back,
        // and the text is rewritten only when that model is non-null, which in turn re-runs
        // setBtnState through the watcher.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ADDRESS:
                    if (data != null) {
                        mIsoAddress = (IsoAddressModel) data.getSerializableExtra("isoAddress");
                        if (mIsoAddress != null) {
                            tvAddress.setText(mIsoAddress.getNationNameCN() + " "
                                    + mIsoAddress.getProvince() + " "
                                    + mIsoAddress.getCity() + " "
                                    + mIsoAddress.getAddress());
                        }
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Any change in the five watched TextViews re-evaluates whether the submit button is enabled.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        setBtnState();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }


}
