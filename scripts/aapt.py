#!/usr/bin/env python3
"""Build step run by Maven in generate-sources: unpacks the AAR dependencies, compiles the app's and
the libraries' resources with Debian's aapt, and writes the R classes and Robolectric's test config.

Maven lists the AARs in target/aars.txt (runtime) and target/test-aars.txt (test). Each AAR's classes
go into target/classes (test-only ones into target/test-classes). aapt writes the app's R; each
library package gets a small R whose inner classes extend the app's, so its fields resolve there.
"""
import glob
import os
import re
import subprocess
import zipfile

TARGET = "target"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
R_DIR = os.path.join(TARGET, "generated-sources", "r")


def aar_list(name):
    path = os.path.join(TARGET, name)
    return [p for p in open(path).read().strip().split(os.pathsep) if p] if os.path.exists(path) else []


def unpack(aar, classes_dir):
    """Unzips an AAR once, then its classes.jar and libs/*.jar into classes_dir."""
    out = os.path.join(TARGET, "aar", os.path.basename(aar)[:-4])
    if not os.path.isdir(out):
        zipfile.ZipFile(aar).extractall(out)
        fix_resources(os.path.join(out, "res"))
    for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes_dir, [n for n in z.namelist() if not n.startswith("META-INF/")])
    return out


def rewrite(path, *subs):
    text = open(path, encoding="utf-8").read()
    new = text
    for pattern, repl in subs:
        new = re.sub(pattern, repl, new)
    if new != text:
        open(path, "w", encoding="utf-8").write(new)


def fix_resources(res):
    """Rewrites what today's AARs (built for aapt2) hold that the old aapt refuses."""
    for path in glob.glob(os.path.join(res, "values*", "*.xml")):
        rewrite(path,
                (r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>'),
                (r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>'),
                (r'<attr name="android:lStar"\s*/>', r'<attr name="android_lStar" format="float"/>'))
    for path in glob.glob(os.path.join(res, "*", "*.xml")):
        rewrite(path, (r'android:lStar=', r'android_lStar='))
    for path in glob.glob(os.path.join(res, "layout*", "*.xml")):
        rewrite(path, (r'"@id/', r'"@+id/'))


def package_of(manifest):
    return re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1)


def main():
    os.makedirs(R_DIR, exist_ok=True)
    runtime = aar_list("aars.txt")
    test_only = [a for a in aar_list("test-aars.txt") if a not in runtime]
    dirs = [unpack(a, os.path.join(TARGET, "classes")) for a in runtime]
    for a in test_only:
        unpack(a, os.path.join(TARGET, "test-classes"))
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", "src/main/AndroidManifest.xml",
           "-I", FRAMEWORK, "-S", "src/main/res", "-A", "src/main/assets", "-J", R_DIR,
           "-F", os.path.join(TARGET, "resources.ap_")]
    for d in dirs:
        if os.path.isdir(os.path.join(d, "res")):
            cmd += ["-S", os.path.join(d, "res")]
    subprocess.run(cmd, check=True)

    app_r = os.path.join(R_DIR, "com", "px", "pix", "R.java")
    source = open(app_r, encoding="utf-8").read()
    open(app_r, "w", encoding="utf-8").write(source.replace("public static final class", "public static class"))
    kinds = re.findall(r"public static final class (\w+) \{", source)
    for d in dirs:
        pkg = package_of(os.path.join(d, "AndroidManifest.xml"))
        folder = os.path.join(R_DIR, *pkg.split("."))
        os.makedirs(folder, exist_ok=True)
        inner = "".join(f"  public static final class {k} extends com.px.pix.R.{k} {{}}\n" for k in kinds)
        with open(os.path.join(folder, "R.java"), "w") as f:
            f.write(f"package {pkg};\n\npublic final class R {{\n{inner}}}\n")

    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={os.path.abspath('src/main/AndroidManifest.xml')}\n"
                f"android_resource_apk={os.path.abspath(os.path.join(TARGET, 'resources.ap_'))}\n"
                "android_custom_package=com.px.pix\n")


if __name__ == "__main__":
    main()
