/*
 * Shows the user's profile and edits it in place: gender, height, weight and medication through
 * one shared wheel picker, the birthday through a date dialog, and the name through an inline text
 * field. The first non-null UserData emission is copied into a field, default values are filled
 * in, and the rows are bound. After that, every edit changes that same object and writes it back
 * through the view model. Tapping a wheel row fades the picker out, loads that row's list, and
 * places the picker under the row. Rows below it slide down to make room, and the picker fades
 * back in. activePosition records which row is open, and -1 means none.
 */
package com.dradetro.android.fragments;

import android.animation.Animator;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dradetro.android.R;
import com.dradetro.android.activities.BaseActivity;
import com.dradetro.android.adapters.InfiniteWheelAdapter;
import com.dradetro.android.callbacks.OnWheelItemListener;
import com.dradetro.android.models.UserData;
import com.dradetro.android.utils.TimeUtil;
import com.dradetro.android.viewmodels.ProfileViewModel;
import com.dradetro.android.views.WheelPickerView;

import io.reactivex.Completable;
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
import java.util.concurrent.TimeUnit;

public class ProfileFragment extends Fragment {
    private static final String TAG = "ProfileFragment";

    private static final int TOTAL_ITEMS = 5;
    /**
     * Indices into profileItemIds, profileItems and the title array, which must all keep this same
     * row order.
     */
    private static final int GENDER = 0, HEIGHT = 1, WEIGHT = 2, BIRTHDAY = 3, MEDICATION = 4;

    private Context context;

    private ProfileViewModel viewModel;
    private UserData userData;
    private View root;
    private TextView tvUsername, tvEmail;
    private EditText edUsername;
    private WheelPickerView wheelPickerView;
    /**
     * Holds the last non-empty name typed. On focus loss it is written to the label and the stored
     * profile.
     */
    private String username = "";
    private String[] title;
    private List<String> genders, heights, weights, medication;

    private int[] profileItemIds = {R.id.profile_item_gender, R.id.profile_item_height, R.id.profile_item_weight,
            R.id.profile_item_birthday, R.id.profile_item_medication};
    private View[] profileItems = new View[profileItemIds.length];

    /**
     * Which row's picker is open, or -1 when all rows are collapsed. It decides both the
     * toggle-close and which rows slide back.
     */
    private int activePosition = -1;
    private int[] dateComponent = new int[3]; // {year, month, day}

