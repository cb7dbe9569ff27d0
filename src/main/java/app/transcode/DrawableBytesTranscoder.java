/*
 * Turns a drawable resource into a byte-array resource by the drawable's runtime type, delegating
 * to one of two injected transcoders. The pool is used to wrap a bitmap taken from a
 * BitmapDrawable as a bitmap resource first.
 */
package app.transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.Options;

/**
 * Transcodes {@link Drawable}s to {@code byte[]}: a {@link BitmapDrawable} is handed to the bitmap
 * transcoder, a {@link GifDrawable} to the gif transcoder; any other drawable yields {@code null}.
 *
 * @see GifDrawableBytesTranscoder
 */
public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
  private final BitmapPool bitmapPool;
  private final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
  private final ResourceTranscoder<GifDrawable, byte[]> gifTranscoder;

  public DrawableBytesTranscoder(BitmapPool bitmapPool,
      ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder,
      ResourceTranscoder<GifDrawable, byte[]> gifTranscoder) {
    this.bitmapPool = bitmapPool;
    this.bitmapTranscoder = bitmapTranscoder;
    this.gifTranscoder = gifTranscoder;
  }

  @Override
  public Resource<byte[]> transcode(Resource<Drawable> toTranscode, Options options) {
    Drawable drawable = toTranscode.get();
    if (drawable instanceof BitmapDrawable) {
      // The bitmap is rewrapped as a Resource<Bitmap> with the pool, because the bitmap transcoder
      // takes bitmaps, not drawables.
      return bitmapTranscoder.transcode(BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), bitmapPool), options);
    } else if (drawable instanceof GifDrawable) {
      // The incoming resource is passed on as it is, only retyped by castToGifDrawable.
      return gifTranscoder.transcode(castToGifDrawable(toTranscode), options);
    } else {
      // Callers receive null for any other drawable type and must handle it.
      return null;
    }
  }

  @SuppressWarnings("unchecked")
  private static Resource<GifDrawable> castToGifDrawable(Resource<Drawable> resource) {
    // The unchecked double cast through Resource<?> retypes the same resource object. It holds
    // only because transcode checks that the drawable is a GifDrawable first.
    return (Resource<GifDrawable>) (Resource<?>) resource;
  }
}
