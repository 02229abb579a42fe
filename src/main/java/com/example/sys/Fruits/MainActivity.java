/*
 * Shows an alphabet flashcard screen: one of 26 entries (picture, word, capital and small letter,
 * and a text color), chosen by Current_Index, and speaks it aloud as "A for Apple" with
 * TextToSpeech. Forimages_text draws the entry at the current index, Voiceabc speaks it, and
 * Next_alphabet steps forward and wraps from Zebra back to Apple. The launching intent's extras
 * pick the mode: "start" adds swipe navigation, "play" auto-advances every 4 seconds, and "mute"
 * set to "false" shuts speech down. Back returns to main_menu, passing the mute setting on.
 */
package com.example.sys.Fruits;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.sollera.sys.abcapp.main_menu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

public class MainActivity extends AppCompatActivity {
    RelativeLayout r,relative;
    ImageView img;
     ImageButton bck,nxt, pl,rst, opsn;
    TextView fruitname,caps, small;
    Handler handler=new Handler();
    AdView adView;

    /**
     * Speech rate passed to setSpeechRate, where 1.0 is normal speed, so 0.7 speaks slower.
     */
    float sr=0.7f;

    TextToSpeech sound;
    /**
     * onoff holds the "mute" extra, where "false" turns speech off, and is handed back to
     * main_menu on back; Screen holds the "Screen" extra that selects swipe or auto-play mode.
     */
    String onoff,Screen;
    ToggleButton playpause;
    private GestureDetectorCompat gesture;
    /**
     * Both thresholds are compared against MotionEvent pixel distances and GestureDetector
     * velocities in pixels per second.
     */
    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;
    /**
     * Shared cursor into the five parallel arrays below; every navigation path changes it and then
     * calls Forimages_text to redraw.
     */
    private int Current_Index = 0;

    private boolean doubleBackToExitPressedOnce=false;


    /**
     * images, Text, Capitaltext, Smalltext and color are parallel arrays of 26 entries each, so
     * index i is the i-th letter in all of them; adding an entry to one requires adding it to all
     * five.
     */
    int[] images = {R.drawable.applee,
            R.drawable.ball,
            R.drawable.cat,
            R.drawable.dog,
            R.drawable.elephant,
            R.drawable.fish,
            R.drawable.grapes,
            R.drawable.home,
            R.drawable.icecream,
            R.drawable.jeep,
            R.drawable.king,
            R.drawable.lion,
            R.drawable.monkey,
            R.drawable.nest,
            R.drawable.orange,
            R.drawable.parrot,
            R.drawable.queen,
            R.drawable.rat,
            R.drawable.ship,
            R.drawable.table,
            R.drawable.umbrella,
            R.drawable.veg,
            R.drawable.watch,
            R.drawable.xmas,
            R.drawable.ya,
            R.drawable.zebra,
    };
    String[] Text = {"Apple",
                    "Ball",
                    "Cat",
                     "Dog",
                    "Elephant",
                     "Fish",
            "Grapes",
            "Home",
            "Icecream",
            "Jeep",
            "King",
            "Lion",
            "Monkey",
            "Nest",
            "Orange",
            "Parrot",
            "Queen",
            "Rat",
            "Ship",
            "Table",
            "Umbrella",
            "Vegetable",
            "Watch",
            "X mas",
            "Yak",
            "Zebra"};

    String[] Capitaltext= {"A",
                            "B",
                            "C",
                            "D",
                            "E",
                            "F",
                            "G",
                            "H",
                            "I",
                            "J",
                            "K",
                            "L",
                            "M",
                            "N",
                            "O",
                            "P",
                            "Q",
                            "R",
                            "S",
                            "T",
                            "U",
                            "V",
                            "W",
                            "X",
                            "Y",
                            "Z"};

    String[] Smalltext={"a",
                        "b",
                        "c",
                        "d",
                        "e",
                        "f",
                        "g",
                        "h",
                        "i",
                        "j",
                        "k",
                        "l",
                        "m",
                        "n",
                        "o",
                        "p",
                        "q",
                        "r",
                        "s",
                        "t",
                        "u",
                        "v",
                        "w",
                        "x",
                        "y",
                        "z"};

