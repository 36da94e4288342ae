/*
 * Converts one image file that the Bio-Formats library can read into a tree of output files under
 * a directory named after the input. main reads up to three positional arguments (input path, file
 * mode, stack mode), creates that directory and hands off to one of three converters. Each
 * converter builds an identically configured reader, wrapped in a ChannelSeparator so each plane
 * carries a single channel, and prints the image dimensions. It then walks the time, depth and
 * channel indices and writes files whose names carry zero-padded indices. The static metadata
 * flags are shared by all three converters, and progress and Round report a console percentage.
 */
package aldevan;

import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import loci.formats.ChannelSeparator;
import loci.formats.ClassList;
import loci.formats.FormatException;
import loci.formats.IFormatReader;
import loci.formats.ImageReader;
import loci.formats.MetadataTools;
import loci.formats.meta.MetadataRetrieve;
import loci.formats.meta.MetadataStore;
import loci.formats.out.APNGWriter;
import loci.formats.out.OMETiffWriter;

public class Main {
    private static boolean imageopen = false;
    private static String filename = "";

    /**
     * Passed to setMetadataCollected on every reader the converters build, so setId fills the
     * metadata store with sizes, physical voxel sizes and time values that are printed and written
     * out later.
     */
    private static boolean collectmeta = true;
    /**
     * Passed to setOriginalMetadataPopulated, so format-specific key/value metadata is not copied
     * into the store.
     */
    private static boolean collectmetaorig = false;
    /**
     * Passed to setMetadataFiltered on each reader the converters build.
     */
    private static boolean filtermeta = true;

    /**
     * Prints the share of finished items as a percentage on one console line. The leading carriage
     * returns move the cursor back to the line start, so each call overwrites the last.
     */
    public static void progress(int i, int size) {
        // The cast to float comes before the division, so integer division cannot truncate. Adding
        // 1 makes the first item report progress and the last item report 100: i=4, size=8 gives
        // 5/8*100 = 62.5.
        float prog = (float) (i+1) / size * 100.0f;
        prog = Round(prog,2);
        System.out.print("\r\r Progress = " + prog + " %");
    }

    /**
     * Scales by 10^Rpl, rounds to the nearest integer with Math.round(float), then divides back.
     * For example, 62.5678 with Rpl=2 becomes 6256.78, then 6257, then 62.57. Because the math is
     * in float, the result is only as close as float precision allows.
     */
    public static float Round(float Rval, int Rpl) {
        float p = (float)Math.pow(10,Rpl);
        Rval = Rval * p;
        return Math.round(Rval)/p;
    }


