/*
 * Typed holder for the Home screen: lock image, selected flag, start button and status text. The
 * feature tests read the lock image's alpha to tell a locked server from an open one.
 */
package org.strongswan.android.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentHomeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView lockImageCountry;

  @NonNull
  public final ImageView selectedCountryFlag;

  @NonNull
  public final ImageButton vpnStartButton;

  @NonNull
  public final TextView vpnStatusText;

  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView lockImageCountry,
      ImageView selectedCountryFlag,
      ImageButton vpnStartButton,
      TextView vpnStatusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lockImageCountry = lockImageCountry;
    this.selectedCountryFlag = selectedCountryFlag;
    this.vpnStartButton = vpnStartButton;
    this.vpnStatusText = vpnStatusText;
  }
}
