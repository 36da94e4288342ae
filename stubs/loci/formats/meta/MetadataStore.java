// Stand-in for Bio-Formats' loci.formats.meta.MetadataStore (old 2008 form), which no registry here serves.
package loci.formats.meta;

public interface MetadataStore {
    void setPixelsSizeX(Integer sizeX, int imageIndex, int pixelsIndex);

    void setPixelsSizeY(Integer sizeY, int imageIndex, int pixelsIndex);

    void setPixelsSizeZ(Integer sizeZ, int imageIndex, int pixelsIndex);

    void setPixelsSizeC(Integer sizeC, int imageIndex, int pixelsIndex);

    void setPixelsSizeT(Integer sizeT, int imageIndex, int pixelsIndex);

    void setPixelsDimensionOrder(String dimensionOrder, int imageIndex, int pixelsIndex);

    void setDimensionsPhysicalSizeX(Float physicalSizeX, int imageIndex, int pixelsIndex);

    void setDimensionsPhysicalSizeY(Float physicalSizeY, int imageIndex, int pixelsIndex);

    void setDimensionsPhysicalSizeZ(Float physicalSizeZ, int imageIndex, int pixelsIndex);

    void setDimensionsTimeIncrement(Float timeIncrement, int imageIndex, int pixelsIndex);

    void setImageCreationDate(String creationDate, int imageIndex);
}
