/*
 * Hosts a rating flow: a rating fragment, then a note-choosing fragment, and optionally a fragment
 * for a custom note. The rating level, color, notes and medication choice are collected through
 * this activity's public setters and note methods. saveRating builds either a daytime or a
 * night-time record from that state, according to the theme in the start intent, hands it to the
 * view model and returns RESULT_OK. The collected state survives recreation through the instance
 * Bundle, and whether all scheduled routines are completed is observed from the view model and
 * stored in the daytime record.
 */
package com.dradetro.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dradetro.android.R;
import com.dradetro.android.fragments.MakeOwnNoteFragment;
import com.dradetro.android.fragments.RatingFragment;
import com.dradetro.android.fragments.RatingNoteFragment;
import com.dradetro.android.models.DaytimeData;
import com.dradetro.android.models.NightTimeData;
import com.dradetro.android.models.Routine;
import com.dradetro.android.viewmodels.RatingViewModel;

import java.util.List;

public class RatingActivity extends BaseActivity {

    public static final String THEME_PARAM = "theme_code";
    /**
     * Theme codes for the intent extra; THEME_NIGHT is the default when the extra is absent.
     */
    public static final int THEME_NIGHT = 0;
    public static final int THEME_DAY = 1;
    public static final boolean GOOD_SLEEP = true;
    public static final boolean BAD_SLEEP = false;

    private static final String TAG = "RatingActivity";

    // fragments
    private RatingFragment ratingFragment;
    private RatingNoteFragment ratingNoteFragment;
    private MakeOwnNoteFragment makeOwnNoteFragment;

    private RatingViewModel ratingViewModel;
    private FragmentManager fragmentManager;

    /**
     * Set by the routine observer; it is false until the first emission arrives.
     */
    private boolean isDaytimeCompleted;

    // components
    private int theme;
    private float ratingLevel;
    private int ratingColor;
    /**
     * Keyed by note id; adding a note with an existing id replaces its text.
     */
    private SparseArray<String> ratingNotes;