    /**
     * One text color per letter, parsed once when the activity is constructed and applied to the
     * letters and the word.
     */
    int[] color={Color.parseColor("#b52528"),
Color.parseColor("#87CEEB"),
Color.parseColor("#FFD700"),
Color.parseColor("#8B4513"),
Color.parseColor("#CD853F"),
Color.parseColor("#4682B4"),
Color.parseColor("#DA70D6"),
Color.parseColor("#708090"),
Color.parseColor("#b52528"),
Color.parseColor("#FFFF00"),
Color.parseColor("#FF859D4C"),
Color.parseColor("#BDB76B"),
Color.parseColor("#008080"),
Color.parseColor("#CD853F"),
Color.parseColor("#FF8C00"),
Color.parseColor("#B22222"),
Color.parseColor("#4B0082"),
Color.parseColor("#E9967A"),
Color.parseColor("#800000"),
Color.parseColor("#008080"),
Color.parseColor("#87CEEB"),
Color.parseColor("#B8860B"),
Color.parseColor("#696969"),
Color.parseColor("#556B2F"),
Color.parseColor("#B22222"),
Color.parseColor("#40E0D0")};

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                // Ad loading is independent of the flashcard logic; a failed ad request does not
                // affect navigation.
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_main);
                adView=findViewById(R.id.adView);
                AdRequest adRequest=new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                relative = findViewById(R.id.rltvv);
                // Must run before the TTS callback and Soundonoff, because both read and change
                // pl, caps, bck and the other views that OnClick looks up.
                OnClick();

        sound=new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit (int status) {
                // The engine is only usable once onInit reports success, so language, rate and the
                // first utterance are all set here.
                if (status != TextToSpeech.ERROR) {
                    sound.setLanguage(Locale.CANADA);
                    sound.setSpeechRate(sr);

                    Intent iin = getIntent();
                    Bundle b = iin.getExtras();
                    if (b != null) {
                        onoff = (String) b.get("mute");
                        // Muted mode still lets the engine initialize, then releases it at once
                        // and hides the play button.
                        if ("false".equals(onoff)) {
                            sound.shutdown();
                            pl.setVisibility(View.INVISIBLE);
                        }
                    }

                    // Speaks whatever the letter and word views hold at this moment, since no
                    // entry has been drawn yet in onCreate.
                    String toSpeak = caps.getText() + " for " + fruitname.getText();
                    sound.speak(toSpeak,TextToSpeech.QUEUE_FLUSH,null);
                }
            }
        });

        Intent iin = getIntent();
        Bundle b = iin.getExtras();
        if (b != null) {
            Screen = (String) b.get("Screen");
        }

        // Runs the mode setup once at startup; in "play" mode this queues the first 4-second
        // auto-advance.
        new Soundonoff().invoke();
        if ("start".equals(Screen)) {
            gesture = new GestureDetectorCompat(this, new SwipeGesture());
            relative.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Every touch on the layout goes to the swipe detector and is consumed by
                    // returning true.
                    gesture.onTouchEvent(event);
                    return true;
                }
            });
        } else {
            relative.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Outside swipe mode the first touch disables the layout and makes it
                    // unclickable; returning false leaves the event unconsumed.
                    v.setEnabled(false);
                    v.setClickable(false);
                    return false;
                }
            });
        }

    }

    public boolean onTouchEvent(MotionEvent touchevent) {
        return super.onTouchEvent(touchevent);
    }
    /**
     * Turns horizontal flings into navigation and single taps into repeating the spoken word.
     */
    class SwipeGesture extends GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // Only mostly horizontal flings count; for example dx = -150, dy = 20, velocityX =
                // 300 passes both thresholds and, being negative, calls onSwipeLeft to go forward.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX)> SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                        result = true;
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return result;
        }
        public boolean onSingleTapUp(MotionEvent e) {
            new Voiceabc().invoke();
            return super.onSingleTapUp(e);
        }
    }
    /**
     * A right swipe steps back one entry, but at index 0 it only shows a toast, so the index never
     * goes below zero this way.
     */
    public void onSwipeRight() {
        if(Current_Index==0) {
            Toast.makeText(this, "This is first Image", Toast.LENGTH_SHORT).show();
        }else{
            Current_Index--;
            new Forimages_text().invoke();
            new Voiceabc().invoke();
        }
    }

    /**
     * A left swipe behaves like the next button, including the wrap from Zebra to Apple, though
     * without the button's fade.
     */
    public void onSwipeLeft() {
        new Next_alphabet().invoke();

        }

    /**
     * Looks up every view the activity uses and wires the next, back and play buttons; each click
     * fades the pressed button out over 300 ms as feedback.
     */
    public void OnClick(){
        nxt = findViewById(R.id.next);
        bck = findViewById(R.id.back);
        pl = findViewById(R.id.play);
        fruitname = findViewById(R.id.name);
        img = findViewById(R.id.fruitimage);
        caps=findViewById(R.id.bigtext);
        small=findViewById(R.id.smalltext);
        opsn=findViewById(R.id.optnbtn);
        rst=findViewById(R.id.reset);
        nxt.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){

                new Next_alphabet().invoke();
                // Leaving Apple lands on Ball, the first entry with somewhere to go back to, so
                // back is shown and enabled again.
                if(fruitname.getText().equals("Ball")){
                    bck.setVisibility(View.VISIBLE);
                    bck.setEnabled(true);
                }
                Animation fadeOut = new AlphaAnimation(1, 0);
                fadeOut.setDuration(300);
                fadeOut.setInterpolator(new LinearInterpolator());
                nxt.startAnimation(fadeOut);

            }
        });

        bck.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                    // Decrements with no lower bound; it relies on back being hidden and disabled
                    // whenever index 0 is shown.
                    Current_Index--;
                    new Forimages_text().invoke();
                    new Voiceabc().invoke();
                nxt.setVisibility(View.VISIBLE);
                nxt.setEnabled(true);
                if(fruitname.getText().equals("Apple")){
                    bck.setVisibility(View.INVISIBLE);
                    bck.setEnabled(false);
                }
                // Stepping back from Zebra to Yak restores the normal next icon that Next_alphabet
                // swapped for the reset image at Zebra.
                if(fruitname.getText().equals("Yak")){
                    nxt.setBackgroundResource(R.drawable.nxt);
                }
                Animation fadeOut = new AlphaAnimation(1, 0);
                fadeOut.setDuration(300);
                fadeOut.setInterpolator(new LinearInterpolator());
                bck.startAnimation(fadeOut);
            }
        });
        pl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Voiceabc().invoke();
                Animation fadeOut = new AlphaAnimation(1, 0);
                fadeOut.setDuration(300);
                fadeOut.setInterpolator(new LinearInterpolator());
                pl.startAnimation(fadeOut);
            }
        });
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBackPressed() {
        // While the flag is false, back opens main_menu with the current mute value, clears queued
        // handler messages, and finishAffinity closes this task's activities.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        }else {
            Intent i = new Intent(this, main_menu.class);
            i.putExtra("mute",onoff);
            handler.removeMessages(0);
            startActivity(i);
            finishAffinity();
        }
    }

    private class Forimages_text{
        public void invoke(){
            // Wraps only upward: at Zebra, index 25 becomes 26 on next, and 26 % 26 = 0 shows
            // Apple.
            Current_Index = Current_Index % images.length;
            img.setBackgroundResource(images[Current_Index]);
            fruitname.setText(Text[Current_Index]);

            caps.setText(Capitaltext[Current_Index]);
            small.setText(Smalltext[Current_Index]);

            caps.setTextColor(color[Current_Index]);
            small.setTextColor(color[Current_Index]);
            fruitname.setTextColor(color[Current_Index]);
            // Apple hides the back button however it is reached, a right swipe included, so back
            // never steps below the first image.
            if(Current_Index==0){
                bck.setVisibility(View.INVISIBLE);
                bck.setEnabled(false);
            }
        }
    }
