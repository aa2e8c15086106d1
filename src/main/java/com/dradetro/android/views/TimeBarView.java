package com.dradetro.android.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradetro.android.R;
import com.dradetro.android.utils.TimeUtil;

public class TimeBarView extends RelativeLayout {

	private final String TAG = "SetTimeBarView";

	// Themes
	private final int BAR_THEME_1 = 0;
	private final int BAR_THEME_2 = 1;

	// Background, text and pan
	private final int BAR_BG = 0;
	private final int BAR_TEXT = 1;
	private final int BAR_PAN = 2;
	/**
	 * Rows are BAR_THEME_1 and BAR_THEME_2; columns are BAR_BG, BAR_TEXT and BAR_PAN, holding
	 * color resource ids.
	 */
	private int[][] barTheme = new int[][] { 
			{ R.color.bar_color_gray, R.color.bar_color_blue, R.color.bar_color_blue },
			{ R.color.bar_color_blue, R.color.bar_color_white, R.color.bar_color_white } };

	// Bar info strings
	private int[] barInfoStringIds = new int[] { 
			R.string.bar_set_time_to_bed, 
			R.string.bar_set_time_sleep, 
			R.string.bar_set_time_wake_up, 
			R.string.bar_set_time_out_of_bed };

	// Container view
	private TimeBarContainerView barContainerView;

	// Index of this bar
	private int thisBarIndex;

	// Title and time text
	private TextView tvTitle, tvTime;

	// Pan image view
	private ImageView ivBarPan;

	// Touch moving parameters
	private float lastY;
	private float deltaY;

	// Limit bounds
	private int topBound;
	private int bottomBound;

	// Bar bound
	private Rect barRectBound = new Rect();

	// Time util
	private TimeUtil timeUtil = new TimeUtil();

	// Time (in millis seconds)
	private long time;

	// Is bar enabled
	private boolean isBarEnabled = true;

	// Bar number position limit
	private int highTopBarY, lowTopBarY;

