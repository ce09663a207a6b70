// Build helper run by the pom with `java build-tools/AarTool.java ...` (a single-file JDK program):
//   unpack <aar-dir> <out-dir> <classes-dir>   extracts each AAR and unzips its jars into the class folder
//   link <project-dir> <aars-dir> <out-dir>    runs Debian's aapt 1 over the app's res and the AARs' res
// aapt 1 can't read some of today's AAR values XML, so each AAR's res/ is copied with small rewrites first.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The framework resource package that aapt links against with -I and that frameworkAttrs dumps to
 * learn which android: attributes exist.
 */
public class AarTool {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    /**
     * The first argument picks the command and the next three are paths; an unknown command throws
     * IllegalArgumentException naming it.
     */
    public static void main(String[] args) throws Exception {
        if (args[0].equals("unpack")) unpack(Paths.get(args[1]), Paths.get(args[2]), Paths.get(args[3]));
        else if (args[0].equals("link")) link(Paths.get(args[1]), Paths.get(args[2]), Paths.get(args[3]));
        else throw new IllegalArgumentException(args[0]);
    }

    /**
     * A missing AAR folder means nothing to do. Each AAR is extracted whole to a folder named
     * after its file (lib-1.0.aar gives outDir/lib-1.0), then its jars' classes go into one shared
     * folder.
     */
    static void unpack(Path aarDir, Path outDir, Path classes) throws IOException {
        if (!Files.isDirectory(aarDir)) return;
        Files.createDirectories(classes);
        List<Path> aars;
        // Sorting fixes the order, so when two AARs ship the same class file, the later name wins
        // on every run.
        try (Stream<Path> s = Files.list(aarDir)) { aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = outDir.resolve(name);
            unzip(Files.readAllBytes(aar), dir);
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs")))
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
            for (Path jar : jars) unzip(Files.readAllBytes(jar), classes, e -> e.endsWith(".class")
                    || e.endsWith(".kotlin_module") || e.startsWith("META-INF/services/"));
        }
    }

    interface Filter { boolean keep(String name); }

    static void unzip(byte[] zip, Path dir) throws IOException { unzip(zip, dir, e -> true); }

