/*
 * Tests the app's menu activity and supplies the helpers other screen tests use to reach their
 * screens as a user would. openMenu builds the menu from the package's launch intent, optionally
 * adding a mute string. click performs a click and returns the intent the menu started, which
 * callers then give to Robolectric to build the next activity. The tests check the labels, that
 * mute reaches every screen unchanged and comes back from the options screen, the store links and
 * more-apps dialog, exit on a second back and recolouring on touch.
 */
package com.sollera.sys.abcapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.example.sys.Fruits.MainActivity;
import com.sollera.kidfruits.option;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * Public and static so that MainActivityTest and MatchTest start from the real menu. A null
     * mute leaves the extra out rather than storing null.
     */
    public static main_menu openMenu(String mute) {
        // Uses the package manager's launch intent, so this also depends on the manifest naming
        // main_menu as the launcher.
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

    /** Clicks a menu item and returns the intent that it starts. */
    public static Intent click(main_menu menu, int id) {
        menu.findViewById(id).performClick();
        // Robolectric records started activities instead of launching them; this takes the next
        // record, and gives null if the click started nothing.
        return shadowOf(menu).getNextStartedActivity();
    }

    private static option openOption(Intent intent) {
        return Robolectric.buildActivity(option.class, intent).setup().get();
    }

    @Test
    public void soundOptionTurnsSpeechOffAndOnAndReturnsTheSetting() {
        // With no mute, the options screen gets Screen "start" and no mute extra.
        Intent started = click(openMenu(null), R.id.optnbtn);
        assertEquals(option.class.getName(), started.getComponent().getClassName());
        assertEquals("start", started.getStringExtra("Screen"));
        assertNull(started.getStringExtra("mute"));

        option screen = openOption(started);
        ToggleButton toggle = screen.findViewById(R.id.toggleButton);
        // The engine the options screen made at creation, captured before any toggle.
        TextToSpeech first = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertTrue(toggle.isChecked());
        assertEquals(R.drawable.soundon, shadowOf(toggle.getBackground()).getCreatedFromResId());

        // Turning sound off shuts this engine down and swaps the drawable; back then hands mute
        // "false" to the menu.
        toggle.performClick();
        assertTrue(shadowOf(first).isShutdown());
        assertEquals(R.drawable.soundoff, shadowOf(toggle.getBackground()).getCreatedFromResId());
        screen.onBackPressed();
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(main_menu.class.getName(), back.getComponent().getClassName());
        assertEquals("false", back.getStringExtra("mute"));

        // Turning sound on again makes a new engine rather than reusing the shut one, and back
        // then hands over "true".
        toggle.performClick();
        TextToSpeech second = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertNotSame(first, second);
        assertFalse(shadowOf(second).isShutdown());
        assertEquals(R.drawable.soundon, shadowOf(toggle.getBackground()).getCreatedFromResId());
        screen.onBackPressed();
        assertEquals("true", shadowOf(screen).getNextStartedActivity().getStringExtra("mute"));
    }

    @Test
    public void optionOpenedMutedStartsOff() {
        option screen = openOption(click(openMenu("false"), R.id.optnbtn));
        ToggleButton toggle = screen.findViewById(R.id.toggleButton);
        // A mute of "false" opens the toggle unchecked with the sound-off drawable.
        assertFalse(toggle.isChecked());
        assertEquals(R.drawable.soundoff, shadowOf(toggle.getBackground()).getCreatedFromResId());
    }

    @Test
    public void menuPassesMuteOnUnchanged() {
        // Each value, null included, must come through unchanged on all four intents. One menu can
        // take all four clicks because started activities are only recorded.
        for (String mute : new String[] {"false", "true", null}) {
            main_menu menu = openMenu(mute);
            Intent learn = click(menu, R.id.txtlearnplay);
            assertEquals(MainActivity.class.getName(), learn.getComponent().getClassName());
            assertEquals("start", learn.getStringExtra("Screen"));
            Intent play = click(menu, R.id.txtplayatoz);
            assertEquals(MainActivity.class.getName(), play.getComponent().getClassName());
            assertEquals("play", play.getStringExtra("Screen"));
            Intent match = click(menu, R.id.textViewmatch);
            assertEquals(Match.class.getName(), match.getComponent().getClassName());
            Intent options = click(menu, R.id.optnbtn);
            for (Intent intent : new Intent[] {learn, play, match, options}) {
                assertEquals(mute, intent.getStringExtra("mute"));
            }
        }
    }

    @Test
    public void moreAppsOpensEachStorePageOrTheInstalledApp() throws Exception {
        main_menu menu = openMenu(null);
        // More apps opens a dialog that a touch outside it does not close.
        menu.findViewById(R.id.txtmoreapps).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());

        int[] buttons = {R.id.buttonanitalk, R.id.buttonvehicle, R.id.buttonflower,
                R.id.buttonkidcount, R.id.buttonvegikid, R.id.buttonfruits};
        String[] apps = {"com.sollera.anitalk", "com.sollera.vehicles", "com.sollera.FlowerNames",
                "com.sollera.kidcount", "com.sollera.vegikid", "com.sollera.kidfruits"};
        // With none of these apps installed, each button opens its market details page with
        // ACTION_VIEW; buttons and package names pair by index.
        for (int i = 0; i < buttons.length; i++) {
            dialog.findViewById(buttons[i]).performClick();
            Intent store = shadowOf(menu).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=" + apps[i], store.getDataString());
        }

        // An activity with a MAIN and LAUNCHER filter under the vegikid package gives that package
        // a launch intent, and the same button then opens that activity instead of the store.
        ComponentName installed = new ComponentName("com.sollera.vegikid", "com.sollera.vegikid.Start");
        shadowOf(menu.getPackageManager()).addActivityIfNotPresent(installed);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(menu.getPackageManager()).addIntentFilterForActivity(installed, launcher);
        dialog.findViewById(R.id.buttonvegikid).performClick();
        assertEquals(installed, shadowOf(menu).getNextStartedActivity().getComponent());

        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rateUsOpensThisAppsStorePage() {
        Intent intent = click(openMenu(null), R.id.txtrateus);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.sollera.sys.abcapp", intent.getDataString());
    }

    @Test
    public void backTwiceLeavesTheMenu() {
        main_menu menu = openMenu(null);
        // The first back only shows a toast and keeps the menu; the second one finishes it.
        menu.onBackPressed();
        assertEquals("Press once again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void touchingAMenuTextRecoloursItAndStillClicks() {
        main_menu menu = openMenu(null);
        TextView learn = menu.findViewById(R.id.txtlearnplay);
        long now = SystemClock.uptimeMillis();
        // A down and an up at one point within 50 ms make a tap.
        learn.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        learn.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Runs the work the touch posted, such as the click View posts on the up, before the
        // colour and the intent are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The label turns turquoise, #40E0D0, and the click still opens the letters screen.
        assertEquals(Color.parseColor("#40E0D0"), learn.getCurrentTextColor());
        assertEquals(MainActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(main_menu menu, int id) {
        TextView view = menu.findViewById(id);
        // text() fails on a label that is not shown, so it checks visibility as well as wording.
        assertTrue(view.isShown());
        return view.getText().toString();
    }
}