/**
 * Re-reads the mode through Soundonoff before each utterance, which can shut the engine down when
 * muted; QUEUE_FLUSH drops any speech still playing, so quick taps never queue up.
 */
private class Voiceabc{
        public void invoke(){
            new Soundonoff().invoke();
            // For index 2 this speaks "C for Cat".
            String toSpeak = caps.getText() + " for " + fruitname.getText();
            sound.speak(toSpeak,TextToSpeech.QUEUE_FLUSH,null);
        }
    }
    /**
     * Advances one entry, redraws it, speaks it, and adjusts the next and back buttons for the
     * ends of the alphabet.
     */
    private class Next_alphabet{
        public void invoke(){
            Current_Index++;
            new Forimages_text().invoke();
            new Voiceabc().invoke();

            // At Zebra the next button shows the reset image, since one more press wraps back to
            // Apple.
            if(fruitname.getText().equals("Zebra")){
                nxt.setBackgroundResource(R.drawable.reset);
            }
            // After the wrap to Apple, back is hidden again and the next icon is restored.
            if(fruitname.getText().equals("Apple")){
                bck.setVisibility(View.INVISIBLE);
                bck.setEnabled(false);
                nxt.setBackgroundResource(R.drawable.nxt);
            }
            if(nxt.getBackground().equals(R.drawable.reset)){
                        img.setBackgroundResource(images[Current_Index]);
                        fruitname.setText(Text[Current_Index]);
                        caps.setText(Capitaltext[Current_Index]);
                        small.setText(Smalltext[Current_Index]);
            }

        }
    }

    /**
     * Reads the launch extras each time it runs; Voiceabc calls it before every utterance, so in
     * play mode each spoken entry runs this setup again.
     */
    private class Soundonoff {
        public void invoke() {
            Intent iin = getIntent();
            Bundle b = iin.getExtras();
            if (b != null) {
                onoff = (String) b.get("mute");
                if ("false".equals(onoff)) {
                    sound.shutdown();
                }
                playpause = findViewById(R.id.playpause);
                Screen = (String) b.get("Screen");
                // Play mode hides manual navigation and uses the image-only toggle; the listener
                // below is re-registered each time this runs.
                if ("play".equals(Screen)) {
                    playpause.setVisibility(View.VISIBLE);
                    bck.setVisibility(View.INVISIBLE);
                    pl.setVisibility(View.INVISIBLE);
                    nxt.setVisibility(View.INVISIBLE);

                    playpause.setBackgroundResource(R.drawable.pausee);
                    playpause.setText(null);
                    playpause.setTextOn(null);
                    playpause.setTextOff(null);
                    if(fruitname.getText().equals("Ball")){
                        bck.setVisibility(View.INVISIBLE);
                    }
                    playpause.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Checked means paused: the icon shows play and queued handler
                            // messages are cleared; unchecking resumes by queuing the next advance
                            // after 4000 ms.
                            if (isChecked) {
                                playpause.setBackgroundResource(R.drawable.play1);
                                    handler.removeMessages(0);
                            } else {
                                playpause.setBackgroundResource(R.drawable.pausee);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        new Next_alphabet().invoke();
                                    }
                                }, 4000);
                            }
                        }
                    });
                    // auto-advance to the next letter after a delay
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Next_alphabet speaks through Voiceabc, which runs this method again
                            // and queues the following advance, so auto-play is a chain of
                            // 4-second steps rather than one repeating timer.
                            new Next_alphabet().invoke();
                        }
                    },4000);

                    // Runs after the post above, so at Zebra the advance just queued is cleared
                    // and the reset button replaces the toggle.
                    if(fruitname.getText().equals("Zebra")){
                        playpause.setVisibility(View.INVISIBLE);
                        rst.setVisibility(View.VISIBLE);
                        handler.removeMessages(0);
                        rst.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Index 25 + 1 = 26 wraps to Apple in Forimages_text; speaking it
                                // runs this setup again and restarts the auto-advance chain.
                                Current_Index++;
                                new Forimages_text().invoke();
                                new Voiceabc().invoke();
                                playpause.setVisibility(View.VISIBLE);
                                rst.setVisibility(View.INVISIBLE);

                            }
                        });
                    }
                }

            }
        }
    }

   @Override
    protected void onStop() {
        super.onStop();
       // Clears queued auto-advance messages so no letter changes or speech happen while the
       // screen is not visible.
       handler.removeMessages(0);
        // Leaves the toggle paused, showing the play icon, while the activity is stopped, so the
        // first tap on return resumes. At Zebra the toggle is hidden and reset restarts play.
        playpause .setBackgroundResource(R.drawable.play1);
        if(playpause.getVisibility()==View.VISIBLE){
            playpause.setChecked(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the speech engine; shutdown may already have been called in muted mode.
        sound.shutdown();
    }


}