    /**
     * Writes one OME-TIFF per (time, channel) pair, each holding every z plane of that pair in
     * order. Empty arguments print a message and return early, while a null argument throws at
     * length().
     */
    public static void saveImageToOMETIFFstack(String in_fn, String out_dn) throws Exception {

        if (in_fn.length() == 0) {
            System.out.println("\nERROR: Input filename is NULL!\n");
            return;
        }

        if (out_dn.length() == 0) {
            System.out.println("\nERROR: Output dirname is NULL!\n");
            return;
        }

        MetadataStore meta = MetadataTools.createOMEXMLMetadata();

        // The reader classes that ImageReader may choose from are listed in the readers.txt
        // resource, looked up relative to IFormatReader.
        ClassList defaultClasses = new ClassList("readers.txt", IFormatReader.class);
        IFormatReader myimagereader = new ImageReader(defaultClasses);
        myimagereader.setMetadataCollected(collectmeta);
        myimagereader.setOriginalMetadataPopulated(collectmetaorig);
        myimagereader.setMetadataFiltered(filtermeta);
        // The store must be attached before setId, because setId is what parses the file and fills
        // it.
        myimagereader.setMetadataStore(meta);
        // The wrapper is added after the inner reader is configured, and it splits multichannel
        // planes into one plane per channel. From here on, getImageCount, getSizeC and getIndex
        // count every channel as a separate plane.
        myimagereader = new ChannelSeparator(myimagereader);

        // A FormatException or IOException from setId is printed, and the method carries on with
        // the reader as it stands.
        try {
            myimagereader.setId(in_fn);
        } catch (FormatException exc) {
            exc.printStackTrace();
        } catch (IOException exc) {
            exc.printStackTrace();
        }

        MetadataStore metarestore = myimagereader.getMetadataStore();
        // The store created above is an OME-XML metadata object that implements both the store and
        // the retrieve interfaces, so the same object is written through metarestore and read
        // through metaretrieve.
        MetadataRetrieve metaretrieve = (MetadataRetrieve) metarestore;

        int numbimgs = myimagereader.getImageCount();

        int xres = myimagereader.getSizeX();
        int yres = myimagereader.getSizeY();
        int zres = myimagereader.getSizeZ();
        int cres = myimagereader.getSizeC();
        int tres = myimagereader.getSizeT();

        String dimorder = myimagereader.getDimensionOrder();

        System.out.println("=============================================");
        System.out.println("Image INFO:");
        System.out.println("(" + xres + "," + yres + "," + zres + ") " + "(" + cres + "," + tres + ")");
        System.out.println("Number of images to save: " + numbimgs);
        System.out.println("Dimensions Order: "+dimorder);
        // Indexes (0,0) read only the first image and its first pixels block. If a physical size
        // is unset, string concatenation prints "null".
        System.out.println("(voxel size) X: " + metaretrieve.getDimensionsPhysicalSizeX(0,0) + " Y: " + metaretrieve.getDimensionsPhysicalSizeY(0,0) + " Z: " + metaretrieve.getDimensionsPhysicalSizeZ(0,0));
        System.out.println("TimeStep: (sec) " + metaretrieve.getDimensionsTimeIncrement(0,0));
        System.out.println("TimeStart: (sec) " + metaretrieve.getImageCreationDate(0));
        System.out.println("=============================================");
        System.out.println("Saving to OME-TIFF...");


        BufferedImage buffimage = null;

        // Tells the writer whether the current plane ends the file. It is recomputed for every
        // plane, and only z == zres-1 sets it.
        boolean eostack = false;

        // Extracts the base name after the last '/'. If there is no '/', lastIndexOf returns -1
        // and the whole path is used.
        int index = in_fn.lastIndexOf("/");
        String infilname = "";
        if (index != -1) {
            infilname = in_fn.substring(index+1, in_fn.length());
        }
        else {
            infilname = in_fn;
        }

        // Dots become underscores, so "cells.lsm" turns into "cells_lsm" for use inside the output
        // file names.
        infilname = infilname.replace('.','_');

        int stackindex = 0;
        // Total number of files this method writes. progress is called once per time point with
        // the number of stacks already written. With tres=3 and cres=2 it prints 16.67, 50.0 and
        // 83.33.
        int numbstacks = tres*cres;

        // one OME-TIFF stack per time point and channel
        for (int t=0;t<tres;t++) {
            progress(stackindex,numbstacks);
            // Pads the index to three digits with a "T" prefix: 7 becomes T007, 42 becomes T042
            // and 123 stays T123. Indices with four or more digits are left unpadded.
            int tdigits = Integer.toString(t).length();
            String tnumb = Integer.toString(t);
            if (tdigits == 1) {
                tnumb = "T00"+tnumb;
            }
            else if (tdigits == 2) {
                tnumb = "T0"+tnumb;
            }
            for (int c=0;c<cres;c++) {
                int cdigits = Integer.toString(c).length();
                String cnumb = Integer.toString(c);
                if (cdigits == 1) {
                    cnumb = "C00"+cnumb;
                }
                else if (cdigits == 2) {
                    cnumb = "C0"+cnumb;
                }
                // The path is built by plain concatenation, so out_dn must already end in a
                // separator; main supplies a trailing '/'. Example:
                // "out/T003_C001_cells_lsm.tiff".
                String savefilename = out_dn+tnumb+"_"+cnumb+"_"+infilname+".tiff";
                OMETiffWriter ometiffwriter = new OMETiffWriter();
                // The writer reads its metadata from the same object the loop below edits through
                // metarestore, so those edits are visible to it.
                ometiffwriter.setMetadataRetrieve(metaretrieve);
                ometiffwriter.setId(savefilename);
                for (int z=0;z<zres;z++) {
                    // Maps (z, c, t) to a plane number according to the reader's dimension order,
                    // which is why the loop order here does not need to match the file's storage
                    // order.
                    int i = myimagereader.getIndex(z,c,t);
                    eostack = false;
                    if (z == zres-1) {
                        eostack = true;
                    }
                    buffimage = myimagereader.openImage(i);
                    // Before each plane is saved, the first image's pixel sizes are set to C=1,
                    // T=1 and Z=zres. The metadata then describes a single-channel,
                    // single-time-point stack of zres planes, matching the content of this file.
                    metarestore.setPixelsSizeC(1, 0, 0);
                    metarestore.setPixelsSizeT(1, 0, 0);
                    metarestore.setPixelsSizeZ(zres, 0, 0);
                    // When the second argument is true, this is the final plane written to the
                    // file.
                    ometiffwriter.saveImage(buffimage, eostack);
                }
                ++stackindex;
            }

        }
    }


