/*
 * Checks the investor type choice with Robolectric. The first box starts the proof upload as an
 * ordinary investor. The second box opens the professional screen, whose experience item is stored
 * in Hawk before the upload starts as professional.
 */
package com.dormenia.jptz.investors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.dormenia.jptz.R;
import com.dormenia.jptz.auth.Investor;
import com.orhanobut.hawk.Hawk;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CertificationChooseTest {

    @Test
    public void job87_ordinaryOrProfessionalWithItsExperience() throws Exception {
        Activity choose = Robolectric.buildActivity(InvestorCertificationChooseActivity.class).setup().get();
        choose.findViewById(R.id.checkbox_one).performClick();
        // checkbox_one starts the upload screen at once, with investor_type set to ordinary_type.
        Intent ordinary = shadowOf(choose).getNextStartedActivity();
        assertEquals(InvestorUploadProofActivity.class.getName(), ordinary.getComponent().getClassName());
        assertEquals("ordinary_type", ordinary.getStringExtra("investor_type"));

        choose.findViewById(R.id.checkbox_two).performClick();
        // Builds the professional screen from what checkbox_two started.
        Activity professional = Robolectric.buildActivity(ProfessionalInvestorsActivity.class, shadowOf(choose).getNextStartedActivity()).setup().get();
        Investor.tap(professional.findViewById(R.id.item_three));
        // item_three stores experience C under investorExperience in Hawk before the upload
        // starts.
        assertEquals("C", Hawk.get("investorExperience"));
        assertEquals("professional_type", shadowOf(professional).getNextStartedActivity().getStringExtra("investor_type"));
    }
}
