/*
 * Builds whichever activity the launch intent names, found by class name at run time, and walks
 * its content view depth first, printing only views that are visible themselves.
 */
package com.sollera.sys.abcapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does, on Robolectric as the device, and prints what the screen
 * shows: each visible view's id name and text. Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws ClassNotFoundException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.sollera.sys.abcapp");
        // asSubclass throws ClassCastException if the named launch class is not an Activity.
        Class<? extends Activity> type =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, launch).setup().get();
        System.out.println("Started " + screen.getClass().getName());
        print(screen.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        // An invisible or gone view returns here, so none of its children are printed either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id print nothing themselves, but their children are still visited.
        if (view.getId() != View.NO_ID) {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println("  " + view.getResources().getResourceEntryName(view.getId()) + " ("
                    + view.getClass().getSimpleName() + ")" + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
