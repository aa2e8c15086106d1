/*
 * Shows one routine format with its title, description, reminder rows and an action button, all
 * colored by the format's category, and builds a schedule of routines from those reminders. The
 * host must call setFormat before the view is created, because onCreateView reads the format
 * fields it fills. Tapping a reminder time opens a wheel time picker or a bedtime chooser as a
 * child fragment; the time strings they emit are written back into reminderTime through
 * subscribeWheelTimePicker. The action button turns reminderTime and reminderFlag into Routine
 * objects, marks those earlier than the latest routine already due as missed, and hands the list
 * to the view model or the host.
 */
package com.dradetro.android.fragments;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dradetro.android.R;
import com.dradetro.android.activities.ReadingLibraryActivity;
import com.dradetro.android.activities.ThreeAnalysisGuideActivity;
import com.dradetro.android.backend.AppInfoSharedPreference;
import com.dradetro.android.callbacks.RoutineDetailCallback;
import com.dradetro.android.callbacks.TimePickerFragmentCallback;
import com.dradetro.android.models.Routine;
import com.dradetro.android.models.RoutineFormat;
import com.dradetro.android.utils.TimeUtil;
import com.dradetro.android.viewmodels.AddRoutineViewModel;
import com.dradetro.android.views.OnBackClickListener;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the callback for both picker fragments, which close themselves through
 * dismissWheelTimePicker and dismissBedtimeChooser.
 */
public class AddRoutineFragment extends Fragment implements TimePickerFragmentCallback {
	private static final String TAG = "AddRoutineFragment";
	
	// Context
	private Context context;
	/**
	 * Supplies the stored routines used for the missed-routine bound, and schedules new routines
	 * and saves reminder bounds.
	 */
	private AddRoutineViewModel addRoutineViewModel;
	/**
	 * Child fragment manager, so each picker is added and popped inside this fragment's own back
	 * stack.
	 */
	private FragmentManager fragmentManager;
	
	// Schedule data
	private List<Routine> routines;
	/**
	 * Set on the first add tap and never cleared here, so one fragment instance builds and sends
	 * its schedule at most once.
	 */
	private boolean isAddingRoutine = false;
	/**
	 * Reminder time of the latest stored routine that has already passed; new routines that fall
	 * before it are marked missed. Starts at 0 and is only ever raised by processTimeBound.
	 */
	private long timeBound;
	
	// View
	private View introBalloonView;
	
	private ConstraintLayout baseLayout;
	private FrameLayout timePickerFrame;
	private LinearLayout llReminderContainer;
	private ImageView ivGoBack;
	private TextView tvRoutineNumber;
	private TextView tvRoutineTitle;
	private TextView tvRoutineDescription;
	private TextView tvRoutineKnowMore;
	private ImageView ivGoKnowMore;
	private Button btnRoutineAction;
	
	// Wheel time picker frame
	private boolean isWheelTimePickerActive = false;
	
	// Bedtime chooser frame
	private boolean isBedtimeChooserActive = false;
	
	// Color
	private final int[][] switchStates = new int[][] {
		new int[]{android.R.attr.state_checked, android.R.attr.state_enabled},
		new int[]{}
	};
	/**
	 * The three colors stay 0 until setColorCategory runs, and a category with no matching case
	 * leaves them unchanged.
	 */
	private int bgColor = 0;
	private int contentColor = 0;
	private int switchColor = 0;
	
	// Routine format data
	private int routineCategory;
	/**
	 * Leading part of the format title up to and including the first dot, shown apart from the
	 * name.
	 */
	private String formatNumber;
	private String formatName;
	private String formatDescription;
	/**
	 * When false, no reminder rows are built and the action button does nothing on tap.
	 */
	private boolean isCanAdd;
	
	// Reminder data
	private SparseIntArray reminderTitles;
	/**
	 * Each reminder array is keyed by the same reminder keys as reminderTime, so one key reads a
	 * row's title, text, question, time and bounds.
	 */
	private SparseIntArray reminderDescriptions;
	private SparseIntArray reminderQuestions;
	/**
	 * Current "time" string per reminder key. It starts from the format defaults and is
	 * overwritten by picker emissions.
	 */
	private SparseArray<String> reminderTime;
	/**
	 * On/off state per reminder key. A key with no row reads as false when the schedule is built.
	 */
	private SparseBooleanArray reminderFlag;
	/**
	 * Per-key bounds handed to the wheel picker to limit the times it offers.
	 */
	private SparseArray<String> minReminderTime;
	private SparseArray<String> maxReminderTime;
	
