/*
 * Works through the buttons on the pager page of one fetched shayari in the full view. Copy fills
 * the clipboard. The WhatsApp button shows an info dialog until a com.whatsapp package exists,
 * then sends the text there. Share wraps the text in a chooser. Like toggles a favourites row and
 * the button colour, and the liked state holds after the static list is cleared and the activity
 * is rebuilt.
 */
package com.app.birthday.shayari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class FullscreenviewTest extends ShayariTestCase {

    /**
     * These are the opaque ARGB background colours the like button is expected to have for a
     * favourite and for a shayari that is not one.
     */
    static final int LIKE = 0xFFE53935;
    static final int UNLIKE = 0xFF9E9E9E;

    /**
     * Assumes the like button's background is a ColorDrawable, so any other drawable makes the
     * cast throw.
     */
    static int likeColour(View page) {
        return ((ColorDrawable) page.findViewById(R.id.like12).getBackground()).getColor();
    }

    @Test
    public void copyWhatsappAndShareSendTheShayari() throws Exception {
        Fullscreenview full = openFullView(0);
        String shayari = ShayariActivity.getdata.get(0).getname();
        View page = page(full, shayari);

        page.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shayari, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text Copy", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.btn_watssapp).performClick();
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Info", shadowOf(info).getTitle());
        assertEquals("App is not currently installed on your phone", shadowOf(info).getMessage());
        // No WhatsApp package is installed yet, so the click must start nothing and only show the
        // dialog.
        assertEquals(null, shadowOf(full).getNextStartedActivity());

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Registers the package with Robolectric's package manager, so the second click finds
        // WhatsApp and sends the text to it.
        shadowOf(context.getPackageManager()).installPackage(whatsapp);
        page.findViewById(R.id.btn_watssapp).performClick();
        Intent sent = shadowOf(full).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(shayari, sent.getStringExtra(Intent.EXTRA_TEXT));

        page.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(full).getNextStartedActivity();
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser carries the send intent as its EXTRA_INTENT extra, so the text is read from
        // that inner intent.
        assertEquals(shayari, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void favouriteButtonAddsAndRemoves() throws Exception {
        Fullscreenview full = openFullView(0);
        String shayari = ShayariActivity.getdata.get(0).getname();
        View page = page(full, shayari);
        assertEquals(UNLIKE, likeColour(page));

        page.findViewById(R.id.like12).performClick();
        // One click adds exactly one favourites row, and the next click removes that row again.
        assertEquals(1, count("favourites"));
        assertEquals(LIKE, likeColour(page));
        assertEquals("Add to Favourite list", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.like12).performClick();
        assertEquals(0, count("favourites"));
        assertEquals(UNLIKE, likeColour(page));

        // A third click likes the shayari again, so the row exists when the activity is rebuilt
        // below.
        page.findViewById(R.id.like12).performClick();
        ShayariActivity.getdata = null; // as when the process is killed and only the full view is restored
        // Reuses the first activity's intent, so the rebuilt view opens at the same position.
        Fullscreenview reopened = Robolectric.buildActivity(Fullscreenview.class, full.getIntent()).setup().get();
        assertEquals(LIKE, likeColour(page(reopened, shayari)));
    }

    @Test
    public void favoriteMenuOpensTheFavourites() throws Exception {
        Fullscreenview full = openFullView(0);
        chooseMenu(full, "Favorite");
        Intent favourites = shadowOf(full).getNextStartedActivity();
        assertNotNull(favourites);
        assertEquals(Favourites.class.getName(), favourites.getComponent().getClassName());
    }
}
