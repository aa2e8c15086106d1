/*
 * Builds and coordinates four vertically stacked, draggable time bars and three shade views
 * between them, creating them in a fixed order driven by layout callbacks. After the container's
 * first layout it records its visible bounds and adds the go-to-bed bar. actionNextStep then
 * slides that bar to the top, disables it and adds the out-of-bed bar; that bar's layout adds the
 * wake-up bar, whose layout adds the sleep bar, whose layout adds the shades. Each TimeBarView
 * asks this container for its drag bounds and time limits, which are derived from its neighbours,
 * so those neighbours must exist before a bar is dragged.
 */
package com.dradetro.android.views;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.dradetro.android.R;
import com.dradetro.android.utils.TimeUtil;

public class TimeBarContainerView extends RelativeLayout {

	private final String TAG = TimeBarContainerView.class.getSimpleName();

	// Four sliding bars
	public static final int NUM_BARS = 4;
	/**
	 * Indices into barViews, and also the top-to-bottom order of the bars on screen.
	 */
	public static final int BAR_GO_TO_BED = 0;
	public static final int BAR_SLEEP = 1;
	public static final int BAR_WAKE_UP = 2;
	public static final int BAR_OUT_OF_BED = 3;

	/**
	 * Indices into shadeViews; moveShadeAnimate moves shade 1 with the sleep bar, shade 2 with the
	 * wake-up bar and shade 3 with the out-of-bed bar.
	 */
	public final int BAR_SHADE_1 = 0;
	public final int BAR_SHADE_2 = 1;
	public final int BAR_SHADE_3 = 2;

	/**
	 * Used for both the out-of-bed minimum (go-to-bed plus 12 hours) and the go-to-bed maximum
	 * (latest sleep minus 12 hours).
	 */
	private final int HOUR_MAX_GAP = 12;
	private final int HOUR_DEF_GAP = 8;
	
	// Container local & window bound
	private Rect containerLocalBound = new Rect();
	private Rect containerRectBound = new Rect();

	// Bar views
	private TimeBarView[] barViews = new TimeBarView[NUM_BARS];
	private View[] shadeViews = new View[NUM_BARS - 1];

	// Bar height
	private int barHeight;

	// Is sliding bar active
	private boolean isActive = false;
	
	// Time of latest sleep
	private long latestSleepTimeMillis;
	
