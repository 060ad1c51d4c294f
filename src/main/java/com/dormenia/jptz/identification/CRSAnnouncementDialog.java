package com.dormenia.jptz.identification;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.dormenia.jptz.R;

/**
 * Explains the tax-resident declaration (CRS) the user is asked to make; one button closes it.
 */
public class CRSAnnouncementDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.crs_title)
                .setMessage("依据《非居民金融账户涉税信息尽职调查管理办法》，金融机构须识别账户持有人的税收居民身份，"
                        + "并将非居民的账户信息报送税务机关。请如实声明您的税收居民身份；身份信息发生变化的，"
                        + "请于30日内告知并更新声明。")
                .setPositiveButton(R.string.understand, null)
                .create();
    }
}
