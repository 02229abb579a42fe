package com.sollera.sys.abcapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    public static main_menu openMenu(String mute) {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.sollera.sys.abcapp");
        if (mute != null) {
            launch.putExtra("mute", mute);
        }
        return Robolectric.buildActivity(main_menu.class, launch).setup().get();
    }

    @Test
    public void launcherStartsTheMenu() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.sollera.sys.abcapp");
        assertEquals(main_menu.class.getName(), launch.getComponent().getClassName());

        main_menu menu = openMenu(null);
        assertEquals("Learn", text(menu, R.id.txtlearnplay));
        assertEquals("Play A to Z", text(menu, R.id.txtplayatoz));
        assertEquals("Match", text(menu, R.id.textViewmatch));
        assertEquals("More Apps", text(menu, R.id.txtmoreapps));
        assertEquals("Rate Us", text(menu, R.id.txtrateus));
        assertTrue(menu.findViewById(R.id.optnbtn).isShown());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.adView).getVisibility());
    }

    private static String text(main_menu menu, int id) {
        TextView view = menu.findViewById(id);
        assertTrue(view.isShown());
        return view.getText().toString();
    }
}
