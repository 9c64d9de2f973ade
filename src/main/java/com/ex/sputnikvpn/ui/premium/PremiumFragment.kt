/*
 * Shows the store's subscriptions as a list. onCreateView injects the fragment from the
 * application's component and inflates the layout. onViewCreated fetches the SharedViewModel
 * scoped to the host activity, so the activity and its other fragments see the same skuDetails,
 * and it rebuilds the list adapter whenever that value changes. Taps reach the host activity
 * through PremiumShopSelectListener.
 */
package com.ex.sputnikvpn.ui.premium

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.ex.sputnikvpn.R
import com.ex.sputnikvpn.adapters.ShopAdapter
import com.ex.sputnikvpn.models.SharedViewModel
import org.strongswan.android.databinding.FragmentPremiumBinding
import org.strongswan.android.logic.StrongSwanApplication

/**
 * Lists the store's subscriptions; a tap goes to the activity, which starts the billing flow.
 */
class PremiumFragment : Fragment() {

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentPremiumBinding
    private lateinit var sharedViewModel: SharedViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (requireActivity().application as StrongSwanApplication).appComponent.inject(this)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_premium, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        sharedViewModel = ViewModelProvider(
            requireActivity(),
            ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
        ).get(SharedViewModel::class.java)

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Observing with viewLifecycleOwner stops updates once the view is destroyed. A null value
        // shows an empty list. The cast throws ClassCastException if the host activity does not
        // implement PremiumShopSelectListener.
        sharedViewModel.skuDetails.observe(viewLifecycleOwner, Observer { skuDetails ->
            binding.recyclerView.adapter = ShopAdapter(
                skuDetails ?: emptyList(),
                requireActivity() as PremiumShopSelectListener,
                requireContext()
            )
        })
    }
}
