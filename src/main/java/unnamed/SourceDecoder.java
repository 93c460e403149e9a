package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

/**
 * Converts data of type T into a Resource of Z; callers ask handles() before decode().
 */
public interface SourceDecoder<T, Z> {

    /**
     * Returns {@code true} if this decoder is able to decode the given source.
     *
     * @param source The data to decode.
     * @param options The options to apply to the decode.
     */
    boolean handles(@NonNull T source, @NonNull Options options) throws IOException;

    /**
     * Returns a decoded resource containing data of type {@code Z}, or {@code null}.
     *
     * @param source The data to decode.
     * @param width The width of the decoded data.
     * @param height The height of the decoded data.
     * @param options The options to apply to the decode.
     */
    @Nullable
    Resource<Z> decode(
            @NonNull T source, int width, int height, @NonNull Options options) throws IOException;

}
