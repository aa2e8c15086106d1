/*
 * Shows one of two static text pages, privacy policy or terms of use, chosen by an int intent
 * extra; any other value leaves the title and body empty. The close icon uses OnBackClickListener
 * with its extra flag set to true.
 */
package com.dradetro.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetro.android.R;
import com.dradetro.android.views.OnBackClickListener;

public class ReadingInfoActivity extends BaseActivity {

    private static final String TAG = "ReadingInfoActivity";

    public static final String INFO_PARAM = "info_param";
    public static final int INFO_PRIVACY_POLICY = 1;
    public static final int INFO_TERMS_OF_USE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent parentIntent= getIntent();
        // The default of 0 matches neither constant, so both texts stay empty strings.
        int infoParam = parentIntent.getIntExtra(INFO_PARAM, 0);

        String title = "";
        String descriptions = "";

        if (infoParam == INFO_PRIVACY_POLICY) {
            title = getResources().getString(R.string.privacy_policy_title);
            descriptions = getResources().getString(R.string.privacy_policy);
        } else if (infoParam == INFO_TERMS_OF_USE){
            title = getResources().getString(R.string.terms_condition_title);
            descriptions = getResources().getString(R.string.terms_conditions);
        }

        setContentView(R.layout.activity_reading_info);

        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvDesc = findViewById(R.id.tv_desc);
        ImageView ivClose = findViewById(R.id.iv_close);

        tvTitle.setText(title);
        tvDesc.setText(descriptions);

        // Unlike the other screens, the listener here is built with a second argument of true.
        ivClose.setOnClickListener(new OnBackClickListener(this, true));
    }
}
