/*
 * Runs a worship screen with a lamp whose flame flickers, a shower of flowers, two bells and a
 * conch, each driven by taps. After the layout is inflated, onViewCreated calls setupViews,
 * setupListeners and loadData in that order. loadData needs the Resources and views that
 * setupViews stores, and the listeners need the buttons it finds. loadData places the lamp and
 * flame once the containers are measured, replaces the static conch and bell players, and
 * schedules a slide-in of the icons and an endless flame loop. onClick dispatches taps by view id,
 * and onDestroyView stops the flame loop and releases the bell sound player.
 */
package com.dj.shivmahima.player;

import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.dj.hanumanmahima.R;
import com.dj.shivmahima.Utility.BaseFragment;
import com.dj.shivmahima.Utility.CircularAnimation;
import com.dj.shivmahima.Utility.SoundPlayer;

public class PujaFragment extends BaseFragment implements View.OnClickListener {

    private ImageView flameImage, defaultFlameImage;

    /**
     * lampToggleButton lights and puts out the lamp, and flameToggleButton shows the flame frames
     * while the lamp is out. lampButton and flameButton are positioned in loadData and take no
     * taps.
     */
    private Button lampToggleButton, flameToggleButton, lampButton, flameButton;

    private Button flowerButton;

    private Button conchButton;

    private Button bellButton;
    private Button bellButton2;


    /**
     * flowerAnimation plays on the flower button each time a shower starts, and conchAnimation
     * plays on the conch while its sound runs. Both load the same animation resource as separate
     * objects.
     */
    private Animation flowerAnimation, conchAnimation;

    private Animation bellIconAnimation;

    /**
     * Played on each tap of the first bell. The second bell's click animation loads the same
     * resource but is a separate object.
     */
    private Animation bellIconClickAnimation;

    private Animation bellIcon1Animation;

    private Animation bellIcon1ClickAnimation;

    /**
     * Static, so these players outlive a single fragment instance; loadData releases and replaces
     * them.
     */
    static public MediaPlayer conchPlayer;

    static public MediaPlayer secondBellPlayer;

    static public MediaPlayer bellPlayer;

    /**
     * Id returned by soundPlayer.loadSound for the bell sound; both bell buttons play it.
     */
    private int bellSoundId;

    private Resources resources;

    /**
     * Read in loadData and used both to seat the lamp at the container's bottom and to keep
     * falling flowers above the lamp.
     */
    private float lampIconHeight;
    private float flowerIconWidth, flowerIconHeight;

    /**
     * Fifty-one flower views filled by findFlowerButtons. Every slot must be set, because
     * toggleFlowers walks indexes 0 to 50 without null checks.
     */
    private Button[] flowerButtons = new Button[51];

    private boolean lampOn = false;

    /**
     * True while a shower is showing; the next tap on the flower button clears the shower instead
     * of starting another.
     */
    private boolean flowersAnimating = false;

    /**
     * Index into flowerDrawables for the next shower, cycling 0 to 5.
     */
    private int flowerIndex = 0;

    /**
     * Current frame in flameDrawables, kept in 0 to 5 by the flame loop and shared by every loop
     * started.
     */
    private int flameFrame = 0;

    /**
     * Per-flower animations, null until that flower has fallen once; toggleFlowers clears only the
     * views whose slot is set.
     */
    private Animation flowerAnimations[] = new Animation[51];

    /**
     * Six entries, which is why flowerIndex wraps after 5.
     */
    private int[] flowerDrawables = {R.drawable.flower1, R.drawable.flower2, R.drawable.flower3, R.drawable.flower4, R.drawable.flower5, R.drawable.flower6,};

    private int[] flameDrawables = {R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4, R.drawable.f5, R.drawable.f6};

    private SoundPlayer soundPlayer;

    /**
     * imageContainer's size bounds the flower shower and sets the lamp's vertical position, while
     * lampFlameContainer's width centres the lamp.
     */
    RelativeLayout imageContainer, lampFlameContainer;

    RelativeLayout.LayoutParams lampLayoutParams, flameLayoutParams;

