// Stand-in for Bio-Formats' loci.formats.IFormatReader (old 2008 form), which no registry here serves.
package loci.formats;

import java.awt.image.BufferedImage;
import java.io.IOException;

import loci.formats.meta.MetadataStore;

public interface IFormatReader {
    boolean isThisType(String name) throws IOException;

    void setId(String id) throws FormatException, IOException;

    int getImageCount();

    int getSizeX();

    int getSizeY();

    int getSizeZ();

    int getSizeC();

    int getSizeT();

    /** Samples held in one image of the file: 3 for RGB, else 1. */
    int getRGBChannelCount();

    String getDimensionOrder();

    int getIndex(int z, int c, int t);

    BufferedImage openImage(int no) throws FormatException, IOException;

    void setMetadataCollected(boolean collect);

    void setOriginalMetadataPopulated(boolean populate);

    void setMetadataFiltered(boolean filter);

    void setMetadataStore(MetadataStore store);

    MetadataStore getMetadataStore();
}
