/*
 * RequestManager whose builders are GlideRequestBuilder: as() is overridden to create one, and the
 * base asBitmap, asDrawable and load methods all go through as(), which is why their results can
 * be cast.
 */
package com.garvidor.app.demo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * Request manager that creates {@link GlideRequestBuilder} requests.
 */
public class GlideRequestManager extends RequestManager
{
   public GlideRequestManager(Glide glide,
                              Lifecycle lifecycle,
                              RequestManagerTreeNode treeNode,
                              Context context)
   {
      super(glide,
            lifecycle,
            treeNode,
            context);
   }

   @Override
   public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass)
   {
      // Passes RequestManager's protected glide and context fields along with this manager, so
      // each request follows this manager's lifecycle.
      return new GlideRequestBuilder<>(glide, this, resourceClass, context);
   }

   @Override
   public GlideRequestBuilder<Bitmap> asBitmap()
   {
      return (GlideRequestBuilder<Bitmap>) super.asBitmap();
   }

   @Override
   public GlideRequestBuilder<Drawable> asDrawable()
   {
      return (GlideRequestBuilder<Drawable>) super.asDrawable();
   }

   public GlideRequestBuilder<Drawable> loadUri(Uri uri)
   {
      // Not an override; the base load(Uri) result is cast just as load(String) is.
      return (GlideRequestBuilder<Drawable>) super.load(uri);
   }

   @Override
   public GlideRequestBuilder<Drawable> load(String string)
   {
      return (GlideRequestBuilder<Drawable>) super.load(string);
   }

   @Override
   protected void setRequestOptions(com.bumptech.glide.request.RequestOptions options)
   {
      // Options already of this type are stored as given; any other RequestOptions are first
      // copied into a new GlideRequestOptions.
      if (options instanceof GlideRequestOptions) {
         super.setRequestOptions(options);
      } else {
         // Wrap foreign options in this app's options type.
         super.setRequestOptions(new GlideRequestOptions().apply(options));
      }
   }
}
