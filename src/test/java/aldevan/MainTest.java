/*
 * Runs Main.main end to end on small images written into a JUnit temporary folder, then checks
 * what it printed, which files it wrote beside the input, and their pixels. plane builds 6x4
 * rasters whose samples encode seed, band and position. tiff stacks such planes into one TIFF
 * through OMETiffWriter, with OME-XML sizes. page and pixels read pages back through
 * javax.imageio, so each written plane can be compared with the source page it came from. run
 * captures standard output, so a test can also re-run Main on its own output and inspect the
 * dimensions it reports.
 */
package aldevan;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import loci.formats.FormatException;
import loci.formats.ome.OMEXMLMetadata;
import loci.formats.out.OMETiffWriter;

class MainTest {
    /**
     * JUnit injects a new empty folder for each test and deletes it afterwards, so output folders
     * made in one test never exist in another.
     */
    @TempDir
    Path dir;

    /**
     * Each sample is seed*300 + b*40 + y*6 + x, so every pixel in a band differs and planes with
     * different seeds can be told apart. For example, seed 1, band 0, pixel (5,3) gives 300+18+5 =
     * 323. A byte raster keeps only the low eight bits and stores that as 67, while a ushort
     * raster keeps it whole.
     */
    static BufferedImage plane(int type, int bands, int seed) {
        BufferedImage image = new BufferedImage(6, 4, type);
        for (int b = 0; b < bands; b++) {
            for (int y = 0; y < 4; y++) {
                for (int x = 0; x < 6; x++) {
                    image.getRaster().setSample(x, y, b, seed * 300 + b * 40 + y * 6 + x);
                }
            }
        }
        return image;
    }

    /**
     * Returns all samples of one band in row-major order, the form that assertArrayEquals
     * compares.
     */
    static int[] pixels(BufferedImage image, int band) {
        return image.getRaster().getSamples(0, 0, image.getWidth(), image.getHeight(), band, (int[]) null);
    }