    /**
     * Slots 0 to 49 take fl1 to fl50 in order and slot 50 takes fl0. That makes fl0 the last
     * flower, whose path ends at the container's right edge.
     */
    private void findFlowerButtons(View v) {

        flowerButtons[0] = (Button) v.findViewById(R.id.fl1);

        flowerButtons[1] = (Button) v.findViewById(R.id.fl2);

        flowerButtons[2] = (Button) v.findViewById(R.id.fl3);

        flowerButtons[3] = (Button) v.findViewById(R.id.fl4);

        flowerButtons[4] = (Button) v.findViewById(R.id.fl5);

        flowerButtons[5] = (Button) v.findViewById(R.id.fl6);

        flowerButtons[6] = (Button) v.findViewById(R.id.fl7);

        flowerButtons[7] = (Button) v.findViewById(R.id.fl8);

        flowerButtons[8] = (Button) v.findViewById(R.id.fl9);

        flowerButtons[9] = (Button) v.findViewById(R.id.fl10);

        flowerButtons[10] = (Button) v.findViewById(R.id.fl11);

        flowerButtons[11] = (Button) v.findViewById(R.id.fl12);

        flowerButtons[12] = (Button) v.findViewById(R.id.fl13);

        flowerButtons[13] = (Button) v.findViewById(R.id.fl14);

        flowerButtons[14] = (Button) v.findViewById(R.id.fl15);

        flowerButtons[15] = (Button) v.findViewById(R.id.fl16);

        flowerButtons[16] = (Button) v.findViewById(R.id.fl17);

        flowerButtons[17] = (Button) v.findViewById(R.id.fl18);

        flowerButtons[18] = (Button) v.findViewById(R.id.fl19);

        flowerButtons[19] = (Button) v.findViewById(R.id.fl20);

        flowerButtons[20] = (Button) v.findViewById(R.id.fl21);

        flowerButtons[21] = (Button) v.findViewById(R.id.fl22);

        flowerButtons[22] = (Button) v.findViewById(R.id.fl23);

        flowerButtons[23] = (Button) v.findViewById(R.id.fl24);

        flowerButtons[24] = (Button) v.findViewById(R.id.fl25);

        flowerButtons[25] = (Button) v.findViewById(R.id.fl26);

        flowerButtons[26] = (Button) v.findViewById(R.id.fl27);

        flowerButtons[27] = (Button) v.findViewById(R.id.fl28);

        flowerButtons[28] = (Button) v.findViewById(R.id.fl29);

        flowerButtons[29] = (Button) v.findViewById(R.id.fl30);

        flowerButtons[30] = (Button) v.findViewById(R.id.fl31);

        flowerButtons[31] = (Button) v.findViewById(R.id.fl32);

        flowerButtons[32] = (Button) v.findViewById(R.id.fl33);

        flowerButtons[33] = (Button) v.findViewById(R.id.fl34);

        flowerButtons[34] = (Button) v.findViewById(R.id.fl35);

        flowerButtons[35] = (Button) v.findViewById(R.id.fl36);

        flowerButtons[36] = (Button) v.findViewById(R.id.fl37);

        flowerButtons[37] = (Button) v.findViewById(R.id.fl38);

        flowerButtons[38] = (Button) v.findViewById(R.id.fl39);

        flowerButtons[39] = (Button) v.findViewById(R.id.fl40);

        flowerButtons[40] = (Button) v.findViewById(R.id.fl41);

        flowerButtons[41] = (Button) v.findViewById(R.id.fl42);

        flowerButtons[42] = (Button) v.findViewById(R.id.fl43);

        flowerButtons[43] = (Button) v.findViewById(R.id.fl44);

        flowerButtons[44] = (Button) v.findViewById(R.id.fl45);

        flowerButtons[45] = (Button) v.findViewById(R.id.fl46);

        flowerButtons[46] = (Button) v.findViewById(R.id.fl47);

        flowerButtons[47] = (Button) v.findViewById(R.id.fl48);

        flowerButtons[48] = (Button) v.findViewById(R.id.fl49);

        flowerButtons[49] = (Button) v.findViewById(R.id.fl50);

        flowerButtons[50] = (Button) v.findViewById(R.id.fl0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is inflated without a parent; the fragment framework attaches it.
        View root = inflater.inflate(R.layout.fragment_music, null);

        return root;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
        setupListeners();
        loadData();
    }

    @Override
    public void setupViews(View root) {
        flameImage = (ImageView) root.findViewById(R.id.imgFlame);
        ImageView background = (ImageView) root.findViewById(R.id.imgPic);
        background.setImageResource(R.drawable.bg);
        defaultFlameImage = (ImageView) root.findViewById(R.id.imgFlamDefault);
        imageContainer = (RelativeLayout) root.findViewById(R.id.rlImageContainer);
        lampFlameContainer = (RelativeLayout) root.findViewById(R.id.rlLampFlame);
        flowerButton = (Button) root.findViewById(R.id.btnFlower);
        lampToggleButton = (Button) root.findViewById(R.id.btnforLamp);
        flameButton=(Button)root.findViewById(R.id.btnFlame);
        flameToggleButton = (Button) root.findViewById(R.id.btnforFlame);
        lampButton = (Button) root.findViewById(R.id.btnLamp);
        conchButton = (Button) root.findViewById(R.id.btnSankh);
        bellButton2 = (Button) root.findViewById(R.id.btnBellIcon1);
        bellButton = (Button) root.findViewById(R.id.btnBellIcon);
        flowerAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.shankh_flower_animation);
        // lampOn starts false, so the first tap on this button takes the lighting branch of
        // toggleLamp.
        lampToggleButton.setBackgroundResource(R.drawable.divado_click);
        // Any sound player left from an earlier view of this fragment instance is released before
        // a new one is made and the bell sound is loaded into it.
        if (soundPlayer != null) {
            soundPlayer.release();
        }
        soundPlayer = new SoundPlayer(getContext());
        bellSoundId = soundPlayer.loadSound(R.raw.bell);
        // Stored for loadData, which runs after this and reads every dimension through it.
        resources = getResources();
        findFlowerButtons(root);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The flame loop posts itself again and again; it and the bells' sound pool end with the
        // view.
        flameHandler.removeCallbacksAndMessages(null);
        soundPlayer.release();
        super.onDestroyView();
    }

