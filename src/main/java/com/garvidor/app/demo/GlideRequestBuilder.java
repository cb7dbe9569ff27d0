/*
 * Glide request builder whose chained option and load methods return GlideRequestBuilder instead
 * of the base RequestBuilder, so a call chain keeps this type to its end. Each override only calls
 * the same method on RequestBuilder and casts the result. The cast holds because those methods
 * return either this builder or a clone of it, and a clone keeps the runtime class. Instances come
 * from GlideRequestManager.as, which passes its Glide, itself and its context.
 */
package com.garvidor.app.demo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Request builder whose methods return this type.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType>
{
   /**
    * Package access: only code in this package, such as GlideRequestManager.as, can create one.
    */
   GlideRequestBuilder(Glide glide,
                       RequestManager requestManager,
                       Class<TranscodeType> transcodeClass,
                       Context context)
   {
      super(glide,
            requestManager,
            transcodeClass,
            context);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> listener(com.bumptech.glide.request.RequestListener<TranscodeType> requestListener)
   {
      // Replaces any listeners added before, so afterwards this is the only listener on the
      // request.
      return (GlideRequestBuilder<TranscodeType>) super.listener(requestListener);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> apply(com.bumptech.glide.request.BaseRequestOptions<?> other)
   {
      // Merges the given options over the current ones; values set in other win over those already
      // here.
      return (GlideRequestBuilder<TranscodeType>) super.apply(other);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> clone()
   {
      // Returns a copy with its own options, so later changes to the copy leave this builder as it
      // was.
      return (GlideRequestBuilder<TranscodeType>) super.clone();
   }

   @Override
   public GlideRequestBuilder<TranscodeType> decode(Class<?> decodeClass)
   {
      return (GlideRequestBuilder<TranscodeType>) super.decode(decodeClass);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy)
   {
      return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy downsampleStrategy)
   {
      return (GlideRequestBuilder<TranscodeType>) super.downsample(downsampleStrategy);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> load(Uri uri)
   {
      // Each load variant sets the model and returns this builder, so the last load call in a
      // chain decides what is fetched.
      return (GlideRequestBuilder<TranscodeType>) super.load(uri);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> load(Object model)
   {
      return (GlideRequestBuilder<TranscodeType>) super.load(model);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> load(String string)
   {
      return (GlideRequestBuilder<TranscodeType>) super.load(string);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> optionalCenterCrop()
   {
      // Applies center crop only when Glide has a crop transformation for the decoded resource
      // type; otherwise the request goes on without it and does not fail.
      return (GlideRequestBuilder<TranscodeType>) super.optionalCenterCrop();
   }

   @Override
   public GlideRequestBuilder<TranscodeType> optionalCenterInside()
   {
      return (GlideRequestBuilder<TranscodeType>) super.optionalCenterInside();
   }

   @Override
   public GlideRequestBuilder<TranscodeType> optionalCircleCrop()
   {
      return (GlideRequestBuilder<TranscodeType>) super.optionalCircleCrop();
   }

   @Override
   public GlideRequestBuilder<TranscodeType> optionalFitCenter()
   {
      return (GlideRequestBuilder<TranscodeType>) super.optionalFitCenter();
   }

   @Override
   public GlideRequestBuilder<TranscodeType> override(int overrideWidth, int overrideHeight)
   {
      // Loads at exactly this width and height in pixels instead of the size of the target view.
      return (GlideRequestBuilder<TranscodeType>) super.override(overrideWidth, overrideHeight);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> priority(Priority priority)
   {
      return (GlideRequestBuilder<TranscodeType>) super.priority(priority);
   }

   @Override
   public <Y> GlideRequestBuilder<TranscodeType> set(com.bumptech.glide.load.Option<Y> option, Y value)
   {
      return (GlideRequestBuilder<TranscodeType>) super.set(option, value);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> signature(com.bumptech.glide.load.Key signature)
   {
      // The signature is part of the cache key, so changing it makes Glide skip results cached
      // under the old one.
      return (GlideRequestBuilder<TranscodeType>) super.signature(signature);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier)
   {
      // Glide accepts values from 0 to 1 and throws IllegalArgumentException outside that range;
      // e.g. 0.5 on a 400×300 target loads at 200×150.
      return (GlideRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache)
   {
      // true bypasses only the memory cache; the disk cache still follows diskCacheStrategy.
      return (GlideRequestBuilder<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> theme(Resources.Theme theme)
   {
      return (GlideRequestBuilder<TranscodeType>) super.theme(theme);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> thumbnail(RequestBuilder<TranscodeType> requestBuilder)
   {
      // The thumbnail request runs alongside the main one, and its result is shown until the main
      // result arrives.
      return (GlideRequestBuilder<TranscodeType>) super.thumbnail(requestBuilder);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> transform(com.bumptech.glide.load.Transformation<Bitmap> transformation)
   {
      // Replaces earlier Bitmap transformations on this builder rather than running after them.
      return (GlideRequestBuilder<TranscodeType>) super.transform(transformation);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> useAnimationPool(boolean useAnimationPool)
   {
      return (GlideRequestBuilder<TranscodeType>) super.useAnimationPool(useAnimationPool);
   }
}
