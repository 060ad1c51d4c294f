/*
 * Checks the update dialog that the login screen shows; dialog waits for it by its downloadApk
 * fragment tag. Accepting the dialog downloads the package and asks for the unknown-sources
 * setting, and no screen starts afterwards. After a recreated screen the dialog shows again, and
 * closing it leaves no fragment behind. A closed update reaches MainActivity as isNeedUpdate
 * false.
 */
package com.dormenia.jptz.login;

import static com.dormenia.jptz.login.Screens.next;
import static com.dormenia.jptz.login.Screens.open;
import static com.dormenia.jptz.login.Screens.type;
import static com.dormenia.jptz.login.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import com.dormenia.jptz.R;
import com.dormenia.jptz.download.DialogFragmentHelper;
import com.dormenia.jptz.http.download.DownloadUtils;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.server.Downloads;
import stubs.server.Servers;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /** The update dialog the login screen shows once the version list is in. */
    private static View dialog(LoginActivity a) throws InterruptedException {
        // Waits until the fragment is added and has its view, because the version list arrives
        // asynchronously.
        DialogFragmentHelper[] d = new DialogFragmentHelper[1];
        waitFor(() -> (d[0] = (DialogFragmentHelper) a.getSupportFragmentManager().findFragmentByTag("downloadApk")) != null
                && d[0].getView() != null);
        return d[0].getView();
    }

    @Test
    public void job7_updateDownloadsAndRefusesAPackageNotSignedLikeTheApp() throws InterruptedException, IOException {
        // Storage read permission is granted first, so accepting the dialog goes straight to
        // downloading.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        LoginActivity a = open(LoginActivity.class);
        View d = dialog(a);
        assertEquals(View.VISIBLE, d.findViewById(R.id.btn_close).getVisibility());
        d.findViewById(R.id.btn_ok).performClick();
        Intent settings = next(a);
        // The settings screen is started only after the download, so the saved file can be
        // compared with the served bytes right away.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertArrayEquals(Downloads.file("/jptz/jptz-2.32.0.apk"), Files.readAllBytes(Paths.get(DownloadUtils.getDownloadApkPath())));
        // Install permission is granted and settings returns OK, yet no further screen is expected
        // to start.
        shadowOf(a.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(a).receiveResult(settings, Activity.RESULT_OK, null);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void updateShownAgainAfterARotationCloses() throws InterruptedException {
        Servers.start();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        dialog(login.get());
        // recreate rebuilds the screen as a rotation would, and the dialog is expected to show
        // again on the new instance.
        login.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        dialog(login.get()).findViewById(R.id.btn_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(login.get().getSupportFragmentManager().findFragmentByTag("downloadApk")); // nor the restored copy, which has no listener
    }

    @Test
    public void closingTheUpdateIsPassedOnToMain() throws InterruptedException {
        LoginActivity a = open(LoginActivity.class);
        dialog(a).findViewById(R.id.btn_close).performClick();
        type(a, R.id.et_phone, "13800000001");
        type(a, R.id.et_password, "demo12345");
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
        a.findViewById(R.id.btn_login).performClick();
        // The default of true makes the check fail if the extra is missing.
        assertFalse(next(a).getBooleanExtra("isNeedUpdate", true));
    }
}
