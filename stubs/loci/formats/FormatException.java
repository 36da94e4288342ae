// Stand-in for Bio-Formats' loci.formats.FormatException, which no registry here serves.
package loci.formats;

public class FormatException extends Exception {
    public FormatException(String message) {
        super(message);
    }

    public FormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
