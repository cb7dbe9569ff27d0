/*
 * View binding for the welcome layout, whose root is a FrameLayout. inflate creates the tree
 * detached and optionally adds it to the parent. bind resolves seven children in field order: two
 * fullscreen containers, then the onboarding button, container, logo, message and title. It throws
 * on the first ID not found, so every field of a returned binding is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;

import com.garvidor.app.demo.R;

/**
 * Built only through bind; the private constructor just stores the views it is given.
 */
public final class ActivityWelcomeBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout fullscreenContentControls;

  /**
   * Has the same type as the root, but it is a separate child found by its own ID, not the root
   * itself.
   */
  @NonNull
  public final FrameLayout fullscreenOverlay;

  @NonNull
  public final Button onboardingButton;

  @NonNull
  public final LinearLayout onboardingContainer;

  @NonNull
  public final ImageView onboardingLogo;

  @NonNull
  public final TextView onboardingMessage;

  @NonNull
  public final TextView onboardingTitle;

  private ActivityWelcomeBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout fullscreenContentControls, @NonNull FrameLayout fullscreenOverlay,
      @NonNull Button onboardingButton, @NonNull LinearLayout onboardingContainer,
      @NonNull ImageView onboardingLogo, @NonNull TextView onboardingMessage,
      @NonNull TextView onboardingTitle) {
    this.rootView = rootView;
    this.fullscreenContentControls = fullscreenContentControls;
    this.fullscreenOverlay = fullscreenOverlay;
    this.onboardingButton = onboardingButton;
    this.onboardingContainer = onboardingContainer;
    this.onboardingLogo = onboardingLogo;
    this.onboardingMessage = onboardingMessage;
    this.onboardingTitle = onboardingTitle;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with a null parent and no attaching, which leaves the returned root
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    // Because parent was passed to inflate, the view already carries layout params generated for
    // it when it is added here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out skips the constructor and falls through to the error code below, with id set to
    // the ID that failed.
    missingId: {
      id = R.id.fullscreen_content_controls;
      LinearLayout fullscreenContentControls = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (fullscreenContentControls == null) {
        break missingId;
      }

      id = R.id.fullscreen_overlay;
      FrameLayout fullscreenOverlay = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (fullscreenOverlay == null) {
        break missingId;
      }

      id = R.id.onboarding_button;
      Button onboardingButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (onboardingButton == null) {
        break missingId;
      }

      id = R.id.onboarding_container;
      LinearLayout onboardingContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (onboardingContainer == null) {
        break missingId;
      }

      id = R.id.onboarding_logo;
      ImageView onboardingLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (onboardingLogo == null) {
        break missingId;
      }

      id = R.id.onboarding_message;
      TextView onboardingMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (onboardingMessage == null) {
        break missingId;
      }

      id = R.id.onboarding_title;
      TextView onboardingTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (onboardingTitle == null) {
        break missingId;
      }

      // Cast last: a root that is not a FrameLayout throws ClassCastException here.
      return new ActivityWelcomeBinding((FrameLayout) rootView, fullscreenContentControls,
          fullscreenOverlay, onboardingButton, onboardingContainer, onboardingLogo,
          onboardingMessage, onboardingTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking onboarding_title, for example, arrives here with id set to
    // R.id.onboarding_title, and the message ends in id/onboarding_title.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