    /**
     * Writes one PNG per plane into out_dn/T###/C### directories. It also writes metadata.txt at
     * the top and two voxel-size text files in each channel directory. Unlike the stack converter,
     * exceptions from setId propagate to the caller.
     */
    public static void saveImageToPNG(String in_fn, String out_dn) throws Exception {

        if (in_fn.length() == 0) {
            System.out.println("\nERROR: Input filename is NULL!\n");
            return;
        }

        if (out_dn.length() == 0) {
            System.out.println("\nERROR: Output dirname is NULL!\n");
            return;
        }

        MetadataStore meta = MetadataTools.createOMEXMLMetadata();

        ClassList defaultClasses = new ClassList("readers.txt", IFormatReader.class);
        IFormatReader myimagereader = new ImageReader(defaultClasses);
        myimagereader.setMetadataCollected(collectmeta);
        myimagereader.setOriginalMetadataPopulated(collectmetaorig);
        myimagereader.setMetadataFiltered(filtermeta);
        myimagereader.setMetadataStore(meta);
        myimagereader = new ChannelSeparator(myimagereader);

        myimagereader.setId(in_fn);

        MetadataRetrieve metaretrieve = (MetadataRetrieve) myimagereader.getMetadataStore();

        int numbimgs = myimagereader.getImageCount();

        int xres = myimagereader.getSizeX();
        int yres = myimagereader.getSizeY();
        int zres = myimagereader.getSizeZ();
        int cres = myimagereader.getSizeC();
        int tres = myimagereader.getSizeT();

        String dimorder = myimagereader.getDimensionOrder();

        System.out.println("=============================================");
        System.out.println("Image INFO:");
        System.out.println("(" + xres + "," + yres + "," + zres + ") " + "(" + cres + "," + tres + ")");
        System.out.println("Number of images to save: " + numbimgs);
        System.out.println("Dimensions Order: "+dimorder);
        System.out.println("(voxel size) X: " + metaretrieve.getDimensionsPhysicalSizeX(0,0) + " Y: " + metaretrieve.getDimensionsPhysicalSizeY(0,0) + " Z: " + metaretrieve.getDimensionsPhysicalSizeZ(0,0));
        System.out.println("TimeStep: (sec) " + metaretrieve.getDimensionsTimeIncrement(0,0));
        System.out.println("TimeStart: (sec) " + metaretrieve.getImageCreationDate(0));
        System.out.println("=============================================");
        System.out.println("Saving to PNG...");

        // Writes four summary lines to metadata.txt. There is no newline after the last one.
        FileWriter fstream = new FileWriter(out_dn+"metadata.txt");
        BufferedWriter out = new BufferedWriter(fstream);
        out.write("Image Dimensions (XYZ)(CT): "+"(" + xres + "," + yres + "," + zres + ") " + "(" + cres + "," + tres + ")");
        out.newLine();
        out.write("Voxel Physical Size X: " + metaretrieve.getDimensionsPhysicalSizeX(0,0) + " Y: " + metaretrieve.getDimensionsPhysicalSizeY(0,0) + " Z: " + metaretrieve.getDimensionsPhysicalSizeZ(0,0));
        out.newLine();
        out.write("TimeStart: (sec) " + metaretrieve.getImageCreationDate(0));
        out.newLine();
        out.write("TimeStepSize: (sec) " + metaretrieve.getDimensionsTimeIncrement(0,0));
        out.close();

        int index = in_fn.lastIndexOf("/");
        String infilname = "";
        if (index != -1) {
            infilname = in_fn.substring(index+1, in_fn.length());
        }
        else {
            infilname = in_fn;
        }

        infilname = infilname.replace('.','_');

        BufferedImage buffimage = null;

        // output layout: T###/C###/<name>_T###_Z###_C###.png
        for (int t=0;t<tres;t++) {
            // Pads the index to three digits without a letter; the "T" is added separately in both
            // the directory name and the file name.
            int tdigits = Integer.toString(t).length();
            String tnumb = Integer.toString(t);
            if (tdigits == 1) {
                tnumb = "00"+tnumb;
            }
            else if (tdigits == 2) {
                tnumb = "0"+tnumb;
            }
            String timeoutdirname = out_dn+"T"+tnumb+"/";
            // mkdir creates only the last path level, so out_dn must already exist, which main
            // ensures. An existing directory makes it return false, and that result is ignored.
            new File(timeoutdirname).mkdir();
            for (int z=0;z<zres;z++) {
                int zdigits = Integer.toString(z).length();
                String znumb = Integer.toString(z);
                if (zdigits == 1) {
                    znumb = "00"+znumb;
                }
                else if (zdigits == 2) {
                    znumb = "0"+znumb;
                }
                for (int c=0;c<cres;c++) {
                    int cdigits = Integer.toString(c).length();
                    String cnumb = Integer.toString(c);
                    if (cdigits == 1) {
                        cnumb = "00"+cnumb;
                    }
                    else if (cdigits == 2) {
                        cnumb = "0"+cnumb;
                    }
                    // The channel directory is requested on every z pass. After the first pass
                    // mkdir just returns false for the existing directory.
                    String channeloutdirname = timeoutdirname+"C"+cnumb+"/";
                    new File(channeloutdirname).mkdir();
                    int i = myimagereader.getIndex(z,c,t);
                    buffimage = myimagereader.openImage(i);
                    // Example result: "out/T000/C001/cells_lsm_T000_Z005_C001.png".
                    String savefilename = channeloutdirname+infilname+"_T"+tnumb+"_Z"+znumb+"_C"+cnumb+".png";
                    // The percentage follows the reader's plane index i rather than a loop
                    // counter. It therefore rises steadily only when the reader's dimension order
                    // matches the t, z, c loop nesting.
                    progress(i,numbimgs);
                    // Only the first depth pass writes the two text files. Each channel directory
                    // of each time point gets them once, both with the same x, y and z physical
                    // sizes.
                    if (z == 0) {
                        fstream = new FileWriter(channeloutdirname+"voxelscale.txt");
                        out = new BufferedWriter(fstream);
                        out.write("x " + metaretrieve.getDimensionsPhysicalSizeX(0,0));
                        out.newLine();
                        out.write("y " + metaretrieve.getDimensionsPhysicalSizeY(0,0));
                        out.newLine();
                        out.write("z " + metaretrieve.getDimensionsPhysicalSizeZ(0,0));
                        out.newLine();
                        out.close();

                        fstream = new FileWriter(channeloutdirname+"voxelspacing.txt");
                        out = new BufferedWriter(fstream);
                        out.write("x " + metaretrieve.getDimensionsPhysicalSizeX(0,0));
                        out.newLine();
                        out.write("y " + metaretrieve.getDimensionsPhysicalSizeY(0,0));
                        out.newLine();
                        out.write("z " + metaretrieve.getDimensionsPhysicalSizeZ(0,0));
                        out.newLine();
                        out.close();
                    }
                    // Each plane gets its own writer. The true flag marks the plane as the file's
                    // last, and close finishes the file before the next one is opened.
                    APNGWriter pngwriter = new APNGWriter();
                    pngwriter.setMetadataRetrieve((MetadataRetrieve) meta);
                    pngwriter.setId(savefilename);
                    pngwriter.saveImage(buffimage,true);
                    pngwriter.close();
                }
            }
        }

        System.out.println("");
        System.out.println("=============================================");
        System.out.println("Finished...");

    }

