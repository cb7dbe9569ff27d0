package com.garvidor.app.demo;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Entry point to the app's typed Glide request manager.
 */
public final class GlideAppHelper
{
   /**
    * The cast holds only if Glide creates GlideRequestManager instances; otherwise it throws
    * ClassCastException.
    */
   public static GlideRequestManager with(FragmentActivity activity)
   {
      return (GlideRequestManager) Glide.with(activity);
   }
}
