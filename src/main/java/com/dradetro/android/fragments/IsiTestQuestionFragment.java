/*
 * Shows one question of the test, chosen by a zero-based step, with its answer choices in a list.
 * The question text comes from an indexed string array, and the choice set comes from
 * getChoiceStringArray. The adapter gets the callback, so taps on choices go to the host. The
 * callback is only set when the host is IsiTestActivity. After the view exists, the host calls
 * setSaveButtonVisible, which on step 6 alone shows the save button and wires it to
 * saveIsiTestResult.
 */
package com.dradetro.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.R;
import com.dradetro.android.activities.IsiTestActivity;
import com.dradetro.android.adapters.IsiTestChoiceAdapter;
import com.dradetro.android.callbacks.IsiTestFragmentCallback;
import com.dradetro.android.views.OnBackClickListener;

public class IsiTestQuestionFragment extends Fragment {

    private final static String TAG = "IsiTestQuestionFragment";
    private final static String STEP_KEY = "step-key";

    /**
     * Stays null unless the attached context is an IsiTestActivity; the choice adapter and the
     * save listener both use it.
     */
    private IsiTestFragmentCallback callback;
    private Context context;
    private int step;
    private Button btnSaveIsiTestResult;
    /**
     * Attached to the button only by setSaveButtonVisible, and only when the step is 6.
     */
    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            callback.saveIsiTestResult();
        }
    };

    /**
     * The step goes into the arguments bundle, so it is still there when the framework recreates
     * the fragment.
     */
    public static IsiTestQuestionFragment newInstance(int step) {
        IsiTestQuestionFragment fragment = new IsiTestQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(STEP_KEY, step);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if(context instanceof IsiTestActivity) {
            callback = (IsiTestActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments set by newInstance; a missing key reads as step 0.
        this.step = getArguments().getInt(STEP_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_isi_test_question, container, false);
        ImageView ivBack = view.findViewById(R.id.iv_back);
        TextView tvQuestion = view.findViewById(R.id.tv_question);
        RecyclerView rvChoices = view.findViewById(R.id.rv_choices);

        ivBack.setOnClickListener(new OnBackClickListener(context));
        String[] questions = getResources().getStringArray(R.array.isi_test_questions);
        // step indexes the questions array directly, so it must be at least 0 and below that
        // array's length.
        tvQuestion.setText(questions[step]);
        rvChoices.setLayoutManager(new LinearLayoutManager(context));
        rvChoices.setAdapter(new IsiTestChoiceAdapter(callback,getChoiceStringArray()));
        btnSaveIsiTestResult = view.findViewById(R.id.btn_isi_test_save);
        return view;
    }

    /**
     * Must run after onCreateView, because it uses the button found there; on any step other than
     * 6 it does nothing.
     */
    public void setSaveButtonVisible() {
        if(step == 6) {
            btnSaveIsiTestResult.setVisibility(View.VISIBLE);
            btnSaveIsiTestResult.setOnClickListener(saveClickListener);
        }
    }

    /**
     * Steps 0 to 2 share choices_1, and steps 3, 4, 5 and 6 map to choices_2 through choices_5 in
     * order; for example, step 4 gives choices_3.
     */
    private String[] getChoiceStringArray() {
        if(step >= 0 && step < 3) {
            return getResources().getStringArray(R.array.isi_test_choices_1);
        } else if(step == 3) {
            return getResources().getStringArray(R.array.isi_test_choices_2);
        } else if(step == 4) {
            return getResources().getStringArray(R.array.isi_test_choices_3);
        } else if(step == 5) {
            return getResources().getStringArray(R.array.isi_test_choices_4);
        } else if(step == 6) {
            return getResources().getStringArray(R.array.isi_test_choices_5);
        }
        // Any other step, including a negative one, falls back to the first choice set.
        return getResources().getStringArray(R.array.isi_test_choices_1);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }
}
