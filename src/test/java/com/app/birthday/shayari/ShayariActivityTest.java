/*
 * Tests the list screen that follows the splash. Online, it fetches three stories, lists them and
 * stores them once in shayrilist. Offline, it lists the stored rows. A failed fetch offers Retry
 * or OK, and item clicks open the full view at the clicked position. Back asks before exiting, and
 * the dots menu opens favourites, shares the Play Store link or asks to rate it. Tests that start
 * offline skip both the splash and the fetch.
 */
package com.app.birthday.shayari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ShayariActivityTest extends ShayariTestCase {

    /**
     * This must equal the text of the first story served for the category that the splash stores.
     */
    private static final String FIRST = "Tumhara janamdin aaye baar baar, khushiyon se bhara rahe har din tumhara.";

    @Test
    public void onlineStoresTheCategoryOnceAndListsIt() throws Exception {
        Intent next = runSplash();
        ShayariActivity list = openList(next);
        ListView listView = list.findViewById(R.id.listView1);
        // Three rows, matching the three stories served for the fetched category.
        assertEquals(3, listView.getAdapter().getCount());
        assertEquals(FIRST, ((TextView) listView.getAdapter().getView(0, null, listView)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.progressBar).getVisibility());
        // The fetched rows are also written to the shayrilist table.
        assertEquals(3, count("shayrilist"));

        // A second online open with the same intent fetches again, and the count stays at three,
        // so stored rows are not duplicated.
        openList(next);
        assertEquals(3, count("shayrilist"));
    }

    @Test
    public void offlineListsTheStoredRows() throws Exception {
        Intent next = runSplash();
        openList(next);
        // Goes offline only after one online open has stored the rows the offline open must list.
        setOffline();
        ShayariActivity list = openList(next);
        assertEquals(3, ((ListView) list.findViewById(R.id.listView1)).getAdapter().getCount());
        assertEquals(View.GONE, list.findViewById(R.id.empty_content).getVisibility());
    }

    @Test
    public void fetchErrorOffersRetryAndOk() throws Exception {
        runSplash();
        // StorybyCatagory keeps the value the activity ships with instead of a server URL as in
        // openList, and the test expects that fetch to fail.
        ActivityController<ShayariActivity> controller = Robolectric.buildActivity(ShayariActivity.class).setup();
        ShayariActivity list = controller.get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Plz check your Internet connection", shadowOf(dialog).getMessage());
        assertEquals(View.GONE, list.findViewById(R.id.progressBar).getVisibility());

        // One main-looper task is run after the Retry click so the progress bar shows the retry.
        // The retried fetch fails again and raises a different dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(View.VISIBLE, list.findViewById(R.id.progressBar).getVisibility());
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);

        // The negative button finishes the list once the looper is idle.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.isFinishing());
    }

    @Test
    public void itemClickOpensTheFullViewAtThatPosition() throws Exception {
        ShayariActivity list = openList(runSplash());
        ListView listView = list.findViewById(R.id.listView1);
        // Position and id are both 2, the third row.
        listView.performItemClick(null, 2, 2);
        Intent full = shadowOf(list).getNextStartedActivity();
        assertEquals(Fullscreenview.class.getName(), full.getComponent().getClassName());
        assertEquals(2, full.getIntExtra("position", -1));

        Fullscreenview view = Robolectric.buildActivity(Fullscreenview.class, full).setup().get();
        ViewPager pager = view.findViewById(R.id.pager);
        // The pager starts at the position passed in the intent extra.
        assertEquals(2, pager.getCurrentItem());
        assertNotNull(page(view, ShayariActivity.getdata.get(2).getname()));
    }

    @Test
    public void backAsksBeforeExiting() throws Exception {
        // Offline, so no fetch runs and only the exit dialog matters.
        setOffline();
        ShayariActivity list = Robolectric.buildActivity(ShayariActivity.class).setup().get();
        list.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit", shadowOf(exit).getTitle());
        // Negative keeps the activity open, and only positive finishes it.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(list.isFinishing());

        list.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.isFinishing());
    }

    @Test
    public void menuOpensFavouritesAndSharesOrRatesThePlayStoreLink() throws Exception {
        setOffline();
        ShayariActivity list = Robolectric.buildActivity(ShayariActivity.class).setup().get();
        chooseMenu(list, "Favorite");
        assertEquals(Favourites.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // Share and rate both use this store link for the app's own package.
        String link = "https://play.google.com/store/apps/details?id=com.app.birthday.shayari";

        chooseMenu(list, "Share");
        // Share opens a custom dialog, so clickText walks its view tree to click the Share Now
        // text.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Share Now");
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share link!", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(link, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        chooseMenu(list, "Rate Us");
        Dialog rate = ShadowDialog.getLatestDialog();
        clickText(rate.getWindow().getDecorView(), "Rate Now");
        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(link, view.getDataString());

        chooseMenu(list, "Rate Us");
        Dialog later = ShadowDialog.getLatestDialog();
        // Remind me later only dismisses the dialog and starts nothing.
        clickText(later.getWindow().getDecorView(), "Remind me later");
        assertFalse(later.isShowing());
        assertEquals(null, shadowOf(list).getNextStartedActivity());
    }
}
