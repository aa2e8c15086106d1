/*
 * Shows the outcome of a finished test: a header for the new result category and text comparing it
 * with an earlier stored result. Program code and category come from the arguments. The view model
 * supplies user data and the stored result list through two LiveData observers registered in
 * onCreate. The result observer takes the first list entry as the earlier result and passes it to
 * setResultInfo, which fills the text views found in onCreateView. The user data observer hides
 * the purchase button once a purchase is recorded.
 */
package com.dradetro.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dradetro.android.R;
import com.dradetro.android.activities.PurchaseActivity;
import com.dradetro.android.models.IsiTestResult;
import com.dradetro.android.models.UserData;
import com.dradetro.android.viewmodels.IsiTestResultViewModel;
import com.dradetro.android.views.OnBackClickListener;

import java.util.List;
import java.util.Locale;

public class IsiTestResultFragment extends Fragment {

    private final static String TAG = "IsiTestResultFragment";
    private final static String PROGRAM_CODE_KEY = "program-code-key";
    private final static String RESULT_CATEGORY_KEY = "result-category-key";
    /**
     * Comparison outcomes that setResultInfo passes to setResultDesc to pick a description
     * template.
     */
    private final static int RESULT_BETTER = 1;
    private final static int RESULT_NO_CHANGE = 2;
    private final static int RESULT_WORSE = 3;

    private int programCode;
    /**
     * Expected to be 1 to 4, which the header lookup maps from no problem to severe, so a larger
     * number is a worse result.
     */
    private int resultCategory;
    private UserData userData;

    private Context context;
    private TextView tvResultHeader;
    private TextView tvResultSub;
    private TextView tvResultDesc;
    private Button btnTellMeMore;

    private IsiTestResultViewModel viewModel;

    /**
     * Both values go into the arguments bundle, so they are still there when the framework
     * recreates the fragment.
     */
    public static IsiTestResultFragment newInstance(int programCode, int resultCategory) {
        IsiTestResultFragment fragment = new IsiTestResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PROGRAM_CODE_KEY, programCode);
        bundle.putInt(RESULT_CATEGORY_KEY, resultCategory);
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
        this.programCode = getArguments().getInt(PROGRAM_CODE_KEY);
        this.resultCategory = getArguments().getInt(RESULT_CATEGORY_KEY);
        viewModel = ViewModelProviders.of(this).get(IsiTestResultViewModel.class);
        // Both observers are tied to this fragment's lifecycle, so LiveData removes them when the
        // fragment is destroyed.
        viewModel.loadUserData().observe(this, new Observer<UserData>() {
            @Override
            public void onChanged(UserData userData) {
                IsiTestResultFragment.this.userData = userData;
                setBtnTellMeMore();
            }
        });

