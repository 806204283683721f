/*
 * Runs aapt once over the manifest, the app's resources and each unpacked AAR res directory listed
 * in order.txt, then generates R classes from the R.txt that aapt writes. main builds a merged
 * assets tree, calls aapt, reads the symbol table with readSymbols, collects per-package symbol
 * keys from each AAR's own R.txt and manifest, and hands them to writeR. Every generated R takes
 * its ids from the app's table, so all packages agree with the packaged resources. The run ends by
 * writing the test configuration that points at the manifest, assets, resource package and app
 * package.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

/**
 * Build tool (run with `java Resources.java`): links the app's resources and the AARs' resources with
 * Debian's aapt v1, writes the app's R.java, one R.java per library package holding only the symbols
 * in that AAR's R.txt (with the ids of the app's linked R.txt), R classes for the other packages that
 * the app's files import R from, and Robolectric's test_config.properties.
 *
 * Usage: Resources <manifest> <app res> <assets> <aar res dir> <framework-res.apk> <gen dir> <out dir>
 *        <test classes dir> <extra R packages, comma separated>
 */
public class Resources {
    public static void main(String[] args) throws Exception {
        Path manifest = Paths.get(args[0]).toAbsolutePath();
        Path appRes = Paths.get(args[1]).toAbsolutePath();
        Path assets = Paths.get(args[2]).toAbsolutePath();
        Path aarRes = Paths.get(args[3]).toAbsolutePath();
        String framework = args[4];
        Path gen = Paths.get(args[5]).toAbsolutePath();
        Path out = Paths.get(args[6]).toAbsolutePath();
        Path testClasses = Paths.get(args[7]).toAbsolutePath();
        // Blank items are dropped, so an empty argument gives no extra packages and "a.b,,c.d"
        // gives [a.b, c.d].
        List<String> extra = Arrays.stream(args[8].split(",")).filter(s -> !s.isBlank()).collect(Collectors.toList());

        Files.createDirectories(gen);
        Files.createDirectories(out);
        Files.createDirectories(assets);
        // order.txt comes from AarUnpack and lists, in name order, the AARs that have a res
        // directory.
        List<String> libs = Files.readAllLines(aarRes.resolve("order.txt")).stream()
                .filter(s -> !s.isBlank()).collect(Collectors.toList());
        Path apk = out.resolve("resources.ap_");
        // aapt takes one assets dir: the app's assets and each AAR's, merged (the app's win).
        Path mergedAssets = out.resolve("assets");
        // The tree is cleared first, so assets from an AAR dropped since the last run do not stay
        // behind.
        deleteTree(mergedAssets);
        Files.createDirectories(mergedAssets);
        List<Path> assetDirs = new ArrayList<>();
        try (Stream<Path> s = Files.list(aarRes)) {
            s.map(d -> d.resolve("assets")).filter(Files::isDirectory).sorted().forEach(assetDirs::add);
        }
        // The app's assets are copied first; because copyTree never overwrites, the alphabetically
        // first AAR wins any path the AARs share.
        assetDirs.add(0, assets);
        for (Path dir : assetDirs) copyTree(dir, mergedAssets);
        // -m writes R.java into package directories under gen, and --output-text-symbols writes
        // R.txt into out, which readSymbols reads next.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-I", framework, "-J", gen.toString(),
                "-F", apk.toString(), "-A", mergedAssets.toString(), "--output-text-symbols", out.toString()));
        if (Files.isDirectory(appRes)) cmd.addAll(List.of("-S", appRes.toString()));
        // Each AAR's res directory is passed as its own -S after the app's, in order.txt order.
        for (String lib : libs) cmd.addAll(List.of("-S", aarRes.resolve(lib).resolve("res").toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit stops the build before an old R.txt could be read.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // type -> name -> R.txt line ("int id foo 0x7f0a0001")
        Map<String, Map<String, String[]>> app = readSymbols(out.resolve("R.txt"));
        String appPackage = manifestPackage(manifest);

        Map<String, Set<String>> perPackage = new TreeMap<>();
        for (String lib : libs) {
            Path dir = aarRes.resolve(lib);
            Path rtxt = dir.resolve("R.txt");
            if (!Files.exists(rtxt) || !Files.exists(dir.resolve("AndroidManifest.xml"))) continue;
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            // The app's own package is skipped because aapt has already written its R.java to gen.
            if (pkg == null || pkg.equals(appPackage)) continue;
            // AARs that share a package merge their keys into one set.
            Set<String> keys = perPackage.computeIfAbsent(pkg, k -> new TreeSet<>());
            for (String line : Files.readAllLines(rtxt)) {
                // Example: "int id foo 0x7f0a0001" gives the key "id/foo"; the limit of 4 keeps
                // the spaces of an int[] value in the last field.
                String[] f = line.split(" ", 4);
                if (f.length >= 3) keys.add(f[1] + "/" + f[2]);
            }
        }
        // AARs whose R.txt is empty or absent still compile against their package's R.
        for (String lib : allAarPackages(aarRes, libs)) perPackage.computeIfAbsent(lib, k -> new TreeSet<>());
        // allAarPackages does not filter out the app's package, so it is removed again here to
        // keep writeR from overwriting aapt's R.java.
        perPackage.remove(appPackage);
        for (Map.Entry<String, Set<String>> e : perPackage.entrySet()) {
            // false leaves the fields non-final, so they are not compile-time constants and javac
            // does not inline the ids into library classes.
            writeR(gen, e.getKey(), app, e.getValue(), false);
        }
        // Extra packages get every app symbol, because keep is null.
        for (String pkg : extra) writeR(gen, pkg, app, null, false);

        // Written under the test classes directory, so it is on the test class path.
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + manifest + "\n"
                + "android_merged_assets=" + mergedAssets + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=" + appPackage + "\n");
    }

    /**
     * Paths are relativized and resolved as strings; a file already at the target is skipped.
     */
    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.exists(target)) continue;
                Files.createDirectories(target.getParent());
                Files.copy(p, target);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }

    /**
     * Collects the package of every AAR directory that has both a manifest and an R.txt, including
     * ones absent from libs; libs itself is not read.
     */
    static List<String> allAarPackages(Path aarRes, List<String> libs) throws IOException {
        List<String> pkgs = new ArrayList<>();
        try (Stream<Path> s = Files.list(aarRes)) {
            for (Path d : s.collect(Collectors.toList())) {
                Path m = d.resolve("AndroidManifest.xml");
                if (Files.exists(m) && Files.exists(d.resolve("R.txt"))) {
                    String pkg = manifestPackage(m);
                    if (pkg != null) pkgs.add(pkg);
                }
            }
        }
        return pkgs;
    }

    static String manifestPackage(Path manifest) throws IOException {
        // The first package="..." anywhere in the file wins; null when there is none.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    static Map<String, Map<String, String[]>> readSymbols(Path rtxt) throws IOException {
        Map<String, Map<String, String[]>> map = new TreeMap<>();
        for (String line : Files.readAllLines(rtxt)) {
            // The fields are kind, type, name and value; lines with fewer than four are skipped.
            String[] f = line.split(" ", 4);
            if (f.length < 4) continue;
            // Types are sorted by the TreeMap while names keep their file order; a repeated name
            // replaces the earlier line.
            map.computeIfAbsent(f[1], k -> new LinkedHashMap<>()).put(f[2], f);
        }
        return map;
    }

    /** Writes pkg.R with the app's ids; only the symbols in keep ("type/name"), or all when keep is null. */
    static void writeR(Path gen, String pkg, Map<String, Map<String, String[]>> app, Set<String> keep,
                       boolean constant) throws IOException {
        StringBuilder b = new StringBuilder();
        b.append("/* Generated by maven/tools/Resources.java from aapt's R.txt. */\n");
        b.append("package ").append(pkg).append(";\n\npublic final class R {\n");
        // Every call shown passes false.
        String mod = constant ? "public static final " : "public static ";
        for (Map.Entry<String, Map<String, String[]>> t : app.entrySet()) {
            StringBuilder c = new StringBuilder();
            for (String[] f : t.getValue().values()) {
                if (keep != null && !keep.contains(f[1] + "/" + f[2])) continue;
                // An int[] value is copied as written, e.g. "{ 0x7f040001, 0x7f040002 }", which is
                // also a valid Java array initializer.
                if (f[0].equals("int[]")) {
                    c.append("    ").append(mod).append("int[] ").append(f[2]).append(" = ")
                            .append(f[3]).append(";\n");
                } else {
                    c.append("    ").append(mod).append("int ").append(f[2]).append(" = ").append(f[3]).append(";\n");
                }
            }
            // A type with no kept symbols gets no nested class, so an empty keep set gives an R
            // with no members.
            if (c.length() > 0) {
                b.append("  public static final class ").append(t.getKey()).append(" {\n").append(c).append("  }\n");
            }
        }
        b.append("}\n");
        // Package a.b is written to gen/a/b/R.java.
        Path file = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, b.toString());
    }
}
