// Stand-in for Bio-Formats' loci.formats.ReaderWrapper, which no registry here serves.
package loci.formats;

import java.awt.image.BufferedImage;
import java.io.IOException;

import loci.formats.meta.MetadataStore;

/** Hands every call on to the reader it wraps. */
public abstract class ReaderWrapper implements IFormatReader {
    protected IFormatReader reader;

    protected ReaderWrapper(IFormatReader reader) {
        this.reader = reader;
    }

    public boolean isThisType(String name) throws IOException { return reader.isThisType(name); }
    public void setId(String id) throws FormatException, IOException { reader.setId(id); }
    public int getImageCount() { return reader.getImageCount(); }
    public int getSizeX() { return reader.getSizeX(); }
    public int getSizeY() { return reader.getSizeY(); }
    public int getSizeZ() { return reader.getSizeZ(); }
    public int getSizeC() { return reader.getSizeC(); }
    public int getSizeT() { return reader.getSizeT(); }
    public int getRGBChannelCount() { return reader.getRGBChannelCount(); }
    public String getDimensionOrder() { return reader.getDimensionOrder(); }
    public int getIndex(int z, int c, int t) { return reader.getIndex(z, c, t); }
    public BufferedImage openImage(int no) throws FormatException, IOException { return reader.openImage(no); }
    public void setMetadataCollected(boolean collect) { reader.setMetadataCollected(collect); }
    public void setOriginalMetadataPopulated(boolean populate) { reader.setOriginalMetadataPopulated(populate); }
    public void setMetadataFiltered(boolean filter) { reader.setMetadataFiltered(filter); }
    public void setMetadataStore(MetadataStore store) { reader.setMetadataStore(store); }
    public MetadataStore getMetadataStore() { return reader.getMetadataStore(); }
}
