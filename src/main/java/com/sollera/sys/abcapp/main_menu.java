/*
 * Runs the app's main menu screen: it loads a banner ad, wires each menu label and button to
 * another screen or to a store page, and starts a text-to-speech engine. The "mute" extra from the
 * starting intent is kept in onoff and passed on unchanged to every activity this menu starts.
 * When that extra equals "false", the speech engine is shut down right after it is created. A
 * "more apps" dialog holds six buttons; each opens its package directly when appInstalledOrNot
 * finds it installed, or else its store details page. Back presses follow a two-press exit scheme
 * backed by a delayed finishAffinity.
 */
package com.sollera.sys.abcapp;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sollera.kidfruits.option;
import com.example.sys.Fruits.MainActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

public class main_menu extends AppCompatActivity
{
    /**
     * The menu controls are looked up once in OnClick and are then read by the listeners that
     * OnClick registers.
     */
    ImageButton opsn, start, play;
    TextView txtlearn, txtplay, txtmore, txtrate, txtmatch;
    /**
     * The speech rate passed to setSpeechRate, where 1.0 is normal speed, so 0.7 speaks at 70
     * percent of normal speed.
     */
    float sr = 0.7f;
    /**
     * onoff holds the raw "mute" extra and stays null when the intent has no extras or no such
     * key; that null is then forwarded as-is to the next screens.
     */
    String onoff, Splash;
    TextToSpeech sound;
    AdView adView;
    /**
     * Set by the first back press; while it is true, the next back press goes straight to the
     * default back handling.
     */
    private boolean doubleBackToExitPressedOnce=false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call here or in OnClick, or those
        // lookups return null.
        setContentView(R.layout.activity_main_menu);
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        OnClick();