	// Public constructor
	public TimeBarContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This is the go-to-bed minimum and the fallback result of both time-limit getters for an
		// unknown index.
		latestSleepTimeMillis = TimeUtil.getTimeMillis("07:00");
		// Wait for layout done
		getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
	}
	
	public void initTimeBarContainer() {
		// Add first sliding bar: "when go to bed"
		addInteractiveBar(BAR_GO_TO_BED);
	}
	
	/**
	 * Add the shades between bars
	 */
	private void addBarShade() {
    	// Inserting at child positions 0 to 2 puts the shades first in drawing order, so the bars
    	// added earlier draw on top of them.
    	addView(getShadeView(BAR_SHADE_1), 0);
    	addView(getShadeView(BAR_SHADE_2), 1);
    	addView(getShadeView(BAR_SHADE_3), 2);
	}
	
	/**
	 * Shade goes between two bars 
	 */
	private View getShadeView(int shadeIndex) {
    	shadeViews[shadeIndex] = new View(getContext());
    	
    	// Calculate shade height (exclude two bars' height)
    	int shadeHeight = getHeight() - getBarHeight() * 2;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, shadeHeight);
		
		// Set position of shade
		setShadePosition(shadeIndex, lp);
		shadeViews[shadeIndex].setLayoutParams(lp);
		
		// Set color of shade
		setShadeColor(shadeIndex);
		return shadeViews[shadeIndex];
	}
	
	/**
	 * Set shade color
	 */
	private void setShadeColor(int shadeIndex) {
		if (shadeIndex == BAR_SHADE_3) {
			shadeViews[shadeIndex].setBackgroundColor(getResources().getColor(R.color.color_theme_white));
		} else {
			shadeViews[shadeIndex].setBackgroundColor(getResources().getColor(R.color.bar_color_gray));
		}
	}
	
	/**
	 * Set shade position
	 */
	private void setShadePosition(int shadeIndex, RelativeLayout.LayoutParams lp) {
		if (shadeIndex == BAR_SHADE_1) {
			// With top 0, height 1000 and bar height 100, Y is 0 - (800 - 200) = -600, so the
			// shade spans -600 to 200 and ends at the bottom of a sleep bar sitting right under a
			// go-to-bed bar at the top.
			shadeViews[shadeIndex].setY(containerLocalBound.top - (lp.height - getBarHeight() * 2));
		} else if (shadeIndex == BAR_SHADE_2) {
			// Shades 2 and 3 start at the top of their bar and extend downward behind it.
			shadeViews[shadeIndex].setY(barViews[BAR_WAKE_UP].getY());
		} else if (shadeIndex == BAR_SHADE_3) {
			shadeViews[shadeIndex].setY(barViews[BAR_OUT_OF_BED].getY());
		}
	}
	
	/**
	 * Add interactive bar to container view
	 */
	private void addInteractiveBar(final int index) {
		TimeBarView newTimeBar = (TimeBarView) LayoutInflater.from(getContext()).inflate(R.layout.bar_set_sleep_time, null);
		
		// Get bar height
		setBarHeight(newTimeBar);
		
		// Add bar 
		barViews[index] = newTimeBar;
		// barViews[index] must be stored first, because initComponents sets a default time from
		// the neighbour bars through this container.
		barViews[index].initComponents(index, this);
		addView(barViews[index]);
		// Wake-up is placed one bar height above out-of-bed, and sleep one bar height below
		// go-to-bed, so each neighbour must already be positioned.
		setBarPosition(index);
		// This one-shot listener chains creation from out-of-bed to wake-up to sleep, and then to
		// the shades. Removing it after the first call stops the chain from repeating on later
		// layouts. The shades wait for the sleep bar so that they read the final Y of every bar.
		barViews[index].getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (index == BAR_OUT_OF_BED) {
					addInteractiveBar(BAR_WAKE_UP);
				} else if (index == BAR_WAKE_UP) {
					addInteractiveBar(BAR_SLEEP);
				} else if (index == BAR_SLEEP) {
					addBarShade();
				}
				barViews[index].getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});
	}
	
	/**
	 * Get minimum Y-axis bound
	 */
	public int getBarTopBound(int barIndex) {
		// Returns screen coordinates: the container's global top for the first bar, otherwise the
		// bottom of the bar above as last recorded in its barRectBound. Any other index gives 0.
		if (barIndex == BAR_GO_TO_BED) {
			return containerRectBound.top;
		} else if (barIndex == BAR_SLEEP) {
			return barViews[BAR_GO_TO_BED].getBarRectBound().bottom;
		} else if (barIndex == BAR_WAKE_UP) {
			return barViews[BAR_SLEEP].getBarRectBound().bottom;
		} else if (barIndex == BAR_OUT_OF_BED) {
			return barViews[BAR_WAKE_UP].getBarRectBound().bottom;
		}
		return 0;
	}
	
	/**
	 * Get maximum Y-axis bound
	 */
	public int getBarBottomBound(int barIndex) {
		// Mirrors getBarTopBound, using the top of the bar below, or the container's global bottom
		// for the first and last bars.
		if (barIndex == BAR_GO_TO_BED) {
			return containerRectBound.bottom;
		} else if (barIndex == BAR_SLEEP) {
			return barViews[BAR_WAKE_UP].getBarRectBound().top;
		} else if (barIndex == BAR_WAKE_UP) {
			return barViews[BAR_OUT_OF_BED].getBarRectBound().top;
		} else if (barIndex == BAR_OUT_OF_BED) {
			return containerRectBound.bottom;
		}
		return 0;
	}
	
	/**
	 * Get minimum time
	 */
	public long getBarMinimumTime(int barIndex) {
		// Sleep and wake-up take their minimum from the bar below them; out-of-bed takes 12 hours
		// after the go-to-bed time.
		if (barIndex == BAR_GO_TO_BED) {
			return latestSleepTimeMillis;
		} else if (barIndex == BAR_SLEEP) {
			return barViews[BAR_WAKE_UP].getTime();
		} else if (barIndex == BAR_WAKE_UP) {
			return barViews[BAR_OUT_OF_BED].getTime();
		} else if (barIndex == BAR_OUT_OF_BED) {
			return TimeUtil.addTimeByHours(barViews[BAR_GO_TO_BED].getTime(), HOUR_MAX_GAP);
		}
		return latestSleepTimeMillis;
	}
	
	/**
	 * Used as the out-of-bed bar's starting time: eight hours after the go-to-bed time.
	 */
	public long getDefaultOutOfBedTime() {
		return TimeUtil.addTimeByHours(barViews[BAR_GO_TO_BED].getTime(), HOUR_DEF_GAP);
	}
	
	/**
	 * Get maximum time
	 */
	public long getBarMaximumTime(int barIndex) {
		// Sleep, wake-up and out-of-bed take their maximum from the bar above them.
		if (barIndex == BAR_GO_TO_BED) {
			return TimeUtil.addTimeByHours(latestSleepTimeMillis, -HOUR_MAX_GAP);
		} else if (barIndex == BAR_SLEEP) {
			return barViews[BAR_GO_TO_BED].getTime();
		} else if (barIndex == BAR_WAKE_UP) {
			return barViews[BAR_SLEEP].getTime();
		} else if (barIndex == BAR_OUT_OF_BED) {
			return barViews[BAR_WAKE_UP].getTime();
		}
		return latestSleepTimeMillis;
	}
	
	/**
	 * Set bar y-axis position
	 */
	private void setBarPosition(int barIndex) {
		if (barIndex == BAR_GO_TO_BED) {
			// For example, a 1000px-high container places the first bar at y 300.
			barViews[barIndex].setY(getHeight() * 0.3f);
		} else if (barIndex == BAR_SLEEP) {
			barViews[barIndex].setY(barViews[BAR_GO_TO_BED].getY() + getBarHeight());
		} else if (barIndex == BAR_WAKE_UP) {
			barViews[barIndex].setY(barViews[BAR_OUT_OF_BED].getY() - getBarHeight());
		} else if (barIndex == BAR_OUT_OF_BED) {
			// With local bottom 1000 and bar height 100, the result is 900 times the fraction
			// returned by TimeUtil.
			float positionY = (containerLocalBound.bottom - getBarHeight()) * TimeUtil.getEightHoursTimeScaleFraction();
			barViews[barIndex].setY(positionY);
		}
	}
	
	/**
	 * Animate first bar (which holds time data) to the top of the container
	 */
	public void actionNextStep() {
		// The next bar is added only in onAnimationEnd. Its bound is refreshed at the final
		// position first, because the following bars read it as their top bound.
		barViews[BAR_GO_TO_BED].animate().y(0).setDuration(300).setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
			}
			@Override
			public void onAnimationRepeat(Animator animator) {
			}
			@Override
			public void onAnimationEnd(Animator animator) {
				// Update bar bounds
				barViews[BAR_GO_TO_BED].setBarRectBound();
				// Disable bar
				barViews[BAR_GO_TO_BED].setBarEnabled(false);
				// Add next bar
				addInteractiveBar(BAR_OUT_OF_BED);
			}
			@Override
			public void onAnimationCancel(Animator animator) {
			}
		}).start();
	}
	
	/**
	 * Get bar height
	 */
	public int getBarHeight() {
		return barHeight;
	}
	
	/**
	 * Set bar height
	 */
	public void setBarHeight(View target) {
		// Both specs are 0, which is UNSPECIFIED, so this records the bar's natural height before
		// it is attached. Every bar shares this single value.
		target.measure(0, 0);
		barHeight = target.getMeasuredHeight();
	}
	
	/**
	 * Animate bar's shade
	 */
	public void moveShadeAnimate(int barIndex, float deltaY, long animeDuration) {
		if (barIndex == BAR_SLEEP) {
			// deltaY arrives as the negated finger movement from TimeBarView, so the shade moves
			// exactly as far as its bar.
			float moveY = shadeViews[BAR_SHADE_1].getY() + deltaY;
			shadeViews[BAR_SHADE_1].animate().y(moveY).setDuration(animeDuration).start();
		} else if (barIndex == BAR_WAKE_UP) {
			float moveY = shadeViews[BAR_SHADE_2].getY() + deltaY;
			shadeViews[BAR_SHADE_2].animate().y(moveY).setDuration(animeDuration).start();
		} else if (barIndex == BAR_OUT_OF_BED) {
			float moveY = shadeViews[BAR_SHADE_3].getY() + deltaY;
			shadeViews[BAR_SHADE_3].animate().y(moveY).setDuration(animeDuration).start();
		} 
	}
	
	/**
	 * If sliding bar is active
	 */
	public boolean isActive() {
		// TimeBarView sets this to true the first time the go-to-bed bar is dragged.
		return isActive;
	}
	
	/**
	 * Set sliding bar status
	 */
	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}
	
	/**
	 * Reset sliding bars
	 */
	public void resetEverything() {
		setActive(false);
		// Bars and shades leave the layout, but barViews and shadeViews keep their references
		// until the next build replaces them.
		removeAllViews();
		// Re-arming the first-layout listener makes the next layout pass rebuild everything from
		// the go-to-bed bar.
		getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
	}
	
	/**
	 * Requires all four bars to exist; an index that has not been created yet is null here.
	 */
	public long[] getBarsTime() {
		long[] times = new long[NUM_BARS];
		times[BAR_GO_TO_BED] = barViews[BAR_GO_TO_BED].getTime();
		times[BAR_SLEEP] = barViews[BAR_SLEEP].getTime();
		times[BAR_WAKE_UP] = barViews[BAR_WAKE_UP].getTime();
		times[BAR_OUT_OF_BED] = barViews[BAR_OUT_OF_BED].getTime();
		return times;
	}
	
	// Listen to layout done
	private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		public void onGlobalLayout() {
			// Get container bound information
			getGlobalVisibleRect(containerRectBound);
			getLocalVisibleRect(containerLocalBound);

			// Initialize sliding bars
			initTimeBarContainer();

			// Remove listener
			getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
	};  

}
