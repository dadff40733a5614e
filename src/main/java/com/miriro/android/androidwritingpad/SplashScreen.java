/*
 * Startup screen that waits two seconds, then opens whichever of StartUpPage, MainActivity or
 * ListingActivity last wrote its name under "In" in the "Window to" preferences.
 */
package com.miriro.android.androidwritingpad;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SplashScreen extends AppCompatActivity {

    SharedPreferences presentWindow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        presentWindow = getSharedPreferences("Window to",MODE_PRIVATE);
        Class act = StartUpPage.class;
        // No stored value, or any value not listed below, keeps StartUpPage.
        String window = presentWindow.getString("In", "StartUpPage");
        // Reopen the activity the user was last in
        switch (window) {
            case "StartUpPage":
                act = StartUpPage.class;
                break;
            case "MainActivity":
                act = MainActivity.class;
                break;
            case "ListingActivity":
                act = ListingActivity.class;
                break;
        }
        final Intent intent = new Intent(getApplicationContext(), act);
        // The wait runs on a separate thread so the splash layout stays responsive; if that thread
        // is interrupted, no activity is started and the splash stays open.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    startActivity(intent);
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
