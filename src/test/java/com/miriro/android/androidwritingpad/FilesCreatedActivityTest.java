/*
 * Robolectric tests for the screen that lists created files. Each tap test seeds the "Index"
 * string set with one name, starts the activity, taps row 0 and returns the intent it started. The
 * tests then check the editor extras for a file that exists, and the toast and index cleanup for
 * one that does not. The menu's two destinations are checked as well.
 */
package com.miriro.android.androidwritingpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FilesCreatedActivityTest {
    /**
     * Same preference file and key the activity reads; any difference in the name would leave the
     * seeded index invisible to it.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("Main Activity Shared Preference", Context.MODE_PRIVATE);

    /**
     * The index must be written before setupActivity, since the list is filled while the activity
     * is created; the result is null when the tap starts nothing, as with a missing file.
     */
    private Intent tapFirst(String file) {
        prefs.edit().putStringSet("Index", Collections.singleton(file)).apply();
        FilesCreatedActivity files = Robolectric.setupActivity(FilesCreatedActivity.class);
        ListView list = files.findViewById(R.id.listView);
        // Row 0 exists only because the seeded index holds exactly one name.
        list.performItemClick(list.getChildAt(0), 0, 0);
        return shadowOf(files).getNextStartedActivity();
    }

    @Test
    public void tappingANameOpensTheFile() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "AndroidWritingPad");
        folder.mkdirs();
        Files.write(new File(folder, "notes.txt").toPath(), "Dear\nfriend".getBytes());
        Intent intent = tapFirst("notes.txt");
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("notes", intent.getStringExtra("File name"));
        assertEquals(".txt", intent.getStringExtra("File type"));
        // Reading the two-line file adds a newline after each line, so "Dear\nfriend" comes back
        // as "Dear\nfriend\n".
        assertEquals("Dear\nfriend\n", intent.getStringExtra("Document"));
        Files.write(new File(folder, "readme").toPath(), "hi".getBytes());
        // A name with no dot gives an empty type rather than a failure.
        assertEquals("", tapFirst("readme").getStringExtra("File type"));
    }

    @Test
    public void aFileDeletedOutsideLeavesTheIndex() {
        tapFirst("gone.txt");
        assertEquals("The file couldn't be found, it was deleted externally.", ShadowToast.getTextOfLatestToast());
        // If the key had vanished, getStringSet would return null and this line would throw, so
        // the index must be rewritten without the missing name.
        assertFalse(prefs.getStringSet("Index", null).contains("gone.txt"));
    }

    @Test
    public void menuOpensAFileOrGoesBack() {
        FilesCreatedActivity files = Robolectric.setupActivity(FilesCreatedActivity.class);
        Screens.clickMenuItem(files, R.id.openInternalFile);
        assertEquals(Intent.ACTION_VIEW, shadowOf(files).getNextStartedActivity().getAction());
        Screens.clickMenuItem(files, R.id.goBack);
        assertEquals(StartUpPage.class.getName(), shadowOf(files).getNextStartedActivity().getComponent().getClassName());
    }
}
