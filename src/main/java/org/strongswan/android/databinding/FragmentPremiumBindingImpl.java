/*
 * Binds the premium screen. Its only lookup is the list, by id. PremiumFragment sets the list's
 * layout manager and adapter itself, because this binding accepts no variables and executeBindings
 * is empty.
 */
package org.strongswan.android.databinding;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import org.strongswan.android.R;

public class FragmentPremiumBindingImpl extends FragmentPremiumBinding {
  public FragmentPremiumBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0,
        (RecyclerView) root.findViewById(R.id.recycler_view));
    // The root is tagged with this binding.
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
