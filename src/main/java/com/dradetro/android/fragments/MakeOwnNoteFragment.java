/*
 * Shows a note editor whose header is tinted with a colour passed in the arguments and whose date
 * line shows the current time in upper case. Cancel and save both use OnBackClickListener; save
 * first hands any non-empty text to the host RatingActivity through addRatingNote.
 */
package com.dradetro.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dradetro.android.R;
import com.dradetro.android.activities.RatingActivity;
import com.dradetro.android.utils.TimeUtil;
import com.dradetro.android.views.OnBackClickListener;

public class MakeOwnNoteFragment extends Fragment {
	private static final String RATING_COLOR_PARAM = "rating_color";

	private Context context;
	private int ratingColor;

	/**
	 * The int passed here is stored under the colour key and is used directly as the header's
	 * background colour value.
	 */
	public static MakeOwnNoteFragment newInstance(int ratingPos) {
		MakeOwnNoteFragment makeOwnNoteFragment = new MakeOwnNoteFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(RATING_COLOR_PARAM, ratingPos);
		makeOwnNoteFragment.setArguments(bundle);
		return makeOwnNoteFragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null)
			ratingColor = getArguments().getInt(RATING_COLOR_PARAM);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_make_own_note, container, false);

		RelativeLayout rlHeader = view.findViewById(R.id.rl_header);
		rlHeader.setBackgroundColor(ratingColor);
		final EditText edNoteText = view.findViewById(R.id.ed_own_note);
		ImageView ivCancel = view.findViewById(R.id.iv_cancel_note);
		ivCancel.setOnClickListener(new OnBackClickListener(context));
		ImageView ivSave = view.findViewById(R.id.iv_save_note);
		// Save extends the cancel listener, so after passing the note on it runs the same back
		// behaviour through super.onClick.
		ivSave.setOnClickListener(new OnBackClickListener(context) {
			@Override
			public void onClick(View v) {
				String noteText = edNoteText.getText().toString();
				// Empty text adds no note but still goes back; the cast needs the host to be a
				// RatingActivity.
				if (noteText.length() > 0) {
					((RatingActivity) MakeOwnNoteFragment.this.context).addRatingNote(0, noteText);
				}
				super.onClick(v);
			}
		});
		TextView tvNoteDate = view.findViewById(R.id.tv_note_date);
		// The date is taken when the view is created, not when the note is saved.
		tvNoteDate.setText(TimeUtil.getOwnNoteDateString(System.currentTimeMillis()).toUpperCase());
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		context = null;
	}
}
