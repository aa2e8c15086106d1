/*
 * A profile form of five rows: gender, height, weight, birthday and medication. Values are picked
 * from one shared wheel picker, or from a date dialog for birthday, and handed to the host
 * activity when next is pressed. Tapping a row fades the wheel out, loads that row's list, places
 * the wheel under the row, slides the rows below down and fades the wheel back in. Tapping the
 * same row again collapses everything. activePosition records which row owns the wheel; it decides
 * where wheel selections are written and which rows slide back on collapse. The defaults from
 * onCreate are sent for anything the user leaves unpicked.
 */
package com.dradetro.android.fragments;

import android.animation.Animator;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dradetro.android.R;
import com.dradetro.android.activities.FirstAnamnesisActivity;
import com.dradetro.android.adapters.FiniteWheelAdapter;
import com.dradetro.android.callbacks.OnWheelItemListener;
import com.dradetro.android.utils.TimeUtil;
import com.dradetro.android.views.WheelPickerView;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

public class FirstProfileFragment extends Fragment
{
    private static final String TAG = "FirstProfileFragment";

    /**
     * These indices follow the order of profileItemIds and of the title array. TOTAL_ITEMS must
     * match the id count, because the slide loops use it while setupProfileItems uses the array
     * length.
     */
    private static final int TOTAL_ITEMS    = 5;
    private static final int GENDER         = 0;
    private static final int HEIGHT         = 1;
    private static final int WEIGHT         = 2;
    private static final int BIRTHDAY       = 3;
    private static final int MEDICATION     = 4;

    private int[] profileItemIds = new int[]
    {
        R.id.profile_item_gender,
        R.id.profile_item_height,
        R.id.profile_item_weight,
        R.id.profile_item_birthday,
        R.id.profile_item_medication
    };

    private FirstAnamnesisActivity hostActivity;

    /**
     * Filled in setupProfileItems, in the same order as profileItemIds.
     */
    private View[] profileItems = new View[profileItemIds.length];
    private WheelPickerView wheelPickerView;
    private TextView tvHint;

    /**
     * -1 means no row has the wheel open; it is set to a row only once that row's open animation
     * starts.
     */
    private int activePosition = -1;
    private String[] title;
    private List<String> genders;
    private List<String> heights;
    private List<String> weights;
    private List<String> medication;

    private String selectedGender;
    private String selectedHeight;
    private String selectedWeight;
    private String selectedBirthday;
    /**
     * Index of the chosen entry in the medication list, not its text; 0 until the user picks.
     */
    private int selectedMedication;

