/*
 * Binds Home by finding its four views by id in the root. The flag, start button and status text
 * use the same ids as the connecting screen, plus the lock image. There are no variables or
 * observables, so each hook is a no-op or returns false.
 */
package org.strongswan.android.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import org.strongswan.android.R;

public class FragmentHomeBindingImpl extends FragmentHomeBinding {
  public FragmentHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0,
        (ImageView) root.findViewById(R.id.lock_image_country),
        (ImageView) root.findViewById(R.id.selected_country_flag),
        (ImageButton) root.findViewById(R.id.vpn_start_button),
        (TextView) root.findViewById(R.id.vpn_status_text));
    // The root tag lets DataBindingUtil.getBinding find this binding from the view.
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
