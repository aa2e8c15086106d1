/*
 * Hosts the intro pager with four IntroFragment pages and a tab indicator, placed at a vertical
 * position supplied by the caller. A page-change listener shows the add-routine info bubble and
 * makes it clickable only on the last page (position 3). The same listener asks the host
 * MainActivity to highlight the to-do tab on pages 2 and 3 and to fade all tabs on the others.
 * Tapping the bubble calls completeMainIntro(1) on the activity. Both listeners cast the attached
 * context to MainActivity, so this fragment can only be hosted by that activity and used while
 * attached.
 */
package com.dradetro.android.fragments.intro;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dradetro.android.MainActivity;
import com.dradetro.android.R;
import com.dradetro.android.adapters.IntroPagerAdapter;

/**
 * A simple {@link Fragment} subclass.
 */
public class MainIntroFragment extends Fragment {

    private static final String TAG = "MainIntroFragment";
    /**
     * Bundle key under which newInstance stores the Y position and onCreate reads it back.
     */
    private static final String NEW_ROUTINE_Y_PARAM = "new_routine_y_param";

    /**
     * Set in onAttach and cleared in onDetach; the listeners below cast it to MainActivity, so
     * they depend on it being non-null when they fire.
     */
    private Context context;
    /**
     * Set in onCreateView and then read by the page-change listener, which toggles its visibility
     * and click handling.
     */
    private View boxRoutineAdd;
    /**
     * Vertical position in pixels for the pager container; stays 0 if the fragment was created
     * without arguments.
     */
    private float newRoutineY;

    public MainIntroFragment() {
        // Required empty public constructor
    }

    public static MainIntroFragment newInstance(float newRoutineY) {

        MainIntroFragment fragment = new MainIntroFragment();
        Bundle args = new Bundle();
        args.putFloat(NEW_ROUTINE_Y_PARAM, newRoutineY);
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

        if (getArguments() != null) {
            newRoutineY = getArguments().getFloat(NEW_ROUTINE_Y_PARAM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_main_intro, container, false);

        ConstraintLayout clIntroPagerContainer = root.findViewById(R.id.cl_intro_pager_container);
        // setY sets the view's visual top edge within its parent; for example 480f places the
        // container 480 px below the parent's top, whatever position the layout gave it.
        clIntroPagerContainer.setY(newRoutineY);

        boxRoutineAdd = root.findViewById(R.id.box_routine_info);
        // INVISIBLE keeps the bubble's layout space, so showing it later does not shift other
        // views. The pager starts on page 0 without calling onPageSelected, so this starting state
        // must match what that listener does for page 0.
        boxRoutineAdd.setVisibility(View.INVISIBLE);

        final CardView cvSmartBubble = boxRoutineAdd.findViewById(R.id.card_smart_bubble);
        cvSmartBubble.setCardBackgroundColor(getResources().getColor(R.color.info_program_bg));

        TextView tvBubbleHead = boxRoutineAdd.findViewById(R.id.tv_smart_bubble_head);
        tvBubbleHead.setText(getResources().getString(R.string.add_three_analysis_routines));

        ImageView ivBubbleIcon = boxRoutineAdd.findViewById(R.id.iv_smart_bubble_icon);
        ivBubbleIcon.setImageResource(R.mipmap.add_routine_white);


        ViewPager pagerIntroMain = root.findViewById(R.id.pager_intro_main);
        // The page count of 4 gives positions 0 to 3, and the listener treats position 3 as the
        // last page. The child fragment manager is used because the pages are fragments nested
        // inside this one.
        PagerAdapter pagerAdapter = new IntroPagerAdapter(getChildFragmentManager(), 4);
        pagerIntroMain.setAdapter(pagerAdapter);

        pagerIntroMain.addOnPageChangeListener(pageChangeListener);

        TabLayout tabPagerIntro = root.findViewById(R.id.tab_pager_intro);
        // Passing true makes the tabs refresh when the adapter's data changes.
        tabPagerIntro.setupWithViewPager(pagerIntroMain, true);

        return root;
    }

    /**
     * The field initializer runs when the fragment is constructed, before onCreateView.
     * boxRoutineAdd is used only in onPageSelected, which can only be called once the pager
     * exists.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // The click listener is attached only on the last page and removed everywhere else, so
            // tapping the bubble only has an effect when it is shown.
            if (position == 3) {
                boxRoutineAdd.setVisibility(View.VISIBLE);
                boxRoutineAdd.setOnClickListener(boxRoutineClickListener);
            } else {
                boxRoutineAdd.setVisibility(View.INVISIBLE);
                boxRoutineAdd.setOnClickListener(null);
            }

            // Pages 2 and 3 highlight the to-do tab and pages 0 and 1 fade all tabs; for example,
            // swiping from page 1 to page 2 switches the activity from faded tabs to the
            // highlighted to-do tab.
            if (position == 3 || position == 2) {
                ((MainActivity) context).highlightToDoTab();
            } else {
                ((MainActivity) context).fadeAllTabs();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Tapping the bubble ends the intro by calling completeMainIntro with the argument 1.
     */
    private View.OnClickListener boxRoutineClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            ((MainActivity) context).completeMainIntro(1);
        }
    };
}
