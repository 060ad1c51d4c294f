package com.dormenia.jptz.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * A field for long numbers such as bank card numbers: while its text is digits only, a space is
 * shown after every four ("6222 0212 3456 7890"); the caret keeps its place among the digits.
 * Other text (an account name) is left as typed. Readers strip the spaces.
 */
public class IntervalAddTagEditText extends AppCompatEditText {
    private static final int GROUP = 4;
    private boolean formatting;

    public IntervalAddTagEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!formatting) {
                    format(s);
                }
            }
        });
    }

    private void format(Editable s) {
        String digits = s.toString().replace(" ", "");
        if (!digits.matches("\\d+")) {
            return;
        }
        int caret = getSelectionEnd();
        int digitsBeforeCaret = caret < 0 ? digits.length() : s.subSequence(0, caret).toString().replace(" ", "").length();
        StringBuilder grouped = new StringBuilder();
        int newCaret = 0;
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % GROUP == 0) {
                grouped.append(' ');
            }
            grouped.append(digits.charAt(i));
            if (i + 1 == digitsBeforeCaret) {
                newCaret = grouped.length();
            }
        }
        if (grouped.toString().equals(s.toString())) {
            return;
        }
        formatting = true;
        s.replace(0, s.length(), grouped);
        formatting = false;
        setSelection(Math.min(newCaret, length()));
    }
}
