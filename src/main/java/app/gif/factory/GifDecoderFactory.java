/*
 * Creates EO6_2 decoders for the decode framework: each call to createDecoder builds a new EO6_2
 * from the given GifSource and DecodeOptions, while the default instance passed to the constructor
 * is handed to BaseFactory.
 */
package app.gif.factory;

import source.GifSource;
import decode.GifDecodeConfig;
import factory.BaseFactory;

import com.github.penfeizhou.animation.gif.decode.EO6_2;

/**
 * 解码器工厂
 */

public class GifDecoderFactory extends BaseFactory<EO6_2> {

    public GifDecoderFactory(EO6_2 defaultDecoder) {
        super(defaultDecoder);
    }

    @Override
    public EO6_2 createDecoder(GifSource source, GifDecodeConfig.DecodeOptions options) {
        return new EO6_2(source, options);
    }
}
