/*
 * Glide's RequestManagerRetriever calls build to create request managers, so each Glide.with(..)
 * request manager is the app's GlideRequestManager subclass, given the same Glide instance,
 * lifecycle, tree node and context; each call creates a new instance.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.garvidor.app.demo.GlideRequestManager;

/**
 * Written by hand in place of Glide's generated factory: builds the app's GlideRequestManager.
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
  @Override
  @NonNull
  public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
      @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
    return new GlideRequestManager(glide, lifecycle, treeNode, context);
  }
}
