/*
 * This provider is unscoped, so every injection of VpnApi calls VpnApi.create() again.
 */
package com.ex.sputnikvpn.di

import com.ex.sputnikvpn.network.VpnApi
import dagger.Module
import dagger.Provides

@Module
class NetworkService {

    @Provides
    fun providesVpnApi(): VpnApi {
        return VpnApi.create()
    }
}
