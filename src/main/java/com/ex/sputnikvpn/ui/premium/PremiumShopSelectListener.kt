package com.ex.sputnikvpn.ui.premium

import com.android.billingclient.api.SkuDetails

/**
 * Callback that ShopAdapter invokes when a subscription is tapped.
 */
interface PremiumShopSelectListener {
    fun onPremiumShopItemSelected(skuDetails: SkuDetails)
}
