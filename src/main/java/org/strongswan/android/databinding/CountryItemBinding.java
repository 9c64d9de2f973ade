/*
 * Typed holder for one row of the country list: the flag, the country name and the lock image.
 */
package org.strongswan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import org.strongswan.android.R;

public abstract class CountryItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView countryFlag;

  @NonNull
  public final TextView countryName;

  @NonNull
  public final ImageView lockImage;

  protected CountryItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView countryFlag,
      TextView countryName,
      ImageView lockImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countryFlag = countryFlag;
    this.countryName = countryName;
    this.lockImage = lockImage;
  }

  @NonNull
  public static CountryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Parent is null and attach is false, so the row is built detached and without parent layout
    // params. The caller attaches the root.
    return ViewDataBinding.<CountryItemBinding>inflateInternal(inflater, R.layout.country_item, null, false, null);
  }
}
