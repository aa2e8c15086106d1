/*
 * Runs the name step of the first anamnesis flow: the user types a name, and the Next button
 * appears only once the text is long enough. Tapping Next passes the name to the host activity.
 * Text edits and focus changes on the field also tell the host whether to use immersive mode.
 * Every listener calls through the host reference, which is set in onAttach and cleared in
 * onDetach.
 */
package com.dradetro.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.dradetro.android.R;
import com.dradetro.android.activities.FirstAnamnesisActivity;

public class AnamnesisNameFragment extends Fragment {

    private static final String TAG = "AnamnesisNameFragment";

    /**
     * Set only when the attaching context is a FirstAnamnesisActivity, and cleared on detach.
     */
    private FirstAnamnesisActivity hostActivity;

    private EditText edUsername;
    private Button btnNext;

    /**
     * Minimum text length that shows Next; "Al" (2) keeps it hidden and "Ali" (3) shows it. Spaces
     * count toward the length.
     */
    private static final int MIN_CHARS = 3;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     * @return A new instance of AnamnesisNameFragment.
     */
    public static AnamnesisNameFragment newInstance() {
        AnamnesisNameFragment fragment = new AnamnesisNameFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast is guarded, so a different host context leaves the reference null.
        if (context instanceof FirstAnamnesisActivity) {
            hostActivity = (FirstAnamnesisActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hostActivity = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_anamnesis_name, container, false);

        edUsername = view.findViewById(R.id.ed_username);
        edUsername.addTextChangedListener(textWatcher);
        edUsername.setOnFocusChangeListener(edFocusChangeListener);

        btnNext = view.findViewById(R.id.btn_next);
        // Next starts hidden and has no click handler, so an empty field cannot advance;
        // switchButton turns it on later.
        btnNext.setVisibility(View.INVISIBLE);
        btnNext.setOnClickListener(null);

        return view;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Uses the length of the whole text after the edit, not the size of the change.
            switchButton(s.length());
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Passes true only when the field does not have focus.
            hostActivity.updateImmersiveMode(!edUsername.hasFocus());
        }
    };

    private View.OnFocusChangeListener edFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Gaining focus passes false and losing focus passes true.
            hostActivity.updateImmersiveMode(!hasFocus);
        }
    };

    /**
     * Visibility and the click handler change together, so a hidden button can never fire
     * openFirstProfileFragment.
     */
    private void switchButton(int n) {
        if (n >= MIN_CHARS) {
            btnNext.setVisibility(View.VISIBLE);
            btnNext.setOnClickListener(clickListener);
        } else {
            btnNext.setVisibility(View.INVISIBLE);
            btnNext.setOnClickListener(null);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The text is read at click time, untrimmed, so it may contain spaces.
            String username = edUsername.getText().toString();
            hostActivity.openFirstProfileFragment(username);
        }
    };
}
