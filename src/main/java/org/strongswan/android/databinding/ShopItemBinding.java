/*
 * Typed holder for one subscription row: the description, per-day and price texts.
 */
package org.strongswan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import org.strongswan.android.R;

public abstract class ShopItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView description;

  @NonNull
  public final TextView perDay;

  @NonNull
  public final TextView price;

  protected ShopItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView description,
      TextView perDay,
      TextView price) {
    super(_bindingComponent, _root, _localFieldCount);
    this.description = description;
    this.perDay = perDay;
    this.price = price;
  }

  @NonNull
  public static ShopItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Built with no parent and no binding component, so the row is detached and whoever holds it
    // must attach it.
    return ViewDataBinding.<ShopItemBinding>inflateInternal(inflater, R.layout.shop_item, null, false, null);
  }
}
