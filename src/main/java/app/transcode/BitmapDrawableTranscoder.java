package app.transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

import app.holder.ValueHolder;

import options.Options;

import app.imageutil.NullChecks;

/**
 * An {@link ResourceTranscoder} that converts {@link Bitmap}s into {@link BitmapDrawable}s.
 */
public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {
  private final Resources resources;

  public BitmapDrawableTranscoder(Resources resources) {
    // Rejects a null Resources up front, so a missing value fails when the transcoder is built
    // rather than on the first transcode.
    this.resources = NullChecks.checkNotNull(resources);
  }

  @Override
  public ValueHolder<BitmapDrawable> transcode(ValueHolder<Bitmap> toTranscode, Options options) {
    // Options are not consulted; the result depends only on the stored resources and the given
    // holder.
    return LazyBitmapDrawableResource.obtain(resources, toTranscode);
  }
}
