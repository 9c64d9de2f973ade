/*
 * Shows a list of servers in a RecyclerView, one row per ServersItem with its flag, country name
 * and a lock icon. Each ViewHolder keeps the item it last bound, and a tap on the row passes that
 * item to ServerSelectListener.
 */
package com.ex.sputnikvpn.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ex.sputnikvpn.models.flagMapping
import com.ex.sputnikvpn.models.servers.Servers
import com.ex.sputnikvpn.models.servers.ServersItem
import com.ex.sputnikvpn.ui.countries.ServerSelectListener
import org.strongswan.android.databinding.CountryItemBinding

class ServersAdapter(
        private val servers: Servers?,
        private val serverSelectListener: ServerSelectListener,
        private val isPremiumUser: Boolean?
) : RecyclerView.Adapter<ServersAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = CountryItemBinding.inflate(layoutInflater)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The servers list is nullable but is dereferenced with !!, so the adapter expects a
        // non-null list from the moment it is attached. An empty list shows no rows.
        holder.bind(servers!![position])
    }

    override fun getItemCount(): Int {
        return servers!!.size
    }



    inner class ViewHolder(private val binding: CountryItemBinding) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        init {
            binding.root.setOnClickListener(this)
        }


        /**
         * Set on every bind and read on click, so a click always reports the row's current item.
         */
        private lateinit var selectedServer: ServersItem

        fun bind(item: ServersItem) {
            selectedServer = item
            // No flag image is set for an ISO code that is missing from flagMapping.
            val flag = flagMapping[item.iso3166_2]
            if (flag != null)
                binding.countryFlag.setImageResource(flag)

            // A null isPremiumUser counts as not premium. In that case the lock shows only when
            // is_premium is 1, so values such as 0 or 2 hide it.
            if (isPremiumUser == true)
                binding.lockImage.visibility = View.GONE
            else
                binding.lockImage.visibility = if(item.is_premium == 1) View.VISIBLE else View.GONE

            binding.countryName.text = item.country
        }

        override fun onClick(v: View) {
            serverSelectListener.serverSelected(selectedServer)
        }
    }
}