        // Engine setup is asynchronous, so onInit runs later with a status code, and language and
        // rate are applied only when that status is not ERROR.
        sound = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener()
        {
            @Override
            public void onInit(int i)
            {
                if (i != TextToSpeech.ERROR)
                {
                    sound.setLanguage(Locale.CANADA);
                    sound.setSpeechRate(sr);
                }
            }
        });

        /*on off sound*/
        new Soundonoff().invoke();
    }

    /**
     * Reads the launch intent's extras into onoff and stops speech output for this screen when the
     * value is "false".
     */
    private class Soundonoff
    {
        public void invoke()
        {
            Intent iin = getIntent();
            Bundle b = iin.getExtras();
            if (b != null)
            {
                onoff = (String) b.get("mute");
                // With the literal on the left, a null onoff simply fails the test instead of
                // throwing.
                if ("false".equals(onoff))
                {
                    sound.shutdown();
                }
            }
        }


    }

    /**
     * Binds the views to the fields and registers every click and touch listener; each listener
     * reads onoff when it runs, not when it is registered.
     */
    public void OnClick()
    {
        opsn = findViewById(R.id.optnbtn);
        start = findViewById(R.id.startbtn);
        play = findViewById(R.id.playbtn);
        txtlearn = findViewById(R.id.txtlearnplay);
        txtplay = findViewById(R.id.txtplayatoz);
        txtmore = findViewById(R.id.txtmoreapps);
        txtrate = findViewById(R.id.txtrateus);
        txtmatch = findViewById(R.id.textViewmatch);

        opsn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the options screen and passes it the current mute value plus a "start"
                // screen tag.
                Intent in = new Intent(main_menu.this, option.class);
                in.putExtra("mute", onoff);
                in.putExtra("Screen", "start");
                startActivity(in);
                // Fades the button from fully opaque to transparent over 300 ms; no fill-after is
                // set, so the view returns to full opacity when the animation ends.
                Animation animation = new AlphaAnimation(1, 0);
                animation.setDuration(300);
                animation.setInterpolator(new LinearInterpolator());
                opsn.startAnimation(animation);
            }
        });

        txtlearn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both this label and txtplay open MainActivity; the only difference is the
                // "Screen" extra, "start" here and "play" there.
                Intent in = new Intent(main_menu.this, MainActivity.class);
                in.putExtra("Screen", "start");
                in.putExtra("mute", onoff);
                startActivity(in);
            }
        });

        txtlearn.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // Any touch event, down, move or up, sets the highlight colour, and nothing here
                // resets it. Returning false leaves the event unconsumed, so the click listener
                // still fires.
                txtlearn.setTextColor(Color.parseColor("#40E0D0"));
                return false;
            }
        });

        txtplay.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                txtplay.setTextColor(Color.parseColor("#40E0D0"));
                return false;
            }
        });

        txtplay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent in = new Intent(main_menu.this, MainActivity.class);
                in.putExtra("Screen", "play");
                in.putExtra("mute", onoff);
                startActivity(in);
            }
        });

        txtmatch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Match gets only the mute value, with no "Screen" tag.
                Intent in = new Intent(main_menu.this, Match.class);
                in.putExtra("mute", onoff);
                startActivity(in);
            }
        });

        txtmatch.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                txtmatch.setTextColor(Color.parseColor("#40E0D0"));
                return false;
            }
        });

        txtmore.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A new dialog is built on every tap, so its button listeners are registered
                // afresh each time.
                final Dialog dialog = new Dialog(main_menu.this);
                dialog.setContentView(R.layout.activity_moreapps);
                Button anitalk = dialog.findViewById(R.id.buttonanitalk);
                Button vehicle = dialog.findViewById(R.id.buttonvehicle);
                Button flower = dialog.findViewById(R.id.buttonflower);
                Button kidcount = dialog.findViewById(R.id.buttonkidcount);
                Button vegikid = dialog.findViewById(R.id.buttonvegikid);
                Button fruits = dialog.findViewById(R.id.buttonfruits);


                anitalk.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        boolean installed = appInstalledOrNot("com.sollera.anitalk");
                        if (installed)
                        {
                            //This intent will help you to launch if the package is already installed
                            Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.sollera.anitalk");
                            startActivity( LaunchIntent );
                        }
                        else
                        {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sollera.anitalk"));
                            startActivity(intent);
                        }
                    }
                });

                vehicle.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        boolean installed = appInstalledOrNot("com.sollera.vehicles");
                        if (installed)
                        {
                            //This intent will help you to launch if the package is already installed
                            Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.sollera.vehicles");
                            startActivity(LaunchIntent);
                        }
                        else
                        {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sollera.vehicles"));
                            startActivity(intent);
                        }
                    }
                });

                flower.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        boolean installed = appInstalledOrNot("com.sollera.FlowerNames");
                        if (installed)
                        {
                            //This intent will help you to launch if the package is already installed
                            Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.sollera.FlowerNames");
                            startActivity(LaunchIntent);
                        }
                        else
                        {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sollera.FlowerNames"));
                            startActivity(intent);
                        }
                    }
                });

                kidcount.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        boolean installed = appInstalledOrNot("com.sollera.kidcount");
                        if (installed)
                        {
                            //This intent will help you to launch if the package is already installed
                            Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.sollera.kidcount");
                            startActivity(LaunchIntent);
                        }
                        else
                        {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sollera.kidcount"));
                            startActivity(intent);
                        }
                    }
                });

                vegikid.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        boolean installed = appInstalledOrNot("com.sollera.vegikid");
                        if (installed)
                        {
                            //This intent will help you to launch if the package is already installed
                            Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.sollera.vegikid");
                            startActivity(LaunchIntent);
                        }
                        else
                        {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sollera.vegikid"));
                            startActivity(intent);
                        }
                    }
                });

                fruits.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        boolean installed = appInstalledOrNot("com.sollera.kidfruits");
                        if (installed)
                        {
                            //This intent will help you to launch if the package is already installed

                            Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.sollera.kidfruits");
                            startActivity(LaunchIntent);
                        }
                        else
                        {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sollera.kidfruits"));
                            startActivity(intent);
                        }
                    }
                });

                // A transparent decor view lets the layout's own background show in place of the
                // default dialog frame.
                dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
                dialog.show();
                // This only stops taps outside the dialog from closing it; it does not change how
                // the back key behaves.
                dialog.setCanceledOnTouchOutside(false);
            }
        });

        txtmore.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                txtmore.setTextColor(Color.parseColor("#40E0D0"));
                return false;
            }
        });

        txtrate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the store details page for this app's own package id.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sollera.sys.abcapp"));
                startActivity(intent);
            }
        });

        txtrate.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                txtrate.setTextColor(Color.parseColor("#40E0D0"));
                return false;
            }
        });
    }

    /**
     * Expects a package name such as com.sollera.vegikid and returns true only if the package
     * manager knows it; only NameNotFoundException maps to false.
     */
    private boolean appInstalledOrNot(String packageName)
    {
        // Used by the more-apps buttons to choose between launching an app and opening its store
        // page.
        PackageManager pm = getPackageManager();
        boolean app_installed ;
        try
        {
            // The PackageInfo that comes back is ignored; getting to the next line at all is what
            // marks the package as present.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }

        catch (PackageManager.NameNotFoundException e)
        {
            app_installed = false;
        }
        return app_installed ;
    }

    @Override
    public void onBackPressed() {
        // Second press: hand off to the default handling, which finishes this activity.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
            this.doubleBackToExitPressedOnce = true;
            // First press: show the hint and set the flag so the next press exits.
            Toast.makeText(this, "Press once again to exit", Toast.LENGTH_SHORT).show();

            // The Handler is bound to the main thread's looper, and the delay is 10 * 1000 = 10000
            // ms, so finishAffinity runs ten seconds after the first press whether or not a second
            // press comes.
            new Handler().postDelayed(new Runnable() {
                // finishAffinity first appeared at API level 16, and this annotation tells lint
                // that the runnable targets that level.
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void run() {
                    // Finishes this activity and every activity below it in the task that shares
                    // its affinity.
                    finishAffinity();
                }
            }, 10 * 1000);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the speech engine together with the screen; when the mute check has already
        // shut it down, shutdown is called on it a second time.
        sound.shutdown();
    }
}