    /**
     * On focus loss the field is cleared, and the username label and the stored profile take the
     * last non-empty name typed. Immersive mode is off while editing and back on afterwards.
     */
    private View.OnFocusChangeListener onFormFocusChanged = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                ((EditText) view).setHintTextColor(getResources().getColor(R.color.color_hint_focus));
            } else {
                EditText text = (EditText) view;
                // Clearing the field fires afterTextChanged with empty text. That text is ignored
                // there, so username keeps the last typed name.
                text.setText("");
                if (text.getId() == edUsername.getId()) {
                    tvUsername.setText(username);
                    userData.setUsername(username);
                    viewModel.updateUserData(userData);
                }
                text.setHintTextColor(getResources().getColor(R.color.color_white));
            }

            if (context instanceof BaseActivity)
                ((BaseActivity) context).updateImmersiveMode(!hasFocus);
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            if (!text.isEmpty()) {
                // Compares Editable identity, so only the username field's own buffer updates
                // username.
                if (s == edUsername.getText())
                    username = text;
            }

            // Keeps immersive mode off while the name field has focus, and turns it back on once
            // focus has left.
            if (context instanceof BaseActivity)
                ((BaseActivity) context).updateImmersiveMode(!edUsername.hasFocus());
        }
    };

    private OnWheelItemListener wheelItemSelectedListener = new OnWheelItemListener() {
        @Override
        public void onWheelItemSelected(String item) {
            // The open row decides which field the selected item goes to. BIRTHDAY never reaches
            // here because its row opens a dialog instead.
            if (activePosition == GENDER) {
                userData.setGender(getGenderFormat(item));
                ((TextView) profileItems[GENDER].findViewById(R.id.tv_profile_data)).setText(item);
            } else if (activePosition == HEIGHT) {
                userData.setHeight(item);
                ((TextView) profileItems[HEIGHT].findViewById(R.id.tv_profile_data)).setText(item);
            } else if (activePosition == WEIGHT) {
                userData.setWeight(item);
                ((TextView) profileItems[WEIGHT].findViewById(R.id.tv_profile_data)).setText(item);
            } else if (activePosition == MEDICATION) {
                // Stores the item's position in the medication list as the flag. setupProfileItems
                // and the picker map it back with medication.get.
                userData.setMedicationFlag(medication.indexOf(item));
                ((TextView) profileItems[MEDICATION].findViewById(R.id.tv_profile_data)).setText(item);
            }

            // The write runs one second later on RxJava's default computation scheduler for delay.
            // It saves whatever userData holds at that moment, including any later edits.
            Completable.fromRunnable(new Runnable() {
                @Override
                public void run() {
                    viewModel.updateUserData(userData);
                }
            })
                    .delay(1, TimeUnit.SECONDS)
                    .subscribe();
        }
    };

    private View.OnClickListener profileDataClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.profile_item_gender) {
                // Gender and medication use three visible wheel items, and height and weight use
                // seven. This must be set before onProfileItemClick measures the picker.
                wheelPickerView.setTotalVisibleItem(3);
                onProfileItemClick(GENDER, view);
            } else if (view.getId() == R.id.profile_item_height) {
                wheelPickerView.setTotalVisibleItem(7);
                onProfileItemClick(HEIGHT, view);
            } else if (view.getId() == R.id.profile_item_weight) {
                wheelPickerView.setTotalVisibleItem(7);
                onProfileItemClick(WEIGHT, view);
            } else if (view.getId() == R.id.profile_item_birthday) {
                onProfileItemClick(BIRTHDAY, view);
                // The birthday row first collapses any open picker (see onProfileItemClick) and
                // then opens the date dialog.
                launchDatePicker();
            } else if (view.getId() == R.id.profile_item_medication) {
                wheelPickerView.setTotalVisibleItem(3);
                onProfileItemClick(MEDICATION, view);
            }
        }
    };

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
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

        viewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
        title = getResources().getStringArray(R.array.profile_items);
        viewModel.getUserData().observe(ProfileFragment.this, new Observer<UserData>() {
            @Override
            public void onChanged(UserData userData) {
                // Until the row exists there is nothing to show; the first row is taken when it comes.
                if (ProfileFragment.this.userData != null || userData == null) return;

                ProfileFragment.this.userData = userData;
                username = userData.getUsername();
                tvUsername.setText(username);
                tvEmail.setText(userData.getEmail());
                populateUserData();
                setupProfileItems();
            }
        });
    }

    private void populateUserData() {
        // Empty fields get defaults so every row shows a value and the picker has a start item.
        if (userData.getGender().isEmpty())
            userData.setGender("other");
        if (userData.getHeight().isEmpty())
            userData.setHeight(getString(R.string.default_height));
        if (userData.getWeight().isEmpty())
            userData.setWeight(getString(R.string.default_weight));

        // The literal "1-0-1" is treated the same as an empty birthday and replaced by the
        // default.
        if (userData.getBirthday().isEmpty() || userData.getBirthday().equals("1-0-1"))
            userData.setBirthday(getString(R.string.default_birthday));

        genders = generateGendersData();
        heights = generateHeightsData();
        weights = generateWeightsData();
        medication = generateMedicationData();

        // Splits the birthday on '-' into dateComponent, which seeds the date dialog. For example,
        // "1990-5-20" gives {1990, 5, 20}. If no dash is left, the part runs to the end of the
        // string. A non-numeric part makes parseInt throw.
        String date = userData.getBirthday();
        int lastPos = 0, pos;
        for (int i = 0; i < dateComponent.length; i++) {
            pos = date.indexOf('-', lastPos);
            if (pos == -1)
                pos = date.length();

            dateComponent[i] = Integer.parseInt(date.substring(lastPos, pos));
            lastPos = pos + 1;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_profile, container, false);

        tvUsername = root.findViewById(R.id.tv_username);
        edUsername = root.findViewById(R.id.ed_username);
        edUsername.addTextChangedListener(textWatcher);
        edUsername.setOnFocusChangeListener(onFormFocusChanged);
        View emailItem = root.findViewById(R.id.profile_item_email);
        View passwordItem = root.findViewById(R.id.profile_item_password);
        ((TextView) emailItem.findViewById(R.id.tv_profile_name)).setText(R.string.email_text);
        ((TextView) passwordItem.findViewById(R.id.tv_profile_name)).setText(R.string.password_text);
        tvEmail = emailItem.findViewById(R.id.tv_profile_data);
        TextView tvPassword = passwordItem.findViewById(R.id.tv_profile_data);
        // Shows the password row's text as masked password input.
        tvPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        wheelPickerView = root.findViewById(R.id.wheel_picker);
        wheelPickerView.setColors(getResources().getColor(R.color.settings_bg_color), Color.GRAY, Color.TRANSPARENT);
        wheelPickerView.setAdapter(new InfiniteWheelAdapter());
        wheelPickerView.setOnWheelItemListener(wheelItemSelectedListener);

        // The observer takes only the first emission, so a recreated view is set up from the
        // data already held.
        if (userData != null) {
            activePosition = -1;
            tvUsername.setText(username);
            tvEmail.setText(userData.getEmail());
            setupProfileItems();
        }

        return root;
    }

    /**
     * Maps a displayed gender label to its stored form. Any label that does not match becomes
     * "other".
     */
    private String getGenderFormat(String gender) {
        if (gender.equals(getResources().getString(R.string.prefer_not_to_say)))
            return "other";
        if (gender.equals(getResources().getString(R.string.male)))
            return "male";
        if (gender.equals(getResources().getString(R.string.female)))
            return "female";

        return "other";
    }

    /**
     * The reverse of getGenderFormat. An unknown stored value shows as the prefer-not-to-say
     * label, which round-trips to "other".
     */
    private String getGenderFromFormat(String gender) {
        if (gender.equals("other"))
            return getResources().getString(R.string.prefer_not_to_say);
        if (gender.equals("male"))
            return getResources().getString(R.string.male);
        if (gender.equals("female"))
            return getResources().getString(R.string.female);

        return getResources().getString(R.string.prefer_not_to_say);
    }

    private void setupProfileItems() {
        TextView tvProfileData;
        // Binds each row's title and current value and underlines the value. Index 3 (BIRTHDAY)
        // falls to the final else branch.
        for (int i = 0; i < TOTAL_ITEMS; i++) {
            profileItems[i] = root.findViewById(profileItemIds[i]);
            ((TextView) profileItems[i].findViewById(R.id.tv_profile_name)).setText(title[i]);

            tvProfileData = profileItems[i].findViewById(R.id.tv_profile_data);
            tvProfileData.setPaintFlags(tvProfileData.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            if (i == GENDER)
                tvProfileData.setText(getGenderFromFormat(userData.getGender()));
            else if (i == HEIGHT)
                tvProfileData.setText(userData.getHeight());
            else if (i == WEIGHT)
                tvProfileData.setText(userData.getWeight());
            else if (i == MEDICATION) {
                int medicationFlag = userData.getMedicationFlag();
                // The stored flag is used as an index into the medication array, so it must be
                // within that array's size.
                tvProfileData.setText(medication.get(medicationFlag));
            } else {
                tvProfileData.setText(userData.getBirthday());
            }
            profileItems[i].setOnClickListener(profileDataClickListener);
        }
    }

    private void onProfileItemClick(final int position, final View itemView) {
        // Tapping the open row again, or the birthday row, collapses the picker instead of opening
        // one.
        if (position == activePosition || position == BIRTHDAY) {
            onAllCollapsed();
        } else {
            final ViewPropertyAnimator viewPropertyAnimator = wheelPickerView.animate()
                    .alpha(0f)
                    .setDuration(200L);
            viewPropertyAnimator.setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clears the listener so that later animations on this shared animator, such
                    // as the fade in onAllCollapsed, do not run this reload again.
                    viewPropertyAnimator.setListener(null);
                    if (position == GENDER) {
                        wheelPickerView.setStartItem(getGenderFromFormat(userData.getGender()));
                        wheelPickerView.setData(genders);
                    } else if (position == HEIGHT) {
                        wheelPickerView.setStartItem(userData.getHeight());
                        wheelPickerView.setData(heights);
                    } else if (position == WEIGHT) {
                        wheelPickerView.setStartItem(userData.getWeight());
                        wheelPickerView.setData(weights);
                    } else if (position == MEDICATION) {
                        int medicationFlag = userData.getMedicationFlag();
                        wheelPickerView.setStartItem(medication.get(medicationFlag));
                        wheelPickerView.setData(medication);
                    }

                    animatePickerTask(position, itemView);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            viewPropertyAnimator.start();
        }
    }

    private void animatePickerTask(final int position, final View itemView) {
        Single.fromCallable(new Callable<Float>() {
            @Override
            public Float call() {
                float itemHeight = wheelPickerView.getWheelItemHeight();
                // Rows 0 and 4 (the three-item pickers) sit flush at the row's bottom. The others
                // are raised by one wheel item height.
                float pickerOffset = position == 0 || position == 4 ? 0f : itemHeight;
                return itemView.getBottom() - pickerOffset;
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Float>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Float y) {
                        wheelPickerView.setY(y);
                        // Rows under the previously open row slide back before the rows under the
                        // new one slide down.
                        animateCloseProfileItems(position);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    private void animateCloseProfileItems(final int position) {
        // Resets the translation of every row below the old active row. With none open (-1),
        // nothing moves.
        if (activePosition > -1) {
            for (int i = activePosition + 1; i < TOTAL_ITEMS; i++)
                profileItems[i].animate()
                        .translationY(0f)
                        .setDuration(200L)
                        .start();
        }

        // -1 is the collapse-only call from onAllCollapsed.
        if (position == -1)
            return;

        animateOpenProfileItems(position);
    }

    private void animateOpenProfileItems(int position) {
        float itemHeight = wheelPickerView.getWheelItemHeight();
        // Gives how far rows below the opened one are pushed. For example, with item height 40 and
        // picker height 120 for a three-item picker, rows move by 120 + 20 = 140. With picker
        // height 280 for a seven-item picker, they move by 280 - 40 = 240.
        float pickerOffset = position == 0 || position == 4 ? -itemHeight * .5f : itemHeight;
        float translationY = wheelPickerView.getWheelPickerHeight() - pickerOffset;

        for (int i = position + 1; i < TOTAL_ITEMS; i++)
            profileItems[i].animate()
                    .translationY(translationY)
                    .setDuration(200L)
                    .start();

        activePosition = position;
        // Waits the 200 ms that the slide takes on a new thread, then fades the picker in on the
        // main thread, so it appears once the rows have moved.
        Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Thread.sleep(200L);
                return 0;
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Integer integer) {
                        wheelPickerView.animate()
                                .alpha(1f)
                                .setDuration(200L)
                                .start();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    private void onAllCollapsed() {
        wheelPickerView.animate()
                .alpha(0f)
                .setDuration(200L)
                .start();

        // activePosition is reset after the slide-back, because animateCloseProfileItems reads the
        // old value to choose which rows to move.
        animateCloseProfileItems(-1);
        activePosition = -1;
    }

    private List<String> generateGendersData() {
        List<String> data = new ArrayList<>();

        data.add(getResources().getString(R.string.prefer_not_to_say));
        data.add(getResources().getString(R.string.male));
        data.add(getResources().getString(R.string.female));

        return data;
    }

    private List<String> generateHeightsData() {
        // Produces 60 entries from "140 cm" to "199 cm", with digits formatted in the default
        // locale.
        int totalItems = 60, startIndex = 140;

        List<String> data = new ArrayList<>();
        for (int i = 0; i < totalItems; i++)
            data.add(String.format(Locale.getDefault(),"%d cm", startIndex++));

        return data;
    }

    private List<String> generateWeightsData() {
        // Produces 70 entries from "30 kg" to "99 kg".
        int totalItems = 70, startIndex = 30;

        List<String> data = new ArrayList<>();
        for (int i = 0; i < totalItems; i++)
            data.add(String.format(Locale.getDefault(), "%d kg", startIndex++));

        return data;
    }

    private List<String> generateMedicationData() {
        // List positions double as the stored medication flag values.
        return Arrays.asList(getResources().getStringArray(R.array.medication_usage_flag));
    }

    private void launchDatePicker() {
        final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                String birthday = TimeUtil.getDateString(year, month, dayOfMonth);
                Log.v(TAG, "selected birthday: " + birthday);
                userData.setBirthday(birthday);
                viewModel.updateUserData(userData);
                // Keeps dateComponent in step with the saved birthday, so the next dialog opens on
                // the chosen date.
                setDate(new int[] {year, month, dayOfMonth});

                TextView textView = profileItems[BIRTHDAY].findViewById(R.id.tv_profile_data);
                textView.setText(birthday);
            }
        };

        // The dialog starts from the parsed or last chosen year, month and day.
        new DatePickerDialog(context, dateSetListener, dateComponent[0],
                dateComponent[1], dateComponent[2]).show();
    }

    private void setDate(int[] date) {
        dateComponent = date;
    }
}