	// Instantiate
	public static AddRoutineFragment newInstance() {
		return new AddRoutineFragment();
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		routines = new ArrayList<>();
		// Scoped to this fragment, so the routine list and view model survive only with it.
		addRoutineViewModel = ViewModelProviders.of(this).get(AddRoutineViewModel.class);
		//noinspection Convert2Lambda
		addRoutineViewModel.getAllRoutines().observe(this, new Observer<List<Routine>>() {
			@Override
			public void onChanged(List<Routine> routines) {
				// The whole list is replaced on each emission. Until the first emission it stays
				// empty and processTimeBound leaves timeBound alone.
				AddRoutineFragment.this.routines = routines;
			}
		});
		fragmentManager = getChildFragmentManager();
	}
	
	/**
	 * Order matters: setColorCategory must run before the config steps, since each of them reads
	 * bgColor, contentColor or switchColor.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_new_routine_content, container, false);
		
		baseLayout = view.findViewById(R.id.bg_new_routine);
		llReminderContainer = view.findViewById(R.id.ll_reminder_container);
		
		ivGoBack = view.findViewById(R.id.iv_back);
		tvRoutineNumber = view.findViewById(R.id.tv_routine_number);
		tvRoutineTitle = view.findViewById(R.id.tv_routine_title);
		tvRoutineDescription = view.findViewById(R.id.tv_routine_desc);
		tvRoutineKnowMore = view.findViewById(R.id.tv_routine_more);
		ivGoKnowMore = view.findViewById(R.id.iv_know_more);
		btnRoutineAction = view.findViewById(R.id.btn_routine_action);
		timePickerFrame = view.findViewById(R.id.time_picker_fragment_container);
		// Hidden until a picker is opened; the dismiss methods hide it again.
		timePickerFrame.setVisibility(View.INVISIBLE);
		
		setColorCategory(routineCategory);
		configBackgroundColor();
		configBackButton();
		configTitle();
		configDescription();
		configKnowMore();
		if (isCanAdd) {
			configReminder();
		}
		configFinalButton();
		
		// Positions are 0 before layout, so the intro check waits for the first layout pass. The
		// listener removes itself so the check runs only once per view.
		llReminderContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				llReminderContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				checkTimePickIntroRequired();
			}
		});
		
		return view;
	}
	
	/**
	 * A balloon still on screen is removed here, which also records the intro as completed.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// If there is the intro balloon, remove it
		if (baseLayout.indexOfChild(introBalloonView) > -1) {
			removeIntroBalloonIfExists();
		}
	}
	
	/**
	 * Shows the time-picking intro only when it has not yet been completed and there is exactly
	 * one reminder row. The vertical position is the container's top plus a margin, and the
	 * horizontal position is the time text's x. Note that they are passed to showTimePickIntro as
	 * (y, x), by those names.
	 */
	private void checkTimePickIntroRequired() {
		if (AppInfoSharedPreference.get().getTimePickerIntroCompletion(context)) {
			return;
		}
		
		if (llReminderContainer.getChildCount() == 1) {
			float x = llReminderContainer.getY() + getResources().getDimension(R.dimen.add_routine_intro_margin);
			View reminderView = llReminderContainer.getChildAt(0);
			TextView tvTimeRemind = reminderView.findViewById(R.id.tv_routine_remind_time);
			float y = tvTimeRemind.getX();
			showTimePickIntro(y, x);
		}
	}
	
