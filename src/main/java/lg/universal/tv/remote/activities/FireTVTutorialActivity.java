/*
 * Plays a timed tutorial intro: it fades in two step titles and their details, slides two step
 * panels in from the right, reveals two arrows and two tutorial images, and finally fades in the
 * root layout. onCreate binds every view, wires the replay button to restart the sequence and the
 * go button to close the activity, then starts the sequence once. All timing is set as start
 * delays and offsets counted from the moment startIntroAnimation is called, so the animations are
 * queued together and only appear one after another.
 */
package lg.universal.tv.remote.activities;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import lg.universal.tv.remote.R;

public class FireTVTutorialActivity extends AppCompatActivity
{


    private TextView stepOneText;
    private TextView stepOneDetailText;
    private TextView stepTwoText;
    private TextView stepTwoDetailText;
    private LinearLayout stepOneLayout;
    private ConstraintLayout stepTwoLayout;
    private Button replayButton;
    private Button goButton;
    private ConstraintLayout rootLayout;
    private ImageView arrowOne;
    private ImageView arrowTwo;
    private ImageView tutorialOne;
    private ImageView tutorialTwo;

    /**
     * Touches every view field, so it may only run after onCreate has assigned them; on replay it
     * first resets the texts and root to transparent so the fades restart from zero.
     */
    public void startIntroAnimation() {

        /* Initial setup */
        stepOneText.setAlpha(0f);
        stepOneDetailText.setAlpha(0f);
        stepTwoText.setAlpha(0f);
        stepTwoDetailText.setAlpha(0f);
        rootLayout.setAlpha(0f);

        // The screen size in pixels sets the slide distances for the panels and tutorial images.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        stepOneText.animate().alpha(1f).setDuration(1000);
        stepOneDetailText.animate().alpha(1f).setDuration(1000).setStartDelay(900);

        // Offsets are relative to the panel's laid-out position: it starts shifted by the full
        // screen width and ends shifted by width minus its layout width, e.g. width 1080 and
        // layout width 400 slide from 1080 to 680; fillAfter keeps the end position after the 1.5
        // s slide that begins at 1.5 s.
        Animation animation = new TranslateAnimation(width, width - stepOneLayout.getLayoutParams().width, 0f, 0);
        animation.setDuration(1500);
        animation.setFillAfter(true);
        animation.setStartOffset(1500);
        stepOneLayout.startAnimation(animation);

        stepTwoText.animate().alpha(1f).setDuration(1000).setStartDelay(3000);
        stepTwoDetailText.animate().alpha(1f).setDuration(1000).setStartDelay(4000);

        // Sets the second panel's width to 0.96 times the screen height (8 × 0.12), e.g. height
        // 1920 gives 1843 px, before that width is used as the slide end offset below.
        stepTwoLayout.getLayoutParams().width = Math.round((8 * height) * 0.12f);

        Animation animation1 = new TranslateAnimation(width, width - stepTwoLayout.getLayoutParams().width, 0f, 0f);
        animation1.setDuration(1500);
        animation1.setFillAfter(true);
        animation1.setStartOffset(5000);
        stepTwoLayout.startAnimation(animation1);

        // Arrow fades and image slides start at 6500, 7000, 8000 and 8500 ms, following the second
        // panel's slide, which runs from 5000 to 6500 ms.
        Animation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(500);
        alpha.setFillAfter(true);
        alpha.setStartOffset(6500);
        arrowOne.startAnimation(alpha);

        // Each tutorial image slides left from 36% of the screen width to its laid-out position.
        Animation tutOne = new TranslateAnimation(0.36f * width, 0f, 0f, 0f);
        tutOne.setDuration(1000);
        tutOne.setFillAfter(true);
        tutOne.setStartOffset(7000);
        tutorialOne.startAnimation(tutOne);

        Animation alpha1 = new AlphaAnimation(0, 1);
        alpha1.setDuration(500);
        alpha1.setFillAfter(true);
        alpha1.setStartOffset(8000);
        arrowTwo.startAnimation(alpha1);

        Animation tutTwo = new TranslateAnimation(0.36f * width, 0f, 0f, 0f);
        tutTwo.setDuration(1000);
        tutTwo.setFillAfter(true);
        tutTwo.setStartOffset(8500);
        tutorialTwo.startAnimation(tutTwo);
        // The root fade starts at 9.5 s, when the tutTwo slide (8500 ms plus 1000 ms) ends.
        rootLayout.animate().alpha(1f).setDuration(1000).setStartDelay(9500);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_firetv);

        stepOneText = findViewById(R.id.tv_step_1);
        stepOneDetailText = findViewById(R.id.tv_step_1_1);
        stepOneLayout = findViewById(R.id.lin_step_1);
        stepTwoText = findViewById(R.id.tv_step_2);
        stepTwoDetailText = findViewById(R.id.tv_step_2_2);
        stepTwoLayout = findViewById(R.id.lin_step_2);
        arrowOne = findViewById(R.id.arrow_1);
        arrowTwo = findViewById(R.id.arrow_2);
        tutorialOne = findViewById(R.id.tut_1);
        tutorialTwo = findViewById(R.id.tut_2);
        // Replay reruns the whole sequence with the same offsets; go closes the tutorial.
        replayButton = findViewById(R.id.btn_reply);
        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startIntroAnimation();
            }
        });
        goButton = findViewById(R.id.btn_go);
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rootLayout = findViewById(R.id.constr);

        // Runs last because startIntroAnimation needs every field, including rootLayout, to be
        // assigned.
        startIntroAnimation();
    }

}
