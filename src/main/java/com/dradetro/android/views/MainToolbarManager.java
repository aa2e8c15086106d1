/*
 * Holds a toolbar's title TextView and its start and end icon containers, and switches them per
 * page. Each page setter first clears both containers, then sets the title and adds a settings
 * icon to the end container. Clicks on the icons are routed by view id through one shared
 * listener, which calls into the hosting MainActivity.
 */
package com.dradetro.android.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dradetro.android.MainActivity;
import com.dradetro.android.R;
import com.dradetro.android.utils.TimeUtil;

public class MainToolbarManager {

    private static final String TAG = "MainToolbarManager";

    /**
     * These values double as the icon view ids; the click listener switches on them to choose an
     * action.
     */
    private static final int ACTION_MENU_ISI_TEST = 451;
    private static final int ACTION_MENU_CARROT = 306;
    private static final int ACTION_MENU_SETTINGS = 517;
    private Toolbar mainToolbar;
    private TextView tvToolbarTitle;
    private LinearLayout llStartMenuContainer;
    private LinearLayout llEndMenuContainer;
    /**
     * Cast to MainActivity when an icon is clicked, so it must be that activity.
     */
    private Context context;

    /**
     * The toolbar must contain views with the title and both container ids, or the fields end up
     * null.
     */
    public MainToolbarManager(Context context, Toolbar mainToolbar) {
        this.context = context;
        this.mainToolbar = mainToolbar;
        tvToolbarTitle = this.mainToolbar.findViewById(R.id.tv_toolbar_title);
        llStartMenuContainer = this.mainToolbar.findViewById(R.id.ll_start_menu_container);
        llEndMenuContainer = this.mainToolbar.findViewById(R.id.ll_end_menu_container);
    }

    /**
     * Builds a square icon whose width and height both come from the menu icon size dimension,
     * wired to the shared click listener.
     */
    private ImageView getMenu(int actionId, int iconId) {
        int margin = context.getResources().getDimensionPixelSize(R.dimen.menu_icon_size);
        ImageView menu = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(margin, margin);
        menu.setLayoutParams(params);
        setMenuComponents(menu, actionId, iconId, View.VISIBLE, onToolbarClickListener);
        return menu;
    }

    /**
     * Zero for the id or drawable and −1 for visibility mean "leave as is"; the click listener is
     * always set, even when it is null.
     */
    private void setMenuComponents(ImageView menu, int menuId, int menuDrawable, int viewState, View.OnClickListener clickListener) {
        // menu id
        if (menuId != 0)
            menu.setId(menuId);
        // menu icon
        if (menuDrawable != 0)
            menu.setImageResource(menuDrawable);
        // visibility
        if (viewState != -1)
            menu.setVisibility(viewState);
        // click listener
        menu.setOnClickListener(clickListener);
    }


    private View.OnClickListener onToolbarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on the id given in getMenu; the carrot action does nothing, and other ids
            // are ignored.
            switch (v.getId()) {
                case ACTION_MENU_ISI_TEST:
                    ((MainActivity) context).launchIsiTest();
                    break;
                case ACTION_MENU_CARROT:
                    break;
                case ACTION_MENU_SETTINGS:
                    ((MainActivity) context).launchSettings();
                    break;
            }
        }
    };

    // region methods

    private void clearAllMenus() {
        // Each page setter calls this first, so switching pages repeatedly does not stack icons in
        // the containers.
        llStartMenuContainer.removeAllViews();
        llEndMenuContainer.removeAllViews();
    }

    // endregion

    // region page states

    public void setRoutineListToolbar() {
        // clear current status
        clearAllMenus();
        // set default states to home page
        tvToolbarTitle.setText(TimeUtil.getFormattedDateToday());
        // The home page title is today's date, formatted by TimeUtil at the moment this is called,
        // so it changes only when the setter runs again.
        llEndMenuContainer.addView(getMenu(ACTION_MENU_SETTINGS, R.mipmap.settings_menu));
    }

    public void setLibraryToolbar() {
        // clear current status
        clearAllMenus();
        // update title
        tvToolbarTitle.setText(context.getResources().getString(R.string.library_toolbar_title));
        // settings
        llEndMenuContainer.addView(getMenu(ACTION_MENU_SETTINGS, R.mipmap.settings_menu));

    }

    public void setCircadianToolbar() {
        // clear current status
        clearAllMenus();
        // update title
        tvToolbarTitle.setText(context.getResources().getString(R.string.circadian_toolbar_title));
        // settings
        llEndMenuContainer.addView(getMenu(ACTION_MENU_SETTINGS, R.mipmap.settings_menu));
    }

    public void setDiaryToolbar() {
        // clear current status
        clearAllMenus();
        // update title
        tvToolbarTitle.setText(context.getResources().getString(R.string.diary_toolbar_title));
        // settings
        llEndMenuContainer.addView(getMenu(ACTION_MENU_SETTINGS, R.mipmap.settings_menu));
    }

    public void setDevelopmentToolbar() {
        // clear current status
        clearAllMenus();
        // update title
        tvToolbarTitle.setText(context.getResources().getString(R.string.development_toolbar_title));
        // settings
        llEndMenuContainer.addView(getMenu(ACTION_MENU_SETTINGS, R.mipmap.settings_menu));
    }

    // endregion

    public Toolbar getMainToolbar() {
        // Gives callers the toolbar that was passed to the constructor.
        return mainToolbar;
    }
}