        viewModel.loadIsiTestResult().observe(this, new Observer<List<IsiTestResult>>() {
            @Override
            public void onChanged(List<IsiTestResult> isiTestResults) {
                int prevResult = -1;
                // An empty list means there is no earlier result, and -1 tells setResultInfo to
                // show the first-test texts.
                if(!isiTestResults.isEmpty()) {
                    // Only the first entry is compared, so the list order from the view model
                    // decides which stored result counts as the previous one.
                    prevResult = isiTestResults.get(0).getResultCategory();
                }
                setResultInfo(prevResult);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_isi_test_result, container, false);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        tvResultHeader = view.findViewById(R.id.tv_isi_result_header);
        tvResultSub = view.findViewById(R.id.tv_isi_result_sub);
        tvResultDesc = view.findViewById(R.id.tv_isi_result_desc);
        btnTellMeMore = view.findViewById(R.id.btn_isi_result_tell_more);

        ivClose.setOnClickListener(new OnBackClickListener(context));
        btnTellMeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPurchasePage();
            }
        });

        return view;
    }

    private void setResultInfo(int prevResult) {
        // First test: the sub line is hidden, and the description is the good text only for
        // category 1, otherwise the bad text.
        if(prevResult == -1) {
            tvResultHeader.setText(getResultHeaderByCategory(resultCategory));
            if(resultCategory == 1) {
                tvResultSub.setVisibility(View.GONE);
                tvResultDesc.setText(R.string.isi_first_result_desc_good);
            } else {
                tvResultSub.setVisibility(View.GONE);
                tvResultDesc.setText(R.string.isi_first_result_desc_bad);
            }
        } else {
            tvResultHeader.setText(getResultHeaderByCategory(resultCategory));
            tvResultSub.setText(getResultSubByCategory(resultCategory));
            // Higher categories are more severe, so a previous value below the current one is a
            // decline. For example, previous 2 and current 3 give RESULT_WORSE, and previous 3 and
            // current 1 give RESULT_BETTER.
            if(prevResult < resultCategory) {
                setResultDesc(RESULT_WORSE, prevResult);
            } else if(prevResult > resultCategory) {
                setResultDesc(RESULT_BETTER, prevResult);
            } else {
                setResultDesc(RESULT_NO_CHANGE, prevResult);
            }
        }
    }

    private void setResultDesc(int resultType, int prevResult) {
        // Program 49 fills the template with the previous category's header, and program 53 with
        // the current category's header. For example, program 49 with previous 2 and current 1
        // puts the light-problem header into the improve text. For any other program code the
        // description keeps its layout text.
        if(programCode == 49) {
            if(resultType == RESULT_BETTER) {
                tvResultDesc.setText(String.format(Locale.getDefault(),getString(R.string.isi_second_result_improve_desc),getResultHeaderByCategory(prevResult)));
            } else if(resultType == RESULT_NO_CHANGE) {
                tvResultDesc.setText(String.format(Locale.getDefault(),getString(R.string.isi_second_result_no_change_desc),getResultHeaderByCategory(prevResult)));
            } else if(resultType == RESULT_WORSE) {
                tvResultDesc.setText(String.format(Locale.getDefault(),getString(R.string.isi_second_result_worse_desc),getResultHeaderByCategory(prevResult)));
            }
        } else if(programCode == 53) {
            if(resultType == RESULT_BETTER) {
                tvResultDesc.setText(String.format(Locale.getDefault(),getString(R.string.isi_third_result_improve_desc),getResultHeaderByCategory(resultCategory)));
            } else if(resultType == RESULT_NO_CHANGE) {
                tvResultDesc.setText(String.format(Locale.getDefault(),getString(R.string.isi_third_result_no_change_desc),getResultHeaderByCategory(resultCategory)));
            } else if(resultType == RESULT_WORSE) {
                tvResultDesc.setText(String.format(Locale.getDefault(),getString(R.string.isi_third_result_worse_desc),getResultHeaderByCategory(resultCategory)));
            }
        }
    }

    /**
     * Values outside 1 to 4 return an empty string, so the header or the formatted description
     * gets blank text in that place.
     */
    private String getResultHeaderByCategory(int category) {
        if(category == 1) {
            return getString(R.string.isi_result_header_no_problem);
        } else if(category == 2) {
            return getString(R.string.isi_result_header_light_problem);
        } else if(category == 3) {
            return getString(R.string.isi_result_header_medium_problem);
        } else if(category == 4) {
            return getString(R.string.isi_result_header_severe_problem);
        }
        return "";
    }

    private String getResultSubByCategory(int category) {
        if(category == 1) {
            return getString(R.string.isi_result_sub_no_problem);
        } else if(category == 2) {
            return getString(R.string.isi_result_sub_light_problem);
        } else if(category == 3) {
            return getString(R.string.isi_result_sub_medium_problem);
        } else if(category == 4) {
            return getString(R.string.isi_result_sub_severe_problem);
        }
        return "";
    }

    /**
     * Opens PurchaseActivity through the context kept since onAttach.
     */
    private void openPurchasePage() {
        context.startActivity(new Intent(getContext(), PurchaseActivity.class));
    }

    /**
     * Runs on each user data update. It hides the button only when the view is inflated, user data
     * has loaded and the purchase status is true. INVISIBLE keeps the button's space in the
     * layout, and nothing here makes it visible again.
     */
    private synchronized void setBtnTellMeMore() {
        if(btnTellMeMore != null
                && userData != null
                && userData.getPurchaseStatus()) {
            btnTellMeMore.setVisibility(View.INVISIBLE);
        }
    }
}
