/*
 * Typed holder for the reward dialog: the title and content texts plus the video and premium
 * buttons, which RewardDialogFragment wires to its listener.
 */
package org.strongswan.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class RewardDialogFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView content;

  @NonNull
  public final Button premiumButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final Button watchVideoButton;

  protected RewardDialogFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView content,
      Button premiumButton,
      TextView title,
      Button watchVideoButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.premiumButton = premiumButton;
    this.title = title;
    this.watchVideoButton = watchVideoButton;
  }
}
