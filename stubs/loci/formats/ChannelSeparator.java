// Stand-in for Bio-Formats' loci.formats.ChannelSeparator, which no registry here serves.
package loci.formats;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.IOException;

/** Splits an image holding several samples (RGB) into that many single-sample planes. */
public class ChannelSeparator extends ReaderWrapper {
    public ChannelSeparator(IFormatReader reader) {
        super(reader);
    }

    public int getImageCount() {
        return reader.getImageCount() * reader.getRGBChannelCount();
    }

    public int getIndex(int z, int c, int t) {
        int rgb = reader.getRGBChannelCount();
        return reader.getIndex(z, c / rgb, t) * rgb + c % rgb;
    }

    public BufferedImage openImage(int no) throws FormatException, IOException {
        int rgb = reader.getRGBChannelCount();
        BufferedImage image = reader.openImage(no / rgb);
        if (rgb == 1) {
            return image;
        }
        Raster raster = image.getRaster();
        int w = image.getWidth();
        int h = image.getHeight();
        int type = raster.getSampleModel().getSampleSize(0) > 8 ? BufferedImage.TYPE_USHORT_GRAY : BufferedImage.TYPE_BYTE_GRAY;
        BufferedImage plane = new BufferedImage(w, h, type);
        plane.getRaster().setSamples(0, 0, w, h, 0, raster.getSamples(0, 0, w, h, no % rgb, (int[]) null));
        return plane;
    }
}
