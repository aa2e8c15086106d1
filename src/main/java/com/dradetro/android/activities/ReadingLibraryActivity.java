/*
 * Shows one library item. It picks which item to load from the intent extras, observes that item
 * through the view model, and fills the read-status text, description and thumbnail each time a
 * value arrives. The consume status chooses between two looks: a half-transparent overlay with the
 * read date, or a live "mark as read" button whose click asks the view model to record consumption
 * and then restyles the button. Audio items also get a tappable icon that hands the item's link to
 * an app able to view audio. Every observer stores the latest item in a shared field, which
 * setData, the click listener and the audio launcher all read; the handlers are only wired up once
 * a value has arrived.
 */
package com.dradetro.android.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dradetro.android.R;
import com.dradetro.android.models.LibraryData;
import com.dradetro.android.utils.TimeUtil;
import com.dradetro.android.viewmodels.ReadingViewModel;
import com.dradetro.android.views.OnBackClickListener;
import com.squareup.picasso.Picasso;

import java.util.Locale;

/**
 * When it is opened:
 *      - if already marked as read, show a slighty opaque overlay over the content
 *                                show the date in which content was marked as read
 *      - if not, show the "mark as read" button for user.
 *
 */
public class ReadingLibraryActivity extends BaseActivity {
    private static final String TAG = "ReadingLibraryActivity";
    /**
     * Intent extra keys. onCreate checks them in this order and uses only the first one that holds
     * a usable value.
     */
    public static final String ID = "id";
    public static final String PROGRAM_CODE = "program_code";
    public static final String ROUTINE_CATEGORY = "routine_category";

    ImageView ivCloseReadPage;
    ImageView ivThemeImage;
    TextView tvReadStatus;
    TextView tvReadingContent;
    RelativeLayout rlReadInfo;
    Button btnMarkAsRead;
    ImageView ivContentType;

    private ReadingViewModel viewModel;
    /**
     * Latest item delivered by whichever observer onCreate registered; it is null until the first
     * value arrives.
     */
    private LibraryData libraryData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing id or program code defaults to 0, which fails the > 0 checks below. The
        // routine category defaults to -1 so that category 0 stays valid.
        int knowledgeId = intent.getIntExtra(ID, 0);
        int programCode = intent.getIntExtra(PROGRAM_CODE, 0);
        int routineCategory = intent.getIntExtra(ROUTINE_CATEGORY, -1);

        setContentView(R.layout.activity_library_item_read);
        ivCloseReadPage = findViewById(R.id.iv_close_reading_view);
        ivCloseReadPage.setOnClickListener(new OnBackClickListener(this));

        ivThemeImage = findViewById(R.id.iv_theme_img);
        ivContentType = findViewById(R.id.iv_content_type_icon);
        // Clears any icon, so the content-type icon stays empty unless an audio item sets it
        // later.
        ivContentType.setImageResource(0);
        tvReadStatus = findViewById(R.id.tv_read_status);
        tvReadingContent = findViewById(R.id.tv_reading_content);
        rlReadInfo = findViewById(R.id.rl_read_info);
        btnMarkAsRead = findViewById(R.id.btn_mark_as_read);

        viewModel = ViewModelProviders.of(this).get(ReadingViewModel.class);

        // Only one source is observed. For example, an intent carrying both id 5 and program code
        // 3 loads item 5 and ignores the program code. If no extra is usable, no observer is
        // registered and the views keep their layout defaults.
        if (knowledgeId > 0) {
            viewModel.getKnowledgeLiveData(knowledgeId).observe(this, new Observer<LibraryData>() {
                @Override
                public void onChanged(LibraryData data) {
                    libraryData = data;
                    setData();
                    // Called after setData, so the audio icon and its listener are added on top of
                    // the common views.
                    if (data.getType().equals("audio")) setAudioComponent();
                }
            });
        } else if (programCode > 0) {
            viewModel.getLibDataByProgramCode(programCode).observe(this, new Observer<LibraryData>() {
                @Override
                public void onChanged(LibraryData data) {
                    libraryData = data;
                    setData();
                    if (data.getType().equals("audio")) setAudioComponent();
                }
            });
        } else if (routineCategory > -1) {
            viewModel.getLibDataByRoutine(routineCategory).observe(this, new Observer<LibraryData>() {
                @Override
                public void onChanged(LibraryData data) {
                    libraryData = data;
                    setData();
                    if (data.getType().equals("audio")) setAudioComponent();
                }
            });
        }
    }

    /**
     * Sets the image-button audio that opens outside link.
     */
    private void setAudioComponent() {
        ivContentType.setImageResource(R.mipmap.library_item_audio_icon);
        // The click reads libraryData at tap time, so it follows the most recently delivered item.
        ivContentType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchIntentAudioLink();
            }
        });
    }

    /**
     * Sets the views data: marked as read/ not marked as read
     * Also adjusts other component described in methods below.
     */
    private void setData() {
        String contentDesc;
        String readStatusMessage;

        // A consumed item shows the read text plus its formatted consume date, as "<read text> -
        // <date>", and switches to the read style. An unconsumed item keeps the button and wires
        // its listener.
        if (libraryData.getConsumeStatus()) {
            String trueStatus = getResources().getString(R.string.lib_read_state_true);
            String readDate = TimeUtil.getLibraryReadDateString(libraryData.getConsumeDate());
            readStatusMessage = String.format(Locale.getDefault(),"%s - %s", trueStatus, readDate);
            setReadStyle();
        } else {
            readStatusMessage = getResources().getString(R.string.lib_read_state_false);
            btnMarkAsRead.setOnClickListener(markReadClickListener);
        }

        // getDescResId and getThumbResId hold resource ids. The text is resolved here, and Picasso
        // loads the drawable resource directly.
        contentDesc  = getResources().getString(libraryData.getDescResId());
        tvReadStatus.setText(readStatusMessage);
        tvReadingContent.setText(contentDesc);
        // centerCrop with fit scales the thumbnail to the measured size of ivThemeImage and crops
        // whatever overflows.
        Picasso.get().load(libraryData.getThumbResId()).centerCrop().fit().into(ivThemeImage);
    }


    /**
     * Sets style to show read status: semi-transparent content-colored background, hidden button
     */
    private void setReadStyle() {
        rlReadInfo.setBackgroundColor(libraryData.getContentColor());
        // Alpha 127 out of 255 makes the content colour roughly half transparent.
        rlReadInfo.getBackground().setAlpha(127);
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        btnMarkAsRead.setVisibility(View.INVISIBLE);
    }


    private View.OnClickListener markReadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The guard skips the update when the item is already consumed. Otherwise the view
            // model is told first, and then the button is restyled with the read text, the read
            // tint and white text.
            if (!libraryData.getConsumeStatus()) {
                viewModel.updateContentConsumed(libraryData);
                btnMarkAsRead.setText(getResources().getString(R.string.lib_read_state_true));

                btnMarkAsRead.getBackground().setTint(
                        getResources().getColor(R.color.library_read_btn)
                );
                btnMarkAsRead.setTextColor(
                        getResources().getColor(R.color.color_theme_white)
                );
            }
        }
    };


    private void launchIntentAudioLink() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // getContentLink holds a string resource id. The resolved string is parsed as the URI and
        // typed as audio/mp3, so the system offers apps that can play it.
        intent.setDataAndType(
                Uri.parse(getResources().getString(libraryData.getContentLink())),
                "audio/mp3"
        );
        // If no installed app handles this URI and type, startActivity throws
        // ActivityNotFoundException.
        startActivity(intent);
    }
}