	/**
	 * The first argument sets the pointer image's horizontal position and the second the balloon's
	 * vertical start, following the callers' naming. The balloon is inflated once and reused on
	 * later calls.
	 */
	private void showTimePickIntro(float y, float x) {
		if (introBalloonView == null) {
			introBalloonView = LayoutInflater.from(context).inflate(R.layout.balloon_intro_pick_time, baseLayout, false);
			int padding = getResources().getDimensionPixelSize(R.dimen.large_size);
			introBalloonView.setPadding(padding, 0, padding, 0);
		}
		introBalloonView.setY(x);
		// It starts invisible at the row's top and then slides and fades in.
		introBalloonView.setAlpha(0f);
		
		ImageView ivPointingDown = introBalloonView.findViewById(R.id.iv_pointing_down);
		ivPointingDown.setX(y);
		TextView tvDesc = introBalloonView.findViewById(R.id.tv_intro_desc);
		tvDesc.setText(getResources().getString(R.string.intro_pick_time_text));
		
		baseLayout.addView(introBalloonView);
		
		// Measuring with unspecified specs gives the balloon's natural height before layout. It
		// then animates up by that height, so its bottom edge ends where it started. For example,
		// a start of 300 and a height of 120 gives a target y of 180.
		introBalloonView.measure(0, 0);
		float resX = x - introBalloonView.getMeasuredHeight();
		introBalloonView.animate().y(resX).alpha(1f).setDuration(400).start();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		this.context = null;
	}
	
	/**
	 * Set routine format data and create title and description
	 */
	public void setFormat(Context context, RoutineFormat format) {
		// The context comes in as a parameter because this may run before the fragment is
		// attached.
		Resources res = context.getResources();
		
		String fullName = res.getString(format.getTitleResId());
		// The title is split at its first dot. For "2. Example", indexOfDot is 1, formatNumber is
		// "2." and formatName skips the dot and the following space to give "Example". A title
		// without a dot gives an empty number and a name missing its first character.
		int indexOfDot = fullName.indexOf('.');
		formatNumber = fullName.substring(0, indexOfDot + 1);
		formatName = fullName.substring(indexOfDot + 2);
		
		formatDescription = res.getString(format.getDescResId());
		
		routineCategory = format.getCategory();
		isCanAdd = format.isCanAdd();
		
		reminderTitles = format.getReminderTitles();
		reminderDescriptions = format.getReminderDescriptions();
		reminderQuestions = format.getReminderQuestions();
		reminderTime = format.getDefReminderTime();
		minReminderTime = format.getMinReminderTime();
		maxReminderTime = format.getMaxReminderTime();
		// Flags are filled only as rows are added in addReminder.
		reminderFlag = new SparseBooleanArray(reminderTime.size());
	}
	
	private void configBackgroundColor() {
		baseLayout.setBackgroundColor(bgColor);
	}
	
	private void configBackButton() {
		ivGoBack.setColorFilter(contentColor, PorterDuff.Mode.MULTIPLY);
		ivGoBack.setOnClickListener(new OnBackClickListener(context, true));
	}
	
	private void configTitle() {
		tvRoutineNumber.setTextColor(contentColor);
		tvRoutineNumber.setText(formatNumber);
		tvRoutineTitle.setTextColor(contentColor);
		tvRoutineTitle.setText(formatName);
	}
	
	private void configDescription() {
		tvRoutineDescription.setTextColor(contentColor);
		tvRoutineDescription.setText(formatDescription);
	}
	
	private void configKnowMore() {
		tvRoutineKnowMore.setTextColor(contentColor);
		ivGoKnowMore.setColorFilter(contentColor, PorterDuff.Mode.MULTIPLY);
		tvRoutineKnowMore.setOnClickListener(onKnowMoreClickListener);
		ivGoKnowMore.setOnClickListener(onKnowMoreClickListener);
	}
	
