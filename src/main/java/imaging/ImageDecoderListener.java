package imaging;

import android.graphics.ImageDecoder;

import app.platform.ChannelDispatcher;

/** Decodes into a software bitmap, so that its pixels can be read. */
public final class ImageDecoderListener implements ImageDecoder.OnHeaderDecodedListener {
    public final ChannelDispatcher dispatcher;

    public ImageDecoderListener(ChannelDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }
}