    //medication
    private boolean hasMedication;
    private String selectedDrug;
    private String selectedGram;
    private String selectedFraction;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);

        this.fragmentManager = getSupportFragmentManager();
        this.ratingNotes = new SparseArray<>();
        if (savedInstanceState != null) {
            restoreRatingState(savedInstanceState);
        }

        this.theme = getIntent().getIntExtra(THEME_PARAM, THEME_NIGHT);

        this.ratingViewModel = ViewModelProviders.of(this).get(RatingViewModel.class);
        subscribeDaytimeCompleted();

        // A new instance is built on every creation but is only committed on a fresh start; after
        // recreation the container holds whichever instance the FragmentManager restored.
        this.ratingFragment = RatingFragment.newInstance(this.theme);

        if (savedInstanceState == null) {

            fragmentManager.beginTransaction()
                    .setCustomAnimations(
                            0,
                            R.anim.exit_to_left,
                            0,
                            R.anim.exit_to_left
                    )
                    .replace(R.id.fragment_container, ratingFragment)
                    .commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putFloat("rating_level", ratingLevel);
        outState.putInt("rating_color", ratingColor);
        // Parallel arrays: the same index holds a note's id and its text.
        int[] noteIds = new int[ratingNotes.size()];
        String[] noteTexts = new String[ratingNotes.size()];
        for (int i = 0; i < ratingNotes.size(); i++) {
            noteIds[i] = ratingNotes.keyAt(i);
            noteTexts[i] = ratingNotes.valueAt(i);
        }
        outState.putIntArray("rating_note_ids", noteIds);
        outState.putStringArray("rating_note_texts", noteTexts);
        outState.putBoolean("has_medication", hasMedication);
        outState.putString("selected_drug", selectedDrug);
        outState.putString("selected_gram", selectedGram);
        outState.putString("selected_fraction", selectedFraction);
    }

    private void restoreRatingState(Bundle state) {
        this.ratingLevel = state.getFloat("rating_level");
        this.ratingColor = state.getInt("rating_color");
        int[] noteIds = state.getIntArray("rating_note_ids");
        String[] noteTexts = state.getStringArray("rating_note_texts");
        if (noteIds != null && noteTexts != null) {
            // Stops at the shorter array, so arrays of different lengths cannot overrun.
            for (int i = 0; i < noteIds.length && i < noteTexts.length; i++) {
                this.ratingNotes.put(noteIds[i], noteTexts[i]);
            }
        }
        this.hasMedication = state.getBoolean("has_medication");
        this.selectedDrug = state.getString("selected_drug");
        this.selectedGram = state.getString("selected_gram");
        this.selectedFraction = state.getString("selected_fraction");
    }

    private void subscribeDaytimeCompleted() {
        ratingViewModel.getScheduledRoutines().observe(this, new Observer<List<Routine>>() {
            @Override
            public void onChanged(List<Routine> routines) {
                filterRoutines(routines);
            }
        });
    }

    /**
     * Any incomplete routine gives false; an empty list gives true.
     */
    private void filterRoutines(List<Routine> routines) {
        for (Routine routine: routines) {
            if (!routine.isCompleted()) {
                setDaytimeCompleted(false);
                return;
            }
        }

        setDaytimeCompleted(true);
    }

    public void goToChooseNotesForRating() {

        this.ratingNoteFragment = RatingNoteFragment.newInstance(
                getRatingColor(),
                getRatingVerdict()
        );

            // Not added to the back stack, so back does not return to the rating fragment.
            fragmentManager.beginTransaction()
                    .setCustomAnimations(
                            R.anim.enter_from_right,
                            R.anim.exit_to_left
                    )
                    .replace(R.id.fragment_container, ratingNoteFragment)
                    .commit();
    }

    private boolean getRatingVerdict() {
        // Strictly above one half counts as a good verdict: a level of 0.5 gives false and 0.6
        // gives true.
        return getRatingLevel() > 0.5f;
    }

    public void goToMakeOwnNoteFragment() {
        this.makeOwnNoteFragment = MakeOwnNoteFragment.newInstance(getRatingColor());

        fragmentManager.beginTransaction()
                .setCustomAnimations(
                        R.anim.enter_from_right,
                        R.anim.exit_to_left,
                        R.anim.enter_from_right,
                        R.anim.exit_to_left
                )
                .replace(R.id.fragment_container, makeOwnNoteFragment)
                .addToBackStack(null)
                .commit();
    }

    public void ratingActivityCompleted() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * A theme value other than the two codes saves nothing but still completes the activity.
     */
    public void saveRating() {
        // daytime rating
        if (this.theme == THEME_DAY) {
            DaytimeData data = new DaytimeData(
                    System.currentTimeMillis(),
                    this.getRatingLevel(),
                    this.getRatingColor(),
                    this.isDaytimeCompleted
            );

            this.ratingViewModel.saveDaytimeRatingToDb(data);
        } else if (this.theme == THEME_NIGHT) {
            // Derived from the note count, so removing every note clears the flag.
            boolean hasNotes = getRatingNotes().size() > 0;
            // night time rating

            NightTimeData data = new NightTimeData(
                    System.currentTimeMillis(),
                    this.getRatingLevel(),
                    this.getRatingColor(),
                    hasNotes,
                    getRatingNotes()
            );

            // These values are null when setMedicationCompData was never called and no saved state
            // held them.
            data.setHasMedication(hasMedication);
            data.setMedication(selectedDrug);
            data.setMedicationDosage(selectedGram);
            data.setMedicationFraction(selectedFraction);

            this.ratingViewModel.saveNightTimeRatingToDb(data);
        }

        // Reports RESULT_OK as soon as the record has been handed to the view model.
        this.ratingActivityCompleted();
    }

    public float getRatingLevel() {
        return ratingLevel;
    }

    public void setRatingLevel(float ratingLevel) {
        this.ratingLevel = ratingLevel;
    }

    public int getRatingColor() {
        return ratingColor;
    }

    public void setRatingColor(int ratingColor) {
        this.ratingColor = ratingColor;
    }


    public SparseArray<String> getRatingNotes() {
        return ratingNotes;
    }

    public void addRatingNote (int id, String text) {
        this.ratingNotes.put(id, text);
    }

    public void deleteRatingNote (int id){
        this.ratingNotes.delete(id);
    }

    private void setDaytimeCompleted(boolean daytimeCompleted) {
        isDaytimeCompleted = daytimeCompleted;
    }

    public void setMedicationCompData(boolean hasMedication,String selectedDrug,String selectedGram,String selectedFraction) {
        this.hasMedication = hasMedication;
        this.selectedDrug = selectedDrug;
        this.selectedGram = selectedGram;
        this.selectedFraction =selectedFraction;
    }
}
