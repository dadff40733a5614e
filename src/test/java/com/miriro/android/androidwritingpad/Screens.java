/*
 * The two menu helpers reach the menu through the AppCompat toolbar that serves as the action bar.
 * view resolves an ACTION_VIEW intent through the package manager to whichever activity accepts
 * the file's type, then starts it with Start.show.
 */
package com.miriro.android.androidwritingpad;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** What a user does in the tests: pick an item from a screen's menu, open a file from another app. */
final class Screens {

    static Menu menu(Activity activity) {
        return ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    }

    static MenuItem clickMenuItem(Activity activity, int id) {
        // The menu is looked up again after the action, and the item is returned, so callers can
        // read a checked state the click may have changed.
        menu(activity).performIdentifierAction(id, 0);
        return menu(activity).findItem(id);
    }

    static Activity view(File file, String type) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), type);
        // resolveActivity returns null when no activity accepts this type, so the lookup throws
        // instead of starting anything.
        ActivityInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
        return Start.show(intent.setClassName(handler.packageName, handler.name));
    }
}
