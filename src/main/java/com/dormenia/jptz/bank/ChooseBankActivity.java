/*
 * Lets the user pick a bank by typing into an autocomplete field or by tapping a list row, then
 * returns the choice through setResult. onCreate reads the "addBankFrom" extra. When it equals
 * ApplyMutualFundActivity's canonical name, the free-text row is hidden and public support banks
 * are loaded; otherwise all banks are loaded. Loaded names are appended to bankList, which the
 * recycler adapter, the autocomplete adapter and the submit check all share. Each text change
 * recomputes selectedPosition, which decides the row that shows a check icon. Submit accepts only
 * a name contained in bankList and returns it under "bank" with RESULT_OK.
 */
package com.dormenia.jptz.bank;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.helper.BankDictionaryHelp;
import com.dormenia.jptz.publicoffering.transaction.ApplyMutualFundActivity;
import com.dormenia.jptz.utils.ConvertUtils;
import com.dormenia.jptz.widget.AutoCompleteAdapter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChooseBankActivity extends BaseActivity {

    @BindView(R.id.tv_bank_name)
    AutoCompleteTextView tvBankName;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    @BindView(R.id.rv_choose_bank)
    RecyclerView mRecyclerView;

    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.tv_choose_title)
    TextView tvChooseTitle;
    private CommonAdapter<String> mAdapter;

    /**
     * Created in setupRecyclerAdapter and shared by reference with the adapter, so appending to it
     * and then calling notifyDataSetChanged refreshes the rows.
     */
    private List<String> bankList;
    /**
     * Index of the checked row, or -1 when no row matches the typed name.
     */
    private int selectedPosition = -1;
    /**
     * Current trimmed candidate name; onSubmitClick compares it against bankList.
     */
    private String bankName = "";
    /**
     * Stays null when the extra is absent; the comparisons call equals on the known class name, so
     * null simply takes the default branch.
     */
    private String startFrom = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_bank);
        ButterKnife.bind(this);
        startFrom = getIntent().getStringExtra("addBankFrom");

        initView();
        initData();
        setupRecyclerAdapter();
    }

    private void initView() {
        // When opened from the fund application screen, the name input row is hidden and the title
        // reads "choose from the bank list below", so selection happens by tapping only.
        if (ApplyMutualFundActivity.class.getCanonicalName().equals(startFrom)){
            llName.setVisibility(View.GONE);
            tvChooseTitle.setText("从下方银行列表中选择");
        }
    }

    private void initData() {

        if (ApplyMutualFundActivity.class.getCanonicalName().equals(startFrom)) {
            // On success the names are appended, the rows are refreshed, and only then is the
            // autocomplete adapter built, so suggestions appear once data arrives. onFailed does
            // nothing, which leaves the list empty, and every submit then shows the error toast.
            BankDictionaryHelp.getPublicSupportBanks(this, true, new BankDictionaryHelp.OnBankListener() {
                @Override
                public void getBankLists(List<String> bankNames) {
                    bankList.addAll(bankNames);
                    mAdapter.notifyDataSetChanged();
                    setupAutoComplete();
                }

                @Override
                public void onFailed(String message) {

                }
            });
        } else {
            // Same handling as above, but for the full bank list.
            BankDictionaryHelp.getAllBanks(this, true, new BankDictionaryHelp.OnBankListener() {
                @Override
                public void getBankLists(List<String> bankNames) {
                    bankList.addAll(bankNames);
                    mAdapter.notifyDataSetChanged();
                    setupAutoComplete();
                }

                @Override
                public void onFailed(String message) {

                }
            });
        }

    }

    private void setupRecyclerAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Adds a 1dp bottom gap under every row, converted to pixels for the current screen.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, (int) ConvertUtils.convertDpToPixel(1, getApplicationContext()));
            }
        });

        bankList = new ArrayList<>();
        mAdapter = new CommonAdapter<String>(this, R.layout.item_recyclerview_bank, bankList) {
            @Override
            protected void convert(ViewHolder holder, String s, final int position) {
                holder.setText(R.id.tv_bank_name, s);
                View img_check = holder.itemView.findViewById(R.id.if_check);
                img_check.setVisibility(selectedPosition == position ? View.VISIBLE : View.INVISIBLE);
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The name is read from the row's own text view, not from bankList.get(position).
                bankName = ((TextView) view.findViewById(R.id.tv_bank_name)).getText().toString().trim();
                // setFocusable(false) clears focus, so setting the text does not pop open the
                // suggestion dropdown. The text change still runs onTextChanged, which updates
                // selectedPosition, and focusability is then restored.
                tvBankName.setFocusable(false);
                tvBankName.setFocusableInTouchMode(false);
                tvBankName.setText(bankName);
                tvBankName.setFocusable(true);
                tvBankName.setFocusableInTouchMode(true);
                // A row tap both fills the name and submits at once, finishing the activity when
                // the name is in the list.
                onSubmitClick();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setupAutoComplete() {
        // Suggestions are built over the same bankList instance shown in the recycler.
        AutoCompleteAdapter adapter = new AutoCompleteAdapter(this,
                android.R.layout.simple_dropdown_item_1line,
                android.R.id.text1, bankList);
        tvBankName.setDropDownBackgroundResource(R.drawable.bg_border_solid_white);
        tvBankName.setAdapter(adapter);
    }

    /**
     * Bound to text changes. The submit action is enabled for any non-empty text; only an exact,
     * case-sensitive match sets selectedPosition. For example, with list ["A","B"], the text "B "
     * trims to "B" and gives 1, while "b" gives -1 and the check icon is removed.
     */
    @OnTextChanged(R.id.tv_bank_name)
    public void onTextChanged() {
        bankName = TextUtils.isEmpty(tvBankName.getText()) ? "" : tvBankName.getText().toString().trim();
        if (bankName.length() > 0) {
            tvSubmit.setEnabled(true);
            tvSubmit.setTextColor(ContextCompat.getColor(this, R.color.text_blue));
            selectedPosition = -1;
            for (int i = 0; i < bankList.size(); i++) {
                if (bankName.equals(bankList.get(i))) {
                    selectedPosition = i;
                    break;
                }
            }
            mAdapter.notifyDataSetChanged();
        } else {
            tvSubmit.setEnabled(false);
            tvSubmit.setTextColor(ContextCompat.getColor(this, R.color.text_disable));
            selectedPosition = -1;
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides the keyboard first. contains() uses equals, so an empty or partial name is rejected
     * with a toast saying the bank is unsupported or misspelled and asking the user to pick from
     * the list.
     */
    @OnClick(R.id.tv_submit)
    public void onSubmitClick() {
        hideKeyboard();
        if (!bankList.contains(bankName)) {
            Toast toast = Toast.makeText(this, "您输入的银行卡不支持或名称有误，请从下方银行列表中选择。",Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        } else {
            // The chosen name is returned under the "bank" key with RESULT_OK, and the activity
            // closes.
            Intent intent = new Intent();
            intent.putExtra("bank", bankName);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    @Override
    protected void setToolbar() {
        setToolbarTitle(R.string.choose_bank);
    }

    /**
     * Row holder that exposes a single name TextView, looked up by a numeric id.
     */
    class BankViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public BankViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(2131297480);
        }
    }

    /**
     * Adapter backed by a plain String array; the item count is the array length, and each row
     * shows mDatas[position].
     */
    class ChooseBankAdapter extends RecyclerView.Adapter<BankViewHolder> {

        private String[] mDatas;

        public ChooseBankAdapter(String[] datas) {
            mDatas = datas;
        }

        @Override
        public BankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BankViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .item_recycler_view_choose_bank, parent, false));
        }

        @Override
        public void onBindViewHolder(BankViewHolder holder, int position) {
            holder.name.setText(mDatas[position]);
        }


        @Override
        public int getItemCount() {
            return mDatas.length;
        }

    }

    /**
     * Overridden with an empty body, so error messages passed here are not displayed on this
     * screen.
     */
    @Override
    protected void showErrorOnTop(String errorMsg) {
    }

    /**
     * A tap on the root layout only hides the keyboard.
     */
    @OnClick(R.id.ll_root)
    public void onClick() {
        hideKeyboard();
    }
}
