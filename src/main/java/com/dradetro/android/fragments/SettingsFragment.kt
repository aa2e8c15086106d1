/*
 * Shows the settings list and a login prompt, switching both on the sign-up and login flags of the
 * observed user row. onAttach takes the callback from the host activity, and onCreate hands it to
 * the list adapter with the settings array, so attach must come before create. onCreateView
 * inflates the layout, binds the list, and wires the login button to the callback. It then
 * observes user data: signed-up users get the full list, others get it minus one entry, and the
 * prompt stays visible unless the user is signed up and logged in.
 */
package com.dradetro.android.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradetro.android.R
import com.dradetro.android.activities.SettingsActivity
import com.dradetro.android.adapters.SettingsListAdapter
import com.dradetro.android.callbacks.SettingsCallback
import com.dradetro.android.models.UserData
import com.dradetro.android.viewmodels.SettingsViewModel

private const val SIGNUP_STATUS_PARAM = "signup_status_param"

/**
 * A simple [Fragment] subclass.
 * Use the [SettingsFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class SettingsFragment : Fragment() {

    /**
     * Assigned in onAttach and used in onCreate and in the login button's click handler.
     */
    private lateinit var settingsCallback: SettingsCallback

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast relies on SettingsActivity implementing SettingsCallback.
        if(context is SettingsActivity)
            settingsCallback = context as SettingsCallback
    }

    private lateinit var settings: Array<String>
    private lateinit var adapter: SettingsListAdapter

    private lateinit var tvLoginInstruction: TextView
    private lateinit var btnLogin: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Loaded once per fragment instance, and both the full and the shortened lists given to
        // the adapter come from this array.
        settings = resources.getStringArray(R.array.settings)

        // Created here rather than in onCreateView, so the same adapter is reused when the view is
        // recreated, and it needs the callback set in onAttach.
        adapter = SettingsListAdapter(context, settingsCallback)

    }


    /**
     * INVISIBLE keeps the space of both views in the layout, unlike GONE.
     */
    private fun hideLoginView() {
        tvLoginInstruction.visibility = View.INVISIBLE
        btnLogin.visibility = View.INVISIBLE
    }

    private fun showLoginView() {
        tvLoginInstruction.visibility = View.VISIBLE
        btnLogin.visibility = View.VISIBLE
    }

    // Returns the settings without the entry at index 1.
    private fun filterSettings(settings: Array<String>): Array<String> {
        // The result is one slot shorter than the input, and index tracks the next free slot, so
        // [A, B, C, D] gives [A, C, D].
        val filteredSettings = Array(settings.size - 1) { "" }
        var index = 0
        for(i in 0 until settings.size) {
            when(i) {
                1 -> { }
                else -> {
                    filteredSettings[index] = settings[i]
                    index++
                }
            }
        }

        return filteredSettings
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_settings, container, false)

        rootView.findViewById<RecyclerView>(R.id.rv_settings_list).apply {
            layoutManager = LinearLayoutManager(this@SettingsFragment.context)
            // Qualified to reach the fragment's adapter field, since inside apply the bare name
            // means the RecyclerView's adapter.
            adapter = this@SettingsFragment.adapter
        }

        tvLoginInstruction = rootView.findViewById(R.id.tv_login_instruction)
        btnLogin = rootView.findViewById(R.id.btn_login)
        btnLogin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                settingsCallback.login()
            }
        })

        // Observed with the view lifecycle, so each new view gets the current value again.
        // The login views are assigned above, before onChanged touches them.
        ViewModelProviders.of(this).get(SettingsViewModel::class.java)
            .userData
            .observe(viewLifecycleOwner, object : Observer<UserData?> {
                override fun onChanged(data: UserData?) {
                    // No row yet (before registration or after logout): wait for it.
                    if (data == null) return
                    // Signed up and logged in shows the full list and hides the prompt, signed up
                    // but logged out shows the full list and the prompt, and not signed up shows
                    // the shortened list and the prompt.
                    when(data.signUpStatus) {
                        true -> {
                            adapter.setData(settings)

                            when(data.loginStatus) {
                                true -> hideLoginView()
                                false -> showLoginView()
                            }
                        }
                        false -> {
                            adapter.setData(filterSettings(settings))
                            showLoginView()
                        }
                    }
                }
            })

        return rootView
    }

    companion object {
        @JvmStatic
        fun newInstance() =
            SettingsFragment().apply {
                arguments = Bundle()
            }
    }
}
