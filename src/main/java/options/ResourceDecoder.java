/*
 * Decodes a source into a sized resource; handles reports whether this decoder accepts the source
 * under the given options.
 */
package options;

import java.io.IOException;

public interface ResourceDecoder<T, Z> {
    com.bumptech.glide.load.engine.Resource<Z> decode(T source, int width, int height, Options options) throws IOException;

    boolean handles(T source, Options options) throws IOException;
}
