/*
 * Settings screen with one toggle for sound: it reads the "mute" string from the launching intent,
 * shows it on the toggle and hands the current value back to main_menu on back. A checked toggle
 * means "true" (sound on) and an unchecked one means "false" (sound off). Its listener keeps a
 * TextToSpeech engine alive only while sound is on.
 */
package com.sollera.kidfruits;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import com.sollera.sys.abcapp.main_menu;
import com.example.sys.Fruits.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

public class option extends AppCompatActivity {

    private boolean doubleBackToExitPressedOnce = false;
    private ToggleButton sound;
    private ImageButton img, bck;
    TextToSpeech t1;
    AdView adView;
    /**
     * onoff holds the mute value as a string: "true", "false", or null when no extra arrived and
     * the toggle was never touched.
     */
    String onoff,j;
    /**
     * Speech rate given to every engine built here; values below 1.0 slow speech down.
     */
    float sr = 0.7f;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option);

        // Getting previous data
        Intent iin = getIntent();
        Bundle b = iin.getExtras();

        if (b != null) {

            onoff = (String) b.get("mute");
        }

        // Admob
        adView = this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Toggle for text to speech
        sound = findViewById(R.id.toggleButton);

        // The toggle is set before its listener is attached, so this change does not run the
        // listener, which would call shutdown on t1 before t1 exists. When onoff is "true" or
        // null, the layout's own checked state is kept.
        if ("false".equals(onoff)) {

            sound.setChecked(false);
            sound.setBackgroundResource(R.drawable.soundoff);
        }



        t1 = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {

            @Override
            public void onInit(int status) {
                if(status != TextToSpeech.ERROR) {
                    t1.setLanguage(Locale.CANADA);
                    t1.setSpeechRate(sr);
                }
            }
        });
        // Clearing the labels leaves the background drawable as the only sign of on or off.
        sound.setText(null);
        sound.setTextOn(null);
        sound.setTextOff(null);


        sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    onoff="true";
                    sound.setBackgroundResource(R.drawable.soundon);

                    // A shut-down TextToSpeech cannot be reused, so turning sound back on builds a
                    // new engine, after releasing the old one.
                    t1.shutdown();
                    t1 = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {

                                @Override
                                public void onInit(int status) {
                                    if(status != TextToSpeech.ERROR){
                                        t1.setLanguage(Locale.CANADA);
                                        t1.setSpeechRate(sr);
                                    }
                                }
                            });
                }
                else{
                    // This stored "false" is what onBackPressed forwards, so main_menu receives
                    // the sound-off setting.
                    onoff="false";
                    t1.shutdown();
                    sound.setBackgroundResource(R.drawable.soundoff);
                }

            }
        });
    }




    // Back button returns to the main menu, passing the sound setting
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onBackPressed() {
        // The default back behaviour runs only while the flag is true. Otherwise main_menu is
        // started with onoff, and finishAffinity closes this activity and those below it in the
        // task with the same affinity, so back does not return to them.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {

            Intent i = new Intent(this, main_menu.class);

            i.putExtra("mute",onoff);
            startActivity(i);
            finishAffinity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The engine is released on exit, whatever state the toggle was in.
        t1.shutdown();
    }
}
