/*
 * Binds a subscription row by finding its three text views by id. The rows' texts, such as the "1
 * month" description the feature test reads, must be set on these views directly, since
 * executeBindings applies nothing and setVariable rejects every id.
 */
package org.strongswan.android.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import org.strongswan.android.R;

public class ShopItemBindingImpl extends ShopItemBinding {
  public ShopItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0,
        (TextView) root.findViewById(R.id.description),
        (TextView) root.findViewById(R.id.per_day),
        (TextView) root.findViewById(R.id.price));
    // The root tag lets DataBindingUtil.getBinding recover this binding from the row view.
    setRootTag(root);
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
