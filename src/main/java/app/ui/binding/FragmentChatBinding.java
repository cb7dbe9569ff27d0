/*
 * View binding for the chat fragment layout, whose ConstraintLayout root also serves as
 * chatContainer. Only the three-argument inflate exists, so callers always pass a parent and an
 * attach flag. bind resolves the empty view, the message list and the send field by ID, and throws
 * naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garvidor.app.demo.R;
import com.garvidor.library.ui.widget.SendFieldView;

public final class FragmentChatBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root: bind assigns the root view to this field rather than finding a child.
   */
  @NonNull
  public final ConstraintLayout chatContainer;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final RecyclerView messagesRecyclerView;

  @NonNull
  public final SendFieldView sendFieldView;

  private FragmentChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout chatContainer, @NonNull LinearLayout emptyView,
      @NonNull RecyclerView messagesRecyclerView, @NonNull SendFieldView sendFieldView) {
    this.rootView = rootView;
    this.chatContainer = chatContainer;
    this.emptyView = emptyView;
    this.messagesRecyclerView = messagesRecyclerView;
    this.sendFieldView = sendFieldView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type throws ClassCastException
      // before any missing child can be reported.
      ConstraintLayout chatContainer = (ConstraintLayout) rootView;

      id = R.id.empty_view;
      LinearLayout emptyView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.messages_recyclerview;
      RecyclerView messagesRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (messagesRecyclerView == null) {
        break missingId;
      }

      id = R.id.send_field_view;
      // A custom widget; the layout must use this class for the cast to succeed.
      SendFieldView sendFieldView = (SendFieldView) ViewBindings.findChildViewById(rootView, id);
      if (sendFieldView == null) {
        break missingId;
      }

      return new FragmentChatBinding((ConstraintLayout) rootView, chatContainer, emptyView,
          messagesRecyclerView, sendFieldView);
    }
    // id is read only here, after a break. When all lookups succeed, the method returns from
    // inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
