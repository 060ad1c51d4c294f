/*
 * Tests investor type applications with Robolectric for a user who is signed up and identified
 * before each test. prove() fills the proof form: proof type, take date, a photo for each visible
 * strip, then submit. ordinary() runs the choice and a bank deposit proof through review.
 * transform() sends a change to professional straight through Api, while recorded() posts the
 * double-record result as an event. The tests follow these through the result, info, recording and
 * signing screens and check the investor type after Investor.init() reloads the user.
 */
package com.dormenia.jptz.investors;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;
import com.dormenia.jptz.R;
import com.dormenia.jptz.auth.Investor;
import com.dormenia.jptz.bean.investor.InvestorApplyInfo;
import com.dormenia.jptz.bean.investor.InvestorApplyPrepareBody;
import com.dormenia.jptz.bean.upload.UploadFile;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.recording.bean.RecordRequestBean;
import com.dormenia.jptz.recording.PlayerRecordingActivity;
import com.dormenia.jptz.recording.PlayerRecordingEntranceInvstorActivity;
import com.dormenia.jptz.recording.bean.RecordingUploadInfoBean;
import com.dormenia.jptz.utils.EventBusUtil;
import com.dormenia.jptz.utils.ImagePicker;
import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.http.bean.FileInfo;
import com.mitator.signstandardsdk.ui.activity.BlankActivity;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class InvestorApplyTest {
    /**
     * Take dates are typed and end dates compared in this pattern; concatenating a LocalDate
     * instead gives its ISO form, which the info screen shows.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy.MM.dd");

    @Before
    public void start() {
        Investor.signUp();
        Investor.identify("钱八", "2016-05-01", "");
        // Photos go through the camera-capable picker, so the permission is granted for each test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
    }

    /** A photo through an add tile, as the picker hands it back. */
    private static void photo(Activity a, int tile) throws Exception {
        Investor.tap(a.findViewById(tile));
        shadowOf(getMainLooper()).idle();
        // The request is kept so the OK result can be delivered against it.
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).getNextStartedActivity(); // the picker, also in the list of started activities
        // The screen reads the picture from ImagePicker's temp file, so a 40x30 JPEG is written
        // there before the result arrives; the result intent itself is empty.
        try (FileOutputStream out = new FileOutputStream(ImagePicker.getTempFile(a))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent());
    }

    /** Job 88's form: the proof type at a position of the list (the first too, which the spinner already shows), taken months ago, a photo in each strip shown; submitted. */
    private static Activity prove(Intent sent, int position, int monthsAgo) throws Exception {
        Activity a = Robolectric.buildActivity(InvestorUploadProofActivity.class, sent).setup().get();
        Spinner kind = a.findViewById(R.id.spinner_proof_category);
        // Waits until the proof types have loaded.
        Investor.idle(() -> kind.getAdapter() != null);
        // Lets the spinner's own first selection pass before the chosen position is set.
        shadowOf(getMainLooper()).idle();
        // Passing false skips the animation.
        kind.setSelection(position, false);
        // The 100 ms idle lets the selection's handling run, which may show the experience strip;
        // the take date is then monthsAgo months before today, in DAY's pattern.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        ((TextView) a.findViewById(R.id.tv_proof_start_time)).setText(LocalDate.now().minusMonths(monthsAgo).format(DAY));
        photo(a, R.id.iv_add);
        // Some proof types show an experience strip, and every shown strip needs a photo before
        // submit is enabled.
        if (a.findViewById(R.id.ll_experience_root).getVisibility() == View.VISIBLE) {
            photo(a, R.id.iv_add_experience);
        }
        assertTrue(a.findViewById(R.id.btn_submit).isEnabled());
        Investor.tap(a.findViewById(R.id.btn_submit));
        // Waits until submit has started the next screen, which the callers read.
        Investor.idle(() -> shadowOf(a).peekNextStartedActivity() != null);
        return a;
    }

    /** An ordinary investor through jobs 87 and 88 (bank deposit proof taken a month ago), reviewed at init; the screen it left. */
    private static Intent ordinary() throws Exception {
        Activity choose = Robolectric.buildActivity(InvestorCertificationChooseActivity.class).setup().get();
        choose.findViewById(R.id.checkbox_one).performClick();
        // Position 1, taken one month ago, is the bank deposit proof.
        Activity a = prove(shadowOf(choose).getNextStartedActivity(), 1, 1);
        // Reloading the user after review fills in the proof's end time on the form that is still
        // open.
        Investor.init();
        // The end time is the take date plus three months. It is computed in the same order, one
        // month back and then three forward, because month arithmetic on LocalDate can clamp the
        // day.
        assertEquals(LocalDate.now().minusMonths(1).plusMonths(3).format(DAY), ((TextView) a.findViewById(R.id.tv_proof_end_time)).getText().toString());
        return shadowOf(a).getNextStartedActivity();
    }

    /** The double record job 43's screen reports for an ordinary-to-professional change. */
    private static void recorded(String video) {
        RecordingUploadInfoBean recorded = new RecordingUploadInfoBean();
        // The activity type tells the listeners which recording this is.
        recorded.setActivityType("RECORDING_TYPE_ORDINARY_TO_PROFESSIONAL");
        recorded.setDoubleRecord(video);
        recorded.setCustomerRecord("customer-record.mp4");
        // Posted through the event bus in the same way the recording screens report a finished
        // record.
        EventBusUtil.sendEvent(recorded);
    }

    /** An ordinary investor's change to professional as job 89's signing screen sends it: form prepared, record of a script video, proof taken months ago. */
    private static void transform(String video, int monthsAgo) {
        InvestorApplyPrepareBody prepare = new InvestorApplyPrepareBody();
        prepare.setCustomerId(String.valueOf(UserHelper.getUser().getCustomerId()));
        // 20 is the investor type the change applies for, against the 10 that job 88 expects for
        // ordinary.
        prepare.setApplyInvestorType(20);
        // The prepared form's first attachment supplies the file id that the application cites as
        // its form.
        String form = Api.getDefault().investorTypeApplyPrepare(prepare).toBlocking().first().getContent().getAttachments().get(0).getFileId();
        List<UploadFile> files = new ArrayList<>();
        for (String category : new String[] {"assets_cert", "investment_experience"}) {
            // Uploads a one-byte PNG for each category, so the application carries an asset proof
            // and an experience proof.
            files.add(Api.getDefault().uploadImage(RequestBody.create(MediaType.parse("image/png"), new byte[] {5}), "0").toBlocking().first().getContent().getUploadFile());
            files.get(files.size() - 1).setCategoryName(category);
        }
        RecordRequestBean record = new RecordRequestBean();
        record.setDoubleRecord(video);
        record.setCustomerRecord("customer-record.mp4");
        InvestorApplyInfo apply = new InvestorApplyInfo(files, UserHelper.getUser().getCustomerId(), 20, "INVESTOR_APPLY", "E");
        apply.setProofAssetsType("pro_financial_assets");
        // The proof's age decides the review: four months gives the expired refusal that job 91
        // checks, while one month passes.
        apply.setProofAssetsTakeTime(LocalDate.now().minusMonths(monthsAgo).format(DAY));
        apply.setRecordRequest(record);
        apply.setFileId(form);
        Api.getDefault().investorApply(apply).toBlocking().first();
        // Reloads the user so the screens read the reviewed state.
        Investor.init();
    }

    private static Activity result() throws Exception {
        Activity a = Robolectric.buildActivity(InvestorApplyResultActivity.class).setup().get();
        // Waits for the result screen to load its content.
        Investor.idle(() -> ((TextView) a.findViewById(R.id.apply_content)).length() > 0);
        return a;
    }

    private static Activity info() throws Exception {
        Activity info = Robolectric.buildActivity(InvestorCertificationInfoActivity.class).setup().get();
        // Waits until the proofs are listed.
        Investor.idle(() -> ((ViewGroup) info.findViewById(R.id.asserts_container)).getChildCount() > 0);
        return info;
    }

    @Test
    public void job88_ordinaryProofReviewedIntoTheType() throws Exception {
        Intent result = ordinary();
        assertEquals(InvestorApplyResultActivity.class.getName(), result.getComponent().getClassName());
        // The result screen opens in applying mode right after the proof is submitted, and the
        // reviewed type is 10.
        assertTrue(result.getBooleanExtra("isApplying", false));
        assertEquals(10, UserHelper.getUser().getInvestorType());
    }

    @Test
    public void job89_ordinaryTurnsProfessionalWithRecordAndSignedForm() throws Exception {
        ordinary();
        Activity info = info();
        Investor.tap(info.findViewById(R.id.btn_one));
        // The recording entrance needs the audio and storage permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE");
        // StatFs queries on external storage now return 100000 blocks total, free and available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        ActivityController<PlayerRecordingEntranceInvstorActivity> started = Robolectric.buildActivity(
                PlayerRecordingEntranceInvstorActivity.class, shadowOf(info).getNextStartedActivity()).setup();
        Activity entrance = started.get();
        Investor.tap(entrance.findViewById(R.id.btn_start));
        shadowOf(getMainLooper()).idle();
        // Start is expected to open the recording screen, whose VIDEO_URL is then sent back as the
        // record.
        Intent recording = shadowOf(entrance).getNextStartedActivity();
        assertEquals(PlayerRecordingActivity.class.getName(), recording.getComponent().getClassName());
        recorded(recording.getStringExtra("VIDEO_URL"));
        // Ends the entrance's lifecycle once its record event has been handled.
        started.pause().stop().destroy();

        Base.initialize(RuntimeEnvironment.getApplication()); // as the app's first start or later starts do
        // After the record, the entrance has started the experience screen.
        Activity experience = Robolectric.buildActivity(OrdinaryToProfessionalActivity.class, shadowOf(entrance).getNextStartedActivity()).setup().get();
        Investor.tap(experience.findViewById(R.id.item_one));
        // A bank deposit proof taken one month ago, as in ordinary().
        Activity proof = prove(shadowOf(experience).getNextStartedActivity(), 1, 1);
        Activity table = Robolectric.buildActivity(OrdinaryToProfessionalTableActivity.class, shadowOf(proof).getNextStartedActivity()).setup().get();
        Investor.tap(table.findViewById(R.id.sign));
        Investor.idle(() -> shadowOf(table).peekNextStartedActivity() != null);
        // Signing opens the signing module's BlankActivity.
        assertEquals(BlankActivity.class.getName(), shadowOf(table).getNextStartedActivity().getComponent().getClassName());
        Base.callBackListener.signFileSuccess(new FileInfo()); // as the signing screens report the signed form
        Investor.idle(() -> shadowOf(table).peekNextStartedActivity() != null);
        // Once the signed form is reported, the table screen starts the result screen.
        assertEquals(InvestorApplyResultActivity.class.getName(), shadowOf(table).getNextStartedActivity().getComponent().getClassName());
        Investor.init();
        assertEquals(20, UserHelper.getUser().getInvestorType());
    }

    @Test
    public void job90_infoShowsTheProofAndTakesANewOne() throws Exception {
        ordinary();
        Activity info = info();
        String shown = Investor.texts(info.findViewById(android.R.id.content));
        // The info lists ordinary investor, the bank deposit proof, and an end date three months
        // after the take date, in ISO form.
        assertTrue(shown, shown.contains("普通投资者|银行存款证明|" + LocalDate.now().minusMonths(1).plusMonths(3)));
        // For an ordinary investor, the first button offers the change to professional.
        assertEquals(info.getString(R.string.investor_change), ((TextView) info.findViewById(R.id.btn_one)).getText().toString());
        Investor.tap(info.findViewById(R.id.btn_two));
        Intent update = shadowOf(info).getNextStartedActivity();
        // The second button opens the proof form in update mode.
        assertTrue(update.getBooleanExtra("isUpdate", false));
        // Position 2 taken four months ago; the info then shows it as 近三年个人年均收入证明 (three-year
        // average income proof), valid for twelve months from its take date.
        prove(update, 2, 4);
        Investor.init();
        assertTrue(Investor.texts(info().findViewById(android.R.id.content)).contains("近三年个人年均收入证明|" + LocalDate.now().minusMonths(4).plusMonths(12)));
    }

    @Test
    public void job91_refusedProofRetriedThroughThePlannersRoute() throws Exception {
        ordinary();
        // A four-month-old proof is refused as expired (资产证明已过期).
        transform("investor_double_record.mp4", 4);
        Activity a = result();
        assertTrue(Investor.texts(a.findViewById(android.R.id.content)).contains("失败原因：资产证明已过期"));
        Investor.tap(a.findViewById(R.id.apply_button));
        Investor.idle(() -> shadowOf(a).peekNextStartedActivity() != null);
        // Retrying from the result goes back to the proof upload as a professional, flagged as
        // needing the signed form.
        Intent retry = shadowOf(a).getNextStartedActivity();
        assertEquals(InvestorUploadProofActivity.class.getName(), retry.getComponent().getClassName());
        assertEquals("professional_type", retry.getStringExtra("investor_type"));
        assertTrue(retry.getBooleanExtra("isInvestorNeedSign", false));
    }

    @Test
    public void recordRefusedAloneIsRecordedAgain() throws Exception {
        ordinary();
        // A different video together with a one-month-old proof, so only the record is refused.
        transform("old_script.mp4", 1);
        Activity a = result();
        Investor.tap(a.findViewById(R.id.apply_button));
        Investor.idle(() -> shadowOf(a).peekNextStartedActivity() != null);
        ActivityController<PlayerRecordingEntranceInvstorActivity> entrance = Robolectric.buildActivity(
                PlayerRecordingEntranceInvstorActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        // After the entrance opens, the video that job 91 also sends is posted as the new record.
        recorded("investor_double_record.mp4");
        // Waits until the old result screen starts the next one.
        Investor.idle(() -> shadowOf(a).peekNextStartedActivity() != null);
        entrance.pause().stop().destroy();
        assertEquals(InvestorApplyResultActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Investor.init();
        assertEquals(20, UserHelper.getUser().getInvestorType());
    }

    @Test
    public void refusedProofUpdateLeadsBackToTheInfo() throws Exception {
        ordinary();
        Activity info = info();
        Investor.tap(info.findViewById(R.id.btn_two));
        // Position 0, taken four months ago.
        Activity proof = prove(shadowOf(info).getNextStartedActivity(), 0, 4);
        shadowOf(proof).getNextStartedActivity();
        Investor.init();
        Activity a = result();
        // The update is refused as expired.
        assertTrue(Investor.texts(a.findViewById(android.R.id.content)).contains("失败原因：资产证明已过期"));
        Investor.tap(a.findViewById(R.id.update_button));
        // update_button leads back to the info screen, and the type stays 10.
        assertEquals(InvestorCertificationInfoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(10, UserHelper.getUser().getInvestorType());
    }
}
