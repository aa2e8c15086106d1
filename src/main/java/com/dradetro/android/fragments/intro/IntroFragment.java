/*
 * Shows one numbered page of an intro sequence. newInstance stores the step index in the
 * fragment's arguments. onCreate reads it back and uses it as an index into two string-array
 * resources to get that page's title and description. onCreateView inflates the page, shows the
 * pointing-up image only on step 3, and renders both strings as HTML. The context is held only
 * between onAttach and onDetach.
 */
package com.dradetro.android.fragments.intro;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dradetro.android.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class IntroFragment extends Fragment {

    /**
     * Bundle key shared by newInstance and onCreate; the step travels in the arguments because the
     * framework restores them when it re-creates the fragment.
     */
    private static final String INTRO_STEP_PARAM = "intro_step_param";

    /**
     * Assigned in onAttach and set back to null in onDetach, so it is non-null only while
     * attached.
     */
    private Context context;
    private View root;
    private int introStep;
    private String introTitle;
    private String introDesc;

    public IntroFragment() {

    }

    /**
     * The step must be a valid index into both main_intro_title and main_intro_desc, or onCreate
     * throws ArrayIndexOutOfBoundsException; for example newInstance(2) shows the third entry of
     * each array.
     */
    public static IntroFragment newInstance(int step) {

        IntroFragment fragment = new IntroFragment();
        Bundle args = new Bundle();
        args.putInt(INTRO_STEP_PARAM, step);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the fields keep their defaults: step 0 and null title and description.
        if (getArguments() != null) {
            introStep = getArguments().getInt(INTRO_STEP_PARAM);
            // Both arrays are read at the same index so each title stays paired with its
            // description, which needs the two arrays to be the same length.
            introTitle = getResources().getStringArray(R.array.main_intro_title)[introStep];
            introDesc = getResources().getStringArray(R.array.main_intro_desc)[introStep];
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_intro, container, false);

        ImageView ivPointingUp = root.findViewById(R.id.iv_pointing_up);
        // Only step 3 changes this image's visibility; every other step leaves whatever the layout
        // declares.
        if (introStep == 3) {
            ivPointingUp.setVisibility(View.VISIBLE);
        }

        TextView tvIntroTitle = root.findViewById(R.id.tv_intro_title);
        TextView tvIntroDesc = root.findViewById(R.id.tv_intro_desc);
        // The overload that takes a mode flag exists only from API 24 (N), so older devices use
        // the single-argument form.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvIntroTitle.setText(Html.fromHtml(introTitle, Html.FROM_HTML_MODE_COMPACT));
            tvIntroDesc.setText(Html.fromHtml(introDesc, Html.FROM_HTML_MODE_COMPACT));
        } else {
            tvIntroTitle.setText(Html.fromHtml(introTitle));
            tvIntroDesc.setText(Html.fromHtml(introDesc));
        }

        return root;
    }
}
