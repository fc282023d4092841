/*
 * Tests PermissionUtil.check on a plain activity. Permissions already granted answer true at once
 * with no dialog; otherwise a dialog offers to ask the system or to decline, and the system's
 * answer or the decline reaches the callback. Denials are counted in the permission_flag
 * preference, and after two the check answers from the current grant without asking again.
 */
package com.selvenor.read.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.selvenor.read.AppTest;
import com.selvenor.read.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class PermissionUtilTest extends AppTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private Boolean allowed;

    private void check() {
        // Cleared first, so a callback that never runs shows as null rather than the previous
        // answer.
        allowed = null;
        PermissionUtil.check(activity, "存储权限用于保存书籍", PermissionUtil.permissions, isAllowed -> allowed = isAllowed);
    }

    /** Taps a button of the "温馨提示" dialog. */
    private void tap(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("温馨提示", shadowOf(dialog).getTitle());
        dialog.getButton(button).performClick();
        // Idled so that work posted by the button, such as the next dialog or activity, has
        // happened before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** "去获取权限": the popup shows the content while the system asks, and goes when it answers. */
    private void askSystem(boolean grant) {
        tap(AlertDialog.BUTTON_POSITIVE);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("存储权限用于保存书籍", ((TextView) popup.findViewById(R.id.content)).getText());
        // The system request runs in this helper activity, which the test builds from the intent
        // the app started.
        UtilsTransActivity system = Robolectric.buildActivity(UtilsTransActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtil.permissions);
        }
        int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        // Every entry gets the same result, granting or denying all permissions at once.
        system.onRequestPermissionsResult(1, PermissionUtil.permissions, new int[]{result, result});
        assertFalse(popup.isShowing());
    }

    @Test
    public void grantedAtOnceAllows() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtil.permissions);
        check();
        assertTrue(allowed);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void grantedBySystemAllows() {
        check();
        askSystem(true);
        assertTrue(allowed);
    }

    @Test
    public void notNowRefuses() {
        check();
        tap(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(allowed);
    }

    @Test
    public void afterMoreThanOneDenialEveryCallAnswersTheGrantAtOnce() {
        // Two rounds of asking and denying; the stored count rises by one each time.
        for (int denials = 1; denials <= 2; denials++) {
            check();
            askSystem(false);
            assertFalse(allowed);
            assertEquals(denials, SPUtils.getInstance().getInt("permission_flag"));
        }
        // Answered at once without any tap, and false since nothing is granted.
        check();
        assertFalse(allowed);
    }
}
