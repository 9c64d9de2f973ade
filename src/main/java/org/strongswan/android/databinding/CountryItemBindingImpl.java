/*
 * Binds a country row. The constructor looks up the flag, name and lock views by id in the root
 * and passes them up. With no variables, setVariable rejects every id and executeBindings applies
 * nothing, so any content must be set on these views directly.
 */
package org.strongswan.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import org.strongswan.android.R;

public class CountryItemBindingImpl extends CountryItemBinding {
  public CountryItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0,
        (ImageView) root.findViewById(R.id.country_flag),
        (TextView) root.findViewById(R.id.country_name),
        (ImageView) root.findViewById(R.id.lock_image));
    // The root tag lets DataBindingUtil.getBinding map the row view back to this binding.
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
