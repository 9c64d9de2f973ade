/*
 * Shows the splash layout, which binds no data. Injection from the application's component runs
 * before inflation. Only the root view is returned, so the fragment keeps no reference to the
 * binding.
 */
package com.ex.sputnikvpn.ui.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.ex.sputnikvpn.R
import org.strongswan.android.databinding.FragmentSplashBinding
import org.strongswan.android.logic.StrongSwanApplication

/**
 * Start destination, shown until MainActivity replaces it with Home after the first server list.
 */
class SplashFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (requireActivity().application as StrongSwanApplication).appComponent.inject(this)
        return DataBindingUtil.inflate<FragmentSplashBinding>(
            inflater, R.layout.fragment_splash, container, false
        ).root
    }
}
