/*
 * Turns a dependency list of AARs, an app manifest and app res/assets folders into a linked
 * resource package, generated R classes and a Robolectric properties file, by running aapt2 or
 * aapt as child processes. main drives a fixed order: it parses arguments into the shared opt map,
 * returns early when the input fingerprint is unchanged, extracts AARs, merges assets, rewrites
 * res folders, pins ids from the committed R.java, links, renumbers the binary output if needed,
 * writes R classes and checks the ids. Static fields carry state between steps: out, aapt2Mode and
 * appPackage are set in main before any helper reads them. filterRes sets dropped and the
 * navigation flags, which main reads after linking to decide on a binary rewrite.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

/**
 * The Android resource step of a Maven-only build (no Gradle, no Android SDK), for unit tests under Robolectric
 * with binary resources. exec-maven-plugin runs it as a single-file Java program (JDK 11+):
 *     java buildtools/AndroidResources.java key=value ...
 * It needs Debian's packages aapt (which brings both aapt and aapt2, Android 10) and android-framework-res.
 *
 *  1. reads the AAR list written by `dependency:list` (declaration order = resource priority, highest first);
 *  2. unzips each AAR and copies classes.jar (and libs/*.jar) contents into target/classes (test-scoped AARs:
 *     target/test-classes), because Maven puts no AAR on a class path; merges the AARs' and the app's assets;
 *  3. copies the app's and each AAR's res/, rewriting what the Android 10 tools cannot read:
 *       <macro> (expanded everywhere), config folders above API 29 (-v30 and up: dropped, the framework the
 *       tools link against is API 29), and for aapt (v1) also <id name=".."/>, <dimen>N%</dimen>,
 *       format="..." on android: attrs, duplicate attrs in a declare-styleable, forward @id/ references;
 *  4. pins the resources named in the committed R.java to exactly its ids (aapt2: --stable-ids; aapt v1:
 *     values/public.xml plus a type-id swap in the binary output, see pinCommittedIds);
 *  5. links everything against framework-res.apk plus a tiny extra "android" package that declares the newer
 *     framework attributes libraries name (buildtools/framework-extra.xml: android:lStar);
 *  6. writes each library's R.java: the symbols of the AAR's R.txt, with the ids of the final table;
 *  7. checks the committed R.java against the table (and that no missing resource's id went to another one);
 *  8. writes com/android/tools/test_config.properties for Robolectric.
 * Skips all of it when its inputs (AAR list, manifest, res, assets, R.java, this file) have not changed.
 */
public class AndroidResources {
    static final int MAX_API = 29; // API level of Debian's framework-res.apk (android-framework-res 10)

    /**
     * Every key=value argument, keyed by the text before the first '='; path() and getOrDefault
     * read from it.
     */
    static Map<String, String> opt = new LinkedHashMap<>();
    /**
     * True when tool=aapt2 (the default); it selects the link path in main and switches the
     * v1-only rewrites and id pinning in filterRes and pinCommittedIds.
     */
    static boolean aapt2Mode;
    /**
     * Root of all generated output; set first in main because buildFrameworkExtra and
     * pinCommittedIds write into it.
     */
    static Path out;

