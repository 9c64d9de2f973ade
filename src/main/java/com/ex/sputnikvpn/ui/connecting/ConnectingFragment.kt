/*
 * Shows the progress of a VPN connection as the flag of the chosen server's country and a status
 * line with a start button. It reads both from a SharedViewModel scoped to the host activity, so
 * it sees the server and state that other screens set there. Injection happens in onCreateView,
 * and the observers are wired in onActivityCreated once the activity exists.
 */
package com.ex.sputnikvpn.ui.connecting

import android.os.Bundle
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
import com.ex.sputnikvpn.models.SharedViewModel
import com.ex.sputnikvpn.models.flagMapping
import javax.inject.Inject
import org.strongswan.android.databinding.FragmentConnectingBinding
import org.strongswan.android.logic.StrongSwanApplication
import org.strongswan.android.logic.VpnStateService

class ConnectingFragment : Fragment() {

    private lateinit var binding: FragmentConnectingBinding
    private lateinit var navController: NavController
    private lateinit var sharedViewModel: SharedViewModel

    /**
     * Set by appComponent.inject in onCreateView, so reading either field before that throws.
     */
    @Inject
    lateinit var navOptions: NavOptions
    @Inject
    lateinit var vpnStateMapping: Map<VpnStateService.State, String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (activity?.application as StrongSwanApplication).appComponent.inject(this)

        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_connecting, container, false
        )
        return binding.root
    }

    /**
     * The observers use viewLifecycleOwner, so they stop when the view is destroyed and are added
     * afresh when the view is recreated from the back stack.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val parentActivity = activity
        if (parentActivity !== null) {
            navController = Navigation.findNavController(parentActivity, R.id.nav_host_fragment)
            sharedViewModel = ViewModelProvider(parentActivity).get(SharedViewModel::class.java)

            sharedViewModel.selectedServer.observe(viewLifecycleOwner, Observer {
                // A country code with no entry in flagMapping leaves the previous image in place.
                val flag = flagMapping.get(it.iso3166_2)
                if (flag != null) {
                    binding.selectedCountryFlag.setImageResource(flag)
                }
            })
            sharedViewModel.vpnState.observe(viewLifecycleOwner, Observer {
                binding.vpnStatusText.text = vpnStateMapping[it]
                // CONNECTED hides the start button and shows fixed text. Every other state shows
                // the button again and prints the enum constant's name.
                when(it) {
                    VpnStateService.State.CONNECTED -> {
                        binding.vpnStartButton.visibility = View.GONE
                        binding.vpnStatusText.text = "VPN CONNECTED!"
                    }
                    else -> {
                        binding.vpnStartButton.visibility = View.VISIBLE
                        binding.vpnStatusText.text = it.toString()
                    }
                }
            })
        }
    }
}
