/*
 * Shows a rating screen in a day or night style, chosen by an integer theme passed through the
 * fragment arguments. At first only a start image is visible; the first touch on it is forwarded
 * to the rating view and starts a fade that swaps the start layout for the rating view and the
 * save button. Saving copies the rating view's color and level into the hosting RatingActivity,
 * then either saves at once or moves on to choosing notes, depending on the theme. The activity
 * must be a RatingActivity, because the save handler casts the attached context to it.
 */
package com.dradetro.android.fragments;

import android.animation.Animator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dradetro.android.R;
import com.dradetro.android.activities.RatingActivity;
import com.dradetro.android.views.RatingContainerView;

public class RatingFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the theme and onCreate reads it back.
     */
    private static final String THEME_PARAM = "theme-param";
    /**
     * Theme code: 0 selects night texts, night colors and the notes step; 1 selects day texts, day
     * colors and direct saving. Any other value gets day texts, night colors, and a save click
     * that does nothing.
     */
    private int theme;
    /**
     * Host activity, set in onAttach and cleared in onDetach; the save handler casts it to
     * RatingActivity.
     */
    private Context context;

    private RatingContainerView smileRatingView;
    private RelativeLayout rlRatingViewStart;
    private Button btnSaveRating;

    /**
     * Guards the fade so it starts once per created view; onCreateView resets it.
     */
    private boolean fadingStarted = false;
    /**
     * Every touch on the start image is forwarded to the rating view, so the first touch already
     * sets a level. The flag makes sure the fade runs once per created view. Returning true
     * consumes the event so the rest of the gesture is delivered here too.
     */
    private View.OnTouchListener ivRatingStartListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();

            // Every event, including the release, goes to the rating view, so the rating view sees
            // the whole gesture even after the fade has started.
            smileRatingView.dispatchTouch(event);

            if((action == MotionEvent.ACTION_DOWN) || (action == MotionEvent.ACTION_MOVE)) {
                if(!fadingStarted) {
                    fadingStarted = true;
                    fadingRatingStart();
                }
            }

            return true;
        }
    };

    /**
     * Click listener for the save rating button
     */
    private View.OnClickListener onSaveRatingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Throws ClassCastException if the host activity is not a RatingActivity.
            RatingActivity ratingActivity = ((RatingActivity)context);

            //set rating data
            ratingActivity.setRatingColor(smileRatingView.getLevelColor());
            // Color and level are copied before the branch, so they are set for every theme value,
            // even one that leads to neither next step.
            ratingActivity.setRatingLevel(smileRatingView.getCurrentLevel());

            //if day (1) -> save rating, if night (0) -> choose notes
            if(theme == 1) {
                ratingActivity.saveRating();
            } else if (theme == 0) {
                ratingActivity.goToChooseNotesForRating();
            }
        }
    };

    public static RatingFragment newInstance(int theme) {
        RatingFragment fragment = new RatingFragment();
        Bundle args = new Bundle();
        args.putInt(THEME_PARAM, theme);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            theme = getArguments().getInt(THEME_PARAM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {

        View mainView = inflater.inflate(R.layout.fragment_rating, container, false);
        // The fragment object can outlive its view, so a new view must be able to run the fade
        // again.
        fadingStarted = false;

        //Get variables
        RelativeLayout rlMainLayout = mainView.findViewById(R.id.rl_layout);
        TextView tvRatingHeader = mainView.findViewById(R.id.tv_rating_header);
        TextView tvRatingTextBest = mainView.findViewById(R.id.tv_rating_best_txt);
        TextView tvRatingTextWorst = mainView.findViewById(R.id.tv_rating_worst_txt);
        btnSaveRating = mainView.findViewById(R.id.btn_save_rating);

        //Rating save button setup
        btnSaveRating.setOnClickListener(onSaveRatingClickListener);
        // Stays hidden until the fade ends, so a rating cannot be saved before the user has
        // touched the start image.
        btnSaveRating.setVisibility(View.INVISIBLE);

        //Rating start image setup
        rlRatingViewStart = mainView.findViewById(R.id.rl_rating_start);
        ImageView ivStart = mainView.findViewById(R.id.iv_rating_start);
        ivStart.setOnTouchListener(ivRatingStartListener);

        //smile rating view setup
        smileRatingView = mainView.findViewById(R.id.rating_container_view);
        smileRatingView.setColorStyle(rlMainLayout,rlRatingViewStart,btnSaveRating ,getLightColor(),getDarkColor());

        // Needs theme, which onCreate has already read from the arguments by this point.
        initInfoText(tvRatingHeader, tvRatingTextBest, tvRatingTextWorst, btnSaveRating);

        // Hidden until the fade begins; onAnimationStart shows it.
        smileRatingView.setVisibility(View.INVISIBLE);


        return mainView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so the detached fragment does not keep it.
        context = null;
    }


    /**
     * Fades the start layout to transparent over 400 ms, speeding up as it goes. At the start the
     * rating view becomes visible underneath; at the end the start layout is set to GONE, which
     * stops it taking part in layout, and the save button appears.
     */
    private void fadingRatingStart() {
        rlRatingViewStart.animate()
                .alpha(0)
                .setDuration(400)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        smileRatingView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        rlRatingViewStart.setVisibility(View.GONE);
                        btnSaveRating.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                })
                .start();
    }


    private void initInfoText(TextView tvRatingHeader, TextView tvRatingTextBest, TextView tvRatingTextWorst,
            Button btnSaveRating){
        if (theme == 0){
            tvRatingHeader.setText(getResources().getString(R.string.rating_night_header));
            tvRatingTextBest.setText(getResources().getString(R.string.rating_night_good_text));
            tvRatingTextWorst.setText(getResources().getString(R.string.rating_night_bad_text));
        } else {
            tvRatingHeader.setText(getResources().getString(R.string.rating_day_header));
            tvRatingTextBest.setText(getResources().getString(R.string.rating_day_good_text));
            tvRatingTextWorst.setText(getResources().getString(R.string.rating_day_bad_text));
        }
        // MULTIPLY blends the white theme color with the button's background drawable.
        btnSaveRating.getBackground().setColorFilter(getResources().getColor(R.color.color_theme_white), PorterDuff.Mode.MULTIPLY);

    }

    /**
     * Theme values other than 0 and 1 fall back to the night color, the same as 0; getDarkColor
     * below follows the same rule.
     */
    private int getLightColor(){
        if (theme == 0){
            return getResources().getColor(R.color.rating_night_light);
        } else if (theme == 1){
            return getResources().getColor(R.color.rating_day_light);
        }
        return getResources().getColor(R.color.rating_night_light);
    }

    private int getDarkColor(){
        if (theme == 0){
            return getResources().getColor(R.color.rating_night_dark);
        } else if (theme == 1){
            return getResources().getColor(R.color.rating_day_dark);
        }
        return getResources().getColor(R.color.rating_night_dark);
    }

}
