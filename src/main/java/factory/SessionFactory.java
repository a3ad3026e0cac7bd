/*
 * A BaseFactory for Channel that builds each channel from a GifSource and decode options. The
 * session passed in goes only to BaseFactory.
 */
package factory;

import base.BaseFactory;
import decode.GifDecodeConfig;
import gif.GifSource;
import png.Channel;

public class SessionFactory extends BaseFactory<Channel> {
    public SessionFactory(Channel session) {
        super(session);
    }

    @Override
    public Channel create(GifSource source, GifDecodeConfig.DecodeOptions config) {
        // A new Channel is built on every call.
        Channel channel = new Channel(source, config);

        return channel;
    }
}
