/*
 * Turns the project's sources, its AAR dependencies and their resources into plain directories
 * that a Maven compile and a JVM test run can use. main drives every step in a fixed order. It
 * rebuilds target/src-main, then unpacks AARs only when the set of AAR file names has changed
 * since the last run, which target/aar-stamp.txt tracks. It runs aapt so that R.java lands beside
 * the copied sources, and writes the test properties last. extractRes and copyRes pass every
 * resource file through write, which holds all the syntax rewrites.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by exec-maven-plugin at generate-sources (java build/Aars.java), from the project root.
 * 1. Puts the sources to compile into target/src-main: src/main/java and stubs/libs, less the files
 *    named in build/out-of-build.txt (a path prefix a line, # for comments; +prefix keeps what it names).
 * 2. Unzips the classes of every AAR that maven-dependency-plugin copied to target/aars/main into
 *    target/classes, and of the test-only ones in target/aars/test into target/test-classes.
 * 3. Copies the app's and the AARs' res/ folders, rewriting the syntax aapt 1 rejects, and links them with
 *    Debian's aapt against the API 29 framework-res.apk: R.java for every package into target/src-main,
 *    the resource APK target/resources.ap_.
 * 4. Writes com/android/tools/test_config.properties, through which Robolectric finds those resources.
 */
public class Aars {
    /**
     * Set with -Dtarget; every output path below resolves against it, while the inputs
     * (src/main/..., stubs/libs) stay relative to the working directory.
     */
    static final Path TARGET = Paths.get(System.getProperty("target", "target"));
    /**
     * A fixed absolute path outside TARGET, given to aapt as -I so that android: references
     * resolve against it.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /** Packages of the author's libraries whose R the tree uses but does not hold. */
    static final String LIBRARY_PACKAGES = "com.sylerex.genericlistfragment:com.sylerex.simpleanimationpopuplibrary";

    public static void main(String[] args) throws Exception {
        Path src = TARGET.resolve("src-main");
        // Wiping first also removes the R.java files of the previous aapt run, since aapt writes
        // into this same directory further down.
        deleteTree(src);
        // Set with -DoutOfBuild; without the file nothing is excluded. The + prefix is kept on the
        // line here and is read only in copySources.
        Path outList = Paths.get(System.getProperty("outOfBuild", "build/out-of-build.txt"));
        List<String> out = Files.exists(outList)
                ? Files.readAllLines(outList).stream().map(String::trim)
                    .filter(l -> !l.isEmpty() && !l.startsWith("#")).collect(Collectors.toList())
                : List.of();
        copySources(Paths.get("src/main/java"), src, out);
        // Copied second with REPLACE_EXISTING, so a stub at the same relative path as a file in
        // src/main/java replaces it.
        copySources(Paths.get("stubs/libs"), src, out);

        List<Path> mainAars = list(TARGET.resolve("aars/main"), ".aar");
        Set<String> mainNames = mainAars.stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
        // An AAR whose file name appears in both folders counts as main only, so its classes land
        // in target/classes and not also in test-classes.
        List<Path> testAars = list(TARGET.resolve("aars/test"), ".aar").stream()
                .filter(p -> !mainNames.contains(p.getFileName().toString())).collect(Collectors.toList());

        // Sorted main names, a -- line, then sorted test-only names, e.g.
        // "a.aar\nb.aar\n--\nt.aar". Only file names go into it, not contents.
        String stamp = String.join("\n", mainNames.stream().sorted().collect(Collectors.toList()))
                + "\n--\n" + testAars.stream().map(p -> p.getFileName().toString()).sorted().collect(Collectors.joining("\n"));
        Path stampFile = TARGET.resolve("aar-stamp.txt");
        Path resRoot = TARGET.resolve("aar-res");
        // True when no stamp exists or it differs. When false, the AAR classes are not unpacked
        // again and the aar-res folders from the earlier run are reused.
        boolean fresh = !(Files.exists(stampFile) && Files.readString(stampFile).equals(stamp));
        List<String> packages = new ArrayList<>();
        List<Path> aarRes = new ArrayList<>();
        if (fresh) deleteTree(resRoot);
        for (Path aar : mainAars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path res = resRoot.resolve(name);
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                if (fresh) {
                    unzipClasses(zip, TARGET.resolve("classes"));
                    extractRes(zip, res);
                }
                // Runs on every run, fresh or not, so packages is always complete. A size of -1
                // (unknown) still passes the nonzero test.
                String pkg = manifestPackage(zip);
                ZipEntry rtxt = zip.getEntry("R.txt");
                if (pkg != null && rtxt != null && rtxt.getSize() != 0) packages.add(pkg);
            }
            // The folder exists only if the AAR held at least one file under res/, in this run or
            // an earlier fresh one.
            if (Files.isDirectory(res)) aarRes.add(res);
        }
        if (fresh) {
            for (Path aar : testAars)
                try (ZipFile zip = new ZipFile(aar.toFile())) { unzipClasses(zip, TARGET.resolve("test-classes")); }
            // Written only after all unpacking succeeded, so a run that throws before this point
            // leaves the old stamp and the next run is fresh again.
            Files.writeString(stampFile, stamp);
        }