    /**
     * Same flow as the PNG converter, but each plane is written as a separate OME-TIFF. The layout
     * is the same T###/C### directories, with metadata.txt at the top and the two voxel-size files
     * in each channel directory.
     */
    public static void saveImageToOMETIFF(String in_fn, String out_dn) throws Exception {

        if (in_fn.length() == 0) {
            System.out.println("\nERROR: Input filename is NULL!\n");
            return;
        }

        if (out_dn.length() == 0) {
            System.out.println("\nERROR: Output dirname is NULL!\n");
            return;
        }

        MetadataStore meta = MetadataTools.createOMEXMLMetadata();

        ClassList defaultClasses = new ClassList("readers.txt", IFormatReader.class);
        IFormatReader myimagereader = new ImageReader(defaultClasses);
        myimagereader.setMetadataCollected(collectmeta);
        myimagereader.setOriginalMetadataPopulated(collectmetaorig);
        myimagereader.setMetadataFiltered(filtermeta);
        myimagereader.setMetadataStore(meta);
        myimagereader = new ChannelSeparator(myimagereader);

        myimagereader.setId(in_fn);

        MetadataRetrieve metaretrieve = (MetadataRetrieve) myimagereader.getMetadataStore();

        int numbimgs = myimagereader.getImageCount();

        int xres = myimagereader.getSizeX();
        int yres = myimagereader.getSizeY();
        int zres = myimagereader.getSizeZ();
        int cres = myimagereader.getSizeC();
        int tres = myimagereader.getSizeT();

        String dimorder = myimagereader.getDimensionOrder();

        System.out.println("=============================================");
        System.out.println("Image INFO:");
        System.out.println("(" + xres + "," + yres + "," + zres + ") " + "(" + cres + "," + tres + ")");
        System.out.println("Number of images to save: " + numbimgs);
        System.out.println("Dimensions Order: "+dimorder);
        System.out.println("(voxel size) X: " + metaretrieve.getDimensionsPhysicalSizeX(0,0) + " Y: " + metaretrieve.getDimensionsPhysicalSizeY(0,0) + " Z: " + metaretrieve.getDimensionsPhysicalSizeZ(0,0));
        System.out.println("TimeStep: (sec) " + metaretrieve.getDimensionsTimeIncrement(0,0));
        System.out.println("TimeStart: (sec) " + metaretrieve.getImageCreationDate(0));
        System.out.println("=============================================");
        System.out.println("Saving to OME-TIFF...");


        FileWriter fstream = new FileWriter(out_dn+"metadata.txt");
        BufferedWriter out = new BufferedWriter(fstream);
        out.write("Image Dimensions (XYZ)(CT): "+"(" + xres + "," + yres + "," + zres + ") " + "(" + cres + "," + tres + ")");
        out.newLine();
        out.write("Voxel Physical Size X: " + metaretrieve.getDimensionsPhysicalSizeX(0,0) + " Y: " + metaretrieve.getDimensionsPhysicalSizeY(0,0) + " Z: " + metaretrieve.getDimensionsPhysicalSizeZ(0,0));
        out.newLine();
        out.write("TimeStart: (sec) " + metaretrieve.getImageCreationDate(0));
        out.newLine();
        out.write("TimeStepSize: (sec) " + metaretrieve.getDimensionsTimeIncrement(0,0));
        out.close();

        int index = in_fn.lastIndexOf("/");
        String infilname = "";
        if (index != -1) {
            infilname = in_fn.substring(index+1, in_fn.length());
        }
        else {
            infilname = in_fn;
        }

        infilname = infilname.replace('.','_');

        BufferedImage buffimage = null;

        // output layout: T###/C###/<name>_T###_Z###_C###.tif
        for (int t=0;t<tres;t++) {
            int tdigits = Integer.toString(t).length();
            String tnumb = Integer.toString(t);
            if (tdigits == 1) {
                tnumb = "00"+tnumb;
            }
            else if (tdigits == 2) {
                tnumb = "0"+tnumb;
            }
            String timeoutdirname = out_dn+"T"+tnumb+"/";
            new File(timeoutdirname).mkdir();
            for (int z=0;z<zres;z++) {
                int zdigits = Integer.toString(z).length();
                String znumb = Integer.toString(z);
                if (zdigits == 1) {
                    znumb = "00"+znumb;
                }
                else if (zdigits == 2) {
                    znumb = "0"+znumb;
                }
                for (int c=0;c<cres;c++) {
                    int cdigits = Integer.toString(c).length();
                    String cnumb = Integer.toString(c);
                    if (cdigits == 1) {
                        cnumb = "00"+cnumb;
                    }
                    else if (cdigits == 2) {
                        cnumb = "0"+cnumb;
                    }
                    String channeloutdirname = timeoutdirname+"C"+cnumb+"/";
                    new File(channeloutdirname).mkdir();
                    int i = myimagereader.getIndex(z,c,t);
                    buffimage = myimagereader.openImage(i);
                    String savefilename = channeloutdirname+infilname+"_T"+tnumb+"_Z"+znumb+"_C"+cnumb+".tif";
                    progress(i,numbimgs);
                    if (z == 0) {
                        fstream = new FileWriter(channeloutdirname+"voxelscale.txt");
                        out = new BufferedWriter(fstream);
                        out.write("x " + metaretrieve.getDimensionsPhysicalSizeX(0,0));
                        out.newLine();
                        out.write("y " + metaretrieve.getDimensionsPhysicalSizeY(0,0));
                        out.newLine();
                        out.write("z " + metaretrieve.getDimensionsPhysicalSizeZ(0,0));
                        out.newLine();
                        out.close();

                        fstream = new FileWriter(channeloutdirname+"voxelspacing.txt");
                        out = new BufferedWriter(fstream);
                        out.write("x " + metaretrieve.getDimensionsPhysicalSizeX(0,0));
                        out.newLine();
                        out.write("y " + metaretrieve.getDimensionsPhysicalSizeY(0,0));
                        out.newLine();
                        out.write("z " + metaretrieve.getDimensionsPhysicalSizeZ(0,0));
                        out.newLine();
                        out.close();
                    }
                    // A fresh writer is created for each plane and closed after its single
                    // saveImage call, so every plane ends up in its own file.
                    OMETiffWriter ometiffwriter = new OMETiffWriter();
                    ometiffwriter.setMetadataRetrieve(metaretrieve);
                    ometiffwriter.setId(savefilename);
                    ometiffwriter.saveImage(buffimage,true);
                    ometiffwriter.close();
                }
            }
        }

        System.out.println("");
        System.out.println("=============================================");
        System.out.println("Finished...");

    }

