import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * The Android build steps that Maven has no plugin for. pom.xml runs this file with
 * `java tools/AndroidResources.java ...` (exec-maven-plugin, phase generate-sources), after
 * maven-dependency-plugin has copied the AARs to target/aar-files/ (main) and
 * target/test-aar-files/ (test):
 *
 * <ol>
 *   <li>unzips every AAR into target/aars/&lt;artifactId&gt;/ (test AARs: target/test-aars/);
 *   <li>unzips each AAR's classes.jar and libs/*.jar into target/classes (test AARs:
 *       target/test-classes): Maven puts no AAR on a class path, but its output folders are on
 *       every class path (kotlinc, javac, surefire);
 *   <li>rewrites the few aapt2-only forms in the unpacked resources that aapt (v1) rejects;
 *   <li>runs Debian's aapt on src/main/res plus every AAR's res/, against Debian's
 *       framework-res.apk (API 29): R.java of the app's package goes to
 *       target/generated-sources/aapt, the resource APK that Robolectric loads to
 *       target/resources.ap_ (named in src/test/resources-filtered/com/android/tools/test_config.properties);
 *   <li>writes an R class for every library package whose code reads its own R class
 *       (androidx.appcompat.R, ...), with the symbols of the library's R.txt and the ids aapt gave.
 * </ol>
 *
 * Arguments: aapt-executable framework-res.apk src/main-folder build-folder
 */
public class AndroidResources {

  public static void main(String[] args) throws Exception {
    if (args.length != 4) {
      System.err.println("usage: AndroidResources <aapt> <framework-res.apk> <src/main> <target>");
      System.exit(2);
    }
    String aapt = args[0];
    Path framework = Path.of(args[1]).toAbsolutePath();
    Path main = Path.of(args[2]).toAbsolutePath();
    Path target = Path.of(args[3]).toAbsolutePath();

    List<Path> aars = unpack(target.resolve("aar-files"), target.resolve("aars"), target.resolve("classes"));
    unpack(target.resolve("test-aar-files"), target.resolve("test-aars"), target.resolve("test-classes"));

    List<String> command = new ArrayList<>(List.of(aapt, "package", "-f", "-m",
        "-M", main.resolve("AndroidManifest.xml").toString(),
        "-I", framework.toString(),
        // the first -S has priority; every later one is an overlay (hence --auto-add-overlay)
        "-S", main.resolve("res").toString()));
    for (Path aar : aars) {
      Path res = aar.resolve("res");
      if (Files.isDirectory(res)) {
        makeAaptV1Friendly(res);
        command.add("-S");
        command.add(res.toString());
      }
    }
    if (Files.isDirectory(main.resolve("assets"))) {
      command.add("-A");
      command.add(main.resolve("assets").toString());
    }
    Path generated = target.resolve("generated-sources/aapt");
    deleteTree(generated);
    Files.createDirectories(generated);
    command.addAll(List.of("--auto-add-overlay",
        "-J", generated.toString(),                // R.java of the app's package
        "--output-text-symbols", target.toString(), // target/R.txt: every symbol with its id
        "-F", target.resolve("resources.ap_").toString()));

    int exit = new ProcessBuilder(command).inheritIO().start().waitFor();
    if (exit != 0) {
      System.err.println("aapt failed (" + exit + "): " + String.join(" ", command));
      System.exit(exit);
    }

    // Each library's code reads <its package>.R at run time. As AGP does, write for each AAR
    // whose R.txt is not empty an R class with the symbols of that R.txt, valued from the
    // app's table (aapt's --extra-packages would copy the whole table into every package).
    Map<String, String[]> appSymbols = readSymbols(target.resolve("R.txt"));
    for (Path aar : aars) {
      Path rTxt = aar.resolve("R.txt");
      if (Files.isRegularFile(rTxt) && Files.size(rTxt) > 0) {
        writeRClass(packageOf(aar.resolve("AndroidManifest.xml")), readSymbols(rTxt), appSymbols, generated);
      }
    }
  }

  /** R.txt lines "int[] styleable Foo { 0x7f01, 0x7f02 }" as "styleable Foo" -> {int[], value}. */
  static Map<String, String[]> readSymbols(Path rTxt) throws IOException {
    Map<String, String[]> symbols = new LinkedHashMap<>();
    for (String line : Files.readAllLines(rTxt)) {
      String[] parts = line.trim().split(" ", 4);
      if (parts.length == 4) {
        symbols.put(parts[1] + " " + parts[2], new String[] {parts[0], parts[3]});
      }
    }
    return symbols;
  }

  static void writeRClass(String pkg, Map<String, String[]> wanted, Map<String, String[]> app, Path generated)
      throws IOException {
    Map<String, StringBuilder> byType = new TreeMap<>();
    List<String> missing = new ArrayList<>();
    for (String key : wanted.keySet()) {
      String[] symbol = app.get(key);
      if (symbol == null && key.endsWith("_android_lStar")) {
        // android:lStar (API 31) is not in the API-29 framework-res that aapt links against, so
        // makeAaptV1Friendly drops it from the styleables: read the library's own lStar there
        symbol = app.get(key.replace("_android_lStar", "_lStar"));
      }
      if (symbol == null) {
        // symbols of an older version of a dependency that the library was built against
        missing.add(key);
        continue;
      }
      String[] typeAndName = key.split(" ");
      String value = symbol[1];
      byType.computeIfAbsent(typeAndName[0], t -> new StringBuilder())
          .append("    public static final ").append(symbol[0]).append(' ')
          .append(typeAndName[1]).append(" = ").append(value).append(";\n");
    }
    StringBuilder java = new StringBuilder("/* Written by tools/AndroidResources.java from the AAR's R.txt. */\n")
        .append("package ").append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
    byType.forEach((type, fields) -> java.append("\n  public static final class ").append(type)
        .append(" {\n    private ").append(type).append("() {}\n").append(fields).append("  }\n"));
    java.append("}\n");
    if (!missing.isEmpty()) {
      System.out.println(pkg + ".R: left out " + missing.size() + " symbols of its R.txt that no linked resource has, e.g. "
          + missing.get(0));
    }
    Path file = generated.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(file.getParent());
    Files.writeString(file, java.toString(), StandardCharsets.UTF_8);
  }

