/*
 * Common RecyclerView.ViewHolder base for every message row type, including placeholders; it adds
 * no state.
 */
package app.messages.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseMessageViewHolder extends RecyclerView.ViewHolder {

    public BaseMessageViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
