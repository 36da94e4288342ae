// Stand-in for Bio-Formats' loci.formats.ClassList, which no registry here serves.
package loci.formats;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/** The classes named, one a line, in a resource beside this class; '#' starts a comment. */
public class ClassList {
    private final List<Class<?>> classes = new ArrayList<>();

    public ClassList(String file, Class<?> base) throws IOException, ClassNotFoundException {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(ClassList.class.getResourceAsStream(file), "UTF-8"))) {
            String line;
            while ((line = in.readLine()) != null) {
                line = line.replaceAll("#.*", "").trim();
                if (line.length() > 0) {
                    classes.add(Class.forName(line).asSubclass(base));
                }
            }
        }
    }

    public List<Class<?>> getClasses() {
        return classes;
    }
}
