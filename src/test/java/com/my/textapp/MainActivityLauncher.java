/*
 * Starts MainActivity under Robolectric, much as the Android host would, and reads the text its
 * screen ends up showing. MainActivityTest reuses showScreen for its checks, and start only prints
 * the result.
 */
package com.my.textapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: opens MainActivity as the Android host would and prints its screen's text.
 * Surefire's default names leave it out; run it with -Dtest=MainActivityLauncher.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityLauncher {

    /** Opens the screen and drives the main looper until its text changes, for 10 s at most. */
    static String showScreen() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Child 0 of the content frame is the TextView that onCreate passed to setContentView.
        TextView textView = (TextView) content.getChildAt(0);
        // Waits up to 200 rounds of 50 ms, which is 10 s, and stops at the first non-empty text. A
        // screen that stays blank returns an empty string once the time runs out.
        for (int i = 0; i < 200 && textView.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return textView.getText().toString();
    }

    @Test
    public void start() throws InterruptedException {
        System.out.println(showScreen());
    }
}