    static void unzip(byte[] zip, Path dir, Filter filter) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Directory entries are skipped because each file creates its own parents.
                // META-INF/versions entries of multi-release jars are skipped even when the filter
                // keeps them, so only base classes are copied.
                if (e.isDirectory() || !filter.keep(e.getName()) || e.getName().startsWith("META-INF/versions")) continue;
                Path out = dir.resolve(e.getName()).normalize();
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void link(Path project, Path aars, Path out) throws Exception {
        // Stays null until an AAR's res needs copying, so aapt dump runs at most once per link and
        // not at all when every copy already exists.
        Set<String> frameworkAttrs = null;
        Path aarRes = out.resolve("aar-res");
        // aapt 1 links against the API 29 framework, which has no "specialUse" foreground service type
        Path manifest = out.resolve("AndroidManifest.xml");
        Files.createDirectories(out);
        // Only this exact text, with one leading space and double quotes, is removed; the rest of
        // the manifest is written unchanged.
        Files.writeString(manifest, Files.readString(project.resolve("src/main/AndroidManifest.xml"))
                .replace(" android:foregroundServiceType=\"specialUse\"", ""));
        // -m with -J writes R.java under out/r and -F writes the packaged resources;
        // --auto-add-overlay lets the later -S folders add resources the app's own res lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", FRAMEWORK,
                "-J", out.resolve("r").toString(), "-F", out.resolve("resources.ap_").toString(),
                "-S", project.resolve("src/main/res").toString()));
        TreeSet<String> packages = new TreeSet<>();
        List<Path> libs;
        try (Stream<Path> s = Files.list(aars)) { libs = s.filter(Files::isDirectory).sorted().collect(Collectors.toList()); }
        for (Path lib : libs) {
            Path res = lib.resolve("res");
            if (Files.isDirectory(res) && hasFiles(res)) {
                Path copy = aarRes.resolve(lib.getFileName());
                // A copy left by an earlier run is reused as it stands, so out/aar-res must be
                // deleted for changed AAR resources to be rewritten.
                if (!Files.isDirectory(copy)) {
                    if (frameworkAttrs == null) frameworkAttrs = frameworkAttrs();
                    copyRes(res, copy, frameworkAttrs);
                }
                cmd.add("-S");
                cmd.add(copy.toString());
            }
            Path rtxt = lib.resolve("R.txt");
            // Only libraries with a non-empty R.txt put their manifest package into
            // --extra-packages, so aapt also writes an R class there; a missing manifest throws.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(lib.resolve("AndroidManifest.xml")));
                if (m.find()) packages.add(m.group(1));
            }
        }
        if (Files.isDirectory(project.resolve("src/main/assets"))) {
            cmd.add("-A");
            cmd.add(project.resolve("src/main/assets").toString());
        }
        cmd.add("--extra-packages");
        // The TreeSet sorts and dedups, so packages b.x and a.y join as a.y:b.x; with no packages
        // an empty string is passed.
        cmd.add(String.join(":", packages));
        Files.createDirectories(out.resolve("r"));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    /**
     * Collects every name after android:attr/ in the dump, so android:attr/textColor adds
     * textColor. All output is read before waitFor so the pipe cannot fill; the exit code is not
     * checked.
     */
    static Set<String> frameworkAttrs() throws Exception {
        Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
        Set<String> attrs = new HashSet<>();
        Matcher m = Pattern.compile("android:attr/(\\w+)").matcher(new String(p.getInputStream().readAllBytes()));
        while (m.find()) attrs.add(m.group(1));
        p.waitFor();
        return attrs;
    }

    /**
     * Mirrors every regular file under res at the same relative path in copy; non-XML is copied
     * byte for byte, XML is read and written as UTF-8.
     */
    static void copyRes(Path res, Path copy, Set<String> fw) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
        for (Path f : files) {
            Path target = copy.resolve(res.relativize(f).toString());
            Files.createDirectories(target.getParent());
            if (!f.toString().endsWith(".xml")) { Files.copy(f, target, StandardCopyOption.REPLACE_EXISTING); continue; }
            String xml = Files.readString(f);
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            if (values) xml = rewriteValues(xml, fw);
            xml = dropMissingAttrs(xml, fw);
            Files.writeString(target, xml);
        }
    }

    static String rewriteValues(String xml, Set<String> fw) {
        // Turns the short id tag into the item form: <id name="a"/> becomes <item type="id"
        // name="a"/>; an id with other attributes is left alone.
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        Set<String> local = new TreeSet<>();
        Matcher m = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>").matcher(xml);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String block = m.group();
            // seen is reset per styleable, so a repeated attr is dropped only within one block and
            // the same attr in two styleables stays in both.
            Set<String> seen = new HashSet<>();
            Matcher a = Pattern.compile("(?s)<attr\\b[^>]*?name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)").matcher(block);
            StringBuilder bb = new StringBuilder();
            while (a.find()) {
                String name = a.group(1), attr = a.group();
                if (!seen.add(name)) attr = "";
                else if (name.startsWith("android:")) {
                    String bare = name.substring(8);
                    // <attr name="android:lStar"/> becomes <attr name="android_lStar"/> when the
                    // framework lacks lStar; a known framework attr keeps its name but loses its
                    // format.
                    if (!fw.contains(bare)) { attr = "<attr name=\"android_" + bare + "\"/>"; local.add(bare); }
                    else attr = attr.replaceAll("\\s+format=\"[^\"]*\"", "");
                }
                a.appendReplacement(bb, Matcher.quoteReplacement(attr));
            }
            a.appendTail(bb);
            m.appendReplacement(sb, Matcher.quoteReplacement(bb.toString()));
        }
        m.appendTail(sb);
        xml = sb.toString();
        // <item name="android:X"> for an X that framework-res (API 29) lacks
        Matcher i = Pattern.compile("(?s)<item name=\"android:(\\w+)\"[^>]*>[^<]*</item>").matcher(xml);
        sb = new StringBuilder();
        while (i.find()) i.appendReplacement(sb, fw.contains(i.group(1)) ? Matcher.quoteReplacement(i.group()) : "");
        i.appendTail(sb);
        xml = sb.toString();
        // a framework attr newer than API 29 (android:lStar) becomes a local attr, so its styleable field stays
        for (String bare : local) xml = xml.replace("</resources>", "<attr name=\"android_" + bare + "\" format=\"float\"/></resources>");
        return xml;
    }

    /**
     * Removes each whitespace-led android:X="..." attribute, space included, whose X the framework
     * lacks, in any XML; name="android:X" values are untouched because a quote precedes android:.
     */
    static String dropMissingAttrs(String xml, Set<String> fw) {
        Matcher m = Pattern.compile("\\sandroid:(\\w+)=\"[^\"]*\"").matcher(xml);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, fw.contains(m.group(1)) ? Matcher.quoteReplacement(m.group()) : "");
        m.appendTail(sb);
        return sb.toString();
    }
}