    /**
     * Opens page no with the first javax.imageio reader for the file; the page is decoded before
     * the try block closes the stream.
     */
    static BufferedImage page(File file, int no) throws Exception {
        try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
            ImageReader reader = ImageIO.getImageReaders(in).next();
            reader.setInput(in);
            return reader.read(no);
        }
    }

    /** A TIFF of 6x4 planes, plane i holding plane(type, 1, i); with an order, OME-XML says Z=3, C=2, T=2 and voxel sizes. */
    File tiff(String name, int type, int planes, String order) throws Exception {
        // The sizes 3 x 2 x 2 give 12 planes, which is why the OME-XML tests write exactly 12;
        // these sizes are set even when order is null.
        OMEXMLMetadata meta = new OMEXMLMetadata();
        meta.setPixelsSizeZ(3, 0, 0);
        meta.setPixelsSizeC(2, 0, 0);
        meta.setPixelsSizeT(2, 0, 0);
        meta.setPixelsDimensionOrder(order, 0, 0);
        meta.setDimensionsPhysicalSizeX(0.25f, 0, 0);
        meta.setDimensionsPhysicalSizeY(0.25f, 0, 0);
        meta.setDimensionsPhysicalSizeZ(1.5f, 0, 0);
        File file = dir.resolve(name).toFile();
        OMETiffWriter writer = new OMETiffWriter();
        writer.setMetadataRetrieve(meta);
        writer.setId(file.getPath());
        for (int i = 0; i < planes; i++) {
            // last is true only for the final plane and only when an order is given, so a null
            // order never asks the writer to finish with metadata.
            writer.saveImage(plane(type, 1, i), order != null && i == planes - 1);
        }
        return file;
    }

    static String run(String... args) throws Exception {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush sends every print to the buffer. The finally block restores the real stream
        // even when main throws, which fileThatIsNoImageIsRefusedByName needs because the
        // exception passes out of run.
        System.setOut(new PrintStream(out, true));
        try {
            Main.main(args);
        } finally {
            System.setOut(stdout);
        }
        return out.toString();
    }

    @Test
    void helpPrintsUsageAndWritesNothing() throws Exception {
        // An empty file is enough, because the test expects usage text and no output folder; that
        // folder would be named after the file, with dots turned into underscores.
        File image = Files.createFile(dir.resolve("cells.ome.tif")).toFile();
        assertTrue(run(image.getPath(), "--help").contains("usage: aldeVan [inputfilename] [filemode] [outputmode]"));
        assertFalse(dir.resolve("cells_ome_tif").toFile().exists());
    }

    @Test
    void tiffStackWritesOneZStackPerTimeAndChannel() throws Exception {
        // Order XYZCT puts Z fastest, so the index is z + 3*(c + 2*t); T1 C1 therefore covers
        // pages 9, 10 and 11, which are compared below with the stack's pages 0 to 2.
        File image = tiff("cells.ome.tif", BufferedImage.TYPE_BYTE_GRAY, 12, "XYZCT");
        run(image.getPath(), "TIFF", "stack");
        Path out = dir.resolve("cells_ome_tif");
        for (String name : new String[] {"T000_C000", "T000_C001", "T001_C000", "T001_C001"}) {
            assertTrue(out.resolve(name + "_cells_ome_tif.tiff").toFile().exists(), name);
        }
        File stack = out.resolve("T001_C001_cells_ome_tif.tiff").toFile();
        for (int z = 0; z < 3; z++) {
            assertArrayEquals(pixels(page(image, 9 + z), 0), pixels(page(stack, z), 0));
        }
        // Main, run on its own stack, must report 6x4 with 3 Z planes, C and T of 1, and the
        // source's voxel sizes.
        String info = run(stack.getPath(), "TIFF", "single");
        assertTrue(info.contains("(6,4,3) (1,1)") && info.contains("(voxel size) X: 0.25 Y: 0.25 Z: 1.5"), info);
        // The bytes are decoded as ISO-8859-1 so that each byte maps to one char; no "Image:1"
        // means the stack's TIFF carries no second image entry.
        assertFalse(new String(Files.readAllBytes(stack.toPath()), StandardCharsets.ISO_8859_1).contains("Image:1"));
    }

    @Test
    void tiffSingleWritesMetadataAndOnePlanePerFile() throws Exception {
        // Order XYCZT puts C fastest, so the index is c + 2*(z + 3*t); T1 Z1 C0 gives 0 + 2*1 + 6
        // = 8, the page compared below.
        File image = tiff("cells.ome.tif", BufferedImage.TYPE_BYTE_GRAY, 12, "XYCZT");
        run(image.getPath(), "TIFF", "single");
        Path out = dir.resolve("cells_ome_tif");
        // metadata.txt at the output root reports the source's full sizes, while each single-plane
        // file reports one Z plane (see the run at the end).
        String metadata = Files.readString(out.resolve("metadata.txt"));
        assertTrue(metadata.contains("(6,4,3) (2,2)"), metadata);
        assertTrue(metadata.contains("Voxel Physical Size X: 0.25 Y: 0.25 Z: 1.5"), metadata);
        File single = out.resolve("T001/C000/cells_ome_tif_T001_Z001_C000.tif").toFile();
        assertArrayEquals(pixels(page(image, 0 + 2 * 1 + 6), 0), pixels(page(single, 0), 0));
        assertEquals("x 0.25\ny 0.25\nz 1.5\n", Files.readString(out.resolve("T001/C001/voxelscale.txt")));
        String info = run(single.getPath(), "TIFF", "single");
        assertTrue(info.contains("(6,4,1) (1,1)") && info.contains("(voxel size) X: 0.25 Y: 0.25 Z: 1.5"), info);
    }

    @Test
    void pngSplitsRgbIntoGreyChannelsBesideTheInput() throws Exception {
        BufferedImage rgb = plane(BufferedImage.TYPE_3BYTE_BGR, 3, 0);
        // The dot in the folder name checks that only the file name is rewritten: output lands in
        // day.1/rgb_png.
        File image = Files.createDirectory(dir.resolve("day.1")).resolve("rgb.png").toFile();
        ImageIO.write(rgb, "png", image);
        // PNG is given no output mode, and each of the three colour bands must come out as its own
        // single-band grey file under C000 to C002.
        run(image.getPath(), "PNG");
        for (int c = 0; c < 3; c++) {
            BufferedImage grey = ImageIO.read(dir.resolve("day.1/rgb_png/T000/C00" + c + "/rgb_png_T000_Z000_C00" + c + ".png").toFile());
            assertEquals(1, grey.getRaster().getNumBands());
            assertArrayEquals(pixels(rgb, c), pixels(grey, 0));
        }
    }

    @Test
    void missingFileIsReportedAndNothingWritten() throws Exception {
        String missing = dir.resolve("missing.tif").toString();
        // The message quotes the path exactly as given, and no output folder may be created for
        // it.
        assertTrue(run(missing, "PNG").contains("ERROR: inputfilename: '" + missing + "' DOES NOT EXIST!"));
        assertFalse(dir.resolve("missing_tif").toFile().exists());
    }

    @Test
    void fileThatIsNoImageIsRefusedByName() throws Exception {
        File text = dir.resolve("notes.txt").toFile();
        Files.writeString(text.toPath(), "no image");
        // The FormatException escapes Main, and its message names the offending path.
        FormatException e = assertThrows(FormatException.class, () -> run(text.getPath(), "TIFF", "single"));
        assertTrue(e.getMessage().contains(text.getPath()));
    }

    @Test
    void plainMultiPageTiffGivesZPlanesNumberedPastNineAtTheirBitDepth() throws Exception {
        // With a null order, 11 ushort planes are written without OME sizes; page 10 holds samples
        // from 3000 up, which do not fit in 8 bits.
        File image = tiff("deep.tif", BufferedImage.TYPE_USHORT_GRAY, 11, null);
        run(image.getPath(), "PNG");
        // Z index 10 is written with three digits, Z010; a 16-bit sample size and equal pixels
        // show that no reduction to 8 bits took place.
        BufferedImage png = ImageIO.read(dir.resolve("deep_tif/T000/C000/deep_tif_T000_Z010_C000.png").toFile());
        assertEquals(16, png.getSampleModel().getSampleSize(0));
        assertArrayEquals(pixels(page(image, 10), 0), pixels(png, 0));
    }

    @Test
    void roundKeepsTheGivenDecimals() {
        // 100/3 = 33.333... keeps two decimals, giving 33.33; 2.5 with no decimals becomes 3, so
        // this half rounds up.
        assertEquals(33.33f, Main.Round(100f / 3, 2));
        assertEquals(3f, Main.Round(2.5f, 0));
    }
}
