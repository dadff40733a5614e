/*
 * Text editor for one document at a time, whose content and name are kept as a draft in "Main
 * Activity Shared Preference" under "Document", "File name" and "File type". onCreate fills the
 * editor from a file URI in an ACTION_VIEW intent, from extras sent by StartUpPage or
 * FilesCreatedActivity, or from the saved draft when no document extra arrives. The draft is
 * written back in onPause, onDestroy and finish. The save action writes name plus extension into
 * the AndroidWritingPad folder on external storage and adds that file name to the "Index" set read
 * by FilesCreatedActivity and StartUpPage.
 */
package com.miriro.android.androidwritingpad;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Objects;
import java.util.Scanner;
import java.util.Set;

public class MainActivity extends AppCompatActivity {
    EditText editText;
    SharedPreferences sharedPreferences;
    TextView fileTypeView;
    TextView fileNameView;
    String fileName;
    String fileType;
    SharedPreferences presentWindow;
    /**
     * Kept from onCreateOptionsMenu so the text watcher can reach the save item; null until the
     * menu is built.
     */
    Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Intent intent = getIntent();

        sharedPreferences = getSharedPreferences("Main Activity Shared Preference", MODE_PRIVATE);

        fileName = intent.getStringExtra("File name");
        fileType = intent.getStringExtra("File type");
        String document = intent.getStringExtra("Document");

        editText = findViewById(R.id.editText);
        fileTypeView = findViewById(R.id.fileType);
        fileNameView = findViewById(R.id.fileName);

