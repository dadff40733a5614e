/*
 * Lists the files recorded in the "Index" string set that MainActivity updates on each successful
 * save, and reopens one in MainActivity when it is tapped. A tap reads the file from the
 * AndroidWritingPad folder on external storage and splits its name at the first dot into name and
 * extension. It passes the name, extension and contents to MainActivity as extras, then finishes.
 * A file that can no longer be found is dropped from both the list and the stored index, so later
 * visits do not show it.
 */
package com.miriro.android.androidwritingpad;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Scanner;
import java.util.Set;

public class FilesCreatedActivity extends AppCompatActivity {
    ListView listView;
    SharedPreferences sharedPreferences;
    /**
     * Holds the stored index, and is replaced with a fresh set built from the list whenever an
     * entry is removed.
     */
    Set<String> strings = new HashSet<>();
    /**
     * Backs the adapter, so any change to it needs notifyDataSetChanged to reach the screen; its
     * order follows the stored HashSet's iteration order, which is not sorted.
     */
    List<String> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_files_created);
        listView = findViewById(R.id.listView);
        sharedPreferences = getSharedPreferences("Main Activity Shared Preference", MODE_PRIVATE);
        strings = sharedPreferences.getStringSet("Index", new HashSet<String>());
        files.addAll(strings);
        final ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), R.layout.list_created_files, files);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String fileName = files.get(position);
                StringBuilder document = new StringBuilder();
                try {
                    Scanner scanner = new Scanner(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/AndroidWritingPad/" + fileName));
                    while (scanner.hasNextLine()) {
                        // Each line is re-terminated with "\n" because Scanner strips line
                        // separators, so a file with Windows endings reaches the editor with plain
                        // "\n" breaks.
                        document.append(scanner.nextLine());
                        document.append("\n");
                    }
                    scanner.close();
                } catch (FileNotFoundException e) {
                    Toast.makeText(FilesCreatedActivity.this, "The file couldn't be found, it was deleted externally.", Toast.LENGTH_LONG).show();
                    // Removing the name from the list, saving a new set built from it and
                    // refreshing the adapter keeps the screen and the stored index in step; the
                    // return skips launching the editor.
                    files.remove(fileName);
                    strings = new HashSet<>(files);
                    sharedPreferences.edit().putStringSet("Index", strings).apply();
                    adapter.notifyDataSetChanged();
                    e.printStackTrace();
                    return;
                }
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                // Everything from the first dot onwards is the file type
                int index = Objects.requireNonNull(fileName).indexOf(".");
                String fileType = "";
                // For "notes.txt" the first dot is at 5, giving ".txt"; "a.b.c" gives ".b.c"; with
                // no dot indexOf returns -1, the loop never runs and the type stays "".
                while (index >= 0 && index < fileName.length()) {
                    fileType += fileName.charAt(index);
                    index++;
                }
                // replace removes every occurrence of the extension text, so "notes.txt" becomes
                // "notes"; an empty extension leaves the name unchanged.
                intent.putExtra("File name", fileName.replace(fileType, ""));
                intent.putExtra("File type", fileType);
                intent.putExtra("Document", document.toString());
                startActivity(intent);
                // Finishing keeps this list off the back stack.
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_for_open, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.openInternalFile:
                Intent in = new Intent(Intent.ACTION_VIEW);
                startActivity(in);
                break;
            case R.id.goBack:
                Intent intent = new Intent(getApplicationContext(), StartUpPage.class);
                startActivity(intent);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
