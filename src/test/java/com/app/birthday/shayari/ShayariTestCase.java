package com.app.birthday.shayari;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.app.birthday.shayari.database.SQLitehalper;

import contentserver.ContentServer;
import fc.info.appdata.AESHelper;

import java.security.MessageDigest;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

// Shared by the screen tests: the package gets a signing certificate of the test's own, as a device
// gives one, and the content server stand-in runs on 127.0.0.1. Only the URLs handed to the app are
// encrypted here, with that certificate's key; everything else runs as the app ships it.
@RunWith(RobolectricTestRunner.class)
public abstract class ShayariTestCase {

    /**
     * Passed to Signature as a hex string; its bytes feed the key in encryptedUrl, so changing it
     * changes every key.
     */
    static final String CERTIFICATE = "308201a43082010da003020102020453c1e7a1300d06092a864886f70d0101050500";

    Context context;
    ContentServer server;

    @Before
    public void signPackageAndStartServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The app's decryption key comes from this signature, which encryptedUrl mirrors.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature(CERTIFICATE)};
        // Relative path: tests must run with the project root as working directory.
        server = new ContentServer("stubs/server/content.txt");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    String encryptedUrl(String path) throws Exception {
        // Key is the NO_WRAP Base64 of the certificate's MD5 digest: 16 bytes give 24 characters.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(new Signature(CERTIFICATE).toByteArray());
        return AESHelper.encrypt(Base64.encodeToString(md5, Base64.NO_WRAP), server.url(path));
    }

    void setOffline() {
        // A null active network makes ConnectionDetector report offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 50 ms, about 10 s, idling the main looper each round so posted
        // results land.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so a condition met on the last round still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    // Runs the splash screen online against the content server; returns the intent it starts.
    Intent runSplash() throws Exception {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class);
        // Set after buildActivity but before setup, so onCreate already sees the test URL.
        splash.get().Getallstorycategorybyappid = encryptedUrl("/categories");
        splash.setup();
        waitFor(() -> splash.get().isFinishing());
        return shadowOf(splash.get()).getNextStartedActivity();
    }

    // Opens the list screen as the splash starts it; online, it waits for the fetch to be listed.
    ShayariActivity openList(Intent intent) throws Exception {
        ActivityController<ShayariActivity> list = Robolectric.buildActivity(ShayariActivity.class, intent);
        list.get().StorybyCatagory = encryptedUrl("/stories");
        list.setup();
        // customAdapter is non-null once the rows are listed.
        waitFor(() -> list.get().customAdapter != null);
        return list.get();
    }

    // Fetches the list online and opens the full view from a click on the item at position.
    Fullscreenview openFullView(int position) throws Exception {
        ShayariActivity list = openList(runSplash());
        ((ListView) list.findViewById(R.id.listView1)).performItemClick(null, position, position);
        // Opens the full view from the very intent the click started.
        return Robolectric.buildActivity(Fullscreenview.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    int count(String table) {
        try (Cursor cursor = new SQLitehalper(context).getReadableDatabase().rawQuery("SELECT * FROM " + table, null)) {
            return cursor.getCount();
        }
    }

    // The pager's page showing the given shayari, or null.
    static View page(Activity activity, String shayari) {
        // Only pages the pager has created are children, so a page not yet created gives null.
        ViewGroup pager = activity.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Matches the whole text of the rank view exactly.
            if (((TextView) page.findViewById(R.id.rank)).getText().toString().equals(shayari)) {
                return page;
            }
        }
        return null;
    }

    static void clickText(View view, String text) {
        // Every matching view in the tree is clicked, not just the first.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    static void chooseMenu(Activity activity, String title) {
        activity.findViewById(R.id.btn_dots).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Every item with exactly that title gets the click; with none matching, nothing happens.
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (item.getTitle().equals(title)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
            }
        }
    }
}
