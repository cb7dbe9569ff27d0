/*
 * Glide RequestOptions whose chained setters return GlideRequestOptions, so option chains built
 * here keep this type and can reach GlideRequestManager.setRequestOptions without being rewrapped.
 * Every override calls the base method and casts; the base returns this object or a clone of it,
 * and since the class is final a clone always has this exact type.
 */
package com.garvidor.app.demo;


import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Request options whose option methods return this type.
 */
public final class GlideRequestOptions extends com.bumptech.glide.request.RequestOptions
{
   @Override
   public GlideRequestOptions override(int overrideWidth, int overrideHeight)
   {
      // Width and height are in pixels and fix the load size whatever the target's size.
      return (GlideRequestOptions) super.override(overrideWidth, overrideHeight);
   }

   @Override
   public GlideRequestOptions priority(Priority priority)
   {
      return (GlideRequestOptions) super.priority(priority);
   }

   @Override
   public <Y> GlideRequestOptions set(com.bumptech.glide.load.Option<Y> option, Y value)
   {
      // Stores a typed value for a decoder or encoder option; a later set for the same option
      // replaces it.
      return (GlideRequestOptions) super.set(option, value);
   }

   @Override
   public GlideRequestOptions signature(com.bumptech.glide.load.Key signature)
   {
      return (GlideRequestOptions) super.signature(signature);
   }

   @Override
   public GlideRequestOptions sizeMultiplier(float sizeMultiplier)
   {
      return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
   }

   @Override
   public GlideRequestOptions skipMemoryCache(boolean skipMemoryCache)
   {
      return (GlideRequestOptions) super.skipMemoryCache(skipMemoryCache);
   }

   @Override
   public GlideRequestOptions theme(Resources.Theme theme)
   {
      return (GlideRequestOptions) super.theme(theme);
   }

   @Override
   public GlideRequestOptions transform(com.bumptech.glide.load.Transformation<Bitmap> transformation)
   {
      return (GlideRequestOptions) super.transform(transformation);
   }

   @Override
   public GlideRequestOptions useAnimationPool(boolean useAnimationPool)
   {
      return (GlideRequestOptions) super.useAnimationPool(useAnimationPool);
   }

   @Override
   public GlideRequestOptions apply(com.bumptech.glide.request.BaseRequestOptions<?> other)
   {
      // Copies only the values set on other over this object's values and leaves the rest
      // unchanged.
      return (GlideRequestOptions) super.apply(other);
   }

   @Override
   public GlideRequestOptions autoClone()
   {
      // After this call the options are locked: later setter calls return a changed clone instead
      // of changing this object.
      return (GlideRequestOptions) super.autoClone();
   }

   @Override
   public GlideRequestOptions clone()
   {
      // The copy is unlocked, so it can be changed even when this object is locked.
      return (GlideRequestOptions) super.clone();
   }

   @Override
   public GlideRequestOptions decode(Class<?> decodeClass)
   {
      return (GlideRequestOptions) super.decode(decodeClass);
   }

   @Override
   public GlideRequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy)
   {
      return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
   }

   @Override
   public GlideRequestOptions downsample(DownsampleStrategy downsampleStrategy)
   {
      return (GlideRequestOptions) super.downsample(downsampleStrategy);
   }

   @Override
   public GlideRequestOptions optionalCenterCrop()
   {
      return (GlideRequestOptions) super.optionalCenterCrop();
   }

   @Override
   public GlideRequestOptions optionalCenterInside()
   {
      return (GlideRequestOptions) super.optionalCenterInside();
   }

   @Override
   public GlideRequestOptions optionalCircleCrop()
   {
      // Circle crop is applied only when a circle transformation exists for the decoded type;
      // otherwise nothing fails.
      return (GlideRequestOptions) super.optionalCircleCrop();
   }

   @Override
   public GlideRequestOptions optionalFitCenter()
   {
      return (GlideRequestOptions) super.optionalFitCenter();
   }
}
