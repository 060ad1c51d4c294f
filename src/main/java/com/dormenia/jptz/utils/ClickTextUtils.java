/*
 * Builds SpannableStrings in which one, two or three ranges of the given text are tinted and
 * clickable without an underline, each range calling its own listener. Every overload repeats the
 * same steps for each range. It adds a ClickableSpan that reports the click to VdsAgent and then
 * calls the listener, followed by a ForegroundColorSpan over the same range.
 */
package com.dormenia.jptz.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ClickTextUtils {
    /**
     * Callback for a tapped range. It receives no view or position, so only the separate listener
     * given for each range tells the ranges apart.
     */
    public interface OnClickListener {
        void onClick();
    }


    /**
     * Indices follow setSpan: start is inclusive and end exclusive, and both must lie within the
     * text with start not after end, or setSpan throws IndexOutOfBoundsException. For "Agree to
     * the Terms", 13 and 18 cover "Terms". Clicks reach the span only when the TextView showing it
     * has a movement method such as LinkMovementMethod.
     */
    public static SpannableString getClickableSpannable(final CharSequence charSequence, final int colorRes, final int startIndex, final int endIndex, final OnClickListener listener) {
        SpannableString spannableString = new SpannableString(charSequence);
        int start = startIndex;
        int end = endIndex;
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the range.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // A null listener leaves the range styled but makes taps do nothing.
                if (listener != null) listener.onClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The base class applies its link styling first, and only the underline is removed
                // afterwards.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // colorRes is passed straight to ForegroundColorSpan, which reads it as an ARGB colour
        // value rather than looking it up as a resource.
        spannableString.setSpan(new ForegroundColorSpan(colorRes), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /**
     * Works like the single-range version but for two ranges, each with its own listener.
     */
    public static SpannableString getClickableSpannable(final CharSequence charSequence, final int colorRes, final int startIndex1, final int endIndex1, final int startIndex2, final int endIndex2, final OnClickListener listener1, final OnClickListener listener2) {
        SpannableString spannableString = new SpannableString(charSequence);
        int start1 = startIndex1;
        int end1 = endIndex1;
        spannableString.setSpan(new ClickableSpan() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (listener1 != null) listener1.onClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(colorRes), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second range gets the same colour; only its listener differs.
        int start2 = startIndex2;
        int end2 = endIndex2;
        spannableString.setSpan(new ClickableSpan() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (listener2 != null) listener2.onClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(colorRes), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /**
     * Three-range form, built the same way, with all ranges sharing colorRes.
     */
    public static SpannableString getClickableSpannable(final CharSequence charSequence, final int colorRes, final int startIndex1, final int endIndex1, final int startIndex2, final int endIndex2, final int startIndex3, final int endIndex3, final OnClickListener listener1, final OnClickListener listener2, final OnClickListener listener3) {
        SpannableString spannableString = new SpannableString(charSequence);
        int start1 = startIndex1;
        int end1 = endIndex1;
        spannableString.setSpan(new ClickableSpan() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (listener1 != null) listener1.onClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(colorRes), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int start2 = startIndex2;
        int end2 = endIndex2;
        spannableString.setSpan(new ClickableSpan() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (listener2 != null) listener2.onClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(colorRes), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The third range follows the same click-then-tint steps with listener3.
        int start3 = startIndex3;
        int end3 = endIndex3;
        spannableString.setSpan(new ClickableSpan() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (listener3 != null) listener3.onClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, start3, end3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(colorRes), start3, end3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
