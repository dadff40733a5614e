/*
 * Robolectric tests for the editor activity, opened with "File name", "File type" and "Document"
 * extras. Saving writes name plus type into the AndroidWritingPad folder on external storage and
 * adds the file to the "Index" preference set. The Save item's checked state tracks whether the
 * text is saved. Further tests cover clearing, sharing, restoring a draft after the activity is
 * destroyed, and which menu items save before leaving. They also check opening a text file from
 * another app.
 */
package com.miriro.android.androidwritingpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Folder where the editor writes files, named name plus type, for example notes.txt.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "AndroidWritingPad");

    /**
     * Type is always ".txt" and the document starts empty; setup runs the activity through create,
     * start and resume.
     */
    private ActivityController<MainActivity> open(String name) {
        Intent intent = new Intent(context, MainActivity.class)
                .putExtra("File name", name).putExtra("File type", ".txt").putExtra("Document", "");
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private static String text(Activity activity, int view) {
        return ((TextView) activity.findViewById(view)).getText().toString();
    }

    @Test
    public void saveWritesTheFileAndIndexesIt() throws Exception {
        SharedPreferences prefs = context.getSharedPreferences("Main Activity Shared Preference", Context.MODE_PRIVATE);
        // commit rather than apply, so the old entry is stored before the activity starts.
        prefs.edit().putStringSet("Index", Collections.singleton("old.txt")).commit();
        MainActivity main = open("notes").get();
        ((EditText) main.findViewById(R.id.editText)).setText("Dear friend \u00e9");
        // Save is a checkable item and reports success by being checked.
        assertTrue(Screens.clickMenuItem(main, R.id.save).isChecked());
        // The accented character checks that the file is written as UTF-8.
        assertEquals("Dear friend \u00e9", new String(Files.readAllBytes(new File(folder, "notes.txt").toPath()), StandardCharsets.UTF_8));
        prefs.edit().commit(); // waits for the save's write
        // Reads the preferences XML on disk rather than the in-memory object, so the new name
        // notes.txt must actually have been written out.
        assertTrue(new String(Files.readAllBytes(new File(context.getDataDir(), "shared_prefs/Main Activity Shared Preference.xml").toPath()))
                .contains("notes.txt"));
        ((EditText) main.findViewById(R.id.editText)).append("!");
        // Any edit after saving clears the check, marking the text as unsaved.
        assertFalse(Screens.menu(main).findItem(R.id.save).isChecked());
    }

    @Test
    public void saveThatCannotWriteIsReportedAndUnchecked() {
        // "missing/notes" points into a subfolder that does not exist, so the write fails.
        MainActivity main = open("missing/notes").get();
        assertFalse(Screens.clickMenuItem(main, R.id.save).isChecked());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("File couldn't be saved"));
    }

    @Test
    public void clearAllEmptiesTheEditor() {
        MainActivity main = open("notes").get();
        ((EditText) main.findViewById(R.id.editText)).setText("Dear friend");
        Screens.clickMenuItem(main, R.id.clearAll);
        assertEquals("", text(main, R.id.editText));
    }

    @Test
    public void shareSendsTheText() {
        MainActivity main = open("notes").get();
        ((EditText) main.findViewById(R.id.editText)).setText("Dear friend");
        Screens.clickMenuItem(main, R.id.share);
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals("Dear friend", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void draftComesBackAfterTheEditorIsClosed() {
        ActivityController<MainActivity> editor = open("notes");
        ((EditText) editor.get().findViewById(R.id.editText)).setText("draft");
        // Destroying the activity must keep the draft, because a fresh MainActivity started with
        // no extras then restores the text, name and type.
        editor.pause().stop().destroy();

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals("draft", text(main, R.id.editText));
        assertEquals("File name : notes", text(main, R.id.fileName));
        assertEquals("File type : .txt", text(main, R.id.fileType));
    }

    /**
     * Each call uses its own name, so the file check shows whether that menu item saved before
     * leaving.
     */
    private void assertMenuOpens(int item, Class<?> screen, String name, boolean saves) {
        MainActivity main = open(name).get();
        Screens.clickMenuItem(main, item);
        assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(saves, new File(folder, name + ".txt").exists());
    }

    @Test
    public void menuOpensOtherScreensSavingFirst() {
        // Going to the list leaves without saving, so no list.txt appears.
        assertMenuOpens(R.id.goToListView, ListingActivity.class, "list", false);
        assertMenuOpens(R.id.goBack, StartUpPage.class, "back", true);
        assertMenuOpens(R.id.open, FilesCreatedActivity.class, "open", true);
    }

    @Test
    public void opensATextFileFromAnotherAppButNotOneInItsOwnData() throws Exception {
        File letter = new File(folder, "letter.txt");
        folder.mkdirs();
        Files.write(letter.toPath(), "Dear\nfriend".getBytes());
        Activity main = Screens.view(letter, "text/plain");
        // As in the file list, each read line gets a trailing newline.
        assertEquals("Dear\nfriend\n", text(main, R.id.editText));
        assertEquals("File name : letter", text(main, R.id.fileName));
        assertEquals("File type : .txt", text(main, R.id.fileType));
        File readme = new File(folder, "readme");
        Files.write(readme.toPath(), "hi".getBytes());
        // A name with no dot shows an empty type after the label.
        assertEquals("File type : ", text(Screens.view(readme, "text/plain"), R.id.fileType));

        File own = new File(context.getFilesDir(), "letter.txt");
        Files.write(own.toPath(), "secret".getBytes());
        // A file in the app's own files directory is not loaded, leaving the editor empty.
        assertEquals("", text(Screens.view(own, "text/plain"), R.id.editText));
    }
}
