// Stand-in for Bio-Formats' loci.formats.out.OMETiffWriter, which no registry here serves:
// writes the planes as one TIFF through javax.imageio, with the OME-XML in the first page's ImageDescription.
package loci.formats.out;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFField;
import javax.imageio.plugins.tiff.TIFFTag;
import javax.imageio.stream.ImageOutputStream;

import loci.formats.meta.MetadataRetrieve;
import loci.formats.ome.OMEXMLMetadata;

public class OMETiffWriter {
    private MetadataRetrieve retrieve;
    private String id;
    private final List<BufferedImage> planes = new ArrayList<>();

    public void setMetadataRetrieve(MetadataRetrieve retrieve) {
        this.retrieve = retrieve;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** Adds the plane; the file on disk then holds every plane given so far, and the OME-XML once last is true. */
    public void saveImage(BufferedImage image, boolean last) throws IOException {
        // Unlike the real writer, which appends each plane as it comes, the stub holds every plane
        // and rewrites the whole file on each call.
        planes.add(image);
        File file = new File(id);
        file.delete();
        ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
            writer.setOutput(out);
            writer.prepareWriteSequence(null);
            for (int i = 0; i < planes.size(); i++) {
                IIOMetadata meta = i == 0 && last ? description(writer, planes.get(0)) : null;
                writer.writeToSequence(new IIOImage(planes.get(i), null, meta), null);
            }
            writer.endWriteSequence();
        }
        writer.dispose();
    }

    // Each saveImage writes and closes the file, so nothing is left open here.
    public void close() {
    }

    private IIOMetadata description(ImageWriter writer, BufferedImage image) throws IOException {
        TIFFDirectory dir = TIFFDirectory.createFromMetadata(writer.getDefaultImageMetadata(new ImageTypeSpecifier(image), writer.getDefaultWriteParam()));
        TIFFTag tag = BaselineTIFFTagSet.getInstance().getTag(BaselineTIFFTagSet.TAG_IMAGE_DESCRIPTION);
        dir.addTIFFField(new TIFFField(tag, TIFFTag.TIFF_ASCII, 1, new String[] {((OMEXMLMetadata) retrieve).dumpXML()}));
        return dir.getAsMetadata();
    }
}
