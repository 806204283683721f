/*
 * Reads every .aar in the input directory in name order, unpacks their class jars into one classes
 * tree and, when a resource directory is given, copies each AAR's resources into a subdirectory
 * named after it. main drives the run: it compares a stamp of the AAR names, wipes old output,
 * unpacks each AAR, writes the merged service files, then calls rewriteResources to patch the
 * copied XML before writing order.txt. unjar shares one services map across all jars, and the
 * stamp is written last, so a run that stops early is redone next time.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build tool (run with `java AarUnpack.java`): Maven puts no AAR on a class path, so this unzips each
 * AAR's classes.jar and libs/*.jar into a module's classes directory, and (when a resource directory
 * is given) each AAR's res/, R.txt and AndroidManifest.xml, rewritten so that Debian's aapt v1 can
 * link them against API 29.
 *
 * Usage: AarUnpack <aar dir> <classes out> [<res out>]
 */
public class AarUnpack {
    public static void main(String[] args) throws Exception {
        Path aarDir = Paths.get(args[0]);
        Path classesOut = Paths.get(args[1]);
        Path resOut = args.length > 2 ? Paths.get(args[2]) : null;
        List<Path> aars;
        try (Stream<Path> s = Files.list(aarDir)) {
            // Sorting by path fixes the unpack order, so when two jars hold the same class path,
            // the copy from the alphabetically later AAR is the one left on disk.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        // The stamp is the sorted AAR file names joined by newlines, e.g. "a.aar\nb.aar"; adding,
        // removing or renaming an AAR changes it and forces a full rebuild.
        String stamp = aars.stream().map(p -> p.getFileName().toString()).collect(Collectors.joining("\n"));
        Path stampFile = classesOut.resolve("META-INF/aar-unpack.stamp");
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp)) {
            return;
        }
        // The AAR set changed: wipe, or stale classes stay.
        deleteTree(classesOut);
        if (resOut != null) deleteTree(resOut);
        Files.createDirectories(classesOut);
        // Service files are collected here and written once at the end, because two jars with the
        // same service file name would otherwise overwrite each other; TreeMap writes them in name
        // order.
        Map<String, StringBuilder> services = new TreeMap<>();
        List<String> order = new ArrayList<>();
        for (Path aar : aars) {
            // The AAR name without its extension names the per-AAR resource subdirectory, e.g.
            // core-1.0.aar becomes core-1.0.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    // Both the main classes.jar and every bundled jar under libs/ go into the same
                    // classes tree.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(e)) {
                            unjar(in, classesOut, services);
                        }
                    } else if (resOut != null && !e.isDirectory()
                            && (n.startsWith("res/") || n.startsWith("assets/") || n.equals("R.txt")
                                || n.equals("AndroidManifest.xml"))) {
                        // An entry such as "res/values-v31/values.xml" splits into res, values-v31
                        // and the file name, and skipDir checks the second part.
                        if (n.startsWith("res/") && skipDir(n.split("/")[1])) continue;
                        Path target = resOut.resolve(name).resolve(n);
                        Files.createDirectories(target.getParent());
                        try (InputStream in = zip.getInputStream(e)) {
                            Files.write(target, in.readAllBytes());
                        }
                    }
                }
            }
            // Only AARs that brought a res directory enter order, which Resources reads from
            // order.txt to pass each one to aapt; AARs with only an R.txt or a manifest are left
            // out.
            if (resOut != null && Files.isDirectory(resOut.resolve(name).resolve("res"))) order.add(name);
        }
        for (Map.Entry<String, StringBuilder> s : services.entrySet()) {
            Path p = classesOut.resolve("META-INF/services").resolve(s.getKey());
            Files.createDirectories(p.getParent());
            // Each merged file holds the text of every contributing jar, each followed by a
            // newline.
            Files.writeString(p, s.getValue().toString());
        }
        if (resOut != null) {
            Files.createDirectories(resOut);
            // Runs after all AARs are copied, because macro definitions are collected from every
            // AAR before any file is rewritten.
            rewriteResources(resOut, order);
            Files.writeString(resOut.resolve("order.txt"), String.join("\n", order) + "\n");
        }
        Files.createDirectories(stampFile.getParent());
        Files.writeString(stampFile, stamp);
    }

    static void unjar(InputStream raw, Path out, Map<String, StringBuilder> services) throws IOException {
        ZipInputStream in = new ZipInputStream(raw);
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory()) continue;
            if (n.startsWith("META-INF/services/")) {
                String key = n.substring("META-INF/services/".length());
                services.computeIfAbsent(key, k -> new StringBuilder())
                        .append(new String(in.readAllBytes(), StandardCharsets.UTF_8)).append('\n');
                continue;
            }
            // All other META-INF entries, such as manifests and signatures, are dropped;
            // .kotlin_module files are kept.
            if (n.startsWith("META-INF/") && !n.endsWith(".kotlin_module")) continue;
            // module-info.class is dropped at any depth in every jar.
            if (n.equals("module-info.class") || n.endsWith("/module-info.class")) continue;
            Path target = out.resolve(n);
            Files.createDirectories(target.getParent());
            // A later jar's entry at the same path replaces the earlier file.
            Files.write(target, in.readAllBytes());
        }
    }

    /** Qualifier directories that need an API level over 29 are left out. */
    static boolean skipDir(String dir) {
        // Only a -vN suffix at the end of the name counts: "drawable-v31" is skipped because 31 >
        // 29, while "values-v21" and "values" are kept.
        Matcher m = Pattern.compile("-v(\\d+)$").matcher(dir);
        return m.find() && Integer.parseInt(m.group(1)) > 29;
    }

    /**
     * Matches a definition with no nested tags; group 1 is the name and group 2 the body, which is
     * trimmed when stored.
     */
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>");

    static void rewriteResources(Path resOut, List<String> order) throws IOException {
        List<Path> xmls;
        try (Stream<Path> s = Files.walk(resOut)) {
            // Only XML under a res tree is rewritten; manifests and R.txt are left alone.
            xmls = s.filter(p -> p.toString().endsWith(".xml") && p.toString().contains("/res/"))
                    .collect(Collectors.toList());
        }
        // Macros are inlined at each use and then dropped.
        Map<String, String> macros = new HashMap<>();
        // Definitions from all files share one map, so a reference in one AAR resolves to a macro
        // defined in another; if a name repeats, the last file read wins.
        for (Path p : xmls) {
            Matcher m = MACRO.matcher(Files.readString(p));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        boolean lStarDeclared = false;
        for (Path p : xmls) {
            String s = Files.readString(p);
            String o = s;
            s = MACRO.matcher(s).replaceAll("");
            // Up to five passes expand macros whose bodies refer to other macros; an unknown name
            // is put back unchanged, so its reference stays and the loop ends after five passes.
            for (int i = 0; i < 5 && s.contains("@macro/"); i++) {
                Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(s);
                StringBuilder b = new StringBuilder();
                while (m.find()) m.appendReplacement(b, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
                m.appendTail(b);
                s = b.toString();
            }
            // The parent directory name, e.g. values-v21 or layout, decides which rewrites apply.
            String dir = p.getParent().getFileName().toString();
            if (dir.startsWith("values")) {
                // <id name="x"/> becomes <item type="id" name="x"/>.
                s = s.replaceAll("<id\\s+name=", "<item type=\"id\" name=");
                s = s.replaceAll("(<item type=\"id\" name=\"[^\"]*\"\\s*)/>", "$1/>");
                // Example: <dimen name="w">50%</dimen> becomes <item type="dimen"
                // format="fraction" name="w">50%</item>; dimens without a percent sign are
                // untouched.
                s = s.replaceAll("<dimen\\s+name=\"([^\"]+)\">([0-9.]+%)</dimen>",
                        "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                s = rewriteStyleables(s);
                // The local android_lStar attribute is declared only once per run, in the first
                // values file in walk order that refers to it, so it is not declared twice.
                if (s.contains("name=\"android_lStar\"")) {
                    if (!lStarDeclared) {
                        s = s.replaceFirst("</resources>", "<attr name=\"android_lStar\" format=\"float\"/></resources>");
                        lStarDeclared = true;
                    }
                }
                // Style items that set android:lStar are removed.
                s = s.replaceAll("<item name=\"android:lStar\">[^<]*</item>", "");
            } else {
                // In every non-values file the android:lStar attribute is dropped from all tags.
                s = s.replaceAll("\\s+android:lStar=\"[^\"]*\"", "");
                // In layouts, "@id/title" becomes "@+id/title", which declares the id when no
                // values file does.
                if (dir.startsWith("layout")) s = s.replace("\"@id/", "\"@+id/");
            }
            // Files are written back only when something changed.
            if (!s.equals(o)) Files.writeString(p, s);
        }
    }

    /**
     * DOTALL lets .*? span lines, and the lazy match stops at the first closing tag, so each
     * styleable is handled on its own.
     */
    static final Pattern STYLEABLE = Pattern.compile("<declare-styleable[^>]*>.*?</declare-styleable>", Pattern.DOTALL);

    static String rewriteStyleables(String s) {
        Matcher m = STYLEABLE.matcher(s);
        StringBuilder b = new StringBuilder();
        while (m.find()) {
            String block = m.group();
            // Inside a styleable, a reference to android:lStar is replaced by the local
            // android_lStar attribute that rewriteResources declares.
            block = block.replaceAll("<attr\\s+name=\"android:lStar\"[^>]*/>", "<attr name=\"android_lStar\"/>");
            Matcher a = Pattern.compile("<attr\\s[^>]*name=\"android:[^>]*>").matcher(block);
            StringBuilder c = new StringBuilder();
            while (a.find()) a.appendReplacement(c, Matcher.quoteReplacement(a.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
            a.appendTail(c);
            // quoteReplacement keeps any $ or \ in the block literal.
            m.appendReplacement(b, Matcher.quoteReplacement(c.toString()));
        }
        m.appendTail(b);
        return b.toString();
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts children before their parents, so each directory is already empty
            // when it is deleted.
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }
}
