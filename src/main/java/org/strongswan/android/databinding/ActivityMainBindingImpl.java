/*
 * Binds the main layout. The constructor finds the ad container and the bottom navigation by id in
 * the root and hands them to the base class. The layout has no variables or observed fields, so
 * every update hook below does nothing or returns false.
 */
package org.strongswan.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import org.strongswan.android.R;

public class ActivityMainBindingImpl extends ActivityMainBinding {
  public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Zero observed local fields.
    super(bindingComponent, root, 0,
        (FrameLayout) root.findViewById(R.id.ad_view_bottom),
        (BottomNavigationView) root.findViewById(R.id.nav_view));
    // Stores this binding in the root's tag, so DataBindingUtil.getBinding can find it from the
    // view.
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