    @Override
    public void loadData() {
        // getDimension returns pixels, so every size and margin below is in pixels.
        flowerIconHeight = resources.getDimension(R.dimen.flower_icon_height);
        flowerIconWidth=resources.getDimension(R.dimen.flower_icon_width);
        lampIconHeight = resources.getDimension(R.dimen.lamp_icon_height);
        float lampIconWidth = resources.getDimension(R.dimen.lamp_icon_width);
        int lampHeight=(int)lampIconHeight;
        float flameIconHeight = resources.getDimension(R.dimen.flame_height);
        float flameIconWidth = resources.getDimension(R.dimen.flame_width);
        // The containers have their sizes only once laid out, so the lamp and flame are placed
        // from a post that runs after the layout pass.
        lampFlameContainer.post(new Runnable() {
            @Override
            public void run() {
                // Centres the lamp horizontally. A 400 px container and a 100 px lamp give a left
                // margin of 150.
                int lampLeftMargin=(int)((lampFlameContainer.getWidth()-lampIconWidth)/2);
                lampLayoutParams=new RelativeLayout.LayoutParams((int)lampIconWidth, lampHeight);
                // The top margin is imageContainer's height less the lamp height, which seats the
                // lamp at the bottom of that container. Its horizontal centring uses
                // lampFlameContainer's width instead.
                lampLayoutParams.setMargins(lampLeftMargin,(int)(imageContainer.getHeight() - lampIconHeight),0,0);
                lampButton.setLayoutParams(lampLayoutParams);
                // Centres the flame over the lamp using lamp_width: a lamp_width of 100 and a
                // flame_width of 40 give 30. The flame's top margin then puts its bottom edge on
                // the lamp's top.
                int flameMargin=(int)(resources.getDimension(R.dimen.lamp_width) - resources.getDimension(R.dimen.flame_width))/2;
                flameLayoutParams=new RelativeLayout.LayoutParams((int)flameIconWidth,(int)flameIconHeight);
                flameLayoutParams.setMargins(lampLeftMargin+flameMargin,(int)(imageContainer.getHeight() - lampIconHeight - flameIconHeight),0,0);
                flameButton.setLayoutParams(flameLayoutParams);
            }
        });



        // Same resource as flowerAnimation, loaded as a separate object for the conch.
        conchAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.shankh_flower_animation);
        // These static players are shared by all instances and replaced each time loadData runs;
        // the ones they replace are released.
        if (conchPlayer != null) {
            conchPlayer.release();
        }
        if (bellPlayer != null) {
            bellPlayer.release();
        }
        if (secondBellPlayer != null) {
            secondBellPlayer.release();
        }
        conchPlayer = MediaPlayer.create(getContext(), R.raw.sankha);
        bellIcon1ClickAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bellanimation);
        bellPlayer = MediaPlayer.create(getContext(), R.raw.bell);
        bellIconClickAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bellanimation);
        secondBellPlayer = MediaPlayer.create(getContext(), R.raw.bell);
        startEntranceAnimation();
        // Each call adds another flame loop. A second call to loadData therefore runs two loops
        // that both advance flameFrame.
        startFlameAnimation();
    }

    @Override
    public void setupListeners() {
        // Only these five buttons get the click listener.
        lampToggleButton.setOnClickListener(this);
        flowerButton.setOnClickListener(this);
        bellButton.setOnClickListener(this);
        bellButton2.setOnClickListener(this);
        conchButton.setOnClickListener(this);


    }

    /**
     * Lighting hides the flame toggle and shows both flame images under one endlessly repeating
     * animation. Putting the lamp out reverses this and clears that animation from both images.
     */
    public void toggleLamp() {
        if (!lampOn) {
            lampToggleButton.setBackgroundResource(R.drawable.divado_click);
            flameToggleButton.setVisibility(View.GONE);
            Animation animation = new CircularAnimation(defaultFlameImage, 150.0F);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // Six seconds per cycle, restarted forever at constant speed. The same object is then
            // set on both flame images.
            animation.setDuration(6000);
            animation.setStartOffset(-10);
            animation.setFillAfter(true);
            animation.setFillEnabled(true);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.RESTART);
            animation.setInterpolator(new LinearInterpolator());

            flameImage.setAnimation(animation);
            defaultFlameImage.setAnimation(animation);


            flameImage.setVisibility(View.VISIBLE);
            defaultFlameImage.setVisibility(View.VISIBLE);


            lampOn = true;
        } else {
            lampToggleButton.setBackgroundResource(R.drawable.divado_normal);
            flameToggleButton.setVisibility(View.VISIBLE);
            // Cleared before hiding, so the endless animation is not left attached to the hidden
            // images.
            flameImage.clearAnimation();
            defaultFlameImage.clearAnimation();
            flameImage.setVisibility(View.GONE);
            defaultFlameImage.setVisibility(View.GONE);

            lampOn = false;
        }
    }


    /**
     * Taps alternate on flowersAnimating: one starts a shower and the next clears it.
     */
    public void toggleFlowers() {
        if (!flowersAnimating) {

            flowersAnimating = true;

            // Every flower takes the current drawable, then flowerIndex moves on. Shower 1 uses
            // flower1, shower 6 uses flower6, and shower 7 returns to flower1.
            for (int i = 0; i <= 50; i++) {
                flowerButtons[i].setBackgroundResource(flowerDrawables[flowerIndex]);
            }
            if (flowerIndex == 5) {
                flowerIndex = 0;
            } else {

                flowerIndex = flowerIndex + 1;
            }
            // Leftovers from a previous shower are cleared before the new paths start.
            for (int i = 0; i <= 50; i++) {
                if (flowerAnimations[i] != null) {
                    flowerButtons[i].clearAnimation();
                }
            }

            flowerButton.startAnimation(flowerAnimation);

            // xAxis is the widest left offset that keeps a flower inside the container; for
            // example, 560 wide with a 60 px flower gives 500. yAxis is the deepest fall that
            // still stays above the lamp.
            int xAxis =    (int)  (imageContainer.getWidth() - flowerIconWidth);
            int yAxis= (int ) (imageContainer.getHeight() - flowerIconHeight - lampIconHeight);
            int yAxisDist;
            int xAxisDist;



                for (int i = 0; i <= 50; i++) {
                    // Indexes 0 to 15 and 35 to 50 get a path in this branch. Even indexes get one
                    // again below with the same values, which replaces it. Odd indexes 17 to 33
                    // get no new path, so only even flowers fall over the middle.
                    if(i<16||i>34){

                    // yAxis=h(1-(x-k)^2/a^2)
                    // yAxis=yAxis(xAxis/50*i-xAxis/2)^2*4/xAxis^2 ;


                    xAxisDist=xAxis * i/50;
                    // Subtracting half the width makes d run from about -xAxis/2 at i=0 to about
                    // +xAxis/2 at i=50, putting the arch's deepest point at the middle index.
                    xAxisDist=(xAxisDist) - (xAxis/2);
                    // The whole product is formed in long before dividing, as yAxis*d*d*4 outgrows
                    // an int on a large screen. With xAxis=500, yAxis=400: i=0 gives d=-250
                    // and -400, so the flower ends at y=0; i=25 gives d=0 and 0, so it ends at
                    // y=400.
                    yAxisDist= (int) (-(long) yAxis * xAxisDist * xAxisDist * 4 / ((long) xAxis * xAxis));
                    // X stays fixed at xAxis*i/50 and Y runs from 0 to yAxisDist+yAxis, so each
                    // flower only drops. The end points trace a downward arch that is lowest at
                    // the middle index and at zero height at both edges.
                    flowerAnimations[i] = new TranslateAnimation(TranslateAnimation.ABSOLUTE, xAxis*i/50, Animation.ABSOLUTE, xAxis*i/50, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, yAxisDist+yAxis);
                    // The 3.5 s duration is set before the start, and fill-after keeps each flower
                    // at its landing point.
                    flowerAnimations[i].setDuration(3500);
                    flowerButtons[i].startAnimation(flowerAnimations[i]);
                    flowerAnimations[i].setFillAfter(true);
                    flowerButtons[i].setVisibility(View.VISIBLE);
                    }
                    if(i%2==0)
                    {
                        // yAxis=h(1-(x-k)^2/a^2)
                        // yAxis=yAxis(xAxis/50*i-xAxis/2)^2*4/xAxis^2 ;


                        xAxisDist=xAxis * i/50;
                        xAxisDist=(xAxisDist) - (xAxis/2);
                        // Same arch as above. With xAxis=500 and yAxis=400, i=10 gives x=100 and
                        // d=-150, so yAxisDist=-144 and the flower lands at y=256.
                        yAxisDist= (int) (-(long) yAxis * xAxisDist * xAxisDist * 4 / ((long) xAxis * xAxis));
                        flowerAnimations[i] = new TranslateAnimation(TranslateAnimation.ABSOLUTE, xAxis*i/50, Animation.ABSOLUTE, xAxis*i/50, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, yAxisDist+yAxis);
                        flowerAnimations[i].setDuration(3500);
                        flowerButtons[i].startAnimation(flowerAnimations[i]);
                        flowerAnimations[i].setFillAfter(true);
                        flowerButtons[i].setVisibility(View.VISIBLE);
                    }

                }
            }

            else {
                // Stopping only clears the animations; the flowers stay visible and show at their
                // laid-out positions again.
                flowersAnimating = false;
                for (int i = 0; i <= 50; i++) {
                    if (flowerAnimations[i] != null) {
                        flowerButtons[i].clearAnimation();
                    }
                }
            }
        }



    /**
     * Created once and kept across calls, so every flame loop posts to the same handler.
     */
    Handler flameHandler;

    public void startFlameAnimation() {

        // One handler for every loop, so that onDestroyView removes them all.
        if (flameHandler == null) {
            flameHandler = new Handler();
        }
        // Each call builds a new runnable, so a second call runs a second loop on the same
        // handler.
        Runnable flameRunnable = new Runnable() {
            @Override
            public void run() {

                // Reposting first keeps the loop going every 100 ms, starting 250 ms after this
                // call, until onDestroyView removes it.
                flameHandler.postDelayed(this, 100);

                // The flame toggle, the flame button and the flame image all show the same frame.
                flameToggleButton.setBackgroundResource(flameDrawables[flameFrame]);

                flameButton.setBackgroundResource(flameDrawables[flameFrame]);

                flameImage.setBackgroundResource(flameDrawables[flameFrame]);

                // Frame 5 goes to 6, then the next check resets it to 0. Frames therefore run 0 to
                // 5, and flameDrawables is never read at index 6.
                if (flameFrame < 6) {

                    flameFrame = flameFrame + 1;

                }

                if (flameFrame == 6) {

                    flameFrame = 0;

                }

            }
        };
        flameHandler.postDelayed(flameRunnable, 250);
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnFlower:
                toggleFlowers();
                break;
            case R.id.btnforLamp:
                toggleLamp();
                break;
            case R.id.btnBellIcon1:
                // Both bells play the same sound id through soundPlayer, each with its own click
                // animation.
                bellButton2.startAnimation(bellIcon1ClickAnimation);
                soundPlayer.playSound(bellSoundId);
                break;
            case R.id.btnBellIcon:
                bellButton.startAnimation(bellIconClickAnimation);
                soundPlayer.playSound(bellSoundId);
                break;
            case R.id.btnSankh:
                // Pausing keeps the playback position, so the next tap resumes the sound rather
                // than restarting it; once the sound has ended, the next tap plays it again.
                if (!conchPlayer.isPlaying()) {
                    // The conch animation runs only while the sound plays; pausing clears it.
                    conchButton.startAnimation(conchAnimation);
                    conchPlayer.start();
                } else {
                    conchButton.clearAnimation();
                    conchPlayer.pause();
                }
                break;
        }
    }

    Handler entranceHandler;

    public void startEntranceAnimation() {

        // Replaced on each call, with the slide-in posted to the new handler.
        entranceHandler = new Handler();

        // After two seconds, four icons slide 50 px into place over half a second. The bell and
        // conch come from the left, and the second bell and flower from the right; then all four
        // are made visible.
        Runnable entranceRunnable = new Runnable() {
            @Override
            public void run() {
                // With four float arguments, TranslateAnimation uses absolute pixel offsets from
                // the view's own position.
                bellIconAnimation = new TranslateAnimation(-50, 0, 0, 0);
                bellIconAnimation.setDuration(500);
                bellIconAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                bellButton.startAnimation(bellIconAnimation);
                bellIconAnimation.setFillEnabled(true);
                bellIconAnimation.setFillAfter(true);

                bellIcon1Animation = new TranslateAnimation(50, 0, 0, 0);
                bellIcon1Animation.setDuration(500);
                bellIcon1Animation.setInterpolator(new AccelerateDecelerateInterpolator());
                bellButton2.startAnimation(bellIcon1Animation);
                bellIcon1Animation.setFillEnabled(true);
                bellIcon1Animation.setFillAfter(true);

                Animation conchIconAnimation = new TranslateAnimation(-50, 0, 0, 0);
                conchIconAnimation.setDuration(500);
                conchIconAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                conchButton.startAnimation(conchIconAnimation);
                conchIconAnimation.setFillEnabled(true);
                conchIconAnimation.setFillAfter(true);

                // This local hides the field of the same name, which still holds the animation
                // played when a shower starts.
                Animation flowerAnimation = new TranslateAnimation(50, 0, 0, 0);
                flowerAnimation.setDuration(500);
                flowerAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                flowerButton.startAnimation(flowerAnimation);
                flowerAnimation.setFillEnabled(true);
                flowerAnimation.setFillAfter(true);
                bellButton.setVisibility(View.VISIBLE);
                bellButton2.setVisibility(View.VISIBLE);
                flowerButton.setVisibility(View.VISIBLE);


                conchButton.setVisibility(View.VISIBLE);


            }
        };
        entranceHandler.postDelayed(entranceRunnable, 2000);

    }
}
