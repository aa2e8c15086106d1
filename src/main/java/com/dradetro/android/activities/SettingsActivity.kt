/*
 * Hosts the settings screen: a SettingsFragment in one container, plus a header with a title and
 * two icon buttons. It implements SettingsCallback so that screen can ask it to navigate.
 * Notification, profile and the three text pages are added over the hidden settings fragment on
 * the back stack; each first retitles the header and swaps the icons through
 * setBarForAddedFragment. onBackPressed pops that stack and restores the settings title and icons,
 * while feedback, share and login leave the screen through intents. settingFragment must be set in
 * onCreate before any navigation call, since every added page hides it.
 */
package com.dradetro.android.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.dradetro.android.R
import com.dradetro.android.callbacks.SettingsCallback
import com.dradetro.android.fragments.NotificationFragment
import com.dradetro.android.fragments.ProfileFragment
import com.dradetro.android.fragments.SettingTextFragment
import com.dradetro.android.fragments.SettingsFragment
import com.dradetro.android.views.OnBackClickListener

class SettingsActivity : BaseActivity(), SettingsCallback {
    private lateinit var tvHeaderTitle: TextView
    private lateinit var ivGoBack: ImageView
    private lateinit var ivClose: ImageView

    private lateinit var settingFragment: SettingsFragment
    private val fragmentManager: FragmentManager = supportFragmentManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        tvHeaderTitle = findViewById(R.id.tv_setting_title)
        ivGoBack = findViewById(R.id.iv_setting_menu_start)
        ivClose = findViewById(R.id.iv_setting_menu_end)
        tvHeaderTitle.text = getString(R.string.settings_title)
        ivGoBack.visibility = View.GONE
        ivClose.setOnClickListener(OnBackClickListener(this))

        // A null bundle means first creation; on recreation the fragment manager restores its
        // fragments itself, so replacing again would stack a second settings fragment.
        if(savedInstanceState == null) {
            //First instantiation
            settingFragment = SettingsFragment.newInstance()

            //adding setting fragment here
            fragmentManager.beginTransaction()
                .setCustomAnimations(0, R.anim.exit_to_left, 0, R.anim.exit_to_left)
                .replace(R.id.settings_fragment_container, settingFragment)
                .commit()
        } else {
            // Reuses the restored settings fragment so later hide() calls target the one on
            // screen; first() throws NoSuchElementException if none was restored.
            settingFragment = fragmentManager.fragments.filterIsInstance<SettingsFragment>().first()
        }
    }
    override fun login() {
        startActivity(Intent(this, LoginActivity::class.java))
    }
    /**
     * Hiding rather than replacing keeps the settings fragment alive, and addToBackStack lets a
     * back press remove the added page and show settings again, with the last two animations used
     * for that pop.
     */
    override fun goToNotification() {
        tvHeaderTitle.text = getString(R.string.notification_title)
        setBarForAddedFragment()

        //add notification fragment
        fragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                R.anim.enter_from_left, R.anim.exit_to_right)
            .hide(settingFragment)
            .add(R.id.settings_fragment_container,
                NotificationFragment.newInstance())
            .addToBackStack(null)
            .commit()
    }

    override fun goToProfile() {
        tvHeaderTitle.text = getString(R.string.profile_title)
        setBarForAddedFragment()

        //add profile fragment
        fragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                R.anim.enter_from_left, R.anim.exit_to_right)
            .hide(settingFragment)
            .add(R.id.settings_fragment_container,
                ProfileFragment.newInstance())
            .addToBackStack(null)
            .commit()
    }

    override fun goToFeedback() {
        val emailAddress = getString(R.string.feedback_email_address)
        val emailSubject = getString(R.string.feedback_email_subject)
        val emailBody = getString(R.string.feedback_email_body)
        // Uri.encode escapes spaces and reserved characters in the subject and body so they stay
        // inside their query parameters of the mailto URI.
        val mBuilder = "mailto:$emailAddress" +
                "?&subject=" + Uri.encode(emailSubject) +
                "&body=" + Uri.encode(emailBody)

        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(mBuilder)
        startActivity(intent)
    }

    override fun shareApp() {
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_text))
            type = "text/plain"
        }

        // Wrapping in a chooser lets the user pick the receiving app each time, titled by the
        // chooser string.
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_app_chooser_text)))
    }

    override fun goToPrivacyPolicy() {
        tvHeaderTitle.text = getString(R.string.privacy_policy_title)
        setBarForAddedFragment()
        //add text fragment
        fragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                R.anim.enter_from_left, R.anim.exit_to_right)
            .hide(settingFragment)
            .add(R.id.settings_fragment_container,
                SettingTextFragment.newInstance(1))
            .addToBackStack(null)
            .commit()
    }

    override fun goToTermsConditions() {
        tvHeaderTitle.text = getString(R.string.terms_condition_title)
        setBarForAddedFragment()
        //add text fragment
        fragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                R.anim.enter_from_left, R.anim.exit_to_right)
            .hide(settingFragment)
            .add(R.id.settings_fragment_container,
                SettingTextFragment.newInstance(2))
            .addToBackStack(null)
            .commit()
    }

    override fun goToAboutUs() {
        tvHeaderTitle.text = getString(R.string.about_us_title)
        setBarForAddedFragment()
        //add text fragment
        fragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                R.anim.enter_from_left, R.anim.exit_to_right)
            .hide(settingFragment)
            .add(R.id.settings_fragment_container,
                SettingTextFragment.newInstance(3))
            .addToBackStack(null)
            .commit()
    }

    /**
     * While a page sits over settings, the start icon is shown with the back listener and the
     * close icon is hidden with its listener cleared, so only one of them can react.
     */
    private fun setBarForAddedFragment() {
        ivGoBack.visibility = View.VISIBLE
        ivGoBack.setOnClickListener(OnBackClickListener(this))

        ivClose.visibility = View.GONE
        ivClose.setOnClickListener(null)
    }

    /**
     * super pops the top added page when the back stack has one, otherwise it finishes the
     * activity; the header is reset to its settings state either way.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        tvHeaderTitle.text = getString(R.string.settings_title)
        ivGoBack.visibility = View.GONE
        ivGoBack.setOnClickListener(null)

        ivClose.visibility = View.VISIBLE
        ivClose.setOnClickListener(OnBackClickListener(this))
    }
}
