/*
 * Robolectric tests for the list screen, whose items persist as a string set under key "List" in
 * the "List" preferences. They cover adding items through the text box and button, and removing on
 * long click when the menu toggle is on. Sharing, going back, and importing lines from an HTML
 * page opened by another app are also covered. Counts come from the list adapter and stored sets
 * straight from preferences, so the tests check both what is shown and what is kept.
 */
package com.miriro.android.androidwritingpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ListingActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Null means the set was never saved at all, which differs from an empty set.
     */
    private Set<String> stored() {
        return context.getSharedPreferences("List", Context.MODE_PRIVATE).getStringSet("List", null);
    }

    /**
     * Counts adapter entries rather than child views, so the result does not depend on layout
     * having run.
     */
    private static int shown(Activity listing) {
        return ((ListView) listing.findViewById(R.id.listView)).getAdapter().getCount();
    }

    @Test
    public void addsItemsButNotAnEmptyOne() {
        // Set before setupActivity so the activity sees no Bluetooth support while it is being
        // created.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        ListingActivity listing = Robolectric.setupActivity(ListingActivity.class);
        // The empty entry is clicked second, so a count of 1 shows that it was rejected rather
        // than never tried.
        for (String item : new String[] {"milk", ""}) {
            ((EditText) listing.findViewById(R.id.item)).setText(item);
            listing.findViewById(R.id.createView).performClick();
        }
        assertEquals(1, shown(listing));
        assertEquals(Collections.singleton("milk"), stored());
    }

    @Test
    public void removeOnLongClickIsKeptAndRemovesTheItem() {
        context.getSharedPreferences("List", Context.MODE_PRIVATE).edit().putStringSet("List", Collections.singleton("milk")).apply();
        // The toggle is checked in one instance and must still be checked in a second, fresh
        // instance, so its state has to be persisted rather than held in the activity.
        assertTrue(Screens.clickMenuItem(Robolectric.setupActivity(ListingActivity.class), R.id.removeOnLongClick).isChecked());

        ListingActivity listing = Robolectric.setupActivity(ListingActivity.class);
        assertTrue(Screens.menu(listing).findItem(R.id.removeOnLongClick).isChecked());
        ListView list = listing.findViewById(R.id.listView);
        // Calls the listener directly with position 0, the only item, instead of simulating a
        // touch.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        assertEquals(0, shown(listing));
        assertEquals(Collections.emptySet(), stored());
    }

    @Test
    public void shareSendsOneItemALineAndBackGoesToTheStart() {
        context.getSharedPreferences("List", Context.MODE_PRIVATE).edit().putStringSet("List", Collections.singleton("milk")).apply();
        ListingActivity listing = Robolectric.setupActivity(ListingActivity.class);
        Screens.clickMenuItem(listing, R.id.shareViaBluetooth);
        Intent sent = shadowOf(listing).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/html", sent.getType());
        // The single item is sent as "milk" followed by a newline.
        assertEquals("milk\n", sent.getStringExtra(Intent.EXTRA_TEXT));
        Screens.clickMenuItem(listing, R.id.goBack);
        assertEquals(StartUpPage.class.getName(), shadowOf(listing).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void importsTheLinesOfAPageButNotOneInItsOwnData() throws Exception {
        File page = new File(Environment.getExternalStorageDirectory(), "shopping.html");
        // The "<br>" and the newline split the page into exactly two items, "eggs" and "bread",
        // with the tag removed.
        Files.write(page.toPath(), "eggs<br>\nbread".getBytes());
        assertEquals(2, shown(Screens.view(page, "text/html")));
        assertEquals(new HashSet<>(Arrays.asList("eggs", "bread")), stored());

        // A page inside the app's own files directory must not be imported: the list still shows
        // only the two earlier items.
        File own = new File(context.getFilesDir(), "shopping.html");
        Files.write(own.toPath(), "<p>secret</p>".getBytes());
        assertEquals(2, shown(Screens.view(own, "text/html")));
    }
}
