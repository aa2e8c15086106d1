/*
 * Lets the user attach notes to a rating: a list of sleep factors, chosen by whether the verdict
 * is good or bad, plus an optional medication bar with a wheel picker. Each factor toggle and each
 * medication change is written straight into the hosting RatingActivity as a note, and the save
 * button asks the activity to save. The medication bar is built only after the view model reports
 * user data with medication flag 0; it is filled from the last night's medication, or from the
 * first entry of each resource array when no medication was recorded. The selected drug, gram and
 * fraction fields are shared by the picker, the bar text and the activity's medication data, and
 * each change goes through setSelectedMedicationData. The host should be a RatingActivity, because
 * the reference used for notes and saving is set only in that case.
 */
package com.dradetro.android.fragments;

import android.animation.Animator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.R;
import com.dradetro.android.activities.RatingActivity;
import com.dradetro.android.adapters.RatingFactorAdapter;
import com.dradetro.android.callbacks.OnMedicationWheelListener;
import com.dradetro.android.callbacks.RatingFactorCallback;
import com.dradetro.android.models.NightTimeData;
import com.dradetro.android.models.UserData;
import com.dradetro.android.viewmodels.RatingNoteViewModel;
import com.dradetro.android.views.MedicationPickerView;

import java.util.Locale;

public class RatingNoteFragment extends Fragment implements RatingFactorCallback {
    private static final String RATING_COLOR_PARAM = "rating_color";
    private static final String RATING_VERDICT = "verdict";
    private static final String TAG = "RatingNoteFragment";

    // UI
    private LinearLayout llMedicationContainer;
    /**
     * Bar label showing selectedMedication; underlined and clickable only while the switch is on.
     */
    private TextView tvMedicationInfo;
    /**
     * Picker component inflated in showMedicationComponent; non-null once medication has been set
     * up, which onCreateView uses to rebuild it. Its alpha is the only record of whether it is
     * shown or hidden.
     */
    private View medicationPickerComp;
    private MedicationPickerView medicationPickerView;
    // misc
    private int ratingColor;
    /**
     * True picks the good-sleep factors and header text; false picks the bad ones.
     */
    private boolean ratingVerdict;
    /**
     * Factor labels; a factor's list position is also its note id in the activity.
     */
    private String[] factors;
    /**
     * Display text built by setSelectedMedicationData; the three fields below hold the raw wheel
     * values.
     */
    private String selectedMedication;
    private String selectedDrug;
    private String selectedGram;
    private String selectedFraction;
    private Context context;
    private RatingFactorAdapter adapter;
    private RatingNoteViewModel viewModel;
    //
    private RatingActivity ratingActivity;

