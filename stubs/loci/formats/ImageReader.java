// Stand-in for Bio-Formats' loci.formats.ImageReader, which no registry here serves.
package loci.formats;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import loci.formats.meta.MetadataStore;

/** Creates the listed readers and hands the file to the first one that accepts it. */
public class ImageReader extends ReaderWrapper {
    private final List<IFormatReader> readers = new ArrayList<>();

    public ImageReader(ClassList classes) throws ReflectiveOperationException {
        super(null);
        for (Class<?> c : classes.getClasses()) {
            readers.add((IFormatReader) c.getDeclaredConstructor().newInstance());
        }
        reader = readers.get(0);
    }

    public void setId(String id) throws FormatException, IOException {
        for (IFormatReader r : readers) {
            if (r.isThisType(id)) {
                reader = r;
                r.setId(id);
                return;
            }
        }
        throw new FormatException("Unknown file format: " + id);
    }

    public void setMetadataCollected(boolean collect) {
        for (IFormatReader r : readers) r.setMetadataCollected(collect);
    }

    public void setOriginalMetadataPopulated(boolean populate) {
        for (IFormatReader r : readers) r.setOriginalMetadataPopulated(populate);
    }

    public void setMetadataFiltered(boolean filter) {
        for (IFormatReader r : readers) r.setMetadataFiltered(filter);
    }

    public void setMetadataStore(MetadataStore store) {
        for (IFormatReader r : readers) r.setMetadataStore(store);
    }
}
