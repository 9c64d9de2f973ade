/*
 * Lists purchasable subscriptions from billing SkuDetails, showing a label, the original price and
 * an average daily cost for each. The sku id chooses both the label and the number of days the
 * price is divided by. A tap passes the bound SkuDetails to PremiumShopSelectListener.
 */
package com.ex.sputnikvpn.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.SkuDetails
import com.ex.sputnikvpn.R
import com.ex.sputnikvpn.ui.premium.PremiumShopSelectListener
import org.strongswan.android.databinding.ShopItemBinding

class ShopAdapter(
        private var skuDetails: List<SkuDetails>,
        private var premiumShopSelectListener: PremiumShopSelectListener,
        private var context: Context
) : RecyclerView.Adapter<ShopAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = ShopItemBinding.inflate(layoutInflater)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(skuDetails[position])
    }

    override fun getItemCount(): Int {
        return skuDetails.size
    }



    inner class ViewHolder(private val binding: ShopItemBinding) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        init {
            binding.root.setOnClickListener(this)
        }


        /**
         * Reassigned on each bind and read by onClick, so it always holds the row's current
         * product.
         */
        lateinit var selectedShopItem: SkuDetails

        fun bind(item: SkuDetails) {
            selectedShopItem = item
            // This is the first-pass label, the first seven characters of the title. The three
            // known sku ids replace it below, and any other sku keeps it.
            binding.description.text = item.title.substring(0,7)
            binding.price.text = item.originalPrice

            // Full price divided by the subscription length in days
            val priceAvgPerDay = item.priceAmountMicros.toDouble().div(1000000).let {
                // For example, priceAmountMicros 2990000 with "1_week" gives 2.99 / 7 ≈ 0.427 per
                // day, while an unknown sku shows the full price as the daily cost.
                when(item.sku){
                    "1_week"-> {
                        binding.description.text = context.getString(R.string.week_sub)
                        it.div(7)
                    }
                    "1_mouth" -> {
                        binding.description.text= context.getString(R.string.month_sub)
                        it.div(30)
                    }
                    "1_year" -> {
                        binding.description.text=context.getString(R.string.year_sub)
                        it.div(365)
                    }
                    else -> it
                }
            }

            // The cost_per_day string is used as a format that receives the daily amount first and
            // the currency code second.
            binding.perDay.text = String.format(context.getString(R.string.cost_per_day),priceAvgPerDay, item.priceCurrencyCode)

        }

        override fun onClick(v: View) {
            premiumShopSelectListener.onPremiumShopItemSelected(selectedShopItem)
        }
    }
}
