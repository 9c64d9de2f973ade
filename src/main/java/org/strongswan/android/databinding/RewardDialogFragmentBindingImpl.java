/*
 * Binds the reward dialog by looking up its four views by id. RewardDialogFragment sets the texts
 * and click listeners on them directly. The binding has no variables, so setVariable returns false
 * for any id and executeBindings applies nothing.
 */
package org.strongswan.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import org.strongswan.android.R;

public class RewardDialogFragmentBindingImpl extends RewardDialogFragmentBinding {
  public RewardDialogFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0,
        (TextView) root.findViewById(R.id.content),
        (Button) root.findViewById(R.id.premium_button),
        (TextView) root.findViewById(R.id.title),
        (Button) root.findViewById(R.id.watch_video_button));
    // Tags the root so DataBindingUtil.getBinding can return this object for the view.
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