    private CompoundButton.OnCheckedChangeListener medicationSwitchChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Switching on stores the medication note before showing the picker and underlining
            // the label; switching off removes it in the reverse order.
            if (isChecked) {
                setMedicationData();
                showMedicationPicker();
                activateMedicationTextView();
            } else {
                removeMedicationData();
                hideMedicationPicker();
                deactivateMedicationTextView();
            }
        }
    };

    private View.OnClickListener medicationInfoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Exact comparison with 0: a picker that is part way through fading out counts as
            // visible, so the click hides it again.
            if (medicationPickerComp.getAlpha() == 0.0f) {
                showMedicationPicker();
            } else {
                hideMedicationPicker();
            }
        }
    };

    private View.OnClickListener pickerCloseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideMedicationPicker();
        }
    };

    private OnMedicationWheelListener medicationWheelListener = new OnMedicationWheelListener() {
        @Override
        public void onMedicationSelected(String medication, String gram, String fraction) {
            setSelectedMedicationData(medication, gram, fraction);
            // The label is underlined here because wheel changes come only from the picker, which
            // can be opened only while the switch is on.
            tvMedicationInfo.setText(getUnderlinedMedication(selectedMedication));
            // Rewrites the medication note under the same id with the new text.
            setMedicationData();
        }
    };

    private View.OnClickListener onSaveWithNotesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ratingActivity.saveRating();
        }
    };

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param ratingColor Color of rating.
     * @param verdict     Rating verdict.
     * @return A new instance of fragment RatingNoteFragment.
     */
    public static RatingNoteFragment newInstance(int ratingColor, boolean verdict) {
        RatingNoteFragment fragment = new RatingNoteFragment();
        Bundle args = new Bundle();
        args.putInt(RATING_COLOR_PARAM, ratingColor);
        args.putBoolean(RATING_VERDICT, verdict);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof RatingActivity) {
            ratingActivity = (RatingActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
        ratingActivity = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Both keys default to 0 and false when missing, so a missing verdict shows the
            // bad-sleep factors.
            ratingColor = getArguments().getInt(RATING_COLOR_PARAM);
            ratingVerdict = getArguments().getBoolean(RATING_VERDICT);
        }

        if (ratingVerdict) {
            // context is usable here because onAttach runs before onCreate.
            factors = context.getResources().getStringArray(R.array.good_sleep_factors);
        } else {
            factors = context.getResources().getStringArray(R.array.bad_sleep_factors);
        }

        // The adapter outlives each view and is attached again in onCreateView, so it keeps its
        // state across view rebuilds.
        adapter = new RatingFactorAdapter(factors, this, ratingColor);
        viewModel = ViewModelProviders.of(this).get(RatingNoteViewModel.class);

        // the medication option is only set up when the user's medication flag is 0
        viewModel.getUserData().observe(this, new Observer<UserData>() {
            @Override
            public void onChanged(UserData userData) {
                // Each new user data with flag 0 calls setupMedication again; null data or any
                // other flag leaves the medication bar hidden.
                if (userData != null && userData.getMedicationFlag() == 0) {
                    // set up wheels and picker and get recent medication info.
                    setupMedication();
                }
            }
        });
    }

    private void setupMedication() {
        // Removing earlier observers first stops a repeated call from stacking observers that
        // would each rebuild the bar.
        viewModel.getLastNightTimeData().removeObservers(this);
        viewModel.getLastNightTimeData().observe(this, new Observer<NightTimeData>() {
            @Override
            public void onChanged(NightTimeData nightTimeData) {
                // Selects the data before the bar is built, because showMedicationComponent reads
                // the selected fields.
                initMedication(nightTimeData);
                showMedicationComponent();
            }
        });
    }

    /**
     * With no stored night data, or data without medication, the first entry of each of the three
     * resource arrays is used as the default.
     */
    private void initMedication(NightTimeData nightTimeData) {
        if (nightTimeData != null && nightTimeData.isHasMedication()) {
            // set the most recent medication data
            setSelectedMedicationData(nightTimeData.getMedication(),
                    nightTimeData.getMedicationDosage(),
                    nightTimeData.getMedicationFraction());
        } else {
            // we don't have recent data, use default values
            setSelectedMedicationData(getResources().getStringArray(R.array.sleep_medication)[0],
                    getResources().getStringArray(R.array.medication_gram)[0],
                    getResources().getStringArray(R.array.medication_fraction)[0]);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_rating_note, container, false);

        ConstraintLayout clBackground = mainView.findViewById(R.id.cl_background);
        clBackground.setBackgroundColor(ratingColor);

        // header
        TextView header = mainView.findViewById(R.id.tv_rating_header);
        // The header text from the layout is extended with a space and the verdict-specific
        // suffix.
        String ogText = header.getText().toString().concat(" ");
        if (ratingVerdict) {
            ogText = ogText.concat(getString(R.string.rating_choose_note_header_good));
        } else if (!ratingVerdict) {
            ogText = ogText.concat(getString(R.string.rating_choose_note_header_bad));
        }
        header.setText(ogText);

        // setup factor list
        RecyclerView reference = mainView.findViewById(R.id.rv_rating_factor_list);
        reference.setLayoutManager(new LinearLayoutManager(context));
        reference.setAdapter(adapter);

        // setup reference to llMedicationContainer
        // There are two possible components being attached to this layout:
        // 1. Manually generated medication picker component view.
        //    - This should always be at the top.
        // 2. Medication bar
        //    - Attached at bottom.
        llMedicationContainer = mainView.findViewById(R.id.ll_medication_container);

        Button saveButton = mainView.findViewById(R.id.btn_save_factors);
        // Clears any tint, so the button shows its plain background with text in the rating color.
        saveButton.getBackground().clearColorFilter();
        saveButton.setTextColor(ratingColor);
        saveButton.setOnClickListener(onSaveWithNotesClickListener);

        // The view is made again on return from the own note, after the user data was delivered.
        if (medicationPickerComp != null) showMedicationComponent();

        return mainView;
    }

    private void showMedicationComponent() {
        // Clears the container first, so rebuilding on a new view or new data never adds a second
        // picker and bar.
        llMedicationContainer.removeAllViews();
        medicationPickerComp = LayoutInflater.from(context).inflate(R.layout.component_medication_picker, null);
        View medicationBarView = LayoutInflater.from(context).inflate(R.layout.component_medication_bar, null);

        // Medication bar name
        tvMedicationInfo = medicationBarView.findViewById(R.id.tv_medication);
        tvMedicationInfo.setText(selectedMedication);

        // Medication bar toggle
        SwitchCompat switchMedication = medicationBarView.findViewById(R.id.switch_medication);
        switchMedication.setOnCheckedChangeListener(medicationSwitchChangeListener);

        // ColorStateList takes the first state set that matches, so the empty default set must
        // come last; it would otherwise match every state.
        int[][] trackStates = new int[2][];
        int[] trackColors = new int[2];

        // enabled/checked
        trackStates[0] = new int[]{android.R.attr.state_checked, android.R.attr.state_enabled};
        trackColors[0] = getResources().getColor(R.color.medication_switch);

        // default
        trackStates[1] = new int[]{};
        trackColors[1] = getResources().getColor(R.color.rating_night_center);

        DrawableCompat.setTintList(switchMedication.getTrackDrawable(), new ColorStateList(trackStates, trackColors));

        // Medication animation picker setup.
        medicationPickerView = medicationPickerComp.findViewById(R.id.medication_picker);
        // Seeds the wheels with the raw values, not the formatted display text.
        medicationPickerView.setSelectedMedicationData(selectedDrug, selectedGram, selectedFraction);
        medicationPickerView.setOnMedicationWheelListener(medicationWheelListener);
        ImageView closePicker = medicationPickerComp.findViewById(R.id.iv_close_medication_picker);
        closePicker.setOnClickListener(pickerCloseListener);

        // Picker added first so it sits above the bar.
        llMedicationContainer.addView(medicationPickerComp);
        llMedicationContainer.addView(medicationBarView);
        llMedicationContainer.setVisibility(View.VISIBLE);
        // A medication note already given keeps the bar switched on.
        switchMedication.setChecked(ratingActivity.getRatingNotes().get(175) != null);
    }

    @Override
    public void onFactorClicked(int position, boolean isSelected) {
        // position 0 opens the own note screen, the others toggle a factor note
        if (position > 0) {
            if (isSelected) {
                // The note id is the list position and the note text is the factor label at that
                // position.
                ratingActivity.addRatingNote(position, factors[position]);
            } else {
                ratingActivity.deleteRatingNote(position);
            }
            // Redraws the row so its selection state is shown.
            adapter.notifyItemChanged(position);
        } else {
            // open fragment to write an own note
            ratingActivity.goToMakeOwnNoteFragment();
        }
    }

    private void activateMedicationTextView() {
        String text = tvMedicationInfo.getText().toString();
        tvMedicationInfo.setText(getUnderlinedMedication(text));
        tvMedicationInfo.setOnClickListener(medicationInfoClickListener);
    }

    private void deactivateMedicationTextView() {
        String text = tvMedicationInfo.getText().toString();
        // Setting the plain string drops the underline span.
        tvMedicationInfo.setText(text);
        tvMedicationInfo.setOnClickListener(null);
    }

    private void showMedicationPicker() {
        // Fades in only when fully hidden; hiding fades out from any visible alpha, including
        // during a fade-in.
        if (medicationPickerComp.getAlpha() == 0.0f) {
            // Made visible again because hideMedicationPicker leaves it INVISIBLE after fading.
            medicationPickerComp.setVisibility(View.VISIBLE);
            medicationPickerComp.animate().alpha(1.0f).setDuration(400).start();
        }
    }

    private void hideMedicationPicker() {
        if (medicationPickerComp.getAlpha() > 0.0f) {
            // View.animate() returns the same animator each time, and a listener stays set on it
            // after a fade ends.
            ViewPropertyAnimator vpa = medicationPickerComp.animate().alpha(0.0f).setDuration(400);
            vpa.setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    medicationPickerComp.setVisibility(View.INVISIBLE);
                    // detach listener
                    vpa.setListener(null);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            }).start();
        }
    }

    private void setMedicationData() {
        ratingActivity.setMedicationCompData(true, selectedDrug, selectedGram, selectedFraction);
        // 175 is the note id used for the medication note
        ratingActivity.addRatingNote(175, selectedMedication);
    }

    private void removeMedicationData() {
        ratingActivity.setMedicationCompData(false, null, null, null);
        ratingActivity.deleteRatingNote(175);
    }

    private SpannableString getUnderlinedMedication(String medication) {
        // first check that we are not using default value
        if (!(medication.trim().equals(getResources().getString(R.string.use_medication)))) {
            int fIndex = medication.indexOf(' ');
            SpannableString ss = new SpannableString(medication);
            ss.setSpan(new UnderlineSpan(), fIndex + 1, medication.length(), 0);
            return ss;
        }
        return SpannableString.valueOf(medication);
    }

    private String normalizeMedicationText(String medication) {
        if (!medication.equals(getResources().getString(R.string.use_medication))) {
            // Cuts the text two characters before its last space; for a last space at index 10,
            // characters 0 to 7 are kept. The result is then put after the take-medicine string
            // and a space.
            medication = medication.substring(0, medication.lastIndexOf(' ') - 2);
            medication = String.format(Locale.getDefault(),
                    "%s %s",
                    getResources().getString(R.string.take_medicine),
                    medication);
        }
        return medication;
    }

    private void setSelectedMedicationData(String medication, String gram, String fraction) {
        // this will be our values for our data objects that will be used to get data from
        // the model later for our display.
        selectedDrug = medication;
        selectedGram = gram;
        selectedFraction = fraction;

        // this will be our value for our ui display, with the wheel text converted
        selectedMedication = getFormattedMedicationString(normalizeMedicationText(medication), gram, fraction);
    }

    private String getFormattedMedicationString(String medication, String gram, String fraction) {
        String med = "";
        // for medication we need to account for blank values
        // we want to show "Sleeprin" and not "Sleeprin -"
        if (!gram.equals("-")) {
            // "-" counts as blank and is left out. For example, gram "10" with fraction "-" gives
            // "• 10", and both values give "• 10 • 1/2 tab".
            med = med.concat(String.format(Locale.getDefault(), "• %s", gram));
        }

        if (!fraction.equals("-")) {
            // * 1/2 "tab"
            med = med.concat(String.format(Locale.getDefault(), " • %s tab", fraction));
        }

        // The medication is always followed by a space, even when both parts are blank and med is
        // empty.
        med = String.format(Locale.getDefault(), "%s %s", medication, med);
        return med;
    }
}
