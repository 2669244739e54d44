// Stand-in for Minecraft's StreamCodec: writes a value to a buffer and reads it back.
package net.minecraft.network.codec;

/**
 * Unlike Minecraft's StreamCodec, this one does not extend StreamEncoder and StreamDecoder, so it
 * cannot be passed where either is expected.
 */
public interface StreamCodec<B, V> {

    void encode(B buf, V value);

    V decode(B buf);

    @FunctionalInterface
    interface StreamEncoder<O, T> {
        void encode(O buf, T value);
    }

    @FunctionalInterface
    interface StreamDecoder<I, T> {
        T decode(I buf);
    }

    static <B, V> StreamCodec<B, V> of(StreamEncoder<B, V> encoder, StreamDecoder<B, V> decoder) {
        return new StreamCodec<>() {
            @Override
            public void encode(B buf, V value) {
                encoder.encode(buf, value);
            }

            @Override
            public V decode(B buf) {
                return decoder.decode(buf);
            }
        };
    }
}
