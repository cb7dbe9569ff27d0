/*
 * View binding for the chat activity layout, whose root is a DrawerLayout. inflate builds the
 * layout detached, adds it to the parent only on request, then passes it to bind. bind looks up
 * each required child by ID, stops at the first one missing and throws with that ID's resource
 * name. On success every field is non-null, and the included toolbar is wrapped in its own
 * ToolbarBinding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.garvidor.app.demo.R;
import com.google.android.material.navigation.NavigationView;

/**
 * Holds direct references to the layout's views. The constructor is private, so instances come
 * only from bind.
 */
public final class ActivityChatBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ProgressBar connectingIndicator;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final LinearLayout disconnectionMessage;

  /**
   * Same object as the one getRoot returns, because bind casts the root view itself instead of
   * looking up a child.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final ToolbarBinding toolbarBinding;

  private ActivityChatBinding(@NonNull DrawerLayout rootView,
      @NonNull ProgressBar connectingIndicator, @NonNull ConstraintLayout constraintLayout,
      @NonNull FrameLayout content, @NonNull LinearLayout disconnectionMessage,
      @NonNull DrawerLayout drawerLayout, @NonNull NavigationView navView,
      @NonNull ToolbarBinding toolbarBinding) {
    this.rootView = rootView;
    this.connectingIndicator = connectingIndicator;
    this.constraintLayout = constraintLayout;
    this.content = content;
    this.disconnectionMessage = disconnectionMessage;
    this.drawerLayout = drawerLayout;
    this.navView = navView;
    this.toolbarBinding = toolbarBinding;
  }

  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent still supplies layout params, but attaching happens separately below. When
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block with id still holding the ID that was not
    // found. The code after the block runs only in that case.
    missingId: {
      id = R.id.connectingIndicator;
      ProgressBar connectingIndicator = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (connectingIndicator == null) {
        break missingId;
      }

      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.disconnectionMessage;
      LinearLayout disconnectionMessage = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (disconnectionMessage == null) {
        break missingId;
      }

      // Cast rather than looked up, so rootView must be a DrawerLayout or a ClassCastException is
      // thrown.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.nav_view;
      NavigationView navView = (NavigationView) ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.toolbar_actionbar;
      View toolbarActionbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbarActionbar == null) {
        break missingId;
      }
      // Only the ID is checked here. ToolbarBinding casts the found view to Toolbar.
      ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbarActionbar);

      return new ActivityChatBinding((DrawerLayout) rootView, connectingIndicator,
          constraintLayout, content, disconnectionMessage, drawerLayout, navView, toolbarBinding);
    }
    // getResourceName returns the full name in package:id/entry form. When the navigation view is
    // absent, for example, the name ends in id/nav_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
