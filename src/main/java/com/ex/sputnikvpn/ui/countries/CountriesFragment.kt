/*
 * Shows the server list as a three-column grid in a bottom sheet and acts on a tapped server. The
 * list and premium status come from an activity-scoped SharedViewModel. A swipe asks the view
 * model to reload, and the LiveData observer rebuilds the adapter and stops the spinner. The
 * adapter calls back through ServerSelectListener: serverSelected turns off an active VPN, stores
 * the choice, then either opens the reward dialog for a locked premium server or enables the VPN
 * for the stored profile and goes home. Dependencies are injected in onCreateView, so they exist
 * before any tap.
 */
package com.ex.sputnikvpn.ui.countries

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager

import com.ex.sputnikvpn.R
import com.ex.sputnikvpn.adapters.ServersAdapter
import com.ex.sputnikvpn.di.VpnManager
import com.ex.sputnikvpn.models.Credentials
import com.ex.sputnikvpn.models.SharedViewModel
import com.ex.sputnikvpn.models.servers.ServersItem
import com.ex.sputnikvpn.ui.premium.RewardDialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import javax.inject.Inject

import org.strongswan.android.databinding.FragmentCountriesBinding
import org.strongswan.android.logic.StrongSwanApplication
import org.strongswan.android.logic.VpnStateService

class CountriesFragment : BottomSheetDialogFragment(), ServerSelectListener {
    private lateinit var binding: FragmentCountriesBinding
    private lateinit var sharedViewModel: SharedViewModel

    @Inject
    lateinit var credentials: Credentials

    @Inject
    lateinit var navOptions: NavOptions

    private lateinit var navController: NavController

    @Inject
    lateinit var vpnManager: VpnManager

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_countries,
            container,
            false
        )

        // Looked up from the activity's nav_host_fragment view, so the later popBackStack and
        // navigate act on that host's graph.
        navController = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)

        (activity?.application as StrongSwanApplication).appComponent.inject(this)

        // sharedViewModel is assigned only in onViewCreated; this lambda reads it when a swipe
        // happens, which comes after that assignment.
        binding.swipeContainer.setOnRefreshListener {
            sharedViewModel.servers()
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to the activity, so this sheet shares servers, VPN state, profile and selection
        // with every other fragment that asks the same activity.
        sharedViewModel = ViewModelProvider(
            requireActivity(),
            ViewModelProvider.AndroidViewModelFactory.getInstance(
                requireActivity().application
            )
        )[SharedViewModel::class.java]

        binding.recyclerView.layoutManager = GridLayoutManager(binding.recyclerView.context, 3)
        // The adapter gets the server list and premium status as they are at this point; the
        // observer below hands it each new list.
        binding.recyclerView.adapter =
            ServersAdapter(
                sharedViewModel.servers.value,
                this,
                sharedViewModel.userPremiumStatus.value
            )

        // This observer shows the new list and clears the refresh spinner, on every emission
        // including the first.
        sharedViewModel.servers.observe(viewLifecycleOwner, Observer {
            Log.d("AAA", ">>Observing for servers changes")
            binding.recyclerView.adapter = ServersAdapter(it, this, sharedViewModel.userPremiumStatus.value)
            binding.swipeContainer.isRefreshing = false
        })
    }

    override fun serverSelected(server: ServersItem) {
        // Any value other than DISABLED, including null, triggers a disable before the new
        // selection is handled.
        if (sharedViewModel.vpnState.value != VpnStateService.State.DISABLED) {
            Log.d("AAA", "DISABLING VPN")
            vpnManager.disableVpn(sharedViewModel.profile.value)
        }

        // Stored before the premium check, so even a locked premium server becomes the selected
        // one.
        sharedViewModel.selectedServer.value = server

        // Premium server for a non-premium user: show the reward dialog instead of connecting.
        if (server.is_premium == 1 && sharedViewModel.userPremiumStatus.value == false) {
            val title = getString(R.string.dialog_premium_title)
            val content = getString(R.string.dialog_premium_content)
            RewardDialogFragment
                .newInstance(title, content)
                .show(requireActivity().supportFragmentManager, "dialog")
            // Closes this sheet so only the reward dialog stays on screen.
            dismiss()
        } else {
            // Reached when the server is not premium or the status is true or null, since null
            // fails the == false test; pops this sheet first.
            navController.popBackStack()

            if (server.iso3166_2 != sharedViewModel.selectedServer.value?.iso3166_2) {
                vpnManager.enableVpn(sharedViewModel.profile.value)
            } else {
                Log.d("AAA", "--------------------------- STATE CHANGED")
                vpnManager.enableVpn(sharedViewModel.profile.value)
            }

            // Uses the injected navOptions for the move to home.
            navController.navigate(R.id.navigation_home, null, navOptions)
        }
    }
}
