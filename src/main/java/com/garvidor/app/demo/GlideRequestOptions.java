package com.garvidor.app.demo;

import options.k_2;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Request options whose option methods return this type.
 */
public final class GlideRequestOptions extends q2.g_2
{
   /**
    * Every override here only narrows the return type so chained calls keep GlideRequestOptions.
    * Each cast holds as long as the parent returns this object or a clone of it.
    */
   @Override
   public GlideRequestOptions W(int overrideWidth, int overrideHeight)
   {
      return (GlideRequestOptions) super.W(overrideWidth, overrideHeight);
   }

   @Override
   public GlideRequestOptions X(Priority priority)
   {
      return (GlideRequestOptions) super.X(priority);
   }

   @Override
   public <Y> GlideRequestOptions c0(a2.f_2<Y> option, Y value)
   {
      return (GlideRequestOptions) super.c0(option, value);
   }

   @Override
   public GlideRequestOptions d0(a2.e_2 signature)
   {
      return (GlideRequestOptions) super.d0(signature);
   }

   @Override
   public GlideRequestOptions e0(float sizeMultiplier)
   {
      return (GlideRequestOptions) super.e0(sizeMultiplier);
   }

   @Override
   public GlideRequestOptions f0(boolean skipMemoryCache)
   {
      return (GlideRequestOptions) super.f0(skipMemoryCache);
   }

   @Override
   public GlideRequestOptions g0(Resources.Theme theme)
   {
      return (GlideRequestOptions) super.g0(theme);
   }

   @Override
   public GlideRequestOptions h0(k_2<Bitmap> transformation)
   {
      return (GlideRequestOptions) super.h0(transformation);
   }

   @Override
   public GlideRequestOptions m0(boolean isTransformationAllowed)
   {
      return (GlideRequestOptions) super.m0(isTransformationAllowed);
   }

   /**
    * GlideRequestManager.setRequestOptions relies on this override to convert foreign options into
    * GlideRequestOptions.
    */
   @Override
   public GlideRequestOptions d(q2.a_2<?> other)
   {
      return (GlideRequestOptions) super.d(other);
   }

   @Override
   public GlideRequestOptions e()
   {
      return (GlideRequestOptions) super.e();
   }

   /**
    * The cast holds when the parent's clone keeps the runtime class, as Object.clone does.
    */
   @Override
   public GlideRequestOptions clone()
   {
      return (GlideRequestOptions) super.clone();
   }

   @Override
   public GlideRequestOptions h(Class<?> decodeClass)
   {
      return (GlideRequestOptions) super.h(decodeClass);
   }

   @Override
   public GlideRequestOptions i(c2.a_2 diskCacheStrategy)
   {
      return (GlideRequestOptions) super.i(diskCacheStrategy);
   }

   @Override
   public GlideRequestOptions k(DownsampleStrategy downsampleStrategy)
   {
      return (GlideRequestOptions) super.k(downsampleStrategy);
   }

   @Override
   public GlideRequestOptions P()
   {
      return (GlideRequestOptions) super.P();
   }

   @Override
   public GlideRequestOptions Q()
   {
      return (GlideRequestOptions) super.Q();
   }

   @Override
   public GlideRequestOptions R()
   {
      return (GlideRequestOptions) super.R();
   }

   @Override
   public GlideRequestOptions S()
   {
      return (GlideRequestOptions) super.S();
   }
}
