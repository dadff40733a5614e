/*
 * Keeps a simple list of text items on screen and in the "List" preferences file, where they are
 * stored as a string set under "List" next to the "Remove on click" flag. Items are added from the
 * text box and removed by long press only while that flag is on. Items can also be imported from a
 * file opened through an ACTION_VIEW intent, whose contents are read as HTML and split into lines.
 * Each change rewrites the whole set, so duplicates collapse and order is not kept between
 * launches. The activity records itself under "In" in "Window to" so SplashScreen can reopen it.
 */
package com.miriro.android.androidwritingpad;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;
import java.util.Scanner;
import java.util.Set;

public class ListingActivity extends AppCompatActivity implements View.OnClickListener {
    EditText itemView;
    Button createView;
    ListView listView;
    ArrayList<String> items = new ArrayList<>();
    ArrayAdapter<String> adapter;
    SharedPreferences sharedPreferences;
    /**
     * Mirrors the stored "Remove on click" flag; it is read in onCreate and rewritten whenever the
     * menu item toggles.
     */
    Boolean removeOnClickItem;
    SharedPreferences presentWindow;
    BluetoothAdapter bluetoothAdapter;
    /**
     * Null when the device has no Bluetooth adapter.
     */
    Set<BluetoothDevice> bluetoothDevices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listing);

        // get shared preference "List" and get the boolean with key "Remove on click" to set the boolean value to removeOnClickItem
        sharedPreferences = getSharedPreferences("List", MODE_PRIVATE);
        removeOnClickItem = sharedPreferences.getBoolean("Remove on click", false);

        // Remember which activity the user is currently in
        presentWindow = getSharedPreferences("Window to", MODE_PRIVATE);
        presentWindow.edit().putString("In", "ListingActivity").apply();

        // Default set built from the current items, used when nothing is stored under "List"
        Set<String> list = new HashSet<>(items);
        //getting the stored set and adding it into the list
        Set<String> set = sharedPreferences.getStringSet("List", list);
        // items is still empty here, so the default is an empty set and a first launch shows an
        // empty list.
        items.addAll(set);

        itemView = findViewById(R.id.item);
        createView = findViewById(R.id.createView);
        listView = findViewById(R.id.listView);

        createView.setOnClickListener(this);

        adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list, items);
        listView.setAdapter(adapter);
        // Auto-notify only covers the adapter's own add and remove methods; the code edits items
        // directly, so each change still calls notifyDataSetChanged.
        adapter.setNotifyOnChange(true);

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (removeOnClickItem) {
                    // Removal is by position in items, which matches the row order because the
                    // adapter is backed by this list.
                    items.remove(position);
                    adapter.notifyDataSetChanged();
                    Set<String> list = new HashSet<>(items);
                    // Saving a set means two equal items, such as "milk" twice, come back as one
                    // entry on the next launch.
                    sharedPreferences.edit().putStringSet("List", list).apply();
                }
                return false;
            }
        });

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothDevices = bluetoothAdapter == null ? null : bluetoothAdapter.getBondedDevices();
        if (Objects.equals(getIntent().getAction(), Intent.ACTION_VIEW)) {
            Uri uri = getIntent().getData();
            File file;
            try {
                file = new File(Objects.requireNonNull(Objects.requireNonNull(uri).getPath()));
                // A file inside the app's own data directory is refused by throwing the same
                // exception as a missing file, so in both cases the error is only logged and
                // nothing is added.
                if (isInAppDataDir(file)) {
                    throw new FileNotFoundException(file.getPath());
                }
                Scanner scanner = new Scanner(file);
                String html = "";
                while (scanner.hasNextLine()) {
                    // Lines are joined with no separator, so line breaks in the imported text come
                    // from markup that Html.fromHtml turns into breaks, not from the file's own
                    // newlines.
                    html += scanner.nextLine();
                }
                scanner.close();
                String text = Html.fromHtml(html).toString();
                Scanner scanner1 = new Scanner(text);
                while (scanner1.hasNextLine()) {
                    // Each line becomes its own item, and the full set is saved again after every
                    // line.
                    items.add(scanner1.nextLine());
                    adapter.notifyDataSetChanged();
                    list = new HashSet<>(items);
                    sharedPreferences.edit().putStringSet("List", list).apply();
                }
                scanner1.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    public void onClick(View v) {
        /*
        This works on only when createView button is clicked on.
        On clicked gets the string from the edit text view named itemView and adds into list
         then clears it and adds there with the help of adapter and also add the list of set.
         */
        if (v.equals(createView)) {
            if (!itemView.getText().toString().isEmpty()) {
                items.add(itemView.getText().toString());
                itemView.setText("");
                adapter.notifyDataSetChanged();
                Set<String> set = new HashSet<>(items);
                sharedPreferences.edit().putStringSet("List", set).apply();
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_for_activity_list, menu);
        menu.findItem(R.id.removeOnLongClick).setChecked(removeOnClickItem);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.removeOnLongClick:
                // Checkable menu items do not toggle themselves, so the check mark and flag are
                // flipped by hand and then saved for later launches and for onCreateOptionsMenu.
                if (item.isChecked()) {
                    item.setChecked(false);
                    removeOnClickItem = false;
                } else {
                    item.setChecked(true);
                    removeOnClickItem = true;
                }
                sharedPreferences.edit().putBoolean("Remove on click", removeOnClickItem).apply();
                break;
            case R.id.goBack:
                Intent intent = new Intent(getApplicationContext(), StartUpPage.class);
                startActivity(intent);
                finish();
                break;
            case R.id.shareViaBluetooth:
                // Sends the items joined by newlines through a plain ACTION_SEND intent, so any
                // app that accepts it may receive the text.
                String text = changeListToText();
                Intent sendIntent = new Intent();
                sendIntent.setType("text/html");
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(sendIntent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true when the file's canonical path lies under the app's data directory. Canonical
     * paths resolve ".." and symbolic links first. The trailing separator on the base stops a
     * sibling directory whose name only starts with the same text from matching. An IOException
     * counts as inside, so the caller refuses any path it cannot resolve.
     */
    private boolean isInAppDataDir(File file) {
        try {
            String base = new File(getApplicationInfo().dataDir).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Each item is followed by "\n", so ["a","b"] gives "a\nb\n", and an empty list gives an empty
     * string.
     */
    private String changeListToText() {
        StringBuilder text = new StringBuilder();
        for (int x = 0; x < items.size(); x++) {
            text.append(items.get(x)).append("\n");
        }
        return text.toString();
    }
}
