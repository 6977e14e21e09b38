/*
 * Lists the .aar files in the first argument's folder, reads each matching inner jar whole into
 * memory, and passes its bytes to unjar, which writes that jar's entries under the second
 * argument's folder; later jars overwrite same-named files from earlier ones.
 */
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step: copies the classes of each AAR in a folder (its classes.jar and libs/*.jar) into an
 * output folder, since Maven puts no AAR on a class path. Usage: java AarClasses.java AAR_DIR OUT_DIR
 */
public class AarClasses {
    public static void main(String[] args) throws Exception {
        File[] aars = new File(args[0]).listFiles((dir, name) -> name.endsWith(".aar"));
        Path out = Path.of(args[1]);
        // listFiles gives null when the path is not a readable directory, so the loop then runs
        // zero times.
        for (File aar : aars == null ? new File[0] : aars) {
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
                    String name = entry.getName();
                    if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(entry)) {
                            unjar(in.readAllBytes(), out);
                        }
                    }
                }
            }
        }
    }

    private static void unjar(byte[] jar, Path out) throws Exception {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(jar))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                // Directory entries are skipped because folders come from file paths below;
                // META-INF entries, such as manifests, are left out of the output.
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                Path target = out.resolve(entry.getName());
                // Files.copy does not create missing parent folders.
                Files.createDirectories(target.getParent());
                // Reads only up to the end of the current entry.
                Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
