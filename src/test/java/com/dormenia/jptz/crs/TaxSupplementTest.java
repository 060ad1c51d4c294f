/*
 * An individual is identified with an address abroad, and an empty declaration is filed through
 * the API; the test expects this to leave fiscal residence status 4. On the supplement screen,
 * picking the second check row and the first option and then submitting must finish the screen,
 * show the success toast and move the status to 2.
 */
package com.dormenia.jptz.crs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.auth.Investor;
import com.dormenia.jptz.bean.crs.FiscalResidentIndividual;
import com.dormenia.jptz.bean.crs.FiscalResidentRequest;
import com.dormenia.jptz.bean.user.UserAdditionalInfo;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TaxSupplementTest {

    @Test
    public void job79_chinaOnlyFromAbroadSuppliesAStatement() throws Exception {
        Investor.signUp();
        Investor.identify("郑十", "2016-05-01", "");
        UserAdditionalInfo info = new UserAdditionalInfo(null, null, null, "学生", "826", "England", "London", "10 Downing Street");
        FiscalResidentRequest declaration = new FiscalResidentRequest();
        // The FiscalResidentIndividual is left blank, so only the address fields of info describe
        // the customer.
        declaration.setFiscalResident(new FiscalResidentIndividual());
        info.setFiscalResidentRequest(declaration);
        Api.getDefault().userAdditionalInfo(info).toBlocking().first();
        // init() refreshes the cached user, which is what UserHelper reads on the next line.
        Investor.init();
        assertEquals(4, UserHelper.getUser().getFiscalResidentStatus());

        Activity a = Robolectric.buildActivity(TaxSupplementActivity.class).setup().get();
        Investor.tap(a.findViewById(R.id.ll_check2));
        Investor.tap(a.findViewById(R.id.ll_option1));
        // The check row and the option are both tapped before submit, since submit sends whatever
        // they currently select.
        Investor.tap(a.findViewById(R.id.btn_submit));
        // The screen finishes only after the submission completes, so the toast and the refreshed
        // status can be read after this wait.
        Investor.idle(a::isFinishing);
        assertEquals(a.getString(R.string.submit_successful), ShadowToast.getTextOfLatestToast());
        assertEquals(2, UserHelper.getUser().getFiscalResidentStatus());
    }
}