    /**
     * Year, month and day, in the order DatePickerDialog's constructor takes them. After a pick it
     * holds the dialog's own values, so reopening starts on the last chosen date.
     */
    private int[] dateComponent = new int[3];

    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // Sends whatever is currently selected; rows never touched still carry the onCreate
            // defaults, and birthday goes as a string.
            hostActivity.trackUserData(selectedGender,
                    selectedHeight,
                    selectedWeight,
                    selectedBirthday,
                    selectedMedication);
        }
    };

    private OnWheelItemListener wheelItemSelectedListener = new OnWheelItemListener()
    {
        @Override
        public void onWheelItemSelected(String data)
        {
            // Selections are routed by activePosition. Birthday never uses the wheel, and with -1
            // nothing is stored.
            if (activePosition == GENDER)
            {
                // The display text is stored as a fixed code, while the row shows the localized
                // text.
                selectedGender = getGenderFormat(data);
                TextView tvData = profileItems[GENDER].findViewById(R.id.tv_profile_data);
                tvData.setText(data);
            }
            else if (activePosition == HEIGHT)
            {
                selectedHeight = data;
                TextView tvData = profileItems[HEIGHT].findViewById(R.id.tv_profile_data);
                tvData.setText(data);
            }
            else if (activePosition == WEIGHT)
            {
                selectedWeight = data;
                TextView tvData = profileItems[WEIGHT].findViewById(R.id.tv_profile_data);
                tvData.setText(data);
            }
            else if (activePosition == MEDICATION)
            {
                // Stored as a position in the same list the wheel was loaded from for this row.
                selectedMedication = medication.indexOf(data);
                TextView tvData = profileItems[MEDICATION].findViewById(R.id.tv_profile_data);
                tvData.setText(data);
            }
        }
    };

    private View.OnClickListener profileDataClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            if (view.getId() == R.id.profile_item_gender)
            {
                // The visible item count is set before onProfileItemClick, so the wheel's height
                // is in place when its position and the row offsets are computed later: 3 rows for
                // short lists, 7 for long ones.
                wheelPickerView.setTotalVisibleItem(3);
                onProfileItemClick(GENDER, view);
            }
            else if (view.getId() == R.id.profile_item_height)
            {
                wheelPickerView.setTotalVisibleItem(7);
                onProfileItemClick(HEIGHT, view);
            }
            else if (view.getId() == R.id.profile_item_weight)
            {
                wheelPickerView.setTotalVisibleItem(7);
                onProfileItemClick(WEIGHT, view);
            }
            else if (view.getId() == R.id.profile_item_birthday)
            {
                // Passing BIRTHDAY collapses any open wheel first, and then the date dialog opens.
                onProfileItemClick(BIRTHDAY, view);
                launchDatePicker();
            }
            else if (view.getId() == R.id.profile_item_medication)
            {
                wheelPickerView.setTotalVisibleItem(3);
                onProfileItemClick(MEDICATION, view);
            }
        }
    };

    public static FirstProfileFragment newInstance()
    {
        return new FirstProfileFragment();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        if (context instanceof FirstAnamnesisActivity)
        {
            hostActivity = (FirstAnamnesisActivity) context;
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        hostActivity = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Resources resources = getResources();

        // Indexed by row position in setupProfileItems, so it needs at least five entries.
        title           = resources.getStringArray(R.array.profile_items);

        selectedGender      = "other";
        selectedHeight      = getString(R.string.default_height);
        selectedWeight      = getString(R.string.default_weight);
        // This default must hold three dash-separated integers, because the loop below parses it.
        selectedBirthday    = getString(R.string.default_birthday);
        selectedMedication  = 0;

        genders         = generateGendersData();
        heights         = generateHeightsData();
        weights         = generateWeightsData();
        medication      = generateMedicationData();

        int i, lastIndex, start;

        start = 0;
        i = 0;
        lastIndex = 0;

        // Splits selectedBirthday on '-' into three integers. For "12-3-45": the dash at 2 gives
        // 12 and start 3; the dash at 4 gives 3 and start 5; with no dash left the end (7) gives
        // 45. Fewer than three parts or a non-number throws during creation.
        while (i < dateComponent.length)
        {
            lastIndex = selectedBirthday.indexOf('-', start);
            if (lastIndex == -1)
            {
                lastIndex = selectedBirthday.length();
            }
            dateComponent[i] = Integer.parseInt(selectedBirthday.substring(start, lastIndex));
            // The increment steps past the dash, so the next part starts right after it.
            start = ++lastIndex;
            i++;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_first_profile, container, false);

        wheelPickerView = rootView.findViewById(R.id.wheel_picker);
        wheelPickerView.setColors(getResources().getColor(R.color.settings_bg_color),
                Color.GRAY, Color.TRANSPARENT);
        // Data is loaded later, per row, when the row is tapped.
        wheelPickerView.setAdapter(new FiniteWheelAdapter());
        wheelPickerView.setOnWheelItemListener(wheelItemSelectedListener);

        /* call handler on host activity */
        Button btnNext = rootView.findViewById(R.id.btn_next);
        btnNext.setOnClickListener(clickListener);

        tvHint = rootView.findViewById(R.id.tv_profile_hint);

        setupProfileItems(rootView);

        return rootView;
    }

    private String getGenderFormat(String data)
    {
        Resources resources = getResources();

        // Maps the localized display text back to a fixed code; any unmatched text falls back to
        // "other", the same as prefer-not-to-say.
        if (data.equals(resources.getString(R.string.prefer_not_to_say)))
        {
            return "other";
        }
        else if (data.equals(resources.getString(R.string.male)))
        {
            return "male";
        }
        else if (data.equals(resources.getString(R.string.female)))
        {
            return "female";
        }

        return "other";
    }

    private void setupProfileItems(View v)
    {
        int total = profileItemIds.length;

        for (int i = 0; i < total; i++)
        {
            profileItems[i] = v.findViewById(profileItemIds[i]);

            TextView tvTitle = profileItems[i].findViewById(R.id.tv_profile_name);
            tvTitle.setText(title[i]);

            TextView tvData = profileItems[i].findViewById(R.id.tv_profile_data);
            // OR keeps the existing paint flags and adds an underline.
            tvData.setPaintFlags(tvData.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tvData.setText(R.string.choose);

            profileItems[i].setOnClickListener(profileDataClickListener);
        }
    }

    /**
     * Runs before activePosition changes. Opening a different wheel row fades the hint out, while
     * tapping the open row again or birthday fades it back in.
     */
    private void setHintVisibility(int position)
    {
        if (position != activePosition && position != BIRTHDAY)
        {
            tvHint.animate().alpha(0.0f)
                    .setDuration(400)
                    .start();
        }
        else
        {
            tvHint.animate().alpha(1.0F)
                    .setDuration(400)
                    .start();
        }
    }

    private void onProfileItemClick(int position, View v)
    {
        setHintVisibility(position);

        // Re-tapping the open row toggles it shut; birthday also closes the wheel because it uses
        // a dialog instead.
        if (position == activePosition || position == BIRTHDAY)
        {
            onAllCollapsed();
            return;
        }

        // The list is swapped only after the wheel is invisible, so the change is not seen. The
        // listener is removed on end because a view's property animator is reused, and later fades
        // would otherwise rerun this swap.
        final ViewPropertyAnimator translateAnim = wheelPickerView.animate()
                .alpha(0.0F)
                .setDuration(200);

        translateAnim.setListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animator)
            {
            }

            @Override
            public void onAnimationEnd(Animator animator)
            {
                translateAnim.setListener(null);

                if (position == GENDER)
                {
                    // Gender and medication always start on their first entry, while height and
                    // weight start on the current selection, so reopening shows the previous pick.
                    wheelPickerView.setStartItem(genders.get(0));
                    wheelPickerView.setData(genders);
                }
                else if (position == HEIGHT)
                {
                    wheelPickerView.setStartItem(selectedHeight);
                    wheelPickerView.setData(heights);
                }
                else if (position == WEIGHT)
                {
                    wheelPickerView.setStartItem(selectedWeight);
                    wheelPickerView.setData(weights);
                }
                else if (position == MEDICATION)
                {
                    wheelPickerView.setStartItem(medication.get(0));
                    wheelPickerView.setData(medication);
                }

                animatePickerTask(position, v);
            }

            @Override
            public void onAnimationCancel(Animator animator)
            {
            }

            @Override
            public void onAnimationRepeat(Animator animator)
            {
            }
        }).start();
    }

    /**
     * Start to set y position of Wheel after it's off screen.
     * The position is derived from bottom of clicked item less wheel item height (no offset if it is 0 or 4)
     */
    private void animatePickerTask(final int position, final View v)
    {
        // The wheel's y is the tapped row's bottom minus one wheel item height, with no offset for
        // gender and medication. With a bottom of 600 and an item height of 80, height gets 520
        // and gender gets 600. The value is applied on the main thread, and only then are the rows
        // shifted.
        Single.fromCallable(new Callable<Float>()
        {
            @Override
            public Float call() throws Exception
            {
                float wheelItemHeight = wheelPickerView.getWheelItemHeight();
                float offset = position == GENDER || position == MEDICATION ? 0.0f : wheelItemHeight;
                return v.getBottom() - offset;
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Float>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                    }

                    @Override
                    public void onSuccess(Float yPosition)
                    {
                        wheelPickerView.setY(yPosition);
                        animateCloseProfileItems(position);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Animate all the items shown below active item. If position value is -1, there will be no item that should be
     * opened further.
     */
    private void animateCloseProfileItems(final int position)
    {
        // Rows below the previous active row go back to no translation; a position of -1 only
        // closes.
        if (activePosition > -1)
        {
            for (int i = activePosition + 1; i < TOTAL_ITEMS; i++)
            {
                profileItems[i].animate().translationY(0.0f)
                        .setDuration(200)
                        .start();
            }
        }

        if (position == -1)
        {
            return;
        }

        animateOpenProfileItems(position);
    }

    /**
     * Animate all the items shown below active item. The translationY distance value is derived by height of wheel
     * picker less wheel item height (plus half of it instead if it is 0 or 4).
     */
    private void animateOpenProfileItems(int position)
    {
        final float itemHeight  = wheelPickerView.getWheelItemHeight();
        // Rows below shift by the picker height minus one item, or plus half an item for gender
        // and medication. With a picker of 560 and an item of 80, height rows move 480 and gender
        // rows move 600.
        float offset            = position == GENDER || position == MEDICATION ? (-0.5f * itemHeight) : itemHeight;
        final float yPosition   = wheelPickerView.getWheelPickerHeight() - offset;

        for (int i = position + 1; i < TOTAL_ITEMS; i++)
        {
            profileItems[i].animate().translationY(yPosition)
                    .setDuration(200)
                    .start();
        }

        // Set here, after the new rows start moving, so the next close resets the rows below this
        // position.
        activePosition = position;

        Single.fromCallable(new Callable<Integer>()
        {
            @Override
            public Integer call() throws Exception
            {
                // Waits as long as the 200 ms row slide, so the wheel fades in only after the rows
                // have made room.
                Thread.sleep(200);
                return 0;
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Integer>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                    }

                    @Override
                    public void onSuccess(Integer integer)
                    {
                        wheelPickerView.animate().alpha(1.0F)
                                .setDuration(200)
                                .start();
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        e.printStackTrace();
                    }
                });
    }

    private void onAllCollapsed()
    {
        wheelPickerView.animate().alpha(0.0F)
                .setDuration(200)
                .start();
        // Closing runs before the reset, because animateCloseProfileItems reads the old
        // activePosition to know which rows to restore.
        animateCloseProfileItems(-1);
        activePosition = -1;
    }

    private List<String> generateGendersData()
    {
        Resources resources = getResources();

        List<String> list = new ArrayList<>();
        list.add(resources.getString(R.string.prefer_not_to_say));
        list.add(resources.getString(R.string.male));
        list.add(resources.getString(R.string.female));

        return list;
    }

    private List<String> generateHeightsData()
    {
        List<String> list = new ArrayList<>();
        String height;

        // Yields 60 entries, "140 cm" through "199 cm".
        int total = 60;
        int item = 140;

        for (int i = 0; i < total; i++)
        {
            height = String.format(Locale.getDefault(), "%d cm", item);
            list.add(height);
            item++;
        }

        return list;
    }

    private List<String> generateWeightsData()
    {
        List<String> list = new ArrayList<>();
        String weight;

        // Yields 70 entries, "30 kg" through "99 kg".
        int total = 70;
        int item = 30;

        for (int i = 0; i < total; i++)
        {
            weight = String.format(Locale.getDefault(), "%d kg", item);
            list.add(weight);
            item++;
        }

        return list;
    }

    private List<String> generateMedicationData()
    {
        Resources resources = getResources();
        String[] stringArray = resources.getStringArray(R.array.medication_usage_flag);
        // Arrays.asList gives a fixed-size list backed by the array; the wheel listener uses
        // indexOf on it to store an index.
        return Arrays.asList(stringArray);
    }

    private void launchDatePicker()
    {
        final DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth)
            {
                // The formatted string is what is sent and shown, while the raw components are
                // kept to seed the next dialog.
                String birthday = TimeUtil.getDateString(year, month, dayOfMonth);
                selectedBirthday = birthday;
                setDate(new int[] {year, month, dayOfMonth});

                TextView tvData = profileItems[BIRTHDAY].findViewById(R.id.tv_profile_data);
                tvData.setText(birthday);
            }
        }, dateComponent[0], dateComponent[1], dateComponent[2]);

        dialog.show();
    }

    private void setDate(int[] birthday)
    {
        dateComponent = birthday;
    }
}
