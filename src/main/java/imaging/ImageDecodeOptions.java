package imaging;

/** Options of one image decode. */
public class ImageDecodeOptions {
}
