/*
 * Start screen where the user names a new file and picks its extension from a spinner, then opens
 * MainActivity with that name, that extension and an empty document. Creation is refused when the
 * trimmed name plus extension is already in the "Index" set that MainActivity fills on save, or
 * when the name is blank. Other buttons open ListingActivity, FilesCreatedActivity and
 * HelpActivity without finishing this screen. onCreate records this screen in "Window to" for
 * SplashScreen and creates the AndroidWritingPad folder on external storage if it is missing.
 */
package com.miriro.android.androidwritingpad;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class StartUpPage extends AppCompatActivity implements View.OnClickListener {
    EditText fileName;
    Spinner fileType;
    Button createFile;
    Button helpButton;
    Button moveToListView;
    Button openView;
    /**
     * Extension chosen in the spinner, with its leading dot; set only by onItemSelected.
     */
    String type;
    SharedPreferences presentWindow;
    SharedPreferences sharedPreferences;
    /**
     * Read fresh from preferences on each create click, so it reflects saves made since this
     * screen opened.
     */
    Set<String> strings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_up_page);

        createFile = findViewById(R.id.createView);
        helpButton = findViewById(R.id.helpView);
        moveToListView = findViewById(R.id.moveToListView);
        openView = findViewById(R.id.openView);
        fileName = findViewById(R.id.fileName);
        fileType = findViewById(R.id.fileType);

        createFile.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        moveToListView.setOnClickListener(this);
        openView.setOnClickListener(this);

        // remember which window the user is in
        presentWindow = getSharedPreferences("Window to", MODE_PRIVATE);
        presentWindow.edit().putString("In","StartUpPage").apply();

        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "AndroidWritingPad/");
        if (!(file.exists())) {
            file.mkdir();
            Toast.makeText(getApplicationContext(), "Folder created" + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        }

        //setting value to spinner as list of arrays
        ArrayList<String> list = new ArrayList<>();
        // The order of entries must match the positions in onItemSelected; for example, position 3
        // is the Python entry and maps to ".py".
        list.add("Text file (.txt)");
        list.add("Data file (.dat)");
        list.add("Java file (.java)");
        list.add("Python file (.py)");
        list.add("C++ file (.cpp)");
        list.add("C file (.c)");
        list.add("xml file(.xml)");
        final ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), R.layout.list, list);
        fileType.setAdapter(adapter);
        fileType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        type = ".txt";
                        break;
                    case 1:
                        type = ".dat";
                        break;
                    case 2:
                        type = ".java";
                        break;
                    case 3:
                        type = ".py";
                        break;
                    case 4:
                        type = ".cpp";
                        break;
                    case 5:
                        type = ".c";
                        break;
                    case 6:
                        type = ".xml";
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // These are separate ifs, but a view equals at most one of the buttons, so one branch runs
        // per click.
        if (v.equals(createFile)) {
            sharedPreferences = getSharedPreferences("Main Activity Shared Preference",MODE_PRIVATE);
            strings = sharedPreferences.getStringSet("Index",new HashSet<String>());
            // The key matches how MainActivity saves, name plus extension, so " notes " with
            // ".txt" is checked as "notes.txt". This runs before the empty-name check, so a blank
            // name is compared as the extension alone.
            if (strings.contains(fileName.getText().toString().trim() + type)) {
                Toast.makeText(getApplicationContext(),"File is already created.",Toast.LENGTH_LONG).show();
            } else  {
                if (fileName.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "File name is empty", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.putExtra("File name", fileName.getText().toString().trim());
                    intent.putExtra("File type", type);
                    // An empty document makes MainActivity leave the editor blank; it restores the
                    // saved draft only when this extra is missing.
                    intent.putExtra("Document", "");
                    startActivity(intent);
                }
            }
        }
        if (v.equals(moveToListView)) {
            Intent intent = new Intent(getApplicationContext(), ListingActivity.class);
            startActivity(intent);
        }
        if (v.equals(openView)) {
            Intent intent = new Intent(getApplicationContext(), FilesCreatedActivity.class);
            startActivity(intent);
        }
        if(v.equals(helpButton)) {
            Intent intent = new Intent(getApplicationContext(),HelpActivity.class);
            startActivity(intent);
        }
    }
}
