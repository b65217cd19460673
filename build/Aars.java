// Build helper, run by exec-maven-plugin in generate-sources (java build/Aars.java): unpacks the
// AARs that maven-dependency-plugin copied to target/aars, puts their classes on the main and test
// class paths, runs Debian's aapt for R.java and target/resources.ap_, and writes Robolectric's
// test_config.properties.
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Aars {
    static final String APP = "my.application.premiere.daf.adm.mydiary";

    public static void main(String[] args) throws Exception {
        Path target = Paths.get("target").toAbsolutePath();
        List<String> aapt = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml",
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-S", "src/main/res"));
        Set<String> packages = new TreeSet<>();
        Set<String> mainAars = new TreeSet<>();
        for (String scope : new String[]{"main", "test"}) {
            File[] aars = target.resolve("aars/" + scope).toFile().listFiles();
            if (aars == null) continue;
            Arrays.sort(aars);
            Path classes = target.resolve(scope.equals("main") ? "classes" : "test-classes");
            for (File aar : aars) {
                // The test scope holds the main AARs too; they are on the class path already.
                if (scope.equals("test") && mainAars.contains(aar.getName())) continue;
                mainAars.add(aar.getName());
                Path dir = target.resolve("aar/" + aar.getName());
                unzip(aar.toPath(), dir);
                List<Path> jars = new ArrayList<>();
                jars.add(dir.resolve("classes.jar"));
                File[] libs = dir.resolve("libs").toFile().listFiles();
                if (libs != null) for (File lib : libs) jars.add(lib.toPath());
                for (Path jar : jars) if (Files.exists(jar)) unzip(jar, classes);
                if (!scope.equals("main")) continue;
                File[] res = dir.resolve("res").toFile().listFiles();
                if (res != null && res.length > 0) {
                    aapt.add("-S");
                    aapt.add(dir.resolve("res").toString());
                }
                Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                        .matcher(new String(Files.readAllBytes(dir.resolve("AndroidManifest.xml")), "UTF-8"));
                if (m.find() && !m.group(1).equals(APP)) packages.add(m.group(1));
            }
        }
        Path r = target.resolve("generated-sources/r");
        Files.createDirectories(r);
        aapt.addAll(Arrays.asList("--extra-packages", String.join(":", packages),
                "-J", r.toString(), "-F", target.resolve("resources.ap_").toString()));
        Process p = new ProcessBuilder(aapt).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.write(config, Arrays.asList(
                "android_merged_manifest=" + Paths.get("src/main/AndroidManifest.xml").toAbsolutePath(),
                "android_resource_apk=" + target.resolve("resources.ap_"),
                "android_custom_package=" + APP));
    }

    static void unzip(Path zip, Path to) throws Exception {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = to.resolve(e.getName()).normalize();
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
