/*
 * A message row type that binds nothing beyond its inflated layout.
 */
package app.messages.ui;

import android.view.View;

import androidx.annotation.NonNull;

public final class PlaceholderViewHolder extends BaseMessageViewHolder {

    public PlaceholderViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
