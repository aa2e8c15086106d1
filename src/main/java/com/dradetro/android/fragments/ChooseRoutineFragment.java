/*
 * Shows the list of routine formats supplied by a view model, and sends each tap either to the
 * host activity or to the purchase screen. It also runs a first-run intro balloon over the list.
 * In onCreate the adapter is built and fed from three LiveData streams. Each onResume checks
 * stored intro flags, sets the adapter's shadow mode and registers a one-shot layout listener.
 * That listener waits on a background thread for the target row, then builds the balloon on the
 * main thread, fades it in and locks scrolling. Dismissing it stores completion, unlocks scrolling
 * and fades it out; after the video intro, the check runs again and may start the analysis intro.
 */
package com.dradetro.android.fragments;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.R;
import com.dradetro.android.activities.PurchaseActivity;
import com.dradetro.android.adapters.ChooseRoutineListAdapter;
import com.dradetro.android.backend.AppInfoSharedPreference;
import com.dradetro.android.callbacks.AddRoutineCallback;
import com.dradetro.android.callbacks.ChooseRoutineCallback;
import com.dradetro.android.models.RoutineFormat;
import com.dradetro.android.viewmodels.ChooseRoutinesViewModel;
import com.dradetro.android.views.OnBackClickListener;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

public class ChooseRoutineFragment extends Fragment implements AddRoutineCallback {

  /**
   * These values name the intro kind and are compared with the adapter's shadow mode. For video
   * and routine they also serve as the list position to point at: INTRO_VIDEO targets row 1 and
   * INTRO_ROUTINE row 2. getIntroBalloonPosition maps INTRO_ANALYS to row 1.
   */
  public static final int INTRO_VIDEO = 1;
  public static final int INTRO_ROUTINE = 2;
  public static final int INTRO_ANALYS = 3;
  private static final String TAG = "ChooseRoutineFragment";
  private RecyclerView rvRoutines;
  private ChooseRoutineListAdapter adapter;
  private ChooseRoutinesViewModel chooseRoutinesViewModel;
  private Context context;
  private List<Integer> scheduledCategories;
  /**
   * Read by the layout manager's canScrollVertically on every scroll query, so flipping it locks
   * or unlocks the list at once. It is false while a balloon is shown.
   */
  private boolean canScrollChooserList = true;
  private LinearLayoutManager linearManager;
  private View introBalloonView;
  private RelativeLayout chooserContainer;
  private RelativeLayout rlHeader;
  /**
   * Mirrors the view model's purchase status and stays false until the first value arrives.
   */
  private boolean hasPurchase = false;

  /**
   * Removes itself before doing anything, so each registration by checkIfIntroNeeded runs at most
   * once, after the list has been laid out. The preferences are read again here because they may
   * have changed since registration.
   */
  private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener =
      new ViewTreeObserver.OnGlobalLayoutListener() {
    @Override
    public void onGlobalLayout() {
      rvRoutines.getViewTreeObserver().removeOnGlobalLayoutListener(this);

      if (!AppInfoSharedPreference.get().getVideoIntroCompletion(context)) {
        introBackgroundTask(INTRO_VIDEO);
      } else if (!AppInfoSharedPreference.get().getNewAnalysisIntroCompletion(context)) {
        introBackgroundTask(INTRO_ANALYS);
      }
    }
  };

  public static ChooseRoutineFragment newInstance() {

    Bundle args = new Bundle();

    ChooseRoutineFragment fragment = new ChooseRoutineFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Kept for preference reads, inflation and intents; cleared in onDetach.
    this.context = context;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    this.context = null;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    adapter = new ChooseRoutineListAdapter(this);
    // The ViewModel and its observers are tied to the fragment's lifecycle, not the view's, so
    // data arriving before onCreateView still reaches the adapter.
    chooseRoutinesViewModel = ViewModelProviders.of(this).get(ChooseRoutinesViewModel.class);
    chooseRoutinesViewModel.getAllRoutineFormat()
        .observe(this, new Observer<List<RoutineFormat>>() {
          @Override
          public void onChanged(@Nullable List<RoutineFormat> formatList) {
            adapter.setData(formatList);
          }
        });
    chooseRoutinesViewModel.getScheduledCategories()
        .observe(this, new Observer<List<Integer>>() {
          @Override
          public void onChanged(@Nullable List<Integer> categories) {
            scheduledCategories = categories;
            adapter.setScheduledCategories(scheduledCategories);
          }
        });
    chooseRoutinesViewModel.getPurchaseStatus()
        .observe(this, new Observer<Boolean>() {
          @Override
          public void onChanged(@Nullable Boolean isPurchased) {
            hasPurchase = isPurchased;
          }
        });
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_choose_routine, container, false);

    chooserContainer = view.findViewById(R.id.rl_chooser_container);
    rlHeader = view.findViewById(R.id.rl_chooser_header);
    rvRoutines = view.findViewById(R.id.rv_choose_routine_list);

    // An anonymous subclass reads the scroll flag live, so the manager never needs replacing to
    // lock the list.
    linearManager = new LinearLayoutManager(context) {
      @Override
      public boolean canScrollVertically() {
        return canScrollChooserList;
      }
    };

