// Stand-in for Bio-Formats' loci.formats.ome.OMEXMLMetadata, which no registry here serves.
package loci.formats.ome;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import loci.formats.meta.MetadataRetrieve;
import loci.formats.meta.MetadataStore;

/** Keeps the values per image, under the names of their OME-XML attributes. */
public class OMEXMLMetadata implements MetadataStore, MetadataRetrieve {
    private static final String[] PIXELS = {"DimensionOrder", "SizeX", "SizeY", "SizeZ", "SizeC", "SizeT",
        "PhysicalSizeX", "PhysicalSizeY", "PhysicalSizeZ", "TimeIncrement"};

    private final List<Map<String, Object>> images = new ArrayList<>();

    private void set(String name, Object value, int imageIndex) {
        while (images.size() <= imageIndex) {
            images.add(new HashMap<>());
        }
        images.get(imageIndex).put(name, value);
    }

    private Object get(String name, int imageIndex) {
        return imageIndex < images.size() ? images.get(imageIndex).get(name) : null;
    }

    /**
     * pixelsIndex is ignored in this stub, so each image keeps one set of pixel values, whereas
     * Bio-Formats keeps a separate Pixels entry for each pixelsIndex.
     */
    public void setPixelsSizeX(Integer sizeX, int imageIndex, int pixelsIndex) { set("SizeX", sizeX, imageIndex); }
    public void setPixelsSizeY(Integer sizeY, int imageIndex, int pixelsIndex) { set("SizeY", sizeY, imageIndex); }
    public void setPixelsSizeZ(Integer sizeZ, int imageIndex, int pixelsIndex) { set("SizeZ", sizeZ, imageIndex); }
    public void setPixelsSizeC(Integer sizeC, int imageIndex, int pixelsIndex) { set("SizeC", sizeC, imageIndex); }
    public void setPixelsSizeT(Integer sizeT, int imageIndex, int pixelsIndex) { set("SizeT", sizeT, imageIndex); }
    public void setPixelsDimensionOrder(String dimensionOrder, int imageIndex, int pixelsIndex) { set("DimensionOrder", dimensionOrder, imageIndex); }
    public void setDimensionsPhysicalSizeX(Float physicalSizeX, int imageIndex, int pixelsIndex) { set("PhysicalSizeX", physicalSizeX, imageIndex); }
    public void setDimensionsPhysicalSizeY(Float physicalSizeY, int imageIndex, int pixelsIndex) { set("PhysicalSizeY", physicalSizeY, imageIndex); }
    public void setDimensionsPhysicalSizeZ(Float physicalSizeZ, int imageIndex, int pixelsIndex) { set("PhysicalSizeZ", physicalSizeZ, imageIndex); }
    public void setDimensionsTimeIncrement(Float timeIncrement, int imageIndex, int pixelsIndex) { set("TimeIncrement", timeIncrement, imageIndex); }
    public void setImageCreationDate(String creationDate, int imageIndex) { set("CreationDate", creationDate, imageIndex); }

    public Float getDimensionsPhysicalSizeX(int imageIndex, int pixelsIndex) { return (Float) get("PhysicalSizeX", imageIndex); }
    public Float getDimensionsPhysicalSizeY(int imageIndex, int pixelsIndex) { return (Float) get("PhysicalSizeY", imageIndex); }
    public Float getDimensionsPhysicalSizeZ(int imageIndex, int pixelsIndex) { return (Float) get("PhysicalSizeZ", imageIndex); }
    public Float getDimensionsTimeIncrement(int imageIndex, int pixelsIndex) { return (Float) get("TimeIncrement", imageIndex); }
    public String getImageCreationDate(int imageIndex) { return (String) get("CreationDate", imageIndex); }

    /** The values as OME-XML: an Image with its CreationDate and Pixels for each image index; nulls are left out. */
    public String dumpXML() {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element ome = (Element) doc.appendChild(doc.createElement("OME"));
            for (int i = 0; i < images.size(); i++) {
                Element image = (Element) ome.appendChild(doc.createElement("Image"));
                image.setAttribute("ID", "Image:" + i);
                Object date = get("CreationDate", i);
                if (date != null) {
                    image.appendChild(doc.createElement("CreationDate")).setTextContent(date.toString());
                }
                Element pixels = (Element) image.appendChild(doc.createElement("Pixels"));
                for (String name : PIXELS) {
                    Object value = get(name, i);
                    if (value != null) {
                        pixels.setAttribute(name, value.toString());
                    }
                }
            }
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter xml = new StringWriter();
            transformer.transform(new DOMSource(doc), new StreamResult(xml));
            return xml.toString();
        } catch (Exception e) {
            throw new IllegalStateException("cannot write OME-XML", e);
        }
    }
}