        Path appRes = TARGET.resolve("res-app");
        // App resources are recopied on every run rather than gated by the stamp.
        deleteTree(appRes);
        if (Files.isDirectory(Paths.get("src/main/res"))) copyRes(Paths.get("src/main/res"), appRes);

        // -m writes R.java under package folders inside -J, and --auto-add-overlay lets later -S
        // folders add resources the earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK));
        // aapt lets the leftmost -S win a clash, so the app's resources go before the AARs'.
        if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
        for (Path r : aarRes) { cmd.add("-S"); cmd.add(r.toString()); }
        if (Files.isDirectory(Paths.get("src/main/assets"))) { cmd.add("-A"); cmd.add("src/main/assets"); }
        // Drops the package that the properties file below names as the app's own.
        packages.remove("com.calrenex.sanalmikroskopi");
        // LinkedHashSet drops duplicates but keeps first-seen order; with no AAR packages the
        // value starts with the colon.
        cmd.add("--extra-packages"); cmd.add(String.join(":", new LinkedHashSet<>(packages)) + ":" + LIBRARY_PACKAGES);
        cmd.add("-J"); cmd.add(src.toString());
        cmd.add("-F"); cmd.add(TARGET.resolve("resources.ap_").toString());
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO puts aapt's messages in the build log; a nonzero exit ends the step before the
        // properties are written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // Placed under test-classes so it is on the test classpath; absolute paths keep it valid
        // from any working directory.
        Path config = TARGET.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + Paths.get("src/main/AndroidManifest.xml").toAbsolutePath()
                + "\nandroid_resource_apk=" + TARGET.resolve("resources.ap_").toAbsolutePath()
                + "\nandroid_custom_package=com.calrenex.sanalmikroskopi\n");
    }

    /**
     * Skips a file whose slash-separated relative path starts with any line, unless a +line
     * matches too. With "a/" and "+a/b/", a/x.java is skipped and a/b/y.java is copied. Matching
     * is by plain string prefix, so "a" also catches "ab/z.java".
     */
    static void copySources(Path from, Path to, List<String> out) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String rel = from.relativize(f).toString().replace('\\', '/');
                boolean kept = out.stream().anyMatch(l -> l.startsWith("+") && rel.startsWith(l.substring(1)));
                if (!kept && out.stream().anyMatch(rel::startsWith)) continue;
                Path dest = to.resolve(rel);
                Files.createDirectories(dest.getParent());
                Files.copy(f, dest, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Walks recursively and matches the suffix on the whole path; a missing folder gives an empty
     * list, and results are sorted by path.
     */
    static List<Path> list(Path dir, String suffix) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.walk(dir)) {
            return s.filter(f -> f.toString().endsWith(suffix)).sorted().collect(Collectors.toList());
        }
    }

    static void unzipClasses(ZipFile aar, Path dest) throws IOException {
        for (ZipEntry e : Collections.list(aar.entries())) {
            String n = e.getName();
            if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar")))
                try (ZipInputStream jar = new ZipInputStream(aar.getInputStream(e))) {
                    for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                        if (c.isDirectory() || (c.getName().startsWith("META-INF/") && !c.getName().endsWith(".kotlin_module"))) continue;
                        Path f = dest.resolve(c.getName());
                        Files.createDirectories(f.getParent());
                        // Reads only up to the end of the current entry, so each file gets just
                        // its own bytes.
                        Files.copy(jar, f, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
        }
    }

    static void extractRes(ZipFile aar, Path dest) throws IOException {
        for (ZipEntry e : Collections.list(aar.entries())) {
            String n = e.getName();
            if (!n.startsWith("res/") || e.isDirectory()) continue;
            // Removes the four characters of "res/", so res/values/a.xml goes to
            // dest/values/a.xml.
            Path f = dest.resolve(n.substring(4));
            Files.createDirectories(f.getParent());
            try (InputStream in = aar.getInputStream(e)) { write(f, in.readAllBytes()); }
        }
    }

    static void copyRes(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path dest = to.resolve(from.relativize(f).toString());
                Files.createDirectories(dest.getParent());
                write(dest, Files.readAllBytes(f));
            }
        }
    }

    static final Pattern ID = Pattern.compile("<id name=\"([^\"]+)\"\\s*/>");
    static final Pattern FRAMEWORK_ATTR_FORMAT = Pattern.compile("<attr format=\"[^\"]*\" (name=\"android:[^\"]+\")|(<attr name=\"android:[^\"]+\") format=\"[^\"]*\"");
    static final Pattern PERCENT_DIMEN = Pattern.compile("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>");

    /** Writes a resource file, rewriting the aapt2-era syntax that aapt 1 rejects. */
    static void write(Path f, byte[] data) throws IOException {
        // Judged by folder-name prefix, so qualified folders such as values-v21 or layout-land are
        // rewritten too. Files other than .xml are written unchanged.
        String dir = f.getParent().getFileName().toString();
        if (f.toString().endsWith(".xml")) {
            String xml = new String(data, "UTF-8");
            if (dir.startsWith("values")) {
                xml = ID.matcher(xml).replaceAll("<item type=\"id\" name=\"$1\"/>");
                // Group 1 is set when format comes first, group 2 when name does: <attr
                // format="color" name="android:textColor" becomes <attr name="android:textColor".
                xml = FRAMEWORK_ATTR_FORMAT.matcher(xml).replaceAll(m -> m.group(1) != null ? "<attr " + m.group(1) : m.group(2));
                // <dimen name="w">50%</dimen> becomes <item type="dimen" format="fraction"
                // name="w">50%</item>.
                xml = PERCENT_DIMEN.matcher(xml).replaceAll("<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
            } else if (dir.startsWith("layout") || dir.startsWith("menu")) {
                // The match includes the opening quote, so "@android:id/ values are left alone.
                xml = xml.replace("\"@id/", "\"@+id/");
            }
            data = xml.getBytes("UTF-8");
        }
        Files.write(f, data);
    }

    /**
     * Reads the manifest as text and takes the first package="..." match. No manifest or no match
     * gives null, and then the AAR adds no package.
     */
    static String manifestPackage(ZipFile aar) throws IOException {
        ZipEntry m = aar.getEntry("AndroidManifest.xml");
        if (m == null) return null;
        try (InputStream in = aar.getInputStream(m)) {
            Matcher x = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(in.readAllBytes(), "UTF-8"));
            return x.find() ? x.group(1) : null;
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse path order puts children before their parents, so each folder is empty by
            // the time it is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
