/*
 * View binding for the help screen layout with a LinearLayout root. inflate creates the view tree
 * detached and adds it to the parent only when asked. bind then resolves the logo, the container,
 * three text views and the included toolbar in that order, and throws for the first ID it cannot
 * find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;

import com.garvidor.app.demo.R;

public final class ActivityHelpBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView help;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final ToolbarBinding toolbarBinding;

  private ActivityHelpBinding(@NonNull LinearLayout rootView, @NonNull ImageView logo,
      @NonNull LinearLayout container, @NonNull TextView help, @NonNull TextView subtitle,
      @NonNull TextView title, @NonNull ToolbarBinding toolbarBinding) {
    this.rootView = rootView;
    this.logo = logo;
    this.container = container;
    this.help = help;
    this.subtitle = subtitle;
    this.title = title;
    this.toolbarBinding = toolbarBinding;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no parent to build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_help, parent, false);
    if (attachToParent) {
      // parent may be null only when attachToParent is false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpBinding bind(@NonNull View rootView) {
    // Holds the last ID tried, so after a break it names the missing view.
    int id;
    missingId: {
      // The field is named logo but its ID is garvidor_logo, and that ID is the name an error
      // reports.
      id = R.id.garvidor_logo;
      ImageView logo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.help;
      TextView help = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar_actionbar;
      View toolbarActionbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbarActionbar == null) {
        break missingId;
      }
      // ToolbarBinding.bind casts this view and throws ClassCastException if it is not a Toolbar.
      ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbarActionbar);

      // rootView must be a LinearLayout. Any other type fails this cast even when every child was
      // found.
      return new ActivityHelpBinding((LinearLayout) rootView, logo, container, help,
          subtitle, title, toolbarBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The error is a NullPointerException carrying the resource name. It ends in id/help, for
    // example, when the help text view is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
