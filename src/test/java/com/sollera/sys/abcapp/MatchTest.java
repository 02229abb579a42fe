/*
 * Tests the matching game, reached through the menu's match item. open() builds Match from that
 * click's intent and fires the speech init callback. entries() maps each of the four pictures back
 * to an index in game.images by the resource its drawable came from. With those indexes the tests
 * check that the letter buttons hold the pictures' capitals, that taps speak the entry's word or
 * the button's letter, that a picture and then a letter draw one green line, and how the four
 * entries are chosen.
 */
package com.sollera.sys.abcapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.speech.tts.TextToSpeech;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MatchTest {

    /**
     * The tests compare pictures and letters as sets, so the order of the two arrays does not have
     * to match.
     */
    private static final int[] PICTURES = {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4};
    private static final int[] LETTERS = {R.id.buttontxt1, R.id.buttontxt2, R.id.buttontxt3, R.id.buttontxt4};

    private ActivityController<Match> controller;
    private Match game;

    private void open(String mute) {
        Intent started = MainMenuTest.click(MainMenuTest.openMenu(mute), R.id.textViewmatch);
        controller = Robolectric.buildActivity(Match.class, started).setup();
        game = controller.get();
        shadowOf(game.sound).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    /** The entry index of each shown picture, pic1 to pic4. */
    private List<Integer> entries() {
        List<Integer> entries = new ArrayList<>();
        for (int id : PICTURES) {
            ImageView picture = game.findViewById(id);
            int drawable = shadowOf(picture.getDrawable()).getCreatedFromResId();
            int entry = 0;
            // A drawable missing from game.images runs the index past the end and throws.
            while (game.images[entry] != drawable) {
                entry++;
            }
            entries.add(entry);
        }
        return entries;
    }

    private int background(int id) {
        return shadowOf(game.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * Exactly the picked view has the yellow background; every other view in the group is red.
     */
    private void assertPicked(int[] views, int picked) {
        for (int id : views) {
            assertEquals(id == picked ? R.drawable.buttonbackgroundyellow : R.drawable.buttonbackgroundred,
                    background(id));
        }
    }

    @Test
    public void picturesAndLettersAgreeTapsSpeakAndALineIsDrawn() {
        open(null);
        HashSet<String> letters = new HashSet<>();
        for (int entry : entries()) {
            letters.add(game.Capitaltext[entry]);
        }
        HashSet<String> buttons = new HashSet<>();
        for (int id : LETTERS) {
            buttons.add(((Button) game.findViewById(id)).getText().toString());
        }
        // Four different capitals, and the same set as the four button labels.
        assertEquals(4, letters.size());
        assertEquals(letters, buttons);

        game.findViewById(R.id.imageView2).performClick();
        assertPicked(PICTURES, R.id.imageView2);
        assertEquals(game.Textname[entries().get(1)], shadowOf(game.sound).getLastSpokenText());
        // Picking a picture alone draws nothing.
        assertEquals(0, shadowOf(game.canvas).getLinePaintHistoryCount());

        Button letter = game.findViewById(R.id.buttontxt3);
        letter.performClick();
        assertPicked(LETTERS, R.id.buttontxt3);
        assertEquals(letter.getText().toString(), shadowOf(game.sound).getLastSpokenText());

        // A letter picked after a picture draws one green line from the picture's right edge, its
        // screen x plus its width, to the button's top-left point on screen.
        ShadowCanvas lines = shadowOf(game.canvas);
        assertEquals(1, lines.getLinePaintHistoryCount());
        ShadowCanvas.LinePaintHistoryEvent line = lines.getDrawnLine(0);
        int[] picture = new int[2];
        int[] button = new int[2];
        game.findViewById(R.id.imageView2).getLocationOnScreen(picture);
        letter.getLocationOnScreen(button);
        assertEquals(Color.GREEN, line.paint.getColor());
        assertEquals(picture[0] + game.findViewById(R.id.imageView2).getWidth(), line.startX, 0);
        assertEquals(button[0], line.stopX, 0);
        assertEquals(button[1], line.stopY, 0);
    }

    @Test
    public void eachPictureSaysItsOwnWord() {
        open(null);
        List<Integer> entries = entries();
        for (int i = 0; i < PICTURES.length; i++) {
            game.findViewById(PICTURES[i]).performClick();
            assertEquals(game.Textname[entries.get(i)], shadowOf(game.sound).getLastSpokenText());
        }
    }

    @Test
    public void anEntryNearTheEndComesWithBallDogAndCat() {
        // Entries are random, so the game is reopened up to 500 times until the fourth picture's
        // entry is 23 or more.
        for (int tries = 0; tries < 500; tries++) {
            open(null);
            List<Integer> entries = entries();
            // From 23 on, where the offsets below would reach 26 and beyond, the first three
            // pictures are entries 1, 3 and 2.
            if (entries.get(3) >= 23) {
                assertEquals(Arrays.asList(1, 3, 2), entries.subList(0, 3));
                return;
            }
            int first = entries.get(3);
            // Otherwise they are the fourth's entry plus 1, 3 and 2; e.g. 10 gives 11, 13, 12.
            assertEquals(Arrays.asList(first + 1, first + 3, first + 2), entries.subList(0, 3));
        }
        throw new AssertionError("no entry near the end came up");
    }

    @Test
    public void mutedGameSaysNothing() {
        // Muted, neither a picture tap nor a letter tap speaks, so the last spoken text stays
        // null.
        open("false");
        game.findViewById(R.id.imageView1).performClick();
        game.findViewById(R.id.buttontxt1).performClick();
        assertNull(shadowOf(game.sound).getLastSpokenText());
    }

    @Test
    public void leavingTheGameShutsTheSpeechEngineDown() {
        open(null);
        controller.pause().stop().destroy();
        assertTrue(shadowOf(game.sound).isShutdown());
    }
}
