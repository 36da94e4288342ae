// Stand-in for Bio-Formats' readers, which no registry here serves: reads what javax.imageio reads
// (TIFF with many pages, PNG, JPEG, BMP, GIF). A TIFF whose first page's ImageDescription holds
// OME-XML takes its dimensions and metadata from it.
package loci.formats.in;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFField;
import javax.imageio.stream.ImageInputStream;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import loci.formats.FormatException;
import loci.formats.IFormatReader;
import loci.formats.meta.MetadataStore;

public class ImageIOReader implements IFormatReader {
    private String id;
    private int imageCount, sizeX, sizeY, sizeZ, sizeC, sizeT, rgb;
    private String order;
    private boolean collectMetadata;
    private MetadataStore store;

    private static ImageReader open(ImageInputStream in) {
        ImageReader reader = ImageIO.getImageReaders(in).next();
        reader.setInput(in);
        return reader;
    }

    public boolean isThisType(String name) throws IOException {
        try (ImageInputStream in = ImageIO.createImageInputStream(new File(name))) {
            return ImageIO.getImageReaders(in).hasNext();
        }
    }

    public void setId(String id) throws FormatException, IOException {
        this.id = id;
        String description = null;
        try (ImageInputStream in = ImageIO.createImageInputStream(new File(id))) {
            ImageReader reader = open(in);
            imageCount = reader.getNumImages(true);
            sizeX = reader.getWidth(0);
            sizeY = reader.getHeight(0);
            rgb = reader.getImageTypes(0).next().getSampleModel().getNumBands();
            if (reader.getFormatName().equals("tif")) {
                TIFFField field = TIFFDirectory.createFromMetadata(reader.getImageMetadata(0)).getTIFFField(BaselineTIFFTagSet.TAG_IMAGE_DESCRIPTION);
                description = field == null ? null : field.getAsString(0);
            }
        }
        sizeZ = imageCount;
        sizeC = rgb;
        sizeT = 1;
        order = rgb > 1 ? "XYCZT" : "XYZCT";
        Element pixels = null;
        String date = null;
        if (description != null && description.contains("<OME")) {
            Document doc = parse(description);
            pixels = (Element) doc.getElementsByTagName("Pixels").item(0);
            int z = Integer.parseInt(pixels.getAttribute("SizeZ"));
            int c = Integer.parseInt(pixels.getAttribute("SizeC"));
            int t = Integer.parseInt(pixels.getAttribute("SizeT"));
            // A `TIFF single` plane carries the whole source's OME-XML: its sizes count planes the file lacks.
            if (z * c * t == imageCount * rgb) {
                sizeZ = z;
                sizeC = c;
                sizeT = t;
                order = pixels.getAttribute("DimensionOrder");
            }
            Node creation = doc.getElementsByTagName("CreationDate").item(0);
            date = creation == null ? null : creation.getTextContent();
        }
        if (collectMetadata) {
            fillStore(pixels, date);
        }
    }

    private static Document parse(String xml) throws FormatException {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            throw new FormatException("Bad OME-XML in ImageDescription", e);
        }
    }

    private static Float floatAttribute(Element pixels, String name) {
        return pixels == null || !pixels.hasAttribute(name) ? null : Float.valueOf(pixels.getAttribute(name));
    }

    private void fillStore(Element pixels, String date) {
        store.setPixelsSizeX(sizeX, 0, 0);
        store.setPixelsSizeY(sizeY, 0, 0);
        store.setPixelsSizeZ(sizeZ, 0, 0);
        store.setPixelsSizeC(sizeC, 0, 0);
        store.setPixelsSizeT(sizeT, 0, 0);
        store.setPixelsDimensionOrder(order, 0, 0);
        store.setDimensionsPhysicalSizeX(floatAttribute(pixels, "PhysicalSizeX"), 0, 0);
        store.setDimensionsPhysicalSizeY(floatAttribute(pixels, "PhysicalSizeY"), 0, 0);
        store.setDimensionsPhysicalSizeZ(floatAttribute(pixels, "PhysicalSizeZ"), 0, 0);
        store.setDimensionsTimeIncrement(floatAttribute(pixels, "TimeIncrement"), 0, 0);
        store.setImageCreationDate(date, 0);
    }

    public int getImageCount() { return imageCount; }
    public int getSizeX() { return sizeX; }
    public int getSizeY() { return sizeY; }
    public int getSizeZ() { return sizeZ; }
    public int getSizeC() { return sizeC; }
    public int getSizeT() { return sizeT; }
    public int getRGBChannelCount() { return rgb; }
    public String getDimensionOrder() { return order; }

    /** Position of the image in the file; the dimension order names the fastest dimension first. */
    public int getIndex(int z, int c, int t) {
        // No range check is made here: a z, c or t outside the sizes still yields a number,
        // whereas Bio-Formats' FormatTools.getIndex throws IllegalArgumentException.
        int[] position = {z, c, t};
        int[] size = {sizeZ, sizeC / rgb, sizeT};
        int index = 0;
        for (int i = 4; i >= 2; i--) {
            int d = "ZCT".indexOf(order.charAt(i));
            index = index * size[d] + position[d];
        }
        return index;
    }

    public BufferedImage openImage(int no) throws FormatException, IOException {
        // The file is reopened for every image, whereas Bio-Formats readers keep it open from
        // setId until close.
        try (ImageInputStream in = ImageIO.createImageInputStream(new File(id))) {
            return open(in).read(no);
        }
    }

    public void setMetadataCollected(boolean collect) {
        collectMetadata = collect;
    }

    // The stand-in keeps no table of the file's original metadata, so these two flags change nothing.
    public void setOriginalMetadataPopulated(boolean populate) {
    }

    public void setMetadataFiltered(boolean filter) {
    }

    public void setMetadataStore(MetadataStore store) {
        this.store = store;
    }

    public MetadataStore getMetadataStore() {
        return store;
    }
}
