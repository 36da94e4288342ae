// Stand-in for Bio-Formats' loci.formats.meta.MetadataRetrieve (old 2008 form), which no registry here serves.
package loci.formats.meta;

public interface MetadataRetrieve {
    Float getDimensionsPhysicalSizeX(int imageIndex, int pixelsIndex);

    Float getDimensionsPhysicalSizeY(int imageIndex, int pixelsIndex);

    Float getDimensionsPhysicalSizeZ(int imageIndex, int pixelsIndex);

    Float getDimensionsTimeIncrement(int imageIndex, int pixelsIndex);

    String getImageCreationDate(int imageIndex);
}