  /** Unzips each *.aar of {@code from} into {@code into/<name>/}, and its jars into {@code classes}. */
  static List<Path> unpack(Path from, Path into, Path classes) throws IOException {
    deleteTree(into);
    Files.createDirectories(into);
    Files.createDirectories(classes);
    List<Path> unpacked = new ArrayList<>();
    if (!Files.isDirectory(from)) {
      return unpacked;
    }
    List<Path> files;
    try (Stream<Path> list = Files.list(from)) {
      files = list.filter(p -> p.toString().endsWith(".aar")).sorted().toList();
    }
    for (Path file : files) {
      String name = file.getFileName().toString().replaceFirst("\\.aar$", "");
      Path dir = into.resolve(name);
      try (ZipFile aar = new ZipFile(file.toFile())) {
        for (ZipEntry entry : java.util.Collections.list(aar.entries())) {
          Path out = safeResolve(dir, entry.getName());
          if (entry.isDirectory()) {
            Files.createDirectories(out);
            continue;
          }
          Files.createDirectories(out.getParent());
          try (InputStream in = aar.getInputStream(entry)) {
            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
          }
          if (entry.getName().equals("classes.jar") || entry.getName().matches("libs/[^/]+\\.jar")) {
            extractJar(out, classes);
          }
        }
      }
      unpacked.add(dir);
    }
    return unpacked;
  }

  static void extractJar(Path jar, Path classes) throws IOException {
    try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
      for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
        if (entry.isDirectory() || entry.getName().equalsIgnoreCase("META-INF/MANIFEST.MF")) {
          continue;
        }
        Path out = safeResolve(classes, entry.getName());
        Files.createDirectories(out.getParent());
        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  /**
   * AARs are written for aapt2, which accepts forms that aapt (v1) rejects. Rewrites, in the
   * unpacked copies:
   *   {@code <id name="x"/>}                    ("Found tag id where item is expected")
   *   {@code <attr format="float" name="android:alpha"/>} in a declare-styleable
   *                                             ("Attribute "android:alpha" has already been defined")
   *   folders qualified -v30 and later         (framework resources that API 29 lacks)
 *   {@code <dimen name="x">30%</dimen>}       ("Fraction types not allowed")
 *   {@code <attr name="android:lStar"/>}     (API 31; "No resource found" against API 29)
 *   {@code "@id/x"} used before the view that declares x in a layout
   *                                             ("No resource found that matches the given name")
   */
  static void makeAaptV1Friendly(Path res) throws IOException {
    // folders for API 30 and later (values-v31, ...) name framework resources that API 29 lacks;
    // the same resources stand in the folders without that qualifier
    try (Stream<Path> dirs = Files.list(res)) {
      for (Path dir : dirs.toList()) {
        Matcher version = Pattern.compile("-v(\\d+)$").matcher(dir.getFileName().toString());
        if (version.find() && Integer.parseInt(version.group(1)) > 29) {
          deleteTree(dir);
        }
      }
    }
    List<Path> xmlFiles;
    try (Stream<Path> walk = Files.walk(res)) {
      xmlFiles = walk.filter(p -> p.toString().endsWith(".xml")).toList();
    }
    for (Path xml : xmlFiles) {
      String text = Files.readString(xml, StandardCharsets.UTF_8);
      String fixed;
      if (xml.getParent().getFileName().toString().startsWith("values")) {
        fixed = text
            .replaceAll("<id name=\"([^\"]*)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
            .replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]*)\"", "<attr name=\"$1\"")
            .replaceAll("<attr name=\"(android:[^\"]*)\" format=\"[^\"]*\"", "<attr name=\"$1\"")
            .replaceAll("\\s*<attr name=\"android:lStar\"\\s*/>", "")
            .replaceAll("<dimen name=\"([^\"]*)\">([0-9.]+%)</dimen>",
                "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
      } else {
        fixed = text.replace("=\"@id/", "=\"@+id/");
      }
      if (!fixed.equals(text)) {
        Files.writeString(xml, fixed, StandardCharsets.UTF_8);
      }
    }
  }

  static String packageOf(Path manifest) throws IOException {
    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
    if (!m.find()) {
      throw new IOException("no package in " + manifest);
    }
    return m.group(1);
  }

  static Path safeResolve(Path dir, String entryName) throws IOException {
    Path out = dir.resolve(entryName).normalize();
    if (!out.startsWith(dir)) {
      throw new IOException("entry outside its folder: " + entryName);
    }
    return out;
  }

  static void deleteTree(Path dir) throws IOException {
    if (!Files.exists(dir)) {
      return;
    }
    try (Stream<Path> walk = Files.walk(dir)) {
      for (Path p : walk.sorted(Comparator.reverseOrder()).toList()) {
        Files.delete(p);
      }
    }
  }
}
