package com.dormenia.jptz.widget.iconfont;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text view showing one icon: the icon strings (R.string.icon_font_*) are symbol characters that
 * the platform fonts draw, so the icon takes the view's text size and colour like any text.
 */
public class IconFontView extends AppCompatTextView {

    public IconFontView(Context context) {
        super(context);
    }

    public IconFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
