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
    * Package-private. Instances come from GlideRequestManager.as, so every builder that manager
    * returns has this type.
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

   /**
    * Every override here only narrows the return type so chained calls keep GlideRequestBuilder.
    * Each cast holds as long as the parent returns this builder or a clone of it. An override
    * added to the parent without a matching one here returns the plain RequestBuilder type.
    */
   @Override
   public GlideRequestBuilder<TranscodeType> n0(q2.f_2<TranscodeType> requestListener)
   {
      return (GlideRequestBuilder<TranscodeType>) super.n0(requestListener);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> d(q2.a_2<?> other)
   {
      return (GlideRequestBuilder<TranscodeType>) super.d(other);
   }

   /**
    * The cast holds when the parent's clone keeps the runtime class, as Object.clone does.
    */
   @Override
   public GlideRequestBuilder<TranscodeType> clone()
   {
      return (GlideRequestBuilder<TranscodeType>) super.clone();
   }

   @Override
   public GlideRequestBuilder<TranscodeType> h(Class<?> decodeClass)
   {
      return (GlideRequestBuilder<TranscodeType>) super.h(decodeClass);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> i(c2.a_2 diskCacheStrategy)
   {
      return (GlideRequestBuilder<TranscodeType>) super.i(diskCacheStrategy);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> k(DownsampleStrategy downsampleStrategy)
   {
      return (GlideRequestBuilder<TranscodeType>) super.k(downsampleStrategy);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> load(Uri uri)
   {
      return (GlideRequestBuilder<TranscodeType>) super.load(uri);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> C0(Object model)
   {
      return (GlideRequestBuilder<TranscodeType>) super.C0(model);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> load(String string)
   {
      return (GlideRequestBuilder<TranscodeType>) super.load(string);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> P()
   {
      return (GlideRequestBuilder<TranscodeType>) super.P();
   }

   @Override
   public GlideRequestBuilder<TranscodeType> Q()
   {
      return (GlideRequestBuilder<TranscodeType>) super.Q();
   }

   @Override
   public GlideRequestBuilder<TranscodeType> R()
   {
      return (GlideRequestBuilder<TranscodeType>) super.R();
   }

   @Override
   public GlideRequestBuilder<TranscodeType> S()
   {
      return (GlideRequestBuilder<TranscodeType>) super.S();
   }

   @Override
   public GlideRequestBuilder<TranscodeType> W(int overrideWidth, int overrideHeight)
   {
      return (GlideRequestBuilder<TranscodeType>) super.W(overrideWidth, overrideHeight);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> X(Priority priority)
   {
      return (GlideRequestBuilder<TranscodeType>) super.X(priority);
   }

   @Override
   public <Y> GlideRequestBuilder<TranscodeType> c0(a2.f_2<Y> option, Y value)
   {
      return (GlideRequestBuilder<TranscodeType>) super.c0(option, value);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> d0(a2.e_2 signature)
   {
      return (GlideRequestBuilder<TranscodeType>) super.d0(signature);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> e0(float sizeMultiplier)
   {
      return (GlideRequestBuilder<TranscodeType>) super.e0(sizeMultiplier);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> f0(boolean skipMemoryCache)
   {
      return (GlideRequestBuilder<TranscodeType>) super.f0(skipMemoryCache);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> g0(Resources.Theme theme)
   {
      return (GlideRequestBuilder<TranscodeType>) super.g0(theme);
   }

   /**
    * Only the return type is cast. The argument may be any RequestBuilder.
    */
   @Override
   public GlideRequestBuilder<TranscodeType> H0(RequestBuilder<TranscodeType> requestBuilder)
   {
      return (GlideRequestBuilder<TranscodeType>) super.H0(requestBuilder);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> h0(a2.k_2<Bitmap> transformation)
   {
      return (GlideRequestBuilder<TranscodeType>) super.h0(transformation);
   }

   @Override
   public GlideRequestBuilder<TranscodeType> m0(boolean isTransformationAllowed)
   {
      return (GlideRequestBuilder<TranscodeType>) super.m0(isTransformationAllowed);
   }
}
