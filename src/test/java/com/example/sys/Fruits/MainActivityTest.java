/*
 * Drives the letters screen through Robolectric, starting it the way the menu would. open() clicks
 * a menu item with the MainMenuTest helpers and builds MainActivity from the intent that click
 * started. It then fires the speech engine's init callback, so later speech can be read from the
 * TextToSpeech shadow. The other helpers read back the shown texts, the last spoken text,
 * visibilities and background resource ids, and drive clicks, swipes and the main looper's clock.
 * The tests cover stepping in learn mode, wrap-around, swipes, fling thresholds, the timed A to Z
 * mode, muting, the back key and shutdown.
 */
package com.example.sys.Fruits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ToggleButton;

import com.sollera.sys.abcapp.MainMenuTest;
import com.sollera.sys.abcapp.main_menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept so that a test can drive the lifecycle further, as the shutdown test does with pause,
     * stop and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity screen;

    /** Opens the letters screen from the menu item, then plays the speech engine getting ready. */
    private void open(int menuItem, String mute) {
        // Going through the menu means the intent carries the Screen and mute extras the menu puts
        // there, so these tests also rely on the menu passing them on. A null mute opens the menu
        // with no mute extra at all.
        Intent started = MainMenuTest.click(MainMenuTest.openMenu(mute), menuItem);
        controller = Robolectric.buildActivity(MainActivity.class, started).setup();
        screen = controller.get();
        // Engine readiness is reported through this listener, and the tests on the first letter
        // expect its speech only after this call.
        shadowOf(screen.sound).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    private String said() {
        // Null when nothing has been spoken since the engine was made or since
        // clearLastSpokenText, which the muted test relies on.
        return shadowOf(screen.sound).getLastSpokenText();
    }

    private String shown() {
        // Joins capital, small letter and word with single spaces, e.g. "A a Apple" for the first
        // entry.
        return screen.caps.getText() + " " + screen.small.getText() + " " + screen.fruitname.getText();
    }

    private int visibility(int id) {
        return screen.findViewById(id).getVisibility();
    }

    private int background(int id) {
        // Compares the drawable resource id the background was created from, not its pixels.
        return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
    }

    private void advance(int millis) {
        // Runs every main-looper task that falls due within the span and moves the clock on; the A
        // to Z tests step it in 4000 ms chunks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Sends a down, a midway move and an up on R.id.rltvv, all at y 200 and spread over the given
     * time, so the gesture detector sees a horizontal drag. Equal fromX and toX make a tap
     * instead.
     */
    private void fling(float fromX, float toX, long millis) {
        View area = screen.findViewById(R.id.rltvv);
        long start = SystemClock.uptimeMillis();
        // All three events share the down time start; only the event time advances.
        area.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(start, start + millis / 2, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(start, start + millis, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    @Test
    public void learnShowsAppleAndSaysIt() {
        open(R.id.txtlearnplay, null);
        assertEquals("start", screen.getIntent().getStringExtra("Screen"));
        assertEquals("A a Apple", shown());
        assertEquals(R.drawable.applee, background(R.id.fruitimage));
        assertEquals("A for Apple", said());
    }

    @Test
    public void nextAndBackStepThroughTheLetters() {
        open(R.id.txtlearnplay, null);
        assertEquals(View.INVISIBLE, visibility(R.id.back));

        click(R.id.next);
        assertEquals("B b Ball", shown());
        assertEquals(R.drawable.ball, background(R.id.fruitimage));
        assertEquals("B for Ball", said());
        assertEquals(View.VISIBLE, visibility(R.id.back));

        click(R.id.back);
        assertEquals("A a Apple", shown());
        assertEquals("A for Apple", said());
        assertEquals(View.INVISIBLE, visibility(R.id.back));
    }

    @Test
    public void nextOnZebraWrapsToApple() {
        open(R.id.txtlearnplay, null);
        // 25 steps from A land on Z, the 26th letter.
        for (int i = 0; i < 25; i++) {
            click(R.id.next);
        }
        assertEquals("Z z Zebra", shown());
        // On the last letter the next button shows the reset drawable in place of nxt.
        assertEquals(R.drawable.reset, background(R.id.next));

        click(R.id.next);
        assertEquals("A a Apple", shown());
        assertEquals("A for Apple", said());
        assertEquals(View.INVISIBLE, visibility(R.id.back));
        assertEquals(R.drawable.nxt, background(R.id.next));
    }

    @Test
    public void playSaysTheShownLetterAgain() {
        open(R.id.txtlearnplay, null);
        click(R.id.next);
        // Clearing first proves that play spoke again, rather than the old value being read back.
        shadowOf(screen.sound).clearLastSpokenText();

        click(R.id.play);
        assertEquals("B for Ball", said());
    }

    @Test
    public void swipesStepAndATapSaysItAgain() {
        open(R.id.txtlearnplay, null);
        // Right to left over 200 px in 100 ms steps forward; left to right steps back.
        fling(250, 50, 100);
        assertEquals("B b Ball", shown());
        assertEquals("B for Ball", said());

        fling(50, 250, 100);
        assertEquals("A a Apple", shown());

        // A backward swipe on the first letter leaves it in place and shows a toast.
        fling(50, 250, 100);
        assertEquals("A a Apple", shown());
        assertEquals("This is first Image", ShadowToast.getTextOfLatestToast());

        // Going to B and then swiping back must hide the back button again, just as the back
        // button does.
        click(R.id.next);
        fling(50, 250, 100);
        assertEquals("A a Apple", shown());
        assertEquals(View.INVISIBLE, visibility(R.id.back));

        shadowOf(screen.sound).clearLastSpokenText();
        // No movement over 20 ms is a tap on the area, which repeats the current word.
        fling(100, 100, 20);
        assertEquals("A for Apple", said());
    }

    @Test
    public void aFlingCountsOnlyWhenMostlyHorizontalAndPastBothThresholds() {
        open(R.id.txtlearnplay, null);
        // Calls onFling directly so that exact distances and velocities can be set; the inner
        // class needs the activity instance.
        MainActivity.SwipeGesture gesture = screen.new SwipeGesture();
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 200, 0);
        // From x 200: a move to 100 is exactly 100 px, a move to 99 is 101 px but its velocity of
        // 100 is not over the limit, and a 150 by 150 diagonal is not mostly horizontal. All three
        // return false and leave Apple shown, so distance and velocity must both be strictly over
        // 100.
        assertEquals(false, gesture.onFling(down, at(100, 200), 500, 0));
        assertEquals(false, gesture.onFling(down, at(99, 200), 100, 0));
        assertEquals(false, gesture.onFling(down, at(50, 50), 500, 500));
        assertEquals("A a Apple", shown());

        // 101 px at velocity 101 steps forward. The mirrored move to 301 with velocity -101 steps
        // back, so the size of the velocity counts, and the direction of the move picks the way.
        assertEquals(true, gesture.onFling(down, at(99, 200), 101, 0));
        assertEquals("B b Ball", shown());
        assertEquals(true, gesture.onFling(down, at(301, 200), -101, 0));
        assertEquals("A a Apple", shown());
    }

    private static MotionEvent at(float x, float y) {
        // An up event at event time 10, used as the second point of a fling.
        return MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0);
    }

    @Test
    public void playAtoZShowsALetterEveryFourSeconds() {
        open(R.id.txtplayatoz, null);
        assertEquals("play", screen.getIntent().getStringExtra("Screen"));
        // Play mode hides next, back and play and shows only the pause toggle.
        assertEquals(View.INVISIBLE, visibility(R.id.next));
        assertEquals(View.INVISIBLE, visibility(R.id.back));
        assertEquals(View.INVISIBLE, visibility(R.id.play));
        assertEquals(View.VISIBLE, visibility(R.id.playpause));

        // The first step comes at exactly 4000 ms: Apple is still shown at 3900 and Ball is shown
        // and spoken at 4000.
        advance(3900);
        assertEquals("A a Apple", shown());
        advance(100);
        assertEquals("B b Ball", shown());
        assertEquals("B for Ball", said());
        advance(4000);
        assertEquals("C c Cat", shown());
    }

    @Test
    public void playAtoZPausesResumesAndStopsOnZebra() {
        open(R.id.txtplayatoz, null);
        ToggleButton toggle = screen.findViewById(R.id.playpause);
        advance(4000);
        // Pausing right after the first step keeps Ball shown across a whole minute.
        toggle.performClick();
        advance(60000);
        assertEquals("B b Ball", shown());

        // After resuming, the next letter comes a full 4000 ms later.
        toggle.performClick();
        advance(4000);
        assertEquals("C c Cat", shown());

        // Twenty-three more steps, for D through Z, go from C to Z.
        for (int letter = 'D'; letter <= 'Z'; letter++) {
            advance(4000);
        }
        assertEquals("Z z Zebra", shown());
        // On Z stepping stops, pause hides and reset shows; a further minute changes nothing.
        assertEquals(View.INVISIBLE, visibility(R.id.playpause));
        assertEquals(View.VISIBLE, visibility(R.id.reset));
        advance(60000);
        assertEquals("Z z Zebra", shown());

        // Reset returns to Apple and starts the 4000 ms steps again.
        click(R.id.reset);
        assertEquals("A a Apple", shown());
        assertEquals(View.VISIBLE, visibility(R.id.playpause));
        assertEquals(View.INVISIBLE, visibility(R.id.reset));
        advance(4000);
        assertEquals("B b Ball", shown());
    }

    @Test
    public void mutedScreenSaysNothingAndHidesPlay() {
        // The menu passes the string "false" in mute to turn speech off.
        open(R.id.txtlearnplay, "false");
        assertNull(said());
        assertEquals(View.INVISIBLE, visibility(R.id.play));

        click(R.id.next);
        assertEquals("B b Ball", shown());
        assertNull(said());
    }

    @Test
    public void backKeyOpensTheMenuWithTheSameMute() {
        open(R.id.txtlearnplay, "false");
        // Back starts the menu with the mute value this screen got and finishes this screen.
        screen.onBackPressed();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(main_menu.class.getName(), started.getComponent().getClassName());
        assertEquals("false", started.getStringExtra("mute"));
        assertEquals(true, screen.isFinishing());
    }

    @Test
    public void leavingTheScreenShutsTheSpeechEngineDown() {
        open(R.id.txtlearnplay, null);
        controller.pause().stop().destroy();
        assertTrue(shadowOf(screen.sound).isShutdown());
    }
}