    rvRoutines.setLayoutManager(linearManager);
    rvRoutines.setHasFixedSize(true);
    rvRoutines.setAdapter(adapter);

    ImageView ivBackButton = view.findViewById(R.id.iv_exit_routine_chooser);
    ivBackButton.setOnClickListener(new OnBackClickListener(context));

    return view;
  }

  @Override
  public void onRoutineFormatClick(RoutineFormat format) {
    int category = format.getCategory();
    // Categories 0, 1 and 2 are open to everyone; any other needs a purchase. For example,
    // category 3 without a purchase opens PurchaseActivity instead.
    if (hasPurchase || category == 0 || category == 1 || category == 2) {
      // The choice is forwarded only when the host implements ChooseRoutineCallback; otherwise the
      // tap does nothing.
      if (context instanceof ChooseRoutineCallback) {
        ((ChooseRoutineCallback) context).onRoutineFormatChosen(format);
      }
    } else {
      // User should purchase
      startActivity(new Intent(context, PurchaseActivity.class));
    }
  }

  @Override
  public void removeExistingRoutine(int category) {
    chooseRoutinesViewModel.deleteRoutinesByCategory(category);
  }

  @Override
  public void onVideoItemClicked(int position) {
    // Tapping a video while its intro is pending counts as finishing that intro: the flag is
    // stored and the balloon fades out.
    if (!AppInfoSharedPreference.get().getVideoIntroCompletion(context)) {
      resetIntroBalloon(INTRO_VIDEO);
    }

    Intent intent = new Intent(Intent.ACTION_VIEW);
    // Position 0 plays video_url_2 and any other position plays video_url_3, handed to an external
    // player through ACTION_VIEW with type video/mp4.
    if (position == 0) {
      intent.setDataAndType(Uri.parse(getResources().getString(R.string.video_url_2)), "video/mp4");
    } else {
      intent.setDataAndType(Uri.parse(getResources().getString(R.string.video_url_3)), "video/mp4");
    }

    startActivity(intent);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, so an unfinished intro comes back after leaving and returning.
    checkIfIntroNeeded();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Only detaches the balloon. The view object is kept and reused by setupBalloonIntro and
    // showIntroBalloon.
    if (introBalloonView != null) {
      chooserContainer.removeView(introBalloonView);
    }
  }

  /**
   * The video intro comes first. The analysis intro is picked only once the video flag is set, and
   * nothing happens when both are set.
   */
  private void checkIfIntroNeeded() {
    if (!AppInfoSharedPreference.get().getVideoIntroCompletion(context)) {
      adapter.setShadowMode(INTRO_VIDEO);
      rvRoutines.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    } else if (!AppInfoSharedPreference.get().getNewAnalysisIntroCompletion(context)) {
      adapter.setShadowMode(INTRO_ANALYS);
      rvRoutines.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }
  }

  /**
   * Uses a new thread because the position lookup sleeps while polling; the callbacks for the
   * result run on the main thread.
   */
  private void introBackgroundTask(final int itemPosition) {
    Single.fromCallable(new Callable<Float>() {
      @Override
      public Float call() throws Exception {
        return getIntroBalloonPosition(itemPosition);
      }
    })
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SingleObserver<Float>() {
          @Override
          public void onSubscribe(Disposable d) {

          }

          @Override
          public void onSuccess(Float balloonY) {
            setupBalloonIntro(itemPosition, balloonY);

            if (itemPosition == INTRO_VIDEO) {
              setBalloonForVideoIntro();
            } else if (itemPosition == INTRO_ROUTINE) {
              setBalloonForNewRoutineIntro();
            } else if (itemPosition == INTRO_ANALYS) {
              setBalloonForNewAnalysisIntro();
            }

            showIntroBalloon(balloonY);
          }

          @Override
          public void onError(Throwable e) {
            // Any failure, such as an interrupted sleep, is only printed and no balloon appears.
            e.printStackTrace();
          }
        });
  }

  private void setupBalloonIntro(int itemPosition, float balloonY) {
    if (introBalloonView == null) {
      // The layout is chosen only on first inflation: balloon_intro_up for kinds 1 and 2,
      // balloon_intro_down for 3. A reused view keeps whichever layout it got first.
      if (itemPosition < INTRO_ANALYS) {
        introBalloonView = LayoutInflater.from(context)
            .inflate(R.layout.balloon_intro_up,
                chooserContainer,
                false);
      } else {
        introBalloonView = LayoutInflater.from(context)
            .inflate(R.layout.balloon_intro_down,
                chooserContainer,
                false);
      }
    }

    // Starts 100 px away from the target so showIntroBalloon can slide it in. For video, a target
    // of 500 starts at 600 and moves up to 500; for analysis it starts at 400 and moves down.
    if (itemPosition < INTRO_ANALYS) {
      introBalloonView.setY(balloonY + 100);
    } else {
      introBalloonView.setY(balloonY - 100);
    }

    // Starts fully transparent so the entrance animation fades it in.
    introBalloonView.setAlpha(0f);
  }

  /**
   * Runs off the main thread. It checks every 100 ms until the target row has a view with a
   * non-zero Y, with no timeout. A row whose Y is exactly 0 counts as not yet placed.
   */
  private float getIntroBalloonPosition(int itemPosition) throws InterruptedException {
    // The analysis intro points at the list item at position 1
    int listPosition = itemPosition;
    if (itemPosition == INTRO_ANALYS) {
      listPosition = 1;
    }

    float position = 0;
    while (position == 0) {
      Thread.sleep(100);
      View view = linearManager.findViewByPosition(listPosition);
      if (view != null) {
        position = view.getY();
      }
    }
    // Adds the header height to the row's Y, which is measured inside the RecyclerView. For
    // example, a row at 240 under a 160-px header gives 400; analysis then adds medium_size, in
    // pixels from getDimension.
    position += rlHeader.getHeight();

    if (itemPosition == INTRO_ANALYS) {
      position += getResources().getDimension(R.dimen.medium_size);
    }

    return position;
  }

  private void setBalloonForVideoIntro() {
    TextView tvIntroTitle = introBalloonView.findViewById(R.id.tv_intro_title);
    ImageView ivIntroClose = introBalloonView.findViewById(R.id.iv_intro_close);

    tvIntroTitle.setVisibility(View.VISIBLE);
    ivIntroClose.setVisibility(View.VISIBLE);

    tvIntroTitle.setText(getResources().getString(R.string.intro_video_text));
    // Closing the balloon stores video completion and may lead on to the analysis intro.
    ivIntroClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        resetIntroBalloon(INTRO_VIDEO);
      }
    });
  }

  private void setBalloonForNewRoutineIntro() {
    TextView tvIntroTitle = introBalloonView.findViewById(R.id.tv_intro_title);
    ImageView ivIntroClose = introBalloonView.findViewById(R.id.iv_intro_close);

    tvIntroTitle.setVisibility(View.VISIBLE);
    // The close button is hidden, so this balloon has no dismiss control of its own, and
    // resetIntroBalloon stores no flag for this kind.
    ivIntroClose.setVisibility(View.GONE);

    tvIntroTitle.setText(getResources().getString(R.string.intro_new_routine_text));
  }

  private void setBalloonForNewAnalysisIntro() {
    TextView tvIntroTitle = introBalloonView.findViewById(R.id.tv_intro_title);
    ImageView ivIntroClose = introBalloonView.findViewById(R.id.iv_intro_close);

    tvIntroTitle.setVisibility(View.VISIBLE);
    ivIntroClose.setVisibility(View.VISIBLE);

    tvIntroTitle.setText(getResources().getString(R.string.intro_analysis_routine_text));
    ivIntroClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        resetIntroBalloon(INTRO_ANALYS);
      }
    });
  }

  private void showIntroBalloon(float balloonY) {
    // Scrolling is locked so the pointed-at row stays under the balloon.
    setCanScrollChooserList(false);

    // The view may still be attached from an earlier showing. Adding a view that already has a
    // parent throws, so it is only added when it is missing.
    if (chooserContainer.indexOfChild(introBalloonView) == -1) {
      chooserContainer.addView(introBalloonView);
    }

    // Fades in while moving from the offset set in setupBalloonIntro to the exact target Y.
    introBalloonView.animate()
        .alpha(1f)
        .y(balloonY)
        .setDuration(400)
        .start();
  }

  private void resetIntroBalloon(final int itemPosition) {
    setCanScrollChooserList(true);
    // Exit offset mirrors the entrance: video moves down 100 px while fading and analysis moves up
    // 100 px. Any other kind only fades and unlocks, storing nothing.
    float reverseY = 100;

    if (itemPosition == INTRO_VIDEO) {
      chooseRoutinesViewModel.updateVideoIntroCompletion(context);
    } else if (itemPosition == INTRO_ANALYS) {
      reverseY = -100;
      chooseRoutinesViewModel.updateNewAnalysisIntroCompletion(context);
      // Passed after the analysis intro completes, in place of INTRO_ANALYS.
      adapter.setShadowMode(-1);
    }

    final ViewPropertyAnimator viewPropertyAnimator = introBalloonView.animate()
        .alpha(0f)
        .yBy(reverseY)
        .setDuration(400);

    viewPropertyAnimator.setListener(new Animator.AnimatorListener() {
          @Override
          public void onAnimationStart(Animator animation) {

          }

          @Override
          public void onAnimationEnd(Animator animation) {
            // animate() returns the view's shared animator, so the listener is cleared to keep it
            // from firing on the balloon's later animations.
            viewPropertyAnimator.setListener(null);
            if (itemPosition == INTRO_VIDEO) {
              // Runs after the fade ends, so a pending analysis intro reuses the now-invisible
              // balloon rather than the visible one.
              checkIfIntroNeeded();
            }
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

  private void setCanScrollChooserList(boolean canScrollChooserList) {
    this.canScrollChooserList = canScrollChooserList;
  }
}
