/*
 * Shows the help screen by inflating the activity_help layout once the base activity has been
 * created.
 */
package com.miriro.android.androidwritingpad;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}