	// Public constructor
	public TimeBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Wait for layout done
		getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
	}

	/**
	 * Listen to user's touching event
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// A disabled bar returns false, leaving the touch to the parent.
		if (!isBarEnabled) return false;
		// Returning true on DOWN is what delivers the following MOVE events. Range and bounds are
		// reread on every press because neighbouring bars may have moved.
		if (action == MotionEvent.ACTION_DOWN) {
			// Set time range
			timeUtil.setTimeRange(
					barContainerView.getBarMinimumTime(thisBarIndex), 
					barContainerView.getBarMaximumTime(thisBarIndex));
			// Set limit of y-axis bound
			setBounds(
					barContainerView.getBarTopBound(thisBarIndex), 
					barContainerView.getBarBottomBound(thisBarIndex));
			// Get view's y-axis location
			float lastY = event.getRawY();
			// The offset from finger to bar top keeps the grabbed point under the finger. Example:
			// a bar at 300 and a finger at 520 give -220, so a finger at 560 puts the bar at 340.
			deltaY = getY() - lastY;
			this.lastY = lastY;
			return true;
		} else if (action == MotionEvent.ACTION_MOVE) {
			float newY = event.getRawY();

			// Make sure new Y value does not exceed screen limit
			if (newY > topBound && newY < bottomBound) {
				// Get moved and updated Y
				float dY = (lastY - newY);
				// dY is positive when the finger moves up.
				float updateY = (newY + deltaY);

				// Only move up while the top is below the top bound, or down while the bottom is above the bottom bound
				if (!((dY > 0 && barRectBound.top > topBound) || (dY < 0 && barRectBound.bottom < bottomBound))) {
					return false;
				}

				// Move bar
				animate().y(updateY).setDuration(0).start();
				// Update bar bound
				getGlobalVisibleRect(barRectBound);
				// Move associated shade
				barContainerView.moveShadeAnimate(thisBarIndex, -dY, 0);

				// Action for first bar
				if (thisBarIndex == TimeBarContainerView.BAR_GO_TO_BED && !isTimeTextVisible()) {
					// The first bar shows its title and time only once dragged, and that first
					// drag marks the container active.
					setBarTitleText();
					setTimeTextVisible();
					barContainerView.setActive(true);
				}

				// Update time
				long newTime = timeUtil.updateTime(barRectBound.top, highTopBarY, lowTopBarY);
				// The time follows the bar's top between highTopBarY and lowTopBarY, mapped onto
				// the range set on ACTION_DOWN.
				setTime(newTime);
				setBarTimeText(TimeUtil.getTimeString(getTime()));
				// Update lastY
				this.lastY = newY;
				// lastY advances only on accepted moves, so the next dY is measured from the last
				// accepted position.
				return true;
			}
		}
		return false;
	}

	/**
	 * Initialize time bar
	 */
	public void initComponents(int barIndex, TimeBarContainerView barContainerView) {
		// Index and container must be set before setDefaultTime, which queries the container, and
		// setDefaultTime must run before setBarStyle, which displays the time.
		this.thisBarIndex = barIndex;
		this.barContainerView = barContainerView;

		// Default time
		setDefaultTime();
		// Get widgets
		tvTitle = findViewById(R.id.tv_bar_title);
		tvTime = findViewById(R.id.tv_bar_time);
		ivBarPan = findViewById(R.id.iv_set_time_pan);
		// Set bar color style
		setBarStyle();
	}

	/**
	 * Set bar color style
	 */
	private void setBarStyle () {
		int barTheme = getThemeByIndex(this.thisBarIndex);
		// Initialize bar background
		initBarBackground(barTheme);
		// Initialize text view
		initBarTextView(barTheme);
		// Initialize pan
		initPan(barTheme);
	}

	/**
	 * Initialize bar background style with given theme
	 */
	private void initBarBackground(int barTheme) {
		int barThemeColor = this.getResources().getColor(this.barTheme[barTheme][BAR_BG]);
		// MULTIPLY tints the layout's own background drawable, so the layout must define one.
		this.getBackground().setColorFilter(barThemeColor, PorterDuff.Mode.MULTIPLY);    	
	}

	/**
	 * Initialize text views' color and visibility with given theme
	 */
	private void initBarTextView(int barTheme) {
		// Set theme color
		int barThemeColor = this.getResources().getColor(this.barTheme[barTheme][BAR_TEXT]);
		tvTitle.setTextColor(barThemeColor);
		tvTime.setTextColor(barThemeColor);
		// Set title and time string
		if (thisBarIndex == TimeBarContainerView.BAR_GO_TO_BED) {
			tvTime.setVisibility(GONE);
		} else {
			setBarTitleText();
			setBarTimeText(TimeUtil.getTimeString(getTime()));
		}
	}

	/**
	 * Initialize pan with given theme
	 */
	private void initPan(int barTheme) {
		int barThemeColor = this.getResources().getColor(this.barTheme[barTheme][BAR_PAN]);
		ivBarPan.setColorFilter(barThemeColor, PorterDuff.Mode.MULTIPLY);
	}

	/**
	 * Set bar title
	 */
	public void setBarTitleText() {
		// barInfoStringIds is indexed by bar index, so its order must follow the BAR_* constants.
		String titleString = this.getResources().getString(barInfoStringIds[thisBarIndex]);
		tvTitle.setText(titleString);
	}

	/**
	 * Set bar's time text
	 */
	public void setBarTimeText(String time) {
		tvTime.setText(time);
	}

	/**
	 * If time text is visible
	 */
	public boolean isTimeTextVisible() {
		return tvTime.getVisibility() == View.VISIBLE ? true : false;
	}

	/**
	 * Make time text visible
	 */
	public void setTimeTextVisible() {
		tvTime.setVisibility(View.VISIBLE);
	}

	/**
	 * Set bar limit Y-axis bound
	 */
	public void setBounds(int topBound, int bottomBound) {
		this.topBound = topBound;
		this.bottomBound = bottomBound;
		this.setBarRange();
	}

	/**
	 * Set bar bound
	 */
	public void setBarRectBound() {
		getGlobalVisibleRect(barRectBound);
	}

	/**
	 * Get bar bound
	 */
	public Rect getBarRectBound() {
		return barRectBound;
	}

	/**
	 * Get bar height
	 */
	public int getBarHeight() {
		// initComponents must have set the container first.
		return barContainerView.getBarHeight();
	}

	/**
	 * Set Y-axis bounds for number position
	 */
	private void setBarRange() {
		this.highTopBarY = topBound;
		// This is the lowest top the bar can take with its bottom still above bottomBound.
		// Example: bottomBound 900 and bar 100 give 800.
		this.lowTopBarY = bottomBound - getBarHeight();
	}

	/**
	 * Get bar's background theme
	 */
	private int getThemeByIndex(int index) {
		// Outer bars use theme 1 with a gray background; the middle two use theme 2 with a blue
		// one.
		return index == TimeBarContainerView.BAR_GO_TO_BED || index == TimeBarContainerView.BAR_OUT_OF_BED ? BAR_THEME_1 : BAR_THEME_2;
	}

	/**
	 * SLEEP starts at the go-to-bed time and WAKE_UP at the out-of-bed time, so those bars must
	 * exist first. GO_TO_BED starts at 0 with its time text hidden until a drag sets a real time.
	 */
	private void setDefaultTime() {
		if (thisBarIndex == TimeBarContainerView.BAR_SLEEP) {
			setTime(barContainerView.getBarMaximumTime(thisBarIndex));
		} else if (thisBarIndex == TimeBarContainerView.BAR_WAKE_UP) {
			setTime(barContainerView.getBarMinimumTime(thisBarIndex));
		} else if (thisBarIndex == TimeBarContainerView.BAR_OUT_OF_BED) {
			setTime(barContainerView.getDefaultOutOfBedTime());
		} else {
			setTime(0);
		}
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setBarEnabled(boolean isEnable) {
		isBarEnabled = isEnable;
	}

	// Listen to layout done
	ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		// The rect is captured once after the first layout; neighbours read it until a drag or
		// setBarRectBound refreshes it.
		public void onGlobalLayout() {
			// Get bar bound information
			getGlobalVisibleRect(barRectBound);
			// Remove listener
			getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
	};  
}
