/*
 * Wraps a view that must be an AndroidX Toolbar. bind throws NullPointerException on null and
 * ClassCastException on any other view type.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

public final class ToolbarBinding {
  @NonNull
  private final Toolbar rootView;

  private ToolbarBinding(@NonNull Toolbar rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ToolbarBinding((Toolbar) rootView);
  }
}
