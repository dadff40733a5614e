/*
 * Robolectric tests for the start page. Files are created by typing a name, choosing a type from
 * the spinner and pressing create, which should start the editor with the trimmed name, the chosen
 * extension and an empty document. An empty name or a name already in the "Index" set must start
 * nothing and show a toast. The other buttons open the file list, the list screen and the help
 * screen, whose text must match the help_text string.
 */
package com.miriro.android.androidwritingpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StartUpPageTest {
    /**
     * A new page for every test, because JUnit creates a fresh instance for each test method.
     */
    private final StartUpPage page = Robolectric.setupActivity(StartUpPage.class);

    private Intent click(int button) {
        page.findViewById(button).performClick();
        return shadowOf(page).getNextStartedActivity();
    }

    /**
     * After selecting, the main looper is idled so the spinner's selection callback runs before
     * create reads it; the result is null when nothing is started.
     */
    private Intent create(String name, int type) {
        ((EditText) page.findViewById(R.id.fileName)).setText(name);
        ((Spinner) page.findViewById(R.id.fileType)).setSelection(type);
        shadowOf(Looper.getMainLooper()).idle();
        return click(R.id.createView);
    }

    @Test
    public void createOpensTheEditorForANewFile() {
        // Merely creating the page must already have made the AndroidWritingPad folder.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "AndroidWritingPad").isDirectory());
        // " notes " is trimmed to "notes", and spinner position 3 gives ".py".
        Intent intent = create(" notes ", 3);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("notes", intent.getStringExtra("File name"));
        assertEquals(".py", intent.getStringExtra("File type"));
        assertEquals("", intent.getStringExtra("Document"));
    }

    @Test
    public void createRefusesAnEmptyNameAndAFileAlreadyCreated() {
        assertNull(create("", 0));
        assertEquals("File name is empty", ShadowToast.getTextOfLatestToast());

        RuntimeEnvironment.getApplication().getSharedPreferences("Main Activity Shared Preference", Context.MODE_PRIVATE)
                .edit().putStringSet("Index", Collections.singleton("notes.txt")).apply();
        // Position 0 must give ".txt" here, so the name matches the indexed notes.txt and is
        // refused.
        assertNull(create("notes", 0));
        assertEquals("File is already created.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buttonsOpenTheirScreens() {
        assertEquals(FilesCreatedActivity.class.getName(), click(R.id.openView).getComponent().getClassName());
        assertEquals(ListingActivity.class.getName(), click(R.id.moveToListView).getComponent().getClassName());
    }

    @Test
    public void helpShowsHowToUseTheScreens() throws Exception {
        // Starts HelpActivity from the intent, then takes the first child of the first child of
        // the content frame, which must be the help text view.
        ViewGroup content = Start.show(click(R.id.helpView)).findViewById(android.R.id.content);
        TextView help = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(page.getString(R.string.help_text), help.getText().toString());
    }
}
