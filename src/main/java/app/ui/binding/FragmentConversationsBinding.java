/*
 * View binding for a layout made of a single RecyclerView, so the root and
 * conversationsRecyclerView are the same object. bind does no ID lookup: it rejects a null view,
 * then casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garvidor.app.demo.R;

public final class FragmentConversationsBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView conversationsRecyclerView;

  private FragmentConversationsBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView conversationsRecyclerView) {
    this.rootView = rootView;
    this.conversationsRecyclerView = conversationsRecyclerView;
  }

  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConversationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_conversations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConversationsBinding bind(@NonNull View rootView) {
    // Checked explicitly because @NonNull is only an annotation. A null argument throws
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a RecyclerView throws ClassCastException.
    RecyclerView conversationsRecyclerView = (RecyclerView) rootView;
    return new FragmentConversationsBinding(conversationsRecyclerView,
        conversationsRecyclerView);
  }
}
