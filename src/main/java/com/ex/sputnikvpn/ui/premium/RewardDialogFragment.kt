/*
 * A dialog with a title, a message and two choices. newInstance puts both texts into the arguments
 * bundle and onCreateView reads them back, so the fragment must be created through newInstance;
 * requireArguments throws otherwise. Each button dismisses the dialog before it calls the host
 * activity.
 */
package com.ex.sputnikvpn.ui.premium

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.ex.sputnikvpn.R
import org.strongswan.android.databinding.RewardDialogFragmentBinding

/**
 * Offers a rewarded video or premium for a premium server; the activity handles both choices.
 */
class RewardDialogFragment : DialogFragment() {

    interface RewardDialogEventListener {
        fun onRewardVideo()
        fun onPremium()
    }

    private lateinit var binding: RewardDialogFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.reward_dialog_fragment, container, false)
        binding.title.text = requireArguments().getString(ARG_TITLE)
        binding.content.text = requireArguments().getString(ARG_CONTENT)

        // The cast runs once per view creation. A host that does not implement
        // RewardDialogEventListener fails here with ClassCastException.
        val listener = requireActivity() as RewardDialogEventListener
        binding.watchVideoButton.setOnClickListener {
            dismiss()
            listener.onRewardVideo()
        }
        binding.premiumButton.setOnClickListener {
            dismiss()
            listener.onPremium()
        }
        return binding.root
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_CONTENT = "content"

        /**
         * Unlike fields, arguments are restored when the system recreates the fragment, so both
         * texts survive a rotation.
         */
        fun newInstance(title: String, content: String) = RewardDialogFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_TITLE, title)
                putString(ARG_CONTENT, content)
            }
        }
    }
}
