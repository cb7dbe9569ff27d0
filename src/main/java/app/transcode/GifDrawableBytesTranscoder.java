package app.transcode;

import java.nio.ByteBuffer;

import app.holder.ValueHolder;

import app.bytes.BytesResource;

import app.gif.GifDrawable;

import options.Options;

import app.imageutil.ByteBufferUtil;

/**
 * An {@link ResourceTranscoder} that copies the {@link ByteBuffer} backing the {@link GifDrawable}
 * held by the given {@link ValueHolder} into a {@code byte[]}.
 */
public class GifDrawableBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {
  @Override
  public ValueHolder<byte[]> transcode(ValueHolder<GifDrawable> toTranscode, Options options) {
    GifDrawable gifData = toTranscode.get();
    // The bytes come from the drawable's backing buffer, not from re-encoding it; options are
    // ignored.
    ByteBuffer byteBuffer = gifData.getBuffer();
    return new BytesResource(ByteBufferUtil.toBytes(byteBuffer));
  }
}
