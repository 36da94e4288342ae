// Stand-in for Bio-Formats' loci.formats.out.APNGWriter, which no registry here serves:
// writes each plane as a PNG (8- or 16-bit grey, or RGB) through javax.imageio.
package loci.formats.out;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import loci.formats.meta.MetadataRetrieve;

public class APNGWriter {
    private String id;

    // A PNG carries no OME-XML, so the stand-in has no use for the metadata.
    public void setMetadataRetrieve(MetadataRetrieve retrieve) {
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Overwrites the file on each call, unlike the real APNGWriter, which adds each plane as an
     * animation frame.
     */
    public void saveImage(BufferedImage image, boolean last) throws IOException {
        if (!ImageIO.write(image, "png", new File(id))) {
            throw new IOException("No PNG writer for this image: " + id);
        }
    }

    public void close() {
    }
}
