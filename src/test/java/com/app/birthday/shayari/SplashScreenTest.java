/*
 * Starts SplashScreen from the package's launch intent and checks its three ways out. Offline, it
 * waits three seconds, empties both stored ad ids and opens the list. With the shipped URL and the
 * test's certificate, it shows a connection dialog whose retry fails the same way. With a server
 * URL encrypted for that certificate, it stores two categories and the ad ids without duplicating
 * them on a second run, then opens the list.
 */
package com.app.birthday.shayari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

// The app's start: the launcher activity under Robolectric, with a certificate of the test's own.
public class SplashScreenTest extends ShayariTestCase {

    /**
     * Also proves that the manifest's launcher entry is SplashScreen.
     */
    private SplashScreen launch() {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashScreen.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
    }

    @Test
    public void offlineStartOpensTheListAfterThreeSecondsWithAdIdsCleared() {
        setOffline();
        SplashScreen splash = launch();
        // At 2900 ms nothing has started yet, and another 100 ms reaches the 3000 ms delay, so the
        // list starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).peekNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ShayariActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        SharedPreferences prefs = context.getSharedPreferences("myprefadmob", Context.MODE_PRIVATE);
        // Offline, both ad id keys in myprefadmob are stored as empty values rather than left
        // absent.
        assertEquals("", prefs.getString("Banner_Ad_Id", null));
        assertEquals("", prefs.getString("Full_Ad_Id", null));

        ShayariActivity list = Robolectric.buildActivity(ShayariActivity.class, next).setup().get();
        // Nothing is stored offline, so the list shows its empty view with no progress bar.
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_content).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void shippedUrlDoesNotDecryptWithAnotherCertificate() throws Exception {
        SplashScreen splash = launch();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Plz check your Internet connection", shadowOf(dialog).getMessage());

        // Retry makes the same failing attempt, which shows a new dialog instead of reusing the
        // old one.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        AlertDialog retried = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(dialog, retried);

        retried.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        // Negative finishes the splash without starting the list.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void onlineStoresNewCategoriesAndAdIdsThenOpensTheList() throws Exception {
        Intent next = runSplash();
        assertEquals(ShayariActivity.class.getName(), next.getComponent().getClassName());
        // The two category rows come through the /categories reply.
        assertEquals(2, count("shayri"));
        SharedPreferences prefs = context.getSharedPreferences("myprefadmob", Context.MODE_PRIVATE);
        // The reply's data1 and data2 are stored as the banner and full-screen ad ids.
        assertEquals("banner-unit-1", prefs.getString("Banner_Ad_Id", null));
        assertEquals("interstitial-unit-1", prefs.getString("Full_Ad_Id", null));

        // A second run leaves two rows, so categories already stored are not added again.
        runSplash();
        assertEquals(2, count("shayri"));
    }
}
