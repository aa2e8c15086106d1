/*
 * Shows the introduction screen for a test run and picks its description text by the program code
 * given to newInstance. The host context is kept from onAttach to onDetach. It is used for the
 * close control and, cast to IsiTestFragmentCallback, to start the questions when the start button
 * is tapped.
 */
package com.dradetro.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dradetro.android.R;
import com.dradetro.android.callbacks.IsiTestFragmentCallback;
import com.dradetro.android.views.OnBackClickListener;

public class IsiTestIntroFragment extends Fragment {

	private final static String TAG = "IsiTestIntroFragment";
    private final static String PROGRAM_CODE_KEY = "program-code-key";

	private Context context;
    private int programCode;

    /**
     * The code is stored in the arguments bundle, so it is still there when the framework
     * recreates the fragment; onCreate reads it back.
     */
    public static IsiTestIntroFragment newInstance(int programCode) {
        IsiTestIntroFragment fragment = new IsiTestIntroFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PROGRAM_CODE_KEY, programCode);
        fragment.setArguments(bundle);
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
		context = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // If the key is absent, getInt returns -1; with no arguments at all, programCode stays 0.
        // Neither value matches a branch in onCreateView, so the description keeps its layout
        // text.
        if(getArguments() != null) {
            this.programCode = getArguments().getInt(PROGRAM_CODE_KEY, -1);
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_isi_test_intro, container, false);
		ImageView ivClose = view.findViewById(R.id.iv_close);
		TextView tvDesc = view.findViewById(R.id.tv_isi_test_desc);
		TextView tvTellMore = view.findViewById(R.id.tv_isi_test_tell_more);
		ImageView ivTellMore = view.findViewById(R.id.iv_isi_test_tell_more);
		Button btnStart = view.findViewById(R.id.btn_isi_test_start);

		// Only codes 41, 49 and 53 replace the description; any other code leaves the text set in
		// the layout.
		if(programCode == 41) {
			tvDesc.setText(R.string.isi_first_test_desc);
		} else if(programCode == 49) {
			tvDesc.setText(R.string.isi_second_test_desc);
		} else if(programCode == 53) {
			tvDesc.setText(R.string.isi_third_test_desc);
		}

		ivClose.setOnClickListener(new OnBackClickListener(context));
		// The text and the icon share one action, so tapping either opens the same link.
		tvTellMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openTellMeMoreLink();
			}
		});
		ivTellMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openTellMeMoreLink();
			}
		});
		// Asks the host to show the fragment at index 0. The host must implement
		// IsiTestFragmentCallback, or the cast throws ClassCastException on tap.
		btnStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((IsiTestFragmentCallback)context).nextFragment(0);
			}
		});
		return view;
	}

	/**
	 * The URL comes from a string resource and is opened with ACTION_VIEW, so any installed app
	 * that handles that URI can show it.
	 */
	private void openTellMeMoreLink() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.isi_test_tell_more_link))));
	}
}