    /**
     * Reads positional arguments, derives the output directory from the input path and runs one
     * converter. Nothing is converted unless the input path exists and the mode arguments match
     * one of the accepted combinations.
     */
    public static void main(String[] args) throws Exception {

        System.out.println("=============================================");
        System.out.println("BIOFORMATS CONVERTER v1.0");
        System.out.println("author: Alex Sample.");
        System.out.println("");
        System.out.println("for more info use --help");
        System.out.println("=============================================");


        int argindex = 0;

        String inputfilename = "";
        String outputdirectory = "";
        String stackmode = "";
        String filemode = "";
        // "--help" in any position prints usage and returns before any conversion. Only the first
        // three other arguments are kept, and any further ones are ignored.
        for (String s : args) {
            if (s.equals("--help")) {
                System.out.println("This program takes as input one of the many");
                System.out.println("supported image filetypes by the bioformats");
                System.out.println("library and saves it as a stack of OME-TIFF.");
                System.out.println("files for your image.");
                System.out.println("");
                System.out.println("usage: aldeVan [inputfilename] [filemode] [outputmode]");
                System.out.println("");
                System.out.println("[filemode] can either be 'TIFF' or 'PNG'.");
                System.out.println("[outputmode] can either be 'single' or 'stack' when you save as TIFFs.");
                System.out.println("=============================================");
                return;
            }
            if (argindex == 0) {
                inputfilename = s;
            }
            if (argindex == 1) {
                filemode = s;
            }
            if (argindex == 2) {
                stackmode = s;
            }

            ++argindex;
        }

        int index = inputfilename.lastIndexOf("/");
        // Keeps the input's parent path and replaces dots only in its base name. "data/cells.lsm"
        // becomes "data/cells_lsm". With no '/', index is -1, the prefix is empty and the result
        // is "cells_lsm".
        outputdirectory = inputfilename.substring(0, index+1) + inputfilename.substring(index+1).replace(".","_");
        // The trailing '/' is required because the converters append file and directory names by
        // plain concatenation.
        outputdirectory = outputdirectory+"/";

        boolean exists = new File(inputfilename).exists();

        if (exists) {
            // Creates a single directory level. Its parent is the input file's own directory,
            // which must exist for the check above to pass.
            new File(outputdirectory).mkdir();
            System.out.println("inputfilename: "+inputfilename);
            System.out.println("outputdirectory: "+outputdirectory);
            System.out.println("filemode: " + filemode);
            System.out.println("stackmode: " + stackmode);
            // Matching is exact and case-sensitive. "PNG" ignores the third argument, while "TIFF"
            // needs "stack" or "single". Any other combination, including "TIFF" with no third
            // argument, prints the settings and writes nothing.
            if (filemode.equals("TIFF")) {
                if (stackmode.equals("stack")) {
                    saveImageToOMETIFFstack(inputfilename, outputdirectory);
                }
                else if (stackmode.equals("single")) {
                    saveImageToOMETIFF(inputfilename, outputdirectory);
                }
            }
            else if (filemode.equals("PNG")) {
                saveImageToPNG(inputfilename, outputdirectory);
            }
        }
        else {
            System.out.println("\nERROR: inputfilename: '"+inputfilename+"' DOES NOT EXIST!\n");
        }

    }
}
