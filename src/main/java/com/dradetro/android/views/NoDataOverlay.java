/*
 * Builds an instructional overlay for one of three screens and adds it to a given container: a
 * balloon text, a pointer arrow placed near the horizontal middle, and a picture, each chosen by
 * the type constant. The width given to the constructor decides where the pointer goes, and the
 * caller gets the added view back.
 */
package com.dradetro.android.views;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetro.android.R;

public class NoDataOverlay {

    /**
     * Type values accepted by showNoDataOverlay; any other value gives empty text and image
     * resource 0.
     */
    public static final int DIARY_OVERLAY = 0;
    public static final int CIRCADIAN_OVERLAY = 1;
    public static final int DEVELOPMENT_OVERLAY = 2;

    private static final String TAG = "NoDataOverlay";
    private Context context;
    private int maxWidth;

    public NoDataOverlay(Context context, int maxWidth) {
        this.context = context;
        this.maxWidth = maxWidth;
    }

    public View showNoDataOverlay(ViewGroup rootLayout, int type) {

        Resources res = context.getResources();
        // Inflating against rootLayout without attaching gives the overlay layout params of the
        // container's type; it is then added as the last child, so it draws above its siblings.
        View overlay = LayoutInflater.from(context).
                inflate(R.layout.page_overlay, rootLayout, false);

        TextView tvDesc = overlay.findViewById(R.id.tv_intro_desc);
        ImageView ivPointingDown =
                overlay.findViewById(R.id.iv_pointing_down);
        ImageView ivContent =
                overlay.findViewById(R.id.iv_content_overlay);

        tvDesc.setText(getOverlayBalloonInfoText(res, type));
        ivPointingDown.setX(getBalloonPointerX(res));
        ivContent.setImageResource(getOverlayImageResId(type));

        rootLayout.addView(overlay);
        return overlay;
    }

    private String getOverlayBalloonInfoText(Resources res, int type) {
        if (type == DIARY_OVERLAY) {
            return res.getString(R.string.diary_overlay_balloon_info);
        } else if (type == CIRCADIAN_OVERLAY) {
            return res.getString(R.string.circadian_overlay_balloon_info);
        } else if (type == DEVELOPMENT_OVERLAY) {
            return res.getString(R.string.development_overlay_balloon_info);
        } else {
            return "";
        }
    }

    /**
     * Half the width, shifted left by medium_size and by half the triangle size: with 1080, 48 and
     * 32 px the pointer's x is 540 - 48 - 16 = 476.
     */
    private float getBalloonPointerX(Resources res) {
        return (maxWidth * 0.5f) -
                res.getDimension(R.dimen.medium_size) -
                (res.getDimension(R.dimen.triangle_dimension) * 0.5f);
    }

    private int getOverlayImageResId(int type) {
        if (type == DIARY_OVERLAY) {
            return R.mipmap.diary_overlay;
        } else if (type == CIRCADIAN_OVERLAY) {
            return R.mipmap.circadian_overlay;
        } else if (type == DEVELOPMENT_OVERLAY) {
            return R.mipmap.development_overlay;
        } else {
            return 0;
        }
    }
}
