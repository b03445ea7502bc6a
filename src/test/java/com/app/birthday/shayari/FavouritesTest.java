/*
 * Follows a shayari into the favourites. The favourites screen first shows its empty view. After
 * the shayari is liked in the full view, it becomes the one listed row, and clicking that row
 * opens the favourite full view. That view still shows the liked colour after the static
 * favourites list is cleared.
 */
package com.app.birthday.shayari;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FavouritesTest extends ShayariTestCase {

    @Test
    public void listsFavouritesAndOpensOne() throws Exception {
        // Opened before anything is liked, so only the empty view can be showing.
        Favourites none = Robolectric.buildActivity(Favourites.class).setup().get();
        assertEquals(View.VISIBLE, none.findViewById(R.id.empty_content).getVisibility());

        // Fetches the list online and opens the full view from a click on the second row.
        Fullscreenview full = openFullView(1);
        String shayari = ShayariActivity.getdata.get(1).getname();
        page(full, shayari).findViewById(R.id.like12).performClick();

        Favourites favourites = Robolectric.buildActivity(Favourites.class).setup().get();
        ListView listView = favourites.findViewById(R.id.listView1);
        assertEquals(1, listView.getAdapter().getCount());
        assertEquals(View.GONE, favourites.findViewById(R.id.empty_content).getVisibility());

        listView.performItemClick(null, 0, 0);
        Intent open = shadowOf(favourites).getNextStartedActivity();
        assertEquals(FavouriteFullview.class.getName(), open.getComponent().getClassName());
        Favourites.getdata = null; // as when the process is killed and only the full view is restored
        FavouriteFullview favourite = Robolectric.buildActivity(FavouriteFullview.class, open).setup().get();
        // This passes only if the favourite full view finds the shayari and its liked state
        // without Favourites.getdata.
        assertEquals(FullscreenviewTest.LIKE, FullscreenviewTest.likeColour(page(favourite, shayari)));
    }
}
