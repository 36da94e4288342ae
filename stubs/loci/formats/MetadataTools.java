// Stand-in for Bio-Formats' loci.formats.MetadataTools, which no registry here serves.
package loci.formats;

import loci.formats.ome.OMEXMLMetadata;

public class MetadataTools {
    public static OMEXMLMetadata createOMEXMLMetadata() {
        return new OMEXMLMetadata();
    }
}