	/**
	 * Opens the reading library for the category, passing it as the "routine_category" extra.
	 */
	private View.OnClickListener onKnowMoreClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Category 2 shares the reading library of category 1
			int category = routineCategory == 2 ? 1 : routineCategory;
			Intent intent = new Intent(context, ReadingLibraryActivity.class);
			intent.putExtra("routine_category", category);
			context.startActivity(intent);
		}
	};
	
	/**
	 * SparseArray keys iterate in ascending order, so rows are added in the order 90, 471, 787. A
	 * key other than these three gets no row.
	 */
	private void configReminder() {
		Resources res = context.getResources();
		for (int i = 0; i < reminderTime.size(); i++) {
			int key = reminderTime.keyAt(i);
			if (key == 90) {
				addReminder(res.getString(R.string.def_new_routine_remind), key);
			} else if (key == 471) {
				// Wake up reminder
				addReminder(res.getString(R.string.def_new_routine_wake_up), key);
			} else if (key == 787) {
				// Bedtime reminder
				addReminder(res.getString(R.string.def_new_routine_bedtime), key);
			}
		}
	}
	
	/**
	 * Builds one reminder row. The switch starts on and its flag is kept in step by the listener,
	 * and tapping the time opens the matching picker.
	 */
	private void addReminder(String text, int key) {
		String time = reminderTime.get(key);
		
		View reminder = LayoutInflater.from(context).inflate(R.layout.item_reminder, null);
		final TextView tvReminderInfo = reminder.findViewById(R.id.tv_routine_remind_txt);
		final TextView tvReminderTime = reminder.findViewById(R.id.tv_routine_remind_time);
		SwitchCompat switchReminder = reminder.findViewById(R.id.switch_reminder);
		switchReminder.setChecked(true);
		reminderFlag.put(key, true);
		// Paired with switchStates: the track takes switchColor when checked and enabled, and
		// white in every other state. The empty state set is listed last because it matches
		// anything.
		int[] colors = new int[]{switchColor, Color.WHITE};
		DrawableCompat.setTintList(switchReminder.getTrackDrawable(),
			new ColorStateList(switchStates, colors));
		//noinspection Convert2Lambda
		switchReminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
				reminderFlag.put(key, checked);
			}
		});
		
		tvReminderInfo.setTextColor(contentColor);
		tvReminderInfo.setText(text);
		tvReminderTime.setTextColor(contentColor);
		
		// Categories 4 and 8 get no underline on the time. Category 8 also hides the time and
		// replaces the row text with the relax reminder text.
		if (routineCategory != 4 && routineCategory != 8) {
			tvReminderTime.setPaintFlags(tvReminderTime.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		} else if (routineCategory == 8) {
			tvReminderTime.setVisibility(View.INVISIBLE);
			tvReminderInfo.setText(getResources().getString(R.string.reminder_relax_text));
		}
		tvReminderTime.setText(time);
		
		//noinspection Convert2Lambda
		tvReminderTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Key 787 opens the bedtime chooser. Any other key opens the wheel picker and also
				// dismisses the intro balloon.
				if (key == 787) {
					showBedtimeChooser(key, reminder, tvReminderTime);
				} else {
					showWheelTimePickerFragment(key, reminder, tvReminderInfo, tvReminderTime);
					removeIntroBalloonIfExists();
				}
			}
		});
		
		llReminderContainer.addView(reminder);
	}
	
	private void removeIntroBalloonIfExists() {
		if (!AppInfoSharedPreference.get().getTimePickerIntroCompletion(context)) {
			// If there is the intro balloon, remove it
			if (baseLayout.indexOfChild(introBalloonView) > -1) {
				introBalloonView.animate().yBy(-100f).alpha(0f).setDuration(400)
					.setListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animator) { }
						
						@Override
						public void onAnimationEnd(Animator animator) {
							baseLayout.removeView(introBalloonView);
							introBalloonView = null;
						}
						
						@Override
						public void onAnimationCancel(Animator animator) { }
						
						@Override
						public void onAnimationRepeat(Animator animator) { }
					}).start();
			}
			AppInfoSharedPreference.get().onTimePickerIntroCompleted(context);
		}
	}
	
	/**
	 * Acts as a toggle: a tap while the chooser is open closes it. Otherwise the chooser opens
	 * with the current wake-up (471) and bedtime (787) strings, and its output is stored under
	 * this key.
	 */
	private void showBedtimeChooser(int key, View reminderView, final TextView tvReminderTime) {
		if (isBedtimeChooserActive()) {
			dismissBedtimeChooser();
		} else {
			timePickerFrame.setVisibility(View.VISIBLE);
			subscribeWheelTimePicker(key, showBedtimeChooser(llReminderContainer.getY(), reminderView.getHeight(),
				reminderTime.get(471), reminderTime.get(787), tvReminderTime));
		}
	}
	
	/**
	 * Show the wheel time picker
	 */
	private void showWheelTimePickerFragment(int key, View reminderView, final TextView tvReminderInfo,
		final TextView tvReminderTime) {
		// Acts as a toggle. Opening swaps the row colors, content color as background and
		// background color as text, to highlight the row; closing restores them.
		if (isWheelTimePickerActive()) {
			switchReminderColor(tvReminderInfo, tvReminderTime, bgColor, contentColor);
			dismissWheelTimePicker();
		} else {
			timePickerFrame.setVisibility(View.VISIBLE);
			switchReminderColor(tvReminderInfo, tvReminderTime, contentColor, bgColor);
			subscribeWheelTimePicker(key, showWheelTimePicker(llReminderContainer, tvReminderInfo, tvReminderTime,
				llReminderContainer.getY(), reminderView.getHeight(), contentColor, bgColor,
				minReminderTime.get(key), maxReminderTime.get(key)));
		}
	}
	
	private void switchReminderColor(TextView tvReminderInfo, TextView tvReminderTime, int bgColor, int contentColor) {
		llReminderContainer.setBackgroundColor(bgColor);
		tvReminderInfo.setTextColor(contentColor);
		tvReminderTime.setTextColor(contentColor);
	}
	
	/**
	 * Each emitted time string replaces this key's entry in reminderTime. An error is only logged,
	 * so the previous time stays.
	 */
	private void subscribeWheelTimePicker(final int key, Subject<String> timeStringSubject) {
		//noinspection Convert2Lambda
		timeStringSubject.subscribe(new io.reactivex.Observer<String>() {
			@Override
			public void onSubscribe(Disposable d) { }
	
			@Override
			public void onNext(String time) {
				reminderTime.put(key, time);
				
				// Changing the wake-up time also recalculates the bedtime.
				if (key == 471) {
					updateBedtimeReminder(time);
				}
			}
	
			@Override
			public void onError(Throwable e) {
				Log.e(TAG, "onError: update data error");
			}
	
			@Override
			public void onComplete() { }
		});
	}
	
	/**
	 * Bedtime is derived from the wake-up time through TimeUtil.getNextTime with an offset of
	 * -8.0, and is stored and shown. The row is taken as the container's second child; with keys
	 * 471 and 787 added in ascending order, that is the 787 row.
	 */
	private void updateBedtimeReminder(String time) {
		String updatedBedtime = TimeUtil.getNextTime(time, -8.0);
		reminderTime.put(787, updatedBedtime);
		
		View reminderView = llReminderContainer.getChildAt(1);
		TextView tvReminderTime = reminderView.findViewById(R.id.tv_routine_remind_time);
		tvReminderTime.setText(updatedBedtime);
	}
	
	/**
	 * Process time bound to decide if the routine should be missed by default
	 */
	private void processTimeBound() {
		// With no stored routines, timeBound keeps its current value.
		if (routines.isEmpty()) {
			return;
		}
		
		long currentTime = System.currentTimeMillis();
		// Walks the list in its given order and stops at the first routine not yet due. For
		// example, with now at 1000 and reminder times 400, 800, 1200, timeBound ends as 800.
		for (Routine routine : routines) {
			long upperBound = routine.getReminderTime();
			if (currentTime <= upperBound) {
				break;
			}
			timeBound = upperBound;
		}
	}
	
	/**
	 * Constructs routines schedule with reminder info
	 */
	private List<Routine> constructRoutineSchedule() {
		// Runs first so that timeBound reflects the stored routines at the moment of the tap.
		processTimeBound();
		List<Routine> routineSchedule = new ArrayList<>();
		for (int i = 0; i < reminderTime.size(); i++) {
			int key = reminderTime.keyAt(i);
			boolean isOn = reminderFlag.get(key);
			String time = reminderTime.get(key);
			long startTime = System.currentTimeMillis();
			// A bedtime string starting with '0' passes 1 instead of 0 to
			// TimeUtil.getReminderTimeMillis.
			boolean isInternal = (key == 787) && (time.indexOf('0') == 0);
			long reminderTimeMillis = TimeUtil.getReminderTimeMillis(time, isInternal ? 1 : 0);
			
			// Wake-up and bedtime routines take categories 12 and 13, which setColorCategory maps
			// to the regularity colors. Every other key keeps the format's category.
			int cat = this.routineCategory;
			if (key == 471) {
				cat = 12;
			} else if (key == 787) {
				cat = 13;
			}
			
			Routine routine = new Routine(reminderTitles.get(key), reminderDescriptions.get(key), startTime, cat,
				reminderTimeMillis, time, reminderQuestions.get(key), isOn);
			// A routine whose reminder falls before the latest already-due stored routine starts
			// out marked missed.
			if (reminderTimeMillis < timeBound) {
				routine.setRoutineMissed(true);
			}
			routineSchedule.add(routine);
		}
		// Saves the reminder times, including any picked by the user, against the format's
		// category.
		addRoutineViewModel.updateReminderBounds(routineCategory, reminderTime);
		return routineSchedule;
	}
	
	/**
	 * Config final button
	 */
	private void configFinalButton() {
		// The button colors reverse the page colors: background color for the text, content color
		// as the button tint.
		Resources res = context.getResources();
		btnRoutineAction.setTextColor(bgColor);
		btnRoutineAction.getBackground().setColorFilter(contentColor, PorterDuff.Mode.MULTIPLY);
		if (isCanAdd) {
			btnRoutineAction.setText(res.getString(R.string.btn_add_new_routine));
		} else {
			btnRoutineAction.setText(res.getString(R.string.btn_close_routine));
		}
		
		//noinspection Convert2Lambda
		btnRoutineAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isCanAdd) {
					if (!isAddingRoutine) {
						isAddingRoutine = true;
						List<Routine> routineSchedule = constructRoutineSchedule();
						// A ThreeAnalysisGuideActivity host gets the list through the callback
						// without scheduling here, and is cast to RoutineDetailCallback. Any other
						// host has the view model schedule the list first, and is notified only if
						// it implements the callback.
						if (context instanceof ThreeAnalysisGuideActivity) {
							((RoutineDetailCallback) context).onRoutineAdded(routineSchedule);
						} else {
							addRoutineViewModel.scheduleListOfRoutines(context, routineSchedule);
							if (context instanceof RoutineDetailCallback) {
								((RoutineDetailCallback) context).onRoutineAdded(routineSchedule);
							}
						}
					}
				}
			}
		});
	}
	
	/**
	 * Sets the three page colors for a category. Some cases set no switchColor, so it keeps its
	 * previous value.
	 */
	private void setColorCategory(int category) {
		Resources res = context.getResources();
		switch (category) {
			case 0:
				bgColor = res.getColor(R.color.bg_card_fill_sleep_time);
				contentColor = res.getColor(R.color.text_card_fill_sleep_time);
				switchColor = res.getColor(R.color.switch_fill_sleep_time);
				break;
			
			case 1:
				bgColor = res.getColor(R.color.bg_card_rate_sleep);
				contentColor = res.getColor(R.color.text_card_rate_sleep);
				switchColor = contentColor;
				break;
			
			case 2:
				bgColor = res.getColor(R.color.bg_card_rate_day);
				contentColor = res.getColor(R.color.text_card_rate_day);
				switchColor = contentColor;
				break;
			
			case 3:
				bgColor = res.getColor(R.color.bg_card_bedroom);
				contentColor = res.getColor(R.color.text_card_bedroom);
				break;
			
			case 4:
				bgColor = res.getColor(R.color.bg_card_caffeine);
				contentColor = res.getColor(R.color.text_card_caffeine);
				switchColor = res.getColor(R.color.switch_caffeine);
				break;
			
			case 5:
				bgColor = res.getColor(R.color.bg_card_alcohol);
				contentColor = res.getColor(R.color.text_card_alcohol);
				break;
			
			case 6:
				bgColor = res.getColor(R.color.bg_card_activity);
				contentColor = res.getColor(R.color.text_card_activity);
				switchColor = res.getColor(R.color.switch_activity);
				break;
			
			case 7:
				bgColor = res.getColor(R.color.bg_card_daylight);
				contentColor = res.getColor(R.color.text_card_daylight);
				switchColor = res.getColor(R.color.switch_daylight);
				break;
			
			case 8:
				bgColor = res.getColor(R.color.bg_card_relax);
				contentColor = res.getColor(R.color.text_card_relax);
				switchColor = res.getColor(R.color.switch_relax);
				break;
			
			case 9:
				bgColor = res.getColor(R.color.bg_card_night_routine);
				contentColor = res.getColor(R.color.text_card_night_routine);
				break;
			
			case 10:
				bgColor = res.getColor(R.color.bg_card_sex_and_sleep);
				contentColor = res.getColor(R.color.text_card_sex_and_sleep);
				break;
			
			case 11:
				bgColor = res.getColor(R.color.bg_card_cannot_sleep);
				contentColor = res.getColor(R.color.text_card_cannot_sleep);
				break;
			
			case 12:
				bgColor = res.getColor(R.color.bg_card_regularity);
				contentColor = res.getColor(R.color.text_card_regularity);
				switchColor = res.getColor(R.color.switch_regularity);
				break;
			
			case 13:
				bgColor = res.getColor(R.color.bg_card_regularity);
				contentColor = res.getColor(R.color.text_card_regularity);
				switchColor = res.getColor(R.color.switch_regularity);
				break;
			
			default:
				break;
		}
	}
	
	/**
	 * Adds the wheel picker to the frame with a back stack entry, so a later popBackStack removes
	 * it. Returns the subject on which the picker emits chosen time strings.
	 */
	private Subject<String> showWheelTimePicker(View reminderContainer, TextView tvReminderInfo,
		TextView tvReminderTime, float y, int height, int colorResId, int bgColorResId, String minTime, String maxTime) {
		WheelTimePickerFragment fragment = WheelTimePickerFragment.newInstance(reminderContainer, tvReminderInfo,
			tvReminderTime, y, height, colorResId, bgColorResId, minTime, maxTime);
		// The picker calls back into this fragment to dismiss itself.
		fragment.setCallback(this);
		isWheelTimePickerActive = true;
		// The same slide animations are used for entering and leaving, and for popping.
		fragmentManager.beginTransaction()
			.setCustomAnimations(R.anim.enter_from_bottom, R.anim.exit_to_bottom, R.anim.enter_from_bottom,
				R.anim.exit_to_bottom)
			.add(R.id.time_picker_fragment_container, fragment)
			.addToBackStack(null)
			.commit();
		
		return fragment.getTimeString();
	}
	
	/**
	 * Adds the bedtime chooser the same way as the wheel picker and returns the observable of its
	 * time text.
	 */
	private Subject<String> showBedtimeChooser(float y, int height, String wakeUpTime, String bedTime,
		TextView tvBedtime) {
		BedtimeChooserFragment fragment = BedtimeChooserFragment.newInstance(y, height, wakeUpTime, bedTime, tvBedtime);
		fragment.setCallback(this);
		isBedtimeChooserActive = true;
		fragmentManager.beginTransaction()
			.setCustomAnimations(R.anim.enter_from_bottom, R.anim.exit_to_bottom, R.anim.enter_from_bottom,
				R.anim.exit_to_bottom)
			.add(R.id.time_picker_fragment_container, fragment)
			.addToBackStack(null)
			.commit();
		
		return fragment.getTimeTextObservable();
	}
	
	private boolean isWheelTimePickerActive() {
		return isWheelTimePickerActive;
	}
	
	private boolean isBedtimeChooserActive() {
		return isBedtimeChooserActive;
	}
	
	/**
	 * Dismiss the wheel time picker
	 */
	@Override
	public void dismissWheelTimePicker() {
		// Pops the picker, then fades the frame out. The active flag is cleared only when the fade
		// ends, and alpha is reset to 1 so the next open is visible.
		fragmentManager.popBackStack();
		timePickerFrame.animate().alpha(0f).setDuration(400).setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) { }
			
			@Override
			public void onAnimationEnd(Animator animator) {
				timePickerFrame.setVisibility(View.INVISIBLE);
				isWheelTimePickerActive = false;
				timePickerFrame.setAlpha(1f);
			}
			
			@Override
			public void onAnimationCancel(Animator animator) { }
			
			@Override
			public void onAnimationRepeat(Animator animator) { }
		}).start();
	}
	
	/**
	 * Dismiss the bedtime chooser
	 */
	@Override
	public void dismissBedtimeChooser() {
		// Pops the chooser and builds the same fade listener, which is what clears
		// isBedtimeChooserActive and hides the frame.
		fragmentManager.popBackStack();
		timePickerFrame.animate().alpha(0f).setDuration(400).setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) { }
			
			@Override
			public void onAnimationEnd(Animator animator) {
				timePickerFrame.setVisibility(View.INVISIBLE);
				isBedtimeChooserActive = false;
				timePickerFrame.setAlpha(1f);
			}
			
			@Override
			public void onAnimationCancel(Animator animator) { }
			
			@Override
			public void onAnimationRepeat(Animator animator) { }
		});
	}
}
