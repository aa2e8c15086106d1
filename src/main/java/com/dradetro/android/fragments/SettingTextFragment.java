/*
 * Shows a title and body text picked by an integer setting type passed in the arguments: 1, 2 and
 * 3 select the privacy policy, terms of use and about-us strings. onCreate resolves the strings,
 * and onCreateView puts them into the two text views. Type 0, a missing argument or any other
 * value leaves both texts empty.
 */
package com.dradetro.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dradetro.android.R;

public class SettingTextFragment extends Fragment {

    private static final String TYPE_PARAM = "type_param";

    private String title = "";
    private String desc = "";

    /**
     * The framework recreates fragments with this no-argument constructor, and the type comes back
     * from the saved arguments bundle.
     */
    public SettingTextFragment() {
        // Required empty public constructor
    }

    public static SettingTextFragment newInstance(int settingType) {
        SettingTextFragment fragment = new SettingTextFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE_PARAM, settingType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            //Initialize variables here
            int settingCode = getArguments().getInt(TYPE_PARAM, 0);

            if (settingCode == 0) {
                return;
            }

            if (settingCode == TYPE_PRIVACY_POLICY) {
                title = getResources().getString(R.string.privacy_policy_title);
                desc = getResources().getString(R.string.privacy_policy);
            } else if (settingCode == TYPE_TERMS_OF_USE) {
                title = getResources().getString(R.string.terms_condition_title);
                desc = getResources().getString(R.string.terms_conditions);
            } else if (settingCode == TYPE_ABOUT_US) {
                title = getResources().getString(R.string.about_us_title);
                desc = getResources().getString(R.string.about_desc);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_setting_text, container, false);

        TextView tvTitle = rootView.findViewById(R.id.tv_title);
        TextView tvDesc = rootView.findViewById(R.id.tv_desc);

        //Update title and desc
        tvTitle.setText(title);
        tvDesc.setText(desc);

        return rootView;
    }

    /**
     * Values passed to newInstance; they must stay nonzero and distinct because 0 means no type.
     */
    public static final int TYPE_PRIVACY_POLICY = 1;
    public static final int TYPE_TERMS_OF_USE = 2;
    public static final int TYPE_ABOUT_US = 3;
}
