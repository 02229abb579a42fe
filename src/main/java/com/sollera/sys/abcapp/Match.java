/*
 * A matching game: four pictures and four capital-letter buttons are taken from parallel 26-entry
 * tables, and the child links a picture to a letter by tapping one of each, after which a green
 * line is drawn between them. onCreate loads the ad, starts an English TextToSpeech engine, which
 * it shuts down at once if the "mute" extra is "false", and builds a full-screen bitmap to draw
 * on. It must then call CreateNumberArray before Random_Pics_Text, because Random_Pics_Text reads
 * the shuffled index list; the click handlers speak a word or a letter, record the selection in
 * the clicked flags and call Match to draw.
 */
package com.sollera.sys.abcapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class Match extends AppCompatActivity {

    /**
     * images, Textname and Capitaltext are parallel: index i gives the picture, its spoken word
     * and its letter, so all three must keep the same length and order.
     */
    int[] images = {R.drawable.applee, R.drawable.ball, R.drawable.cat, R.drawable.dog,
            R.drawable.elephant, R.drawable.fish, R.drawable.grapes, R.drawable.home, R.drawable.icecream,
            R.drawable.jeep, R.drawable.king, R.drawable.lion, R.drawable.monkey, R.drawable.nest,
            R.drawable.orange, R.drawable.parrot, R.drawable.queen, R.drawable.rat, R.drawable.ship,
            R.drawable.table, R.drawable.umbrella, R.drawable.veg, R.drawable.watch, R.drawable.xmas,
            R.drawable.ya, R.drawable.zebra};

    String[] Textname = {"Apple", "Ball", "Cat", "Dog", "Elephant", "Fish", "Grapes", "Home",
            "Icecream", "Jeep", "King", "Lion", "Monkey", "Nest", "Orange", "Parrot", "Queen", "Rat", "Ship", "Table",
            "Umbrella", "Vegetable", "Watch", "X mas", "Yak", "Zebra"};

    String[] Capitaltext = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};


    /**
     * Holds indices 0 to images.length-1 in random order; only the first entry is read.
     */
    List<Integer> result;

    /**
     * Picked when the activity is constructed, then replaced in Random_Pics_Text by the picture at
     * the first shuffled index.
     */
    int randompics = images[new Random().nextInt(images.length)];

    private ImageView pic1, pic2, pic3, pic4,drawline;
    private Button txt1, txt2, txt3, txt4;
    private int Current_Index = 0;
    TextToSpeech sound;
    Canvas  canvas;
    Paint paint;
    String onoff,voice1,voice2,voice3,voice4;
    float sr = 0.7f;
    AdView adView;
    /**
     * Selection flags: in each group the tap handlers set the tapped item to 1 and the other three
     * to 0, so at most one flag per group is 1.
     */
    int clicked1txt=0,clicked2txt=0,clicked3txt=0,clicked4txt=0;
    int clicked1pic=0,clicked2pic=0,clicked3pic=0,clicked4pic=0;
    int matched=2;

    RelativeLayout rltv;

    /**
     * Endpoints of the most recent line, copied from Match's locals just before drawing.
     */
    int startx,endx;
    int starty,endy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match);


        // Admob
        adView = this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Text to speech
        rltv = findViewById(R.id.relative);
        drawline=findViewById(R.id.imageViewline);



        // Language and rate are applied only after the engine reports a non-error init status,
        // which arrives asynchronously after this constructor returns.
        sound = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status != TextToSpeech.ERROR) {
                    sound.setLanguage(Locale.ENGLISH);
                    sound.setSpeechRate(sr);
                }
            }
        });



        // Data coming from the menu page
        Intent iin = getIntent();
        Bundle b = iin.getExtras();

        if (b != null) {

            onoff = (String) b.get("mute");

            // With sound off the engine is released right away, and it is not rebuilt in this
            // activity.
            if ("false".equals(onoff)) {

                sound.shutdown();
            }
        }


        // The bitmap has the display's size and is shown in drawline, so lines drawn on canvas
        // appear in that view.
        Bitmap bitmap = Bitmap.createBitmap(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight(), Bitmap.Config.ARGB_8888);

        canvas=new Canvas(bitmap);

        drawline.setImageBitmap(bitmap);
        paint=new Paint();
        paint.setColor(Color.GREEN);
        // Gives the matching lines a 15-pixel green stroke.
        paint.setStrokeWidth(15);


        // Pictures and letter buttons
        pic1 = findViewById(R.id.imageView1);
        pic2 = findViewById(R.id.imageView2);
        pic3 = findViewById(R.id.imageView3);
        pic4 = findViewById(R.id.imageView4);
        txt1 = findViewById(R.id.buttontxt1);
        txt2 = findViewById(R.id.buttontxt2);
        txt3 = findViewById(R.id.buttontxt3);
        txt4 = findViewById(R.id.buttontxt4);


        // Random letters and pictures
        CreateNumberArray();
        Random_Pics_Text();
        Pictures_Clicked();
        Button_Clicked();
    }


    // Shuffled list of all indices
    private void CreateNumberArray() {
        int size = images.length;
        result = new ArrayList<Integer>();
        for (int i = 0; i < size; i++) {
            result.add(i);
        }
        // The shuffle sets which index randomnumber returns, and so which four entries the round
        // uses.
        Collections.shuffle(result);
    }

    /**
     * Returns the first shuffled index, 0 to 25; repeated calls give the same value until
     * CreateNumberArray runs again.
     */
    private int randomnumber() {

        return result.get(0);

    }


    // Picks one random entry plus three neighbours (or fixed ones near the end of the list)
    private void Random_Pics_Text() {

        int randomcap1, randomcap2, randomcap3, randomcap4,
                ranpic1, ranpic2, ranpic3, ranpic4;

        String rantxt2,rantxt3,rantxt4;

        ranpic1 = randomnumber();
        randompics = images[(ranpic1)];

        // Near the end of the table, neighbours at +1, +2 and +3 would pass index 25, so entries
        // 1, 2 and 3 are used instead. Example: ranpic1 = 24 gives 28 > 26, so the round uses 24,
        // 1, 3, 2; ranpic1 = 22 gives 26, which is not greater, so it uses 22, 23, 25, 24.
        if (ranpic1 + 4 > images.length) {

            randomcap1 = ranpic1;
            randomcap2 = 1;
            randomcap3 = 3;
            randomcap4 = 2;
            // From here ranpic1 to ranpic4 hold drawable ids rather than indices, while the
            // randomcap values keep the indices.
            ranpic1 = images[(randomcap1)];
            ranpic2 = images[1];
            ranpic3 = images[3];
            ranpic4 = images[2];

            rantxt2 = Textname[1];
            rantxt3 = Textname[3];
            rantxt4 = Textname[2];

        } else {

            randomcap1 = ranpic1;
            randomcap2 = randomcap1 + 1;
            randomcap3 = randomcap1 + 3;
            randomcap4 = randomcap1 + 2;
            ranpic1 = images[(randomcap1)];
            ranpic2 = images[(randomcap1 + 1)];
            ranpic3 = images[(randomcap1 + 3)];
            ranpic4 = images[(randomcap1 + 2)];

            rantxt2 = Textname[(randomcap1 + 1)];
            rantxt3 = Textname[(randomcap1 + 3)];
            rantxt4 = Textname[(randomcap1 + 2)];

        }

        // Capital letters
        String[] Text_ran = {Capitaltext[randomcap1],Capitaltext[(randomcap2)],
                Capitaltext[randomcap3],Capitaltext[(randomcap4)]};

        // Arrays.asList on a String array is backed by that array, so the shuffle reorders
        // Text_ran itself and the letters reach the buttons in random order, unrelated to the
        // pictures.
        Collections.shuffle(Arrays.asList(Text_ran));

        // Buttons take elements 1, 2, 3 and 0; since the array was just shuffled, this order
        // carries no meaning.
        txt1.setText(Text_ran[1]);
        txt2.setText(Text_ran[2]);
        txt3.setText(Text_ran[3]);
        txt4.setText(Text_ran[0]);

        // Pictures; the list holds the whole array as one element, so the order stays
        int[][] final_ran_pics = {{ranpic1, ranpic2, ranpic3, ranpic4}};
        for (int[] one : final_ran_pics)
            Collections.shuffle(Arrays.asList(one));
        // The pictures keep the fixed order ranpic2, ranpic3, ranpic4, ranpic1 on pic1 to pic4, so
        // the first chosen entry always appears on pic4.
        pic1.setImageResource(final_ran_pics[0][1]);
        pic2.setImageResource(final_ran_pics[0][2]);
        pic3.setImageResource(final_ran_pics[0][3]);
        pic4.setImageResource(final_ran_pics[0][0]);

        // Words spoken for each picture
        String[] Voice_ran = {Textname[(randomcap1)],rantxt2,rantxt3,rantxt4};
        // voice1 to voice4 use the same 1, 2, 3, 0 order as the pictures, so each picture speaks
        // its own word; changing one order without the other would pair pictures with the wrong
        // words.
        voice1= Voice_ran[1];
        voice2= Voice_ran[2];
        voice3= Voice_ran[3];
        voice4= Voice_ran[0];

    }


    private void Pictures_Clicked() {

        pic1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Highlights the tapped picture, resets the other three, speaks its word and marks
                // it as the only selected picture before Match tries to draw.
                pic1.setBackgroundResource(R.drawable.buttonbackgroundyellow);
                pic2.setBackgroundResource(R.drawable.buttonbackgroundred);
                pic3.setBackgroundResource(R.drawable.buttonbackgroundred);
                pic4.setBackgroundResource(R.drawable.buttonbackgroundred);
                // QUEUE_FLUSH drops any speech still playing, so fast taps voice only the latest
                // one.
                sound.speak(voice1,TextToSpeech.QUEUE_FLUSH,null);
                clicked1pic = 1;
                clicked2pic=0;
                clicked3pic=0;
                clicked4pic=0;

                Match();


            }
        });

        pic2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pic2.setBackgroundResource(R.drawable.buttonbackgroundyellow);
                pic1.setBackgroundResource(R.drawable.buttonbackgroundred);
                pic3.setBackgroundResource(R.drawable.buttonbackgroundred);
                pic4.setBackgroundResource(R.drawable.buttonbackgroundred);
                sound.speak(voice2,TextToSpeech.QUEUE_FLUSH,null);
                clicked2pic=1;
                clicked1pic=0;
                clicked3pic=0;
                clicked4pic=0;
                Match();


            }
        });

        pic3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pic3.setBackgroundResource(R.drawable.buttonbackgroundyellow);
                pic2.setBackgroundResource(R.drawable.buttonbackgroundred);
                pic1.setBackgroundResource(R.drawable.buttonbackgroundred);
                pic4.setBackgroundResource(R.drawable.buttonbackgroundred);
                sound.speak(voice3,TextToSpeech.QUEUE_FLUSH,null);
                clicked3pic=1;
                clicked2pic=0;
                clicked1pic=0;
                clicked4pic=0;
                Match();


            }
        });

        pic4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pic4.setBackgroundResource(R.drawable.buttonbackgroundyellow);
                pic2.setBackgroundResource(R.drawable.buttonbackgroundred);
                pic3.setBackgroundResource(R.drawable.buttonbackgroundred);
                pic1.setBackgroundResource(R.drawable.buttonbackgroundred);
                sound.speak(voice4,TextToSpeech.QUEUE_FLUSH,null);
                clicked4pic=1;
                clicked2pic=0;
                clicked3pic=0;
                clicked1pic=0;
                Match();


            }
        });
    }

    private void Button_Clicked() {

        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Letter taps mirror the picture taps: the button's own text is spoken and only
                // the letter flags change, so the selected picture stays marked.
                txt1.setBackgroundResource(R.drawable.buttonbackgroundyellow);
                txt2.setBackgroundResource(R.drawable.buttonbackgroundred);
                txt3.setBackgroundResource(R.drawable.buttonbackgroundred);
                txt4.setBackgroundResource(R.drawable.buttonbackgroundred);
                String toSpeak = txt1.getText().toString();
                sound.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
                clicked1txt = 1;
                clicked2txt=0;
                clicked3txt=0;
                clicked4txt=0;
                Match();
            }
        });

        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt2.setBackgroundResource(R.drawable.buttonbackgroundyellow);
                txt1.setBackgroundResource(R.drawable.buttonbackgroundred);
                txt3.setBackgroundResource(R.drawable.buttonbackgroundred);
                txt4.setBackgroundResource(R.drawable.buttonbackgroundred);
                String toSpeak = txt2.getText().toString();
                sound.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
                clicked2txt = 1;
                clicked1txt=0;
                clicked3txt=0;
                clicked4txt=0;
                Match();
            }
        });

        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt3.setBackgroundResource(R.drawable.buttonbackgroundyellow);
                txt2.setBackgroundResource(R.drawable.buttonbackgroundred);
                txt1.setBackgroundResource(R.drawable.buttonbackgroundred);
                txt4.setBackgroundResource(R.drawable.buttonbackgroundred);
                String toSpeak = txt3.getText().toString();
                sound.speak(toSpeak,TextToSpeech.QUEUE_FLUSH, null);
                clicked3txt = 1;
                clicked2txt=0;
                clicked1txt=0;
                clicked4txt=0;
                Match();
            }
        });

        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt4.setBackgroundResource(R.drawable.buttonbackgroundyellow);
                txt2.setBackgroundResource(R.drawable.buttonbackgroundred);
                txt3.setBackgroundResource(R.drawable.buttonbackgroundred);
                txt1.setBackgroundResource(R.drawable.buttonbackgroundred);
                String toSpeak = txt4.getText().toString();
                sound.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
                clicked4txt = 1;
                clicked2txt=0;
                clicked3txt=0;
                clicked1txt=0;
                Match();
            }
        });


    }

    // Draws a line from the selected picture to the selected letter
    private void Match() {

        // Called after every tap. Each call draws onto the same bitmap, so earlier lines stay.
        // Nothing is drawn until both a picture and a letter have been tapped.
        int location [] =new int[2];
        int x= 0,y= 0;
        int tx=0,ty=0;

        // A picture's start point is its right edge (left plus width), half its height above its
        // top edge on screen. Example: a picture at (40, 300) that is 200 by 160 pixels gives x =
        // 240 and y = 220.
        if(clicked1pic==1){
            pic1.getLocationOnScreen(location);
            x = location[0]+pic1.getWidth();
            y = location[1]-pic1.getHeight()/2;}
        if(clicked2pic==1){
            pic2.getLocationOnScreen(location);
            x = location[0]+pic2.getWidth();
            y = location[1]-pic2.getHeight()/2;}
        if(clicked3pic==1){
            pic3.getLocationOnScreen(location);
            x = location[0]+pic3.getWidth();
            y = location[1]-pic3.getHeight()/2;}
        if(clicked4pic==1){
            pic4.getLocationOnScreen(location);
            x = location[0]+pic4.getWidth();
            y = location[1]-pic4.getHeight()/2;}

        // The letter end of the line is the button's top-left corner on screen.
        if(clicked1txt==1){
            txt1.getLocationOnScreen(location);
            tx = location[0];
            ty = location[1];}
        if(clicked2txt==1){
            txt2.getLocationOnScreen(location);
            tx = location[0];
            ty = location[1];}
        if(clicked3txt==1){
            txt3.getLocationOnScreen(location);
            tx = location[0];
            ty = location[1];}
        if(clicked4txt==1){
            txt4.getLocationOnScreen(location);
            tx = location[0];
            ty = location[1];}

        startx=x;
        endx=tx;

        starty=y;
        endy=ty;

        // Each flag sum is 1 only when one item in that group is selected, since the handlers
        // never set two. Before the first tap in a group the sum is 0, so the zero defaults of x,
        // y, tx and ty are never drawn. The flags are not cleared afterwards, so each later tap
        // draws another line from the new selection to the standing one in the other group.
        if(clicked1pic+clicked2pic+clicked3pic+clicked4pic==1 && clicked1txt+clicked2txt+clicked3txt+clicked4txt==1){
            canvas.drawLine(startx,starty,endx,endy,paint);}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the engine on exit; when sound was off it was already shut down in onCreate.
        sound.shutdown();
    }


}