    public static void main(String[] args) throws Exception {
        // An argument without '=' makes indexOf return -1 and substring throw, so each argument
        // must contain '='; a repeated key keeps its last value.
        for (String a : args) {
            int i = a.indexOf('=');
            opt.put(a.substring(0, i), a.substring(i + 1));
        }
        out = path("out");
        Path aarList = path("aarList");
        Path manifest = path("manifest");
        Path appRes = path("res");
        Path assets = path("assets");
        Path classes = path("classes");
        Path testClasses = path("testClasses");
        Path gen = path("gen");
        Path testConfig = path("testConfig");
        Path fwExtra = path("frameworkExtra");
        // Any value other than "aapt2" selects aapt v1 mode.
        String tool = opt.getOrDefault("tool", "aapt2"); // aapt2 or aapt (v1); both come in Debian's package aapt
        aapt2Mode = tool.equals("aapt2");
        String aapt = "aapt"; // v1: also builds the framework-extra package (aapt package -x)
        Path framework = path("framework");
        // Fails early unless the framework apk exists and the chosen tool is an executable file in
        // some PATH directory.
        if (!Files.exists(framework) || Stream.of(System.getenv("PATH").split(File.pathSeparator)).noneMatch(d -> Files.isExecutable(Paths.get(d, aapt2Mode ? "aapt2" : "aapt"))))
            throw new IllegalStateException("needs Debian's aapt and " + framework + ": apt-get install aapt android-framework-res");
        Files.createDirectories(out);

        List<String[]> aars = readAarList(aarList); // {groupId, artifactId, version, scope, file}
        String pkg = manifestPackage(read(manifest));
        appPackage = pkg;
        // The appR option overrides the derived path; otherwise package com.example.app gives
        // javaSrc/com/example/app/R.java.
        Path appR = opt.containsKey("appR") ? path("appR")
                : path("javaSrc").resolve(pkg.replace('.', '/')).resolve("R.java");

        // ---- up-to-date check -------------------------------------------------------------------------
        String fingerprint = fingerprint(aarList, manifest, appRes, assets, appR, fwExtra);
        // Appending the raw arguments means a changed option such as tool or minSdk also forces a
        // rebuild, even with identical input files.
        fingerprint += String.join(" ", args);
        Path fpFile = out.resolve("fingerprint.txt");
        Path apk = out.resolve("resources.ap_");
        // A matching fingerprint is not enough: the apk, the properties file and the class marker
        // must also still exist, so deleting any output forces a rerun.
        if (Files.exists(fpFile) && read(fpFile).equals(fingerprint) && Files.exists(apk) && Files.exists(testConfig)
                && Files.exists(classes.resolve(".android-classes.txt"))) {
            System.out.println("[android] resources up to date");
            return;
        }
        long t0 = System.currentTimeMillis();

        // ---- 1+2: unzip AARs, extract classes ---------------------------------------------------------
        removePreviouslyExtracted(classes);
        removePreviouslyExtracted(testClasses);
        Path aarDir = out.resolve("aar");
        // Each run unpacks every AAR afresh into out/aar/groupId_artifactId.
        deleteTree(aarDir);
        List<Lib> libs = new ArrayList<>();
        Map<Path, List<String>> extracted = new HashMap<>();
        for (String[] a : aars) {
            Lib lib = new Lib();
            lib.id = a[0] + ":" + a[1];
            lib.dir = aarDir.resolve(a[0] + "_" + a[1]);
            lib.test = a[3].equals("test");
            // The whole AAR is unpacked with no record list, so its signature files are kept and
            // nothing from it is listed for later removal.
            unzip(Paths.get(a[4]), lib.dir, null);
            Path target = lib.test ? testClasses : classes;
            // One record list per target directory, shared by all AARs of that scope.
            List<String> list = extracted.computeIfAbsent(target, k -> new ArrayList<>());
            if (Files.exists(lib.dir.resolve("classes.jar"))) unzip(lib.dir.resolve("classes.jar"), target, list);
            Path jars = lib.dir.resolve("libs");
            // Jars under libs/ are extracted in sorted name order, so when two jars hold the same
            // entry the later name overwrites the earlier.
            if (Files.isDirectory(jars)) for (Path j : list(jars)) if (j.toString().endsWith(".jar")) unzip(j, target, list);
            Path m = lib.dir.resolve("AndroidManifest.xml");
            // A library without a manifest gets no package and is skipped when library R classes
            // are written.
            lib.pkg = Files.exists(m) ? manifestPackage(read(m)) : null;
            libs.add(lib);
        }
        for (Path target : List.of(classes, testClasses)) {
            Files.createDirectories(target);
            // Written even when empty, because the up-to-date check requires the marker and
            // removePreviouslyExtracted reads it on the next run.
            Files.write(target.resolve(".android-classes.txt"), extracted.getOrDefault(target, List.of()));
        }

        // assets: the libraries' (lowest priority first), then the app's on top
        Path mergedAssets = out.resolve("assets");
        deleteTree(mergedAssets);
        // Copies from the lowest-priority library up, so REPLACE_EXISTING lets a higher-priority
        // library and finally the app overwrite duplicate asset paths; test-scoped AARs contribute
        // no assets.
        for (int i = libs.size() - 1; i >= 0; i--)
            if (!libs.get(i).test) copyTree(libs.get(i).dir.resolve("assets"), mergedAssets);
        copyTree(assets, mergedAssets);

        // ---- 3: filtered copies of res/ ---------------------------------------------------------------
        List<Path> resDirs = new ArrayList<>();
        if (Files.isDirectory(appRes)) resDirs.add(appRes);
        // Test-scoped AARs and AARs without res/ add no resources.
        for (Lib l : libs) if (!l.test && Files.isDirectory(l.dir.resolve("res"))) resDirs.add(l.dir.resolve("res"));
        Map<String, String> macros = new HashMap<>();
        // Macros of all res dirs go into one map before filtering, so a macro defined in one
        // library can be expanded in another.
        for (Path d : resDirs) collectMacros(d, macros);
        Path resOut = out.resolve("res");
        deleteTree(resOut);
        List<Path> aaptRes = new ArrayList<>();
        // The numeric prefixes keep the folder names distinct and record priority: 0-app first,
        // then the libraries in list order.
        Path appResOut = resOut.resolve("0-app");
        Files.createDirectories(appResOut);
        if (Files.isDirectory(appRes)) filterRes(appRes, appResOut, macros);
        aaptRes.add(appResOut);
        int n = 1;
        for (Lib l : libs) {
            if (l.test || !Files.isDirectory(l.dir.resolve("res"))) continue;
            // The counter only advances for libraries that actually have res/, so the numbers stay
            // consecutive.
            Path o = resOut.resolve((n++) + "-" + l.dir.getFileName());
            filterRes(l.dir.resolve("res"), o, macros);
            aaptRes.add(o);
        }

        // ---- 4: the committed R.java's ids ------------------------------------------------------------
        RClass committed = Files.exists(appR) ? RClass.parseJava(read(appR)) : new RClass();
        // Must run after filterRes, because deleteTree(resOut) would remove the public.xml it
        // writes into the app's res copy.
        int[] typeSwap = pinCommittedIds(committed, appResOut, aaptRes);

        // ---- 5: aapt ----------------------------------------------------------------------------------
        Path fwExtraApk = out.resolve("framework-extra.apk");
        // Built with aapt v1 in both modes, and before linking, since both link commands include
        // the result with -I.
        buildFrameworkExtra(aapt, fwExtra, fwExtraApk);
        if (aapt2Mode) {
            Path flat = out.resolve("flat");
            deleteTree(flat);
            Files.createDirectories(flat);
            List<String> link = new ArrayList<>(List.of("aapt2", "link", "-o", apk.toString(), "--manifest", manifest.toString(),
                    "-I", framework.toString(), "-I", fwExtraApk.toString(), "--auto-add-overlay",
                    "--min-sdk-version", opt.getOrDefault("minSdk", "24"),
                    "--target-sdk-version", opt.getOrDefault("targetSdk", "35"),
                    "--stable-ids", out.resolve("stable-ids.txt").toString(),
                    "--output-text-symbols", out.resolve("R.txt").toString()));
            // Assets are linked only if at least one source produced a merged folder.
            if (Files.isDirectory(mergedAssets)) { link.add("-A"); link.add(mergedAssets.toString()); }
            // Walks from the last (lowest priority) folder to the app: for [0-app, 1-a, 2-b] the
            // link line gets 2-b.zip, -R 1-a.zip, -R 0-app.zip, so the app overrides everything.
            for (int i = aaptRes.size() - 1; i >= 0; i--) { // lowest priority first; each -R overlays what is before it
                Path z = flat.resolve(aaptRes.get(i).getFileName() + ".zip");
                run(List.of("aapt2", "compile", "--dir", aaptRes.get(i).toString(), "-o", z.toString()), out.resolve("aapt2-compile.log"));
                // The first zip added is the base package; every later one is passed as an
                // overlay.
                if (i < aaptRes.size() - 1) link.add("-R");
                link.add(z.toString());
            }
            run(link, out.resolve("aapt.log"));
        } else {
            // aapt v1: the first -S wins, the others are overlays (--auto-add-overlay adds what they alone define);
            // -J output (an R.java of the app with every symbol) is not used: the app's R.java is committed
            List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "--auto-add-overlay", "--no-crunch",
                    "-M", manifest.toString(), "-I", framework.toString(), "-I", fwExtraApk.toString(),
                    "--min-sdk-version", opt.getOrDefault("minSdk", "24"),
                    "--target-sdk-version", opt.getOrDefault("targetSdk", "35"),
                    "-m", "-J", out.resolve("aapt-java").toString(), "--output-text-symbols", out.toString(),
                    "-F", apk.toString()));
            if (Files.isDirectory(mergedAssets)) { cmd.add("-A"); cmd.add(mergedAssets.toString()); }
            // aaptRes keeps priority order here, so the app's folder is the first -S.
            for (Path r : aaptRes) { cmd.add("-S"); cmd.add(r.toString()); }
            // The -J directory is recreated empty on each run before aapt writes into it.
            deleteTree(out.resolve("aapt-java"));
            Files.createDirectories(out.resolve("aapt-java"));
            run(cmd, out.resolve("aapt.log"));
        }

        // Both link commands leave the symbol table at out/R.txt, which is the table compared and
        // written below.
        RClass table = RClass.parseTxt(read(out.resolve("R.txt")));
        if (typeSwap != null || navigationAsTransition) {
            // When only the navigation rename is needed, an identity map (each i maps to i) leaves
            // every type id unchanged.
            if (typeSwap == null) typeSwap = IntStream.range(0, 256).toArray();
            BinaryRes.remapApk(apk, typeSwap, navigationAsTransition ? Map.of("transition", "navigation") : Map.of());
            // The parsed table is renumbered the same way as the apk, so its ids match both the
            // binary output and the committed R.java.
            table.remap(typeSwap);
            if (navigationAsTransition) table.renameType("transition", "navigation");
        }

        // ---- 6: library R classes ---------------------------------------------------------------------
        deleteTree(gen);
        // Libraries sharing a package get one merged symbol set; a TreeMap writes the packages in
        // name order.
        Map<String, Set<String>> symbolsByPkg = new TreeMap<>();
        for (Lib l : libs) {
            // Libraries in the app's own package are skipped because the app's R class already
            // holds every symbol.
            if (l.test || l.pkg == null || l.pkg.equals(pkg)) continue;
            Set<String> syms = symbolsByPkg.computeIfAbsent(l.pkg, k -> new TreeSet<>());
            Path rtxt = l.dir.resolve("R.txt");
            // A library without R.txt still gets an R class, holding only the symbols other
            // libraries of its package add.
            if (Files.exists(rtxt)) syms.addAll(RClass.parseTxt(read(rtxt)).keys());
        }
        int missing = 0;
        // Passing every key of the table means no symbol can be missing, so the returned count is
        // ignored.
        table.writeJava(pkg, new TreeSet<>(table.keys()), gen); // the app's R: every symbol, ids of the committed R.java kept
        for (Map.Entry<String, Set<String>> e : symbolsByPkg.entrySet()) {
            missing += table.writeJava(e.getKey(), e.getValue(), gen);
        }

        // ---- 7: committed R.java == table? ------------------------------------------------------------
        List<String> mismatches = new ArrayList<>();
        Map<Long, String> byId = new HashMap<>();
        // Reverse index from numeric id to resource; arrays and styleables are left out because
        // their values are array literals or indexes that parse cannot read as ids.
        for (String k : table.keys()) if (!table.isArray.get(k) && !k.startsWith("styleable/")) byId.put(RClass.parse(table.value(k)), k);
        int checked = 0;
        for (String k : committed.keys()) {
            String want = committed.value(k), got = table.value(k);
            if (got == null) {
                // not in any res/ (yet): its id must not have gone to another resource
                String taken = k.startsWith("styleable/") ? null : byId.get(RClass.parse(want));
                if (taken != null) mismatches.add(k + ": not defined in res/, and aapt gave its id " + want + " to " + taken);
                continue;
            }
            checked++;
            // Compares numerically: committed "2130771968" (stored decimal by parseJava) equals
            // table "0x7f010000".
            if (!RClass.sameValue(want, got)) mismatches.add(k + ": R.java " + want + ", aapt " + got);
        }
        if (!mismatches.isEmpty()) {
            // At most 30 mismatches are printed; the exception reports the full count.
            mismatches.stream().limit(30).forEach(s -> System.out.println("[android] MISMATCH " + s));
            throw new IllegalStateException(mismatches.size() + " ids of R.java differ from the resource table");
        }

        // ---- 8: Robolectric build-system properties ---------------------------------------------------
        Files.createDirectories(testConfig.getParent());
        Properties p = new Properties();
        p.setProperty("android_merged_manifest", manifest.toAbsolutePath().toString());
        p.setProperty("android_resource_apk", apk.toAbsolutePath().toString());
        p.setProperty("android_custom_package", pkg);
        // Properties.store escapes the values and writes the given comment as a header line.
        try (Writer w = Files.newBufferedWriter(testConfig)) { p.store(w, "written by buildtools/AndroidResources.java"); }

        // Written last, so any failure above leaves the old fingerprint and forces a full rerun
        // next time.
        Files.writeString(fpFile, fingerprint);
        System.out.printf("[android] %d AARs, %d res dirs, %d library R classes (%d symbols of R.txt files not in the table),"
                        + " %d R.java ids checked, %d config folders above API %d dropped, %d ms%n",
                libs.size(), aaptRes.size(), symbolsByPkg.size(), missing, checked, dropped, MAX_API,
                System.currentTimeMillis() - t0);
    }

    /**
     * One AAR: id is groupId:artifactId, dir its unpack folder, pkg its manifest package (null
     * without a manifest), test whether its scope is test.
     */
    static class Lib { String id, pkg; Path dir; boolean test; }

    /**
     * Every required argument goes through here, so a missing one stops the run with its key name.
     */
    static Path path(String key) {
        String v = opt.get(key);
        if (v == null) throw new IllegalArgumentException("missing argument " + key + "=...");
        return Paths.get(v);
    }

    // ================================================================================ AAR list, zip
    static final Set<String> SCOPES = Set.of("compile", "provided", "runtime", "test", "system");

    /** Lines "groupId:artifactId:aar[:classifier]:version:scope:/abs/file.aar" of dependency:list. */
    static List<String[]> readAarList(Path f) throws IOException {
        List<String[]> r = new ArrayList<>();
        for (String line : Files.readAllLines(f)) {
            // "g:a:aar:1.0:compile:/p/a.aar" splits into six parts with the scope at index 4; with
            // a classifier, "g:a:aar:cls:1.0:test:/p/a.aar" puts it at index 5.
            String[] p = line.trim().split(":");
            if (p.length < 6 || !p[2].equals("aar")) continue;
            // The scan starts after the packaging (and optional classifier) and stops at the first
            // known scope; the part just before it is the version.
            int s = 4;
            while (s < p.length && !SCOPES.contains(p[s])) s++;
            // Needs at least one part after the scope for the file; a line with no known scope
            // ends with s equal to the length and is skipped too.
            if (s >= p.length - 1) continue;
            // Rejoins the remaining parts with ':' so a path that contains colons survives the
            // split, then drops anything from " -- " on.
            String file = String.join(":", Arrays.copyOfRange(p, s + 1, p.length)).replaceAll(" -- .*$", "").trim();
            r.add(new String[] {p[0], p[1], p[s - 1], p[s], file});
        }
        return r;
    }

    /**
     * A non-null record means extraction into a class directory: manifests and signature files are
     * skipped and every written entry name is added to the record.
     */
    static void unzip(Path zip, Path dest, List<String> record) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory()) continue;
                String name = e.getName();
                if (record != null && (name.equals("META-INF/MANIFEST.MF") || name.startsWith("META-INF/") && name.matches(".*\\.(SF|RSA|DSA)")))
                    continue;
                // The normalized target must stay under dest; an entry such as "../x" resolves
                // outside it and aborts the extraction.
                Path t = dest.resolve(name).normalize();
                if (!t.startsWith(dest)) throw new IOException("bad zip entry " + name);
                Files.createDirectories(t.getParent());
                // Later archives overwrite files of earlier ones with the same path.
                Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING);
                if (record != null) record.add(name);
            }
        }
    }

    /**
     * The list holds paths relative to dir, one per line, as unzip recorded them; blank lines are
     * ignored.
     */
    static void removePreviouslyExtracted(Path dir) throws IOException {
        Path list = dir.resolve(".android-classes.txt");
        if (!Files.exists(list)) return;
        for (String f : Files.readAllLines(list)) if (!f.isEmpty()) Files.deleteIfExists(dir.resolve(f));
        Files.delete(list);
    }

    // ================================================================================ res filtering
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>\\s*", Pattern.DOTALL);
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    /**
     * Matches both <id .../> and <id ...></id>; group 1 keeps the attributes for the <item
     * type="id"> replacement.
     */
    static final Pattern ID_TAG = Pattern.compile("<id(\\s[^>]*?)(/>|>\\s*</id>)");
    static final Pattern STYLEABLE = Pattern.compile("(<declare-styleable\\b[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
    /**
     * Leading whitespace is part of each match, so a removed duplicate attr takes its indentation
     * with it.
     */
    static final Pattern ATTR = Pattern.compile("\\s*<attr\\b[^>]*?\\bname=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL);
    /**
     * Anchored at the end of the folder name: "values-night-v31" gives 31, while a folder whose
     * name does not end in -vN is never dropped.
     */
    static final Pattern API_QUALIFIER = Pattern.compile("-v(\\d+)$");
    static final Pattern FRAMEWORK_ATTR_FORMAT = Pattern.compile(
            "(<attr\\s[^>]*name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"|(?<=<attr)\\s+format=\"[^\"]*\"(?=\\s+name=\"android:)");
    /**
     * Matches a dimen whose value is a percentage, e.g. <dimen name="w">50%</dimen> or -12.5%p.
     */
    static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen(\\s[^>]*)>\\s*(-?[0-9.]+%p?)\\s*</dimen>");
    /**
     * Counts dropped files, not folders, across every filterRes call of the run; main prints it in
     * the summary.
     */
    static int dropped = 0;

    /**
     * Only .xml files in folders whose name starts with "values" are scanned; a macro name seen
     * again replaces the earlier body.
     */
    static void collectMacros(Path res, Map<String, String> macros) throws IOException {
        for (Path f : files(res)) {
            if (!f.getParent().getFileName().toString().startsWith("values") || !f.toString().endsWith(".xml")) continue;
            Matcher m = MACRO.matcher(read(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
    }

    /**
     * Both flags are static and set by filterRes across all res dirs; main reads
     * navigationAsTransition after linking.
     */
    static boolean navigationAsTransition = false, transitionUsed = false;

    static void filterRes(Path in, Path dst, Map<String, String> macros) throws IOException {
        for (Path f : files(in)) {
            String dir = f.getParent().getFileName().toString();
            Matcher vq = API_QUALIFIER.matcher(dir);
            // Every file of a folder above MAX_API is skipped and counted, e.g.
            // values-v30/strings.xml.
            if (vq.find() && Integer.parseInt(vq.group(1)) > MAX_API) { dropped++; continue; }
            String rel = in.relativize(f).toString();
            // The part before the first '-' is the resource type, e.g. "transition" for
            // transition-land.
            if (dir.split("-")[0].equals("transition")) transitionUsed = true;
            if (!aapt2Mode && dir.split("-")[0].equals("navigation")) {
                // aapt (v1) has no navigation type: compile it as "transition" (same length), renamed back afterwards
                navigationAsTransition = true;
                // Only the leading folder name changes: navigation-land/nav.xml becomes
                // transition-land/nav.xml.
                rel = "transition" + rel.substring("navigation".length());
            }
            // Checked after every file, so the run stops as soon as both types have been seen, in
            // either order and in any res dir.
            if (navigationAsTransition && transitionUsed)
                throw new IllegalStateException("res/navigation and res/transition both used: the navigation workaround needs transition free");
            Path t = dst.resolve(rel);
            Files.createDirectories(t.getParent());
            // Files other than XML, such as images, are copied byte for byte without any
            // rewriting.
            if (!f.toString().endsWith(".xml")) { Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING); continue; }
            String s = read(f);
            if (dir.startsWith("values")) {
                // Macro definitions are removed from values files after collectMacros has already
                // read them from the originals.
                s = MACRO.matcher(s).replaceAll("");
                s = ID_TAG.matcher(s).replaceAll("<item type=\"id\"$1/>");
                s = dedupeStyleables(s);
                // Only android: attrs lose their format; attrs of the app's or a library's own
                // namespace keep theirs.
                s = FRAMEWORK_ATTR_FORMAT.matcher(s).replaceAll("$1");
                // The percentage becomes a fraction item that keeps the original name and other
                // attributes.
                s = FRACTION_DIMEN.matcher(s).replaceAll("<item type=\"dimen\" format=\"fraction\"$1>$2</item>");
            } else {
                // Every quoted "@id/ reference outside values becomes "@+id/, so an id is created
                // at whichever use the tool reads first.
                s = s.replace("\"@id/", "\"@+id/");
            }
            // Runs on every XML file after the rewrites above, so macro references in values and
            // other folders both get their bodies.
            s = expandMacros(s, macros);
            Files.writeString(t, s);
        }
    }

    static String expandMacros(String s, Map<String, String> macros) {
        for (int round = 0; round < 10 && s.contains("@macro/"); round++) {
            Matcher m = MACRO_REF.matcher(s);
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                String v = macros.get(m.group(1));
                // A reference to a macro no res dir defines stops the whole build with its name.
                if (v == null) throw new IllegalStateException("unknown macro " + m.group(1));
                // quoteReplacement keeps '$' and '\' in a macro body literal instead of treating
                // them as group references.
                m.appendReplacement(sb, Matcher.quoteReplacement(v));
            }
            m.appendTail(sb);
            s = sb.toString();
        }
        return s;
    }

    /**
     * Inside each declare-styleable the first attr of each name is kept and later ones removed;
     * text outside styleables is copied unchanged, and seen restarts for every styleable.
     */
    static String dedupeStyleables(String s) {
        Matcher m = STYLEABLE.matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            Set<String> seen = new HashSet<>();
            Matcher a = ATTR.matcher(m.group(2));
            StringBuilder body = new StringBuilder();
            while (a.find()) a.appendReplacement(body, seen.add(a.group(1)) ? Matcher.quoteReplacement(a.group()) : "");
            a.appendTail(body);
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + body + m.group(3)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    // ================================================================================ public.xml
    static final Set<String> VALUE_TAGS = Set.of("string", "color", "dimen", "bool", "integer", "fraction", "style",
            "plurals", "drawable", "attr");

    /**
     * Set by main from the app manifest before pinCommittedIds prefixes each stable-ids line with
     * it.
     */
    static String appPackage;

    /**
     * Pins the resources named in the committed R.java (those defined in the app's or a library's res/) to its
     * ids, and declares every R.id (ids made by @+id/ come too late for pinning). aapt2: a --stable-ids file.
     * aapt (v1): values/public.xml; but aapt v1 aborts unless attr is type 0x01 ("First type is not attr!"),
     * while AAPT2 gave R.java alphabetical type ids (anim 0x01, attr 0x03, ...): then attr is pinned to 0x01,
     * the type R.java has at 0x01 to attr's id, and the two type ids are swapped back in the binary output.
     * Returns that type-id map (null: none).
     */
    static int[] pinCommittedIds(RClass committed, Path appResOut, List<Path> allRes) throws Exception {
        // Union over the app's and every library's filtered res of the names each type defines.
        Map<String, Set<String>> defined = new HashMap<>(); // type -> real names
        for (Path r : allRes) definedResources(r).forEach((t, names) -> defined.computeIfAbsent(t, k -> new HashSet<>()).addAll(names));
        Map<String, Integer> typeIds = new TreeMap<>();
        // Collects the type byte of each committed type, e.g. 0x7f030005 gives attr → 0x03;
        // styleables are skipped because their values are indexes.
        for (String k : committed.keys()) {
            String type = k.split("/", 2)[0];
            if (type.equals("styleable")) continue;
            int t = (int) (RClass.parse(committed.value(k)) >> 16) & 0xff;
            Integer prev = typeIds.put(type, t);
            // All ids of one type must share one type byte, or no single public type id could
            // reproduce them.
            if (prev != null && prev != t) throw new IllegalStateException("R.java: type " + type + " has ids of types 0x"
                    + Integer.toHexString(prev) + " and 0x" + Integer.toHexString(t));
        }
        int[] swap = null;
        StringBuilder stable = new StringBuilder();
        Integer attrId = aapt2Mode ? Integer.valueOf(1) : typeIds.get("attr");
        // The type, if any, that R.java puts at type id 0x01.
        String atOne = typeIds.entrySet().stream().filter(e -> e.getValue() == 1).map(Map.Entry::getKey).findFirst().orElse(null);
        // A swap is needed only in v1 mode, and only when attr sits elsewhere or another type
        // holds 0x01.
        if (!aapt2Mode && ((attrId != null && attrId != 1) || (atOne != null && !atOne.equals("attr")))) {
            // When R.java has no attr at all, the lowest type id from 2 up that no committed type
            // uses becomes attr's partner.
            int other = attrId != null ? attrId : IntStream.range(2, 256).filter(i -> !typeIds.containsValue(i)).findFirst().getAsInt();
            swap = new int[256];
            for (int i = 0; i < 256; i++) swap[i] = i;
            // Example: anim at 0x01 and attr at 0x03 give swap[1]=3 and swap[3]=1, so public.xml
            // asks for attr at 0x01 and anim at 0x03.
            swap[1] = other;
            swap[other] = 1;
        }
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- generated from R.java -->\n<resources>\n");
        List<String> absent = new ArrayList<>();
        for (String k : committed.keys()) {
            String[] tn = k.split("/", 2);
            String type = tn[0], field = tn[1];
            if (type.equals("styleable")) continue;
            String name = null;
            String aaptType = type.equals("navigation") && !aapt2Mode ? "transition" : type;
            // R.java field names have '.' and '-' turned into '_', so a resource is found by
            // normalizing each real name: style Theme.App matches field Theme_App.
            for (String real : defined.getOrDefault(aaptType, Set.of()))
                if (real.replace('.', '_').replace('-', '_').equals(field)) { name = real; break; }
            if (type.equals("id")) {
                // aapt creates @+id/ ids only after it has placed the public ones: declare every R.id here
                if (name == null) name = field;
                x.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n");
            }
            if (name == null) {
                absent.add(k);
                // aapt2 reserves the ids of the stable-ids file, so a new resource never takes an absent one's slot
                if (aapt2Mode) stable.append(appPackage).append(':').append(type).append('/').append(field).append(" = 0x")
                        .append(Long.toHexString(RClass.parse(committed.value(k)))).append('\n');
                continue;
            }
            int id = (int) RClass.parse(committed.value(k));
            if (aapt2Mode) {
                stable.append(appPackage).append(':').append(type).append('/').append(name).append(" = 0x")
                        .append(Integer.toHexString(id)).append('\n');
                continue;
            }
            // Only the type byte changes; package and entry bits are kept, so 0x7f010005 becomes
            // 0x7f030005 under the 1↔3 swap.
            if (swap != null) id = (id & 0xff00ffff) | (swap[(id >> 16) & 0xff] << 16);
            x.append("  <public type=\"").append(aaptType).append("\" name=\"").append(name).append("\" id=\"0x")
                    .append(Integer.toHexString(id)).append("\"/>\n");
        }
        x.append("</resources>\n");
        // Written in both modes (with only id items under aapt2) into the app's copy, the
        // highest-priority folder.
        Path f = appResOut.resolve("values/zz_public_from_R.xml");
        Files.createDirectories(f.getParent());
        Files.writeString(f, x.toString());
        // Also written in v1 mode, where it stays empty; the aapt2 link command reads it through
        // --stable-ids.
        Files.writeString(out.resolve("stable-ids.txt"), stable.toString());
        if (!absent.isEmpty())
            System.out.println("[android] note: " + absent.size() + " R.java fields have no resource in res/ (e.g. "
                    + absent.stream().limit(5).collect(Collectors.joining(", ")) + ")");
        return swap;
    }

    /**
     * Builds type → names for one res folder from file names, @+id/ uses in any XML, and the
     * direct children of values files.
     */
    static Map<String, Set<String>> definedResources(Path res) throws Exception {
        Map<String, Set<String>> d = new HashMap<>();
        Pattern newId = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        for (Path f : files(res)) {
            String dir = f.getParent().getFileName().toString();
            String type = dir.split("-")[0];
            String fname = f.getFileName().toString();
            if (fname.endsWith(".xml")) {
                Matcher m = newId.matcher(read(f));
                while (m.find()) d.computeIfAbsent("id", k -> new HashSet<>()).add(m.group(1));
            }
            if (!type.equals("values")) {
                // A file resource is named up to its first dot: drawable/ic_launcher.9.png gives
                // drawable "ic_launcher".
                d.computeIfAbsent(type, k -> new HashSet<>()).add(fname.substring(0, fname.indexOf('.') < 0 ? fname.length() : fname.indexOf('.')));
                continue;
            }
            // The generated public file is skipped so its declarations never count as defined
            // resources.
            if (fname.startsWith("zz_public_from_R")) continue;
            // Parsed with the DOM; only direct children of the root element are examined.
            Element root = dbf.newDocumentBuilder().parse(f.toFile()).getDocumentElement();
            for (Node c = root.getFirstChild(); c != null; c = c.getNextSibling()) {
                if (!(c instanceof Element)) continue;
                Element e = (Element) c;
                String tag = e.getTagName(), name = e.getAttribute("name");
                // string-array or integer-array count as array, <item> takes its type attribute,
                // <id> counts as id; other tags define nothing here.
                String t = VALUE_TAGS.contains(tag) ? tag
                        : tag.endsWith("array") ? "array"
                        : tag.equals("item") ? e.getAttribute("type")
                        : tag.equals("id") ? "id" : null;
                if (t != null && !name.isEmpty()) d.computeIfAbsent(t, k -> new HashSet<>()).add(name);
                // Attrs declared inside a styleable count as the app's or library's own attr;
                // android: ones belong to the framework.
                if (tag.equals("declare-styleable")) {
                    for (Node a = e.getFirstChild(); a != null; a = a.getNextSibling())
                        if (a instanceof Element && ((Element) a).getTagName().equals("attr")
                                && !((Element) a).getAttribute("name").startsWith("android:"))
                            d.computeIfAbsent("attr", k -> new HashSet<>()).add(((Element) a).getAttribute("name"));
                }
            }
        }
        return d;
    }

    // ================================================================================ framework extra
    /** A tiny resource package named "android" (id 0x01) with framework attributes newer than API 29. */
    static void buildFrameworkExtra(String aapt, Path valuesXml, Path apk) throws Exception {
        // The package is rebuilt from scratch each run in out/framework-extra.
        Path dir = out.resolve("framework-extra");
        deleteTree(dir);
        Files.createDirectories(dir.resolve("res/values"));
        // The frameworkExtra argument must be a values XML file; it becomes the package's only
        // resource file.
        Files.copy(valuesXml, dir.resolve("res/values/framework_extra.xml"));
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        // The -x flag is what gives this package the framework id 0x01 instead of an app id.
        run(List.of(aapt, "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()), out.resolve("aapt-framework-extra.log"));
    }

    // ================================================================================ R model
    static class RClass {
        // key "type/name" -> value ("0x7f010000" or "{ 0x.., 0x.. }" for int[] styleables, or a decimal index)
        final Map<String, String> v = new TreeMap<>();
        /**
         * Marks keys whose value is an int[] literal; writeJava needs it to choose the field type,
         * and step 7 uses it to skip arrays.
         */
        final Map<String, Boolean> isArray = new HashMap<>();

        Set<String> keys() { return v.keySet(); }
        String value(String k) { return v.get(k); }

        /**
         * Each line is "<int|int[]> <type> <name> <value>", e.g. "int attr foo 0x7f010000" gives
         * attr/foo; the limit of 4 keeps a "{ 0x.., 0x.. }" value in one piece.
         */
        static RClass parseTxt(String s) {
            RClass r = new RClass();
            for (String line : s.split("\n")) {
                line = line.trim();
                if (line.isEmpty()) continue;
                String[] p = line.split(" ", 4);
                String k = p[1] + "/" + p[2];
                r.v.put(k, p[3].trim());
                r.isArray.put(k, p[0].equals("int[]"));
            }
            return r;
        }

        static final Pattern CLS = Pattern.compile("class\\s+(\\w+)\\s*\\{");
        static final Pattern FIELD = Pattern.compile("static\\s+final\\s+int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|-?\\d+)\\s*;");

        /** The int fields of a committed R.java (arrays are skipped: they are built from R.attr constants). */
        static RClass parseJava(String s) {
            RClass r = new RClass();
            String type = null;
            for (String line : s.split("\n")) {
                Matcher c = CLS.matcher(line);
                if (c.find() && !c.group(1).equals("R")) type = c.group(1);
                Matcher f = FIELD.matcher(line);
                if (f.find() && type != null) {
                    String val = f.group(2);
                    long n = val.startsWith("0x") ? Long.parseLong(val.substring(2), 16) : Long.parseLong(val);
                    // Values are stored as decimal: 0x7f0b0001 under class string becomes
                    // string/app_name = "2131427329".
                    r.v.put(type + "/" + f.group(1), Long.toString(n));
                    r.isArray.put(type + "/" + f.group(1), false);
                }
            }
            return r;
        }

        static final Pattern HEX = Pattern.compile("0x7f([0-9a-fA-F]{2})([0-9a-fA-F]{4})");

        /**
         * Iterates over a copy of the keys because entries are removed and added during the loop.
         */
        void renameType(String from, String to) {
            for (String k : new ArrayList<>(v.keySet())) {
                if (!k.startsWith(from + "/")) continue;
                String nk = to + k.substring(from.length());
                v.put(nk, v.remove(k));
                isArray.put(nk, isArray.remove(k));
            }
        }

        /** Applies a type-id map to every app id (0x7fTTEEEE). */
        void remap(int[] typeMap) {
            for (Map.Entry<String, String> e : v.entrySet()) {
                Matcher m = HEX.matcher(e.getValue());
                StringBuilder sb = new StringBuilder();
                while (m.find()) m.appendReplacement(sb, String.format("0x7f%02x%s", typeMap[Integer.parseInt(m.group(1), 16)], m.group(2)));
                m.appendTail(sb);
                e.setValue(sb.toString());
            }
        }

        static boolean sameValue(String a, String b) {
            return parse(a) == parse(b);
        }

        /**
         * Accepts "0x"-prefixed hex or signed decimal; callers pass only scalar values, never
         * array literals.
         */
        static long parse(String s) {
            s = s.trim();
            return s.startsWith("0x") ? Long.parseLong(s.substring(2), 16) : Long.parseLong(s);
        }

        /** Writes package/R.java with those of the given symbols that exist here; returns the number missing. */
        int writeJava(String pkg, Set<String> symbols, Path gen) throws IOException {
            Map<String, List<String>> byType = new TreeMap<>();
            int missing = 0;
            for (String k : symbols) {
                String val = v.get(k);
                if (val == null) { missing++; continue; }
                String[] tn = k.split("/", 2);
                String decl = isArray.get(k)
                        ? "public static final int[] " + tn[1] + " = " + val + ";"
                        : "public static final int " + tn[1] + " = " + val + ";";
                byType.computeIfAbsent(tn[0], t -> new ArrayList<>()).add(decl);
            }
            StringBuilder j = new StringBuilder("/* generated by buildtools/AndroidResources.java from R.txt */\npackage ")
                    .append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
            for (Map.Entry<String, List<String>> e : byType.entrySet()) {
                j.append("  public static final class ").append(e.getKey()).append(" {\n    private ").append(e.getKey()).append("() {}\n");
                for (String d : e.getValue()) j.append("    ").append(d).append('\n');
                j.append("  }\n");
            }
            j.append("}\n");
            Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, j.toString());
            return missing;
        }
    }

    // ================================================================================ binary rewrite
    /**
     * Renumbers resource types of package 0x7f in an aapt-built .ap_: the type specs and types of
     * resources.arsc, its type-name pool, and every resource id inside it (values, bag keys, style parents)
     * and inside each compiled XML file (resource map, attribute values, text values).
     */
    static class BinaryRes {
        /**
         * Set by remapApk before any chunk is walked; every helper below reads these static fields
         * instead of taking them as arguments.
         */
        static int[] map;
        static Map<String, String> renames;

        /**
         * Every entry is read and rewritten into a sibling .tmp file, which then replaces the apk,
         * so the original is untouched until writing succeeds.
         */
        static void remapApk(Path apk, int[] typeMap, Map<String, String> typeRenames) throws IOException {
            map = typeMap;
            renames = typeRenames;
            Path tmp = apk.resolveSibling(apk.getFileName() + ".tmp");
            try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(apk)));
                 ZipOutputStream zout = new ZipOutputStream(new BufferedOutputStream(Files.newOutputStream(tmp)))) {
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    byte[] b = in.readAllBytes();
                    java.nio.ByteBuffer bb = java.nio.ByteBuffer.wrap(b).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                    // Only resources.arsc and XML files that start with the binary-XML header are
                    // patched; everything else is copied unchanged.
                    if (e.getName().equals("resources.arsc")) table(bb);
                    else if (e.getName().endsWith(".xml") && b.length >= 8 && bb.getShort(0) == 0x0003) xml(bb);
                    ZipEntry o = new ZipEntry(e.getName());
                    o.setMethod(e.getMethod());
                    // ZipOutputStream requires size, compressed size and CRC before a STORED entry
                    // is written, so they are computed from the possibly patched bytes.
                    if (e.getMethod() == ZipEntry.STORED) {
                        CRC32 crc = new CRC32();
                        crc.update(b);
                        o.setSize(b.length);
                        o.setCompressedSize(b.length);
                        o.setCrc(crc.getValue());
                    }
                    zout.putNextEntry(o);
                    zout.write(b);
                    zout.closeEntry();
                }
            }
            Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
        }

        static int id(int v) {
            // Only ids of package 0x7f change, and only their type byte: with map[3]=1, 0x7f030005
            // becomes 0x7f010005, while 0x01010000 stays.
            return (v >>> 24) == 0x7f ? (v & 0xff00ffff) | (map[(v >> 16) & 0xff] << 16) : v;
        }

        static void fixId(java.nio.ByteBuffer b, int pos) { b.putInt(pos, id(b.getInt(pos))); }

        /** Res_value at pos: size(2) res0(1) dataType(1) data(4). */
        static void value(java.nio.ByteBuffer b, int pos) {
            int type = b.get(pos + 3) & 0xff;
            // Only references and attribute references hold resource ids; other data types are
            // left alone.
            if (type == 0x01 || type == 0x02 || type == 0x07 || type == 0x08) fixId(b, pos + 4); // (dynamic) reference/attribute
        }

        static void table(java.nio.ByteBuffer b) {
            // Walks the top-level chunks by each chunk's own size field and patches each package
            // chunk.
            int headerSize = b.getShort(2) & 0xffff, size = b.getInt(4);
            for (int pos = headerSize; pos < size; pos += b.getInt(pos + 4))
                if (b.getShort(pos) == 0x0200) pkg(b, pos);
        }

        static void pkg(java.nio.ByteBuffer b, int start) {
            int headerSize = b.getShort(start + 2) & 0xffff, size = b.getInt(start + 4);
            // Packages other than 0x7f, such as a shared framework package, are left unchanged.
            if (b.getInt(start + 8) != 0x7f) return;
            // The type-strings offset follows the 4-byte package id and the 256-byte package-name
            // field.
            int typeStrings = start + b.getInt(start + 8 + 4 + 256);
            swapPoolStrings(b, typeStrings);
            for (int pos = start + headerSize; pos < start + size; pos += b.getInt(pos + 4)) {
                int chunk = b.getShort(pos) & 0xffff;
                // A typeSpec chunk only needs its type id byte rewritten; type chunks also carry
                // ids in their entries.
                if (chunk == 0x0202) b.put(pos + 8, (byte) map[b.get(pos + 8) & 0xff]); // typeSpec id
                else if (chunk == 0x0201) type(b, pos);
            }
        }

        /** Type names: string i is the name of type id i+1; permute the offsets the same way; rename in place. */
        static void swapPoolStrings(java.nio.ByteBuffer b, int pool) {
            // Reads the pool's count, header size, flags and string data start; the offset table
            // follows the header.
            int count = b.getInt(pool + 8), hdr = b.getShort(pool + 2) & 0xffff;
            int flags = b.getInt(pool + 16), stringsStart = pool + b.getInt(pool + 20);
            boolean utf8 = (flags & 0x100) != 0;
            int[] off = new int[count];
            for (int i = 0; i < count; i++) off[i] = b.getInt(pool + hdr + 4 * i);
            for (int i = 0; i < count; i++) {
                int p = stringsStart + off[i];
                int len = utf8 ? b.get(p + 1) & 0x7f : b.getShort(p) & 0x7fff; // short names: one-unit lengths
                int data = utf8 ? p + 2 : p + 2;
                StringBuilder name = new StringBuilder();
                for (int c = 0; c < len; c++) name.append(utf8 ? (char) b.get(data + c) : b.getChar(data + 2 * c));
                String to = renames.get(name.toString());
                // Only names present in renames are overwritten, in place, which is why old and
                // new name must have the same length.
                if (to == null) continue;
                if (to.length() != len) throw new IllegalStateException("rename needs equal lengths: " + name + " " + to);
                for (int c = 0; c < len; c++) {
                    if (utf8) b.put(data + c, (byte) to.charAt(c)); else b.putChar(data + 2 * c, to.charAt(c));
                }
            }
            // The offset of the name of old type id i+1 moves to slot map[i+1]-1: with 1↔3 the
            // first and third offsets trade places, so each name follows its renumbered type.
            for (int i = 0; i < count; i++) {
                int to = map[i + 1] - 1;
                // The map must not send a type past the pool's last name, since there would be no
                // slot for its name.
                if (to >= count) throw new IllegalStateException("type id 0x" + Integer.toHexString(to + 1) + " beyond the type pool");
                b.putInt(pool + hdr + 4 * to, off[i]);
            }
            // Clears the sorted flag (bit 0) because the offsets no longer follow string order.
            b.putInt(pool + 16, b.getInt(pool + 16) & ~1); // not sorted any more
        }

        static void type(java.nio.ByteBuffer b, int start) {
            // The entries keep their order; only the chunk's type id byte is renumbered.
            b.put(start + 8, (byte) map[b.get(start + 8) & 0xff]);
            int headerSize = b.getShort(start + 2) & 0xffff;
            int flags = b.get(start + 9) & 0xff;
            int entryCount = b.getInt(start + 12), entriesStart = start + b.getInt(start + 16);
            // The entry walk below assumes a dense offset table, so a sparse chunk stops the
            // rewrite.
            if ((flags & 0x01) != 0) throw new IllegalStateException("sparse type chunk: not written by aapt v1");
            for (int i = 0; i < entryCount; i++) {
                int off = b.getInt(start + headerSize + 4 * i);
                // An offset of -1 marks an entry with no value in this configuration.
                if (off == -1) continue;
                int e = entriesStart + off;
                int esize = b.getShort(e) & 0xffff, eflags = b.getShort(e + 2) & 0xffff;
                // A simple entry holds one value right after its header, at e + esize.
                if ((eflags & 0x0001) == 0) { value(b, e + esize); continue; } // simple entry
                fixId(b, e + 8);                                               // parent
                // A complex entry is followed by n map items of 12 bytes each: a 4-byte attr id
                // key and an 8-byte value.
                int n = b.getInt(e + 12);
                for (int m = 0, p = e + esize; m < n; m++, p += 12) {
                    fixId(b, p);                                               // key (attr id)
                    value(b, p + 4);
                }
            }
        }

        static void xml(java.nio.ByteBuffer b) {
            // Walks chunks after the file header by their size fields; only three chunk kinds
            // carry ids.
            int headerSize = b.getShort(2) & 0xffff, size = b.getInt(4);
            for (int pos = headerSize; pos < size; pos += b.getInt(pos + 4)) {
                int chunk = b.getShort(pos) & 0xffff, hdr = b.getShort(pos + 2) & 0xffff, csize = b.getInt(pos + 4);
                if (chunk == 0x0180) {                                         // resource map
                    for (int p = pos + hdr; p < pos + csize; p += 4) fixId(b, p);
                } else if (chunk == 0x0102) {                                  // start element
                    int ext = pos + hdr;
                    // The attribute offset, size and count are read from the start-element
                    // extension rather than assumed.
                    int attrStart = b.getShort(ext + 8) & 0xffff, attrSize = b.getShort(ext + 10) & 0xffff;
                    int count = b.getShort(ext + 12) & 0xffff;
                    // Each attribute's typed value sits 12 bytes into the attribute, after its
                    // namespace, name and raw value fields.
                    for (int a = 0; a < count; a++) value(b, ext + attrStart + a * attrSize + 12);
                } else if (chunk == 0x0104) {                                  // CDATA
                    value(b, pos + hdr + 4);
                }
            }
        }
    }

    // ================================================================================ helpers
    static String manifestPackage(String manifest) {
        // Returns the first package attribute inside the <manifest> start tag, or null when it has
        // none.
        Matcher m = Pattern.compile("<manifest[^>]*?\\spackage=\"([^\"]+)\"", Pattern.DOTALL).matcher(manifest);
        return m.find() ? m.group(1) : null;
    }

    static void run(List<String> cmd, Path log) throws Exception {
        // Standard error is merged into standard output and both go to the log file, which is
        // printed only when the command fails.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log.toFile()).start();
        int rc = p.waitFor();
        if (rc != 0) {
            System.out.println(read(log));
            throw new IllegalStateException("failed (" + rc + "): " + String.join(" ", cmd));
        }
    }

    /**
     * A SHA-256 over each input path and file contents in sorted order; an absent input or empty
     * path adds "-" plus the path instead, so creating it later also changes the digest.
     */
    static String fingerprint(Path... inputs) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        for (Path in : inputs) {
            if (in.toString().isEmpty() || !Files.exists(in)) { md.update(("-" + in).getBytes()); continue; }
            for (Path f : Files.isDirectory(in) ? files(in) : List.of(in)) {
                md.update(f.toString().getBytes());
                md.update(Files.readAllBytes(f));
            }
        }
        // the script itself
        Path self = Paths.get(opt.getOrDefault("self", "buildtools/AndroidResources.java"));
        if (Files.exists(self)) md.update(Files.readAllBytes(self));
        return HexFormat.of().formatHex(md.digest());
    }

    static String read(Path f) throws IOException { return Files.readString(f, StandardCharsets.UTF_8); }

    static List<Path> files(Path d) throws IOException {
        // A missing or non-directory path gives an empty list, so callers can pass optional
        // folders.
        if (!Files.isDirectory(d)) return List.of();
        // Regular files only, in sorted order, which keeps copies, fingerprints and filtering
        // deterministic.
        try (Stream<Path> s = Files.walk(d)) { return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
    }

    static List<Path> list(Path d) throws IOException {
        try (Stream<Path> s = Files.list(d)) { return s.sorted().collect(Collectors.toList()); }
    }

    /**
     * Files keep their relative paths under to and overwrite existing ones; a missing source
     * copies nothing.
     */
    static void copyTree(Path from, Path to) throws IOException {
        for (Path f : files(from)) {
            Path t = to.resolve(from.relativize(f).toString());
            Files.createDirectories(t.getParent());
            Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void deleteTree(Path d) throws IOException {
        if (!Files.exists(d)) return;
        try (Stream<Path> s = Files.walk(d)) {
            // Reverse order visits children before their parents, so each directory is already
            // empty when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
