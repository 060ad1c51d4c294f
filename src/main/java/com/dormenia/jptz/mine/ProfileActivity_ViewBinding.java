/*
 * Connects a profile screen object to its layout. Each view field is looked up in the source view,
 * and many row layouts also get a debounced click listener that forwards to the screen's single
 * onClick(View). The clickable views are kept in separate fields. This lets unbind detach their
 * listeners after it has nulled every view field on the target. Construction must happen with a
 * source view whose layout contains every looked-up id, and unbind may run only once.
 */
package com.dormenia.jptz.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormenia.jptz.R;
import com.dormenia.jptz.widget.iconfont.IconFontView;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileActivity_ViewBinding<T extends ProfileActivity> implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null afterwards marks the bindings as
     * released.
     */
    protected T target;

    /**
     * Holds each clickable view apart from the target field so its listener can still be removed
     * in unbind after the target's fields are nulled; the help center view has only this kind of
     * reference and no target field.
     */
    private View view2131296928;
    private View view2131296833;
    private View view2131296785;
    private View view2131296920;
    private View view2131296939;
    private View view2131296851;
    private View view2131296967;
    private View view2131296927;
    private View view2131296968;
    private View view2131296954;
    private View view2131296787;
    private View view2131296843;

    /**
     * Every lookup throws on a missing id or wrong type, so a layout that only partly matches
     * fails when this runs rather than later on first use.
     */
    @UiThread
    public ProfileActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Reused for each clickable lookup: the view is first found without a type check so it can
        // be both cast into a field and kept for unbinding.
        View view;
        target.civProfile = Utils.findRequiredViewAsType(source, R.id.civ_profile, "field 'civProfile'", CircleImageView.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        target.tvIdentifier = Utils.findRequiredViewAsType(source, R.id.tv_identifier, "field 'tvIdentifier'", TextView.class);
        // The description string names the field and method and is passed along to identify this
        // binding if the lookup fails.
        view = Utils.findRequiredView(source, R.id.ll_profile, "field 'llProfile' and method 'onClick'");
        // Throws if the found view is not a LinearLayout, so changing this row's widget type in
        // the layout breaks binding.
        target.llProfile = Utils.castView(view, R.id.ll_profile, "field 'llProfile'", LinearLayout.class);
        view2131296928 = view;
        // The debouncing listener ignores a click that arrives right after one it has handled, so
        // a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All rows share one handler, so target.onClick must tell them apart by the
                // clicked view's id.
                target.onClick(v);
            }
        });
        // The field name llCollection differs from the id ll_favor; lookups go by id, so only the
        // id must exist in the layout.
        view = Utils.findRequiredView(source, R.id.ll_favor, "field 'llCollection' and method 'onClick'");
        target.llCollection = Utils.castView(view, R.id.ll_favor, "field 'llCollection'", LinearLayout.class);
        view2131296833 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_bank_card, "field 'llBankCard' and method 'onClick'");
        target.llBankCard = Utils.castView(view, R.id.ll_bank_card, "field 'llBankCard'", LinearLayout.class);
        view2131296785 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Plain display views are bound without a listener or a stored reference, since unbind
        // only has to null them.
        target.tvPlanner = Utils.findRequiredViewAsType(source, R.id.tv_planner, "field 'tvPlanner'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_planner, "field 'llPlanner' and method 'onClick'");
        target.llPlanner = Utils.castView(view, R.id.ll_planner, "field 'llPlanner'", LinearLayout.class);
        view2131296920 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvQuestionnaire = Utils.findRequiredViewAsType(source, R.id.tv_questionnaire, "field 'tvQuestionnaire'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_questionnaire, "field 'llQuestionnaire' and method 'onClick'");
        target.llQuestionnaire = Utils.castView(view, R.id.ll_questionnaire, "field 'llQuestionnaire'", LinearLayout.class);
        view2131296939 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvIdentification = Utils.findRequiredViewAsType(source, R.id.tv_identification, "field 'tvIdentification'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_identification, "field 'llIdentification' and method 'onClick'");
        target.llIdentification = Utils.castView(view, R.id.ll_identification, "field 'llIdentification'", LinearLayout.class);
        view2131296851 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_system_settings, "field 'llSystemSettings' and method 'onClick'");
        target.llSystemSettings = Utils.castView(view, R.id.ll_system_settings, "field 'llSystemSettings'", LinearLayout.class);
        view2131296967 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvRiskType = Utils.findRequiredViewAsType(source, R.id.tv_risk_type, "field 'tvRiskType'", TextView.class);
        target.tvRiskExpire = Utils.findRequiredViewAsType(source, R.id.tv_risk_expire, "field 'tvRiskExpire'", TextView.class);
        // The risk row is bound as a field only; tapping it reaches no handler here.
        target.llRisk = Utils.findRequiredViewAsType(source, R.id.ll_risk, "field 'llRisk'", LinearLayout.class);
        // Same pattern as the rows above: find, cast into the field, keep the view, attach a
        // forwarding listener.
        view = Utils.findRequiredView(source, R.id.ll_professional_investors, "field 'llProfessionalInvestors' and method 'onClick'");
        target.llProfessionalInvestors = Utils.castView(view, R.id.ll_professional_investors, "field 'llProfessionalInvestors'", LinearLayout.class);
        view2131296927 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvProfessionalInvestors = Utils.findRequiredViewAsType(source, R.id.tv_professional_investors, "field 'tvProfessionalInvestors'", TextView.class);
        target.tvCertificateExpire = Utils.findRequiredViewAsType(source, R.id.tv_certificate_expire, "field 'tvCertificateExpire'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_tax_identification, "field 'llTaxIdentification' and method 'onClick'");
        target.llTaxIdentification = Utils.castView(view, R.id.ll_tax_identification, "field 'llTaxIdentification'", LinearLayout.class);
        view2131296968 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvCrsStatus = Utils.findRequiredViewAsType(source, R.id.tv_crs_status, "field 'tvCrsStatus'", TextView.class);
        // Bound as IconFontView, so the layout must use that widget type for this id.
        target.ifTaxArrow = Utils.findRequiredViewAsType(source, R.id.if_tax_arrow, "field 'ifTaxArrow'", IconFontView.class);
        view = Utils.findRequiredView(source, R.id.ll_share, "field 'llShare' and method 'onClick'");
        target.llShare = Utils.castView(view, R.id.ll_share, "field 'llShare'", LinearLayout.class);
        view2131296954 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Field llBaseInfo is bound to id ll_basic_info; as elsewhere, only the id matters for the
        // lookup.
        view = Utils.findRequiredView(source, R.id.ll_basic_info, "field 'llBaseInfo' and method 'onClick'");
        target.llBaseInfo = Utils.castView(view, R.id.ll_basic_info, "field 'llBaseInfo'", LinearLayout.class);
        view2131296787 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvBaseInfoStatus = Utils.findRequiredViewAsType(source, R.id.tv_basic_info_status, "field 'tvBaseInfoStatus'", TextView.class);
        // This row triggers onClick but has no field on the target, so unbind clears only the
        // stored view for it.
        view = Utils.findRequiredView(source, R.id.ll_help_center, "method 'onClick'");
        view2131296843 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call fails here instead of touching already cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields drops the target's references to the views, so the screen cannot use
        // them after unbind.
        target.civProfile = null;
        target.tvNickname = null;
        target.tvIdentifier = null;
        target.llProfile = null;
        target.llCollection = null;
        target.llBankCard = null;
        target.tvPlanner = null;
        target.llPlanner = null;
        target.tvQuestionnaire = null;
        target.llQuestionnaire = null;
        target.tvIdentification = null;
        target.llIdentification = null;
        target.llSystemSettings = null;
        target.tvRiskType = null;
        target.tvRiskExpire = null;
        target.llRisk = null;
        target.llProfessionalInvestors = null;
        target.tvProfessionalInvestors = null;
        target.tvCertificateExpire = null;
        target.llTaxIdentification = null;
        target.tvCrsStatus = null;
        target.ifTaxArrow = null;
        target.llShare = null;
        target.llBaseInfo = null;
        target.tvBaseInfoStatus = null;

        // Removing each listener drops the listener's reference to the target, so the views no
        // longer point back to the screen; the stored view reference is released next.
        view2131296928.setOnClickListener(null);
        view2131296928 = null;
        view2131296833.setOnClickListener(null);
        view2131296833 = null;
        view2131296785.setOnClickListener(null);
        view2131296785 = null;
        view2131296920.setOnClickListener(null);
        view2131296920 = null;
        view2131296939.setOnClickListener(null);
        view2131296939 = null;
        view2131296851.setOnClickListener(null);
        view2131296851 = null;
        view2131296967.setOnClickListener(null);
        view2131296967 = null;
        view2131296927.setOnClickListener(null);
        view2131296927 = null;
        view2131296968.setOnClickListener(null);
        view2131296968 = null;
        view2131296954.setOnClickListener(null);
        view2131296954 = null;
        view2131296787.setOnClickListener(null);
        view2131296787 = null;
        view2131296843.setOnClickListener(null);
        view2131296843 = null;

        // Cleared last so a repeated unbind is caught by the check at the top.
        this.target = null;
    }
}
