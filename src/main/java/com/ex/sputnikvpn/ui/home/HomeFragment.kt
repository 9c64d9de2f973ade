/*
 * Drives the home screen of a VPN client, showing the activity-scoped SharedViewModel's connection
 * state and selected server in the status text, start button and country flag. onCreateView
 * injects the fields from the application's component and inflates the binding before
 * onViewCreated uses them. Observers are bound to viewLifecycleOwner, so they stop with the view,
 * and onDestroyView also cancels the endless status-text animator. The start button disconnects
 * through VpnManager, connects through it, or opens a reward dialog when a premium server is
 * chosen by a user without premium status.
 */
package com.ex.sputnikvpn.ui.home

import android.animation.ObjectAnimator
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import com.ex.sputnikvpn.R
import com.ex.sputnikvpn.di.PreferencesService
import com.ex.sputnikvpn.di.VpnManager
import com.ex.sputnikvpn.models.SharedViewModel
import com.ex.sputnikvpn.models.flagMapping
import com.ex.sputnikvpn.models.servers.ServersItem
import com.ex.sputnikvpn.ui.AnimationHelpers
import com.ex.sputnikvpn.ui.premium.RewardDialogFragment
import javax.inject.Inject
import org.strongswan.android.databinding.FragmentHomeBinding
import org.strongswan.android.logic.StrongSwanApplication
import org.strongswan.android.logic.VpnStateService

class HomeFragment : Fragment() {

    private lateinit var sharedViewModel: SharedViewModel

    @Inject
    lateinit var preferencesService: PreferencesService
    @Inject
    lateinit var vpnStateMapping: Map<VpnStateService.State, String>
    @Inject
    lateinit var vpnManager: VpnManager
    @Inject
    lateinit var navOptions: NavOptions

    private lateinit var navController: NavController
    private lateinit var binding: FragmentHomeBinding
    private lateinit var vpnStatusTextAnimator: ObjectAnimator

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        (activity?.application as StrongSwanApplication).appComponent.inject(this)
        // Looked up through the activity, so the activity layout must hold R.id.nav_host_fragment;
        // Navigation throws IllegalStateException if no NavController is found there.
        navController = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_home, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoping to requireActivity() gives every fragment of this activity the same
        // SharedViewModel instance, which is how state and server choices reach this screen.
        sharedViewModel = ViewModelProvider(
            requireActivity(),
            ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
        ).get(SharedViewModel::class.java)


        // The alpha pulses between 0.3 and 0.9 until the view is destroyed, whatever the state.
        vpnStatusTextAnimator = AnimationHelpers.createInfiniteFloatAnimation(binding.vpnStatusText, "alpha", 0.3f, 0.9f, 1000L)
        vpnStatusTextAnimator.start()

        // This first pulse only covers the time before a state arrives; the state observer clears
        // it and starts its own.
        val vpnStartButtonAnimator = AnimationHelpers.createScaleAnimation(2000, startScale = 0.7f, endScale = 1f)
        binding.vpnStartButton.startAnimation(vpnStartButtonAnimator)





        // If vpnState already holds a value, LiveData delivers it as soon as the view is
        // observing, so the button and text match the current state at once.
        sharedViewModel.vpnState.observe(viewLifecycleOwner, object : Observer<VpnStateService.State?> {
            override fun onChanged(state: VpnStateService.State?) {
                // A null state or one missing from the map gives a null text, which shows as
                // empty.
                binding.vpnStatusText.text = vpnStateMapping[state]

                // Only CONNECTED shows the stop icon; every other state, null included, shows the
                // play icon.
                val resId = when (state) {
                    VpnStateService.State.CONNECTED -> R.drawable.ic_outline_stop_circle_24
                    else -> R.drawable.ic_round_play_circle_outline_24
                }
                // Connected gives a slow, shallow pulse (2000 ms from 0.9 scale); any other state
                // gives a quick 500 ms one from 0.7, and clearAnimation stops the old pulse first.
                when (state) {
                    VpnStateService.State.CONNECTED -> {
                        binding.vpnStartButton.clearAnimation()
                        binding.vpnStartButton.startAnimation(
                            AnimationHelpers.createScaleAnimation(
                                2000, startScale = 0.9f, endScale = 1f
                            )
                        )
                    }
                    else -> {
                        binding.vpnStartButton.clearAnimation()
                        binding.vpnStartButton.startAnimation(
                            AnimationHelpers.createScaleAnimation(
                                500, startScale = 0.7f, endScale = 1f
                            )
                        )
                    }
                }
                binding.vpnStartButton.setImageResource(resId)
            }
        })

        sharedViewModel.selectedServer.observe(viewLifecycleOwner, object : Observer<ServersItem> {
            override fun onChanged(server: ServersItem) {
                Log.d("AAA", "server changed, state ${sharedViewModel.vpnState.value}")

                val flag = flagMapping[server.iso3166_2]
                // An ISO code with no flag entry leaves both the saved country and the shown flag
                // unchanged.
                if (flag != null) {
                    preferencesService.selectedCountry = server.iso3166_2

                    binding.selectedCountryFlag.setImageResource(flag)
                }

                // Show the lock over premium servers while the user has no premium status
                binding.lockImageCountry.alpha =
                    if (sharedViewModel.selectedServer.value?.is_premium == 1 && (sharedViewModel.userPremiumStatus.value == false)) 0.9f else 0f
            }
        })

        binding.vpnStartButton.setOnClickListener {
            // Any state other than CONNECTED, connecting included, counts as a request to connect.
            when (sharedViewModel.vpnState.value) {
                VpnStateService.State.CONNECTED -> {
                    // Disconnecting is never gated on premium status.
                    vpnManager.disableVpn(sharedViewModel.profile.value)
                }
                else -> {
                    // Because the check is == false, a premium status that is still null lets the
                    // connection go ahead, the same rule the lock icon uses.
                    if (sharedViewModel.selectedServer.value?.is_premium == 1 && sharedViewModel.userPremiumStatus.value == false) {
                        val dialog = RewardDialogFragment.newInstance(
                            getString(R.string.dialog_premium_title),
                            getString(R.string.dialog_premium_content)
                        )
                        dialog.show(requireActivity().supportFragmentManager, "dialog")
                    } else {
                        vpnManager.enableVpn(sharedViewModel.profile.value)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The animator repeats without end, so it is stopped here to keep it from running on the
        // destroyed view.
        vpnStatusTextAnimator.cancel()
    }
}
