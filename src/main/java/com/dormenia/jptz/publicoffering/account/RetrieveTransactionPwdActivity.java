/*
 * An activity that only extends BaseActivity, with both of its required hooks left empty.
 */
package com.dormenia.jptz.publicoffering.account;

import com.dormenia.jptz.BaseActivity;

public class RetrieveTransactionPwdActivity extends BaseActivity {


    @Override
    protected void setToolbar() {

    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

}
