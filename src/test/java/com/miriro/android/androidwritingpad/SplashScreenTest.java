/*
 * Checks that launching ends on StartUpPage when nothing is recorded, and on MainActivity once the
 * "Window to" preferences name it under "In".
 */
package com.miriro.android.androidwritingpad;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void launcherOpensTheScreenLastIn() throws Exception {
        assertTrue(Start.launch() instanceof StartUpPage);

        // Written only after the first launch, so that launch saw no recorded screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("Window to", Context.MODE_PRIVATE)
                .edit().putString("In", "MainActivity").apply();
        assertTrue(Start.launch() instanceof MainActivity);
    }
}