        if (Objects.equals(getIntent().getAction(), Intent.ACTION_VIEW)) {
            Log.d("D/", "onCreate: " + Objects.requireNonNull(getIntent().getData()).getPath());
            Toast.makeText(getApplicationContext(), "" + Objects.requireNonNull(getIntent().getData()).getPath(), Toast.LENGTH_SHORT).show();
            Uri uri = getIntent().getData();
            // The last path segment includes the extension, such as "notes.txt", and is split
            // below into name and type.
            fileName = uri.getLastPathSegment();
            fileNameView.setText(String.format("File name : %s", fileName));
            String doc = loadFile(uri);
            editText.setText(doc);
            // Everything from the first dot onwards is the file type
            int index = Objects.requireNonNull(uri.getLastPathSegment()).indexOf(".");
            fileType = "";
            // For "archive.tar.gz" the first dot is at 7, giving ".tar.gz" and the name "archive";
            // a segment with no dot leaves the type "" and the name unchanged.
            while (index >= 0 && index < uri.getLastPathSegment().length()) {
                fileType += uri.getLastPathSegment().charAt(index);
                index++;
            }
            fileTypeView.setText("File type : " + fileType);
            fileName = fileName.replace(fileType, "");
            fileNameView.setText("File name : " + fileName);

        } else {

            if (document != null) {
                // An empty document, as StartUpPage sends for a new file, leaves the editor blank.
                if (!document.equals("")) {
                    // Converts Windows line endings so each break in the editor is a single "\n".
                    document = document.replaceAll("\r\n", "\n");
                    editText.setText(document);
                }
            }


            // Both extras must be present; otherwise name and type fall back to the saved draft,
            // or "" on first use.
            if (fileName != null && fileType != null) {
                fileNameView.setText(String.format("File name : %s", fileName));
                fileTypeView.setText(String.format("File type : %s", fileType));
            } else {
                fileName = sharedPreferences.getString("File name", "");
                fileType = sharedPreferences.getString("File type", "");
                fileNameView.setText(String.format("File name : %s", fileName));
                fileTypeView.setText(String.format("File type : %s", fileType));
            }

            // With no document extra, as when SplashScreen reopens this activity, the draft is
            // restored and then written straight back with its name and type.
            if (document == null) {
                editText.setText(sharedPreferences.getString("Document", ""));
                sharedPreferences.edit().putString("Document", editText.getText().toString()).apply();
                sharedPreferences.edit().putString("File name", fileName).apply();
                sharedPreferences.edit().putString("File type", fileType).apply();
            }

            presentWindow = getSharedPreferences("Window to", MODE_PRIVATE);
            presentWindow.edit().putString("In", "MainActivity").apply();
            // Added after the initial setText calls, so loading text does not fire it; only later
            // edits clear the save check mark.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The menu may not be built yet, so a null menu or item is only logged.
                    MenuItem item = menu == null ? null : menu.findItem(R.id.save);
                    if (item != null) {
                        item.setChecked(false);
                    } else {
                        Log.d("Deb:", "afterTextChanged: save is null");
                    }
                }
            });
        }
    }

    /**
     * Reads the file at the URI's path line by line, ending every line with "\n". A file inside
     * the app's data directory is refused as if missing. A missing or refused file yields "",
     * since the exception comes before any line is read.
     */
    private String loadFile(Uri uri) {
        StringBuilder text = new StringBuilder("");
        File file;
        try {
            file = new File(Objects.requireNonNull(uri.getPath()));
            if (isInAppDataDir(file)) {
                throw new FileNotFoundException(file.getPath());
            }
            Scanner scanner = new Scanner(file);
            while (scanner.hasNextLine()) {
                text.append(scanner.nextLine());
                text.append("\n");
            }
            scanner.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return text.toString();
    }

    /**
     * Returns true when the canonical file path lies under the app's data directory; the trailing
     * separator keeps a sibling directory with a longer name from matching, and an unresolvable
     * path counts as inside so loadFile refuses it.
     */
    private boolean isInAppDataDir(File file) {
        try {
            String base = new File(getApplicationInfo().dataDir).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return true;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = new MenuInflater(getApplicationContext());
        menuInflater.inflate(R.menu.menu_for_activitiy_main, menu);
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.clearAll:
                // Clearing the text fires the watcher, which unchecks save.
                editText.setText("");
                break;
            case R.id.save:
                boolean saved = saveFileInDirectory();
                // The check mark records whether this save succeeded.
                item.setChecked(saved);
                break;
            case R.id.goBack:
                // The save result is ignored here, so navigation goes ahead even if writing
                // failed.
                saveFileInDirectory();
                Intent intent = new Intent(getApplicationContext(), StartUpPage.class);
                startActivity(intent);
                finish();
                break;
            case R.id.share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, editText.getText().toString());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                break;
            case R.id.goToListView:
                Intent intent1 = new Intent(getApplicationContext(), ListingActivity.class);
                startActivity(intent1);
                finish();
                break;
            case R.id.open:
                saveFileInDirectory();
                Intent intent2 = new Intent(getApplicationContext(), FilesCreatedActivity.class);
                startActivity(intent2);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The same three keys are written in onPause, onDestroy and finish so the draft survives
        // however the activity is left; apply writes them in the background.
        sharedPreferences.edit().putString("Document", editText.getText().toString()).apply();
        sharedPreferences.edit().putString("File name", fileName).apply();
        sharedPreferences.edit().putString("File type", fileType).apply();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sharedPreferences.edit().putString("Document", editText.getText().toString()).apply();
        sharedPreferences.edit().putString("File name", fileName).apply();
        sharedPreferences.edit().putString("File type", fileType).apply();
    }

    @Override
    public void finish() {
        super.finish();
        sharedPreferences.edit().putString("Document", editText.getText().toString()).apply();
        sharedPreferences.edit().putString("File name", fileName).apply();
        sharedPreferences.edit().putString("File type", fileType).apply();
    }

    /**
     * Writes the editor text as UTF-8 to AndroidWritingPad/name+type on external storage,
     * replacing any existing file, and records name+type in the "Index" set. Returns true on
     * success. On either exception it shows the target path in a toast and returns false, leaving
     * the index unchanged.
     */
    private boolean saveFileInDirectory() {
        File fol = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "AndroidWritingPad/");
        if (!(fol.exists())) {
            // mkdir creates only this last folder; if that fails, opening the file below throws
            // FileNotFoundException.
            fol.mkdir();
        }
        File file = new File(fol.getAbsolutePath() + "/" + fileName + fileType);
        try (DataOutputStream dos = new DataOutputStream(new FileOutputStream(file))) {
            dos.write(editText.getText().toString().getBytes(StandardCharsets.UTF_8));
            dos.close();
            // The set returned by getStringSet must not be modified, so it is copied before
            // adding; adding a name already listed leaves the set as it was.
            Set<String> strings = new HashSet<>(sharedPreferences.getStringSet("Index", new HashSet<String>()));
            strings.add(fileName + fileType);
            sharedPreferences.edit().putStringSet("Index", strings).apply();
            return true;
        } catch (FileNotFoundException e) {
            Toast.makeText(getApplicationContext(), "File couldn't be saved " + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            Log.d("D:/", "saveFileInDirectory: " + e);
            return false;
        } catch (IOException e) {
            Toast.makeText(getApplicationContext(), "File couldn't be saved " + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            Log.d("D:/", "saveFileInDirectory: " + e);
            return false;
        }
    }

}
