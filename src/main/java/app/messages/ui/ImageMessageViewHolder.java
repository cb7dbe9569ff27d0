/*
 * Binds an image message row. It first runs the parent's text binding, then loads the attached
 * image into the thumbnail view with Glide at a fixed size taken from dimension resources. A
 * progress view is shown during the load. The image container's tap handler is installed only from
 * the success callback, so a tap can open the image through the event handler only after it has
 * loaded. Each bind starts a new request into the same view, which replaces any earlier request
 * Glide had for that view.
 */
package app.messages.ui;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.GlideException;
import com.garvidor.library.messages.GarvidorFile;
import com.garvidor.library.messages.GarvidorMessage;
import com.garvidor.library.ui.recyclerview.GarvidorMessagesAdapter;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.load.DataSource;

import app.garvidor.core.MessageStore;

import com.bumptech.glide.request.target.Target;

import ui.DimenIds;
import ui.ViewIds;

public final class ImageMessageViewHolder extends TextMessageViewHolder {

    public final ImageView thumbnailView;
    public final View clickTarget;
    /**
     * The same handler the parent receives for long presses; here it receives image taps.
     */
    public final GarvidorMessagesAdapter.MessageEventHandler imageListener;
    public final View loadingIndicator;

    public ImageMessageViewHolder(@NonNull View view,
                                  boolean showStatus,
                                  GarvidorMessagesAdapter.MessageEventHandler eventHandler,
                                  GarvidorMessagesAdapter.SelectionListener selectionListener,
                                  boolean isAutolinkEnabled) {
        super(view, showStatus,
                eventHandler,
                selectionListener,
                isAutolinkEnabled);

        this.imageListener = eventHandler;
        clickTarget = view.findViewById(ViewIds.imageContainer);
        thumbnailView = view.findViewById(ViewIds.imageThumbnail);
        loadingIndicator = view.findViewById(ViewIds.imageProgress);
    }

    @Override
    public final void bind(@NonNull MessageStore messageStore, int position, GarvidorMessage message, GarvidorMessage nextMessage) {
        super.bind(messageStore, position, message, nextMessage);

        final GarvidorFile file = message.file();

        if (file != null){
            // The local copy is preferred; remoteUri is used only when localUri is null.
            final String imageUri = file.localUri() != null ? file.localUri() : file.remoteUri();

            // A thumbnail request exists only when the file has a thumbnail URI; otherwise null is
            // passed to thumbnail.
            final RequestBuilder<Drawable> thumbRequest = file.thumbnailUri() != null ? Glide.with(thumbnailView)
                            .load(file.thumbnailUri()) :
                            null;

            final Resources resources = thumbnailView.getContext().getResources();
            // getDimension returns pixels as a float, and the cast truncates it, e.g. 180.75
            // becomes 180.
            final int width = (int) resources.getDimension(DimenIds.imageWidth);
            final int height = (int) resources.getDimension(DimenIds.imageHeight);

            // The progress view is shown before the request starts. The failure callback and the
            // success callback both hide it. A recycled row drops the tap handler of the image it
            // showed before.
            loadingIndicator.setVisibility(View.VISIBLE);
            clickTarget.setOnClickListener(null);
            Glide.with(thumbnailView)
                    .load(imageUri)
                    .thumbnail(thumbRequest)
                    .override(width, height)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                            loadingIndicator.setVisibility(View.GONE);
                            // Returning false lets Glide go on to update the target as usual, for
                            // example with an error drawable.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                            onImageLoaded();
                            // As on failure, false leaves putting the drawable into the view to
                            // Glide.
                            return false;
                        }

                        // The image can be opened only once it has loaded
                        public final void onImageLoaded() {
                            loadingIndicator.setVisibility(View.GONE);
                            // The message captured here is the one bound when this request was
                            // made.
                            clickTarget.setOnClickListener((view) -> onImageClicked(message, view));
                        }

                        private void onImageClicked(GarvidorMessage message, View view) {
                            // The position is read at tap time rather than taken from bind, so it
                            // reflects the row's current place in the adapter.
                            imageListener.onImageClick(view, message, getBindingAdapterPosition());
                        }
                    })
                    .into(thumbnailView);
        }
    }
}
