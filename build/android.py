#!/usr/bin/env python3
"""The Android part of the Maven build (generate-sources phase).

1. Unpacks each AAR that Maven copied into target/android/aars (main) and aars-test (all):
   classes.jar and libs/*.jar are merged into target/android/aar-classes (main scope) and
   aar-test-classes (test scope only); res/ is copied, rewritten for Debian's aapt v1.
2. Runs aapt on the app's src/main/res with every AAR's res/, writing R for the app's packages
   and each library package into target/android/gen, and the resource table to resources.ap_.
3. Writes com/android/tools/test_config.properties for Robolectric.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
OUT = os.path.join(ROOT, "target", "android")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
# The app's own packages whose code reads an R of its own.
APP_PACKAGES_FILE = os.path.join(ROOT, "build", "r-packages.txt")


def unpack(aar, classes_dir, res_root):
    name = os.path.basename(aar)[:-4]
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        for entry in names:
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                with z.open(entry) as jar, zipfile.ZipFile(jar) as inner:
                    for item in inner.namelist():
                        if not item.endswith("/"):
                            target = os.path.join(classes_dir, item)
                            os.makedirs(os.path.dirname(target), exist_ok=True)
                            with open(target, "wb") as f:
                                f.write(inner.read(item))
        package = None
        if "AndroidManifest.xml" in names:
            m = re.search(r'package="([^"]+)"', z.read("AndroidManifest.xml").decode("utf-8", "replace"))
            package = m.group(1) if m else None
        res = [e for e in names if e.startswith("res/") and not e.endswith("/")]
        if not res or not package:
            return None
        dest = os.path.join(res_root, name)
        for entry in res:
            folder = entry.split("/")[1]
            if re.search(r"-v(\d+)", folder) and int(re.search(r"-v(\d+)", folder).group(1)) >= 31:
                continue
            target = os.path.join(dest, entry[4:])
            os.makedirs(os.path.dirname(target), exist_ok=True)
            data = z.read(entry)
            if entry.endswith(".xml"):
                data = rewrite(data.decode("utf-8"), folder).encode("utf-8")
            with open(target, "wb") as f:
                f.write(data)
        return package, dest


MACROS = {}


def rewrite(text, folder):
    """What aapt v1 refuses in resources written for aapt2 and newer platforms."""
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
        MACROS[m.group(1)] = m.group(2)
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
    text = re.sub(r'(<attr [^>]*name="android:[^"]+"[^>]*?)\s+format="[^"]*"', r"\1", text)
    text = re.sub(r'(<attr\s+)format="[^"]*"(\s+name="android:[^"]+")', r"\1\2", text)
    text = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", text)
    text = re.sub(r'\s+android:lStar="[^"]*"', "", text)
    text = re.sub(r'<dimen name="([^"]+)">([-\d.]+%)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    if folder.startswith("layout"):
        declared = set()
        def fix(m):
            ref = m.group(2)
            if m.group(1) == "+":
                declared.add(ref)
                return m.group(0)
            if ref not in declared:
                declared.add(ref)
                return "@+id/" + ref
            return m.group(0)
        text = re.sub(r"@(\+?)id/([A-Za-z0-9_]+)", fix, text)
    return text


def apply_macros(root):
    if not MACROS:
        return
    for folder, _, files in os.walk(root):
        for f in files:
            if f.endswith(".xml"):
                path = os.path.join(folder, f)
                text = open(path, encoding="utf-8").read()
                new = re.sub(r"@macro/([A-Za-z0-9_]+)", lambda m: MACROS.get(m.group(1), m.group(0)), text)
                if new != text:
                    open(path, "w", encoding="utf-8").write(new)


def main():
    for d in ("aar-classes", "aar-test-classes", "res", "gen", "config"):
        shutil.rmtree(os.path.join(OUT, d), ignore_errors=True)
        os.makedirs(os.path.join(OUT, d))
    main_aars = set(os.listdir(os.path.join(OUT, "aars")))
    libraries = []
    for aar in sorted(os.listdir(os.path.join(OUT, "aars-test"))):
        classes = "aar-classes" if aar in main_aars else "aar-test-classes"
        lib = unpack(os.path.join(OUT, "aars-test", aar), os.path.join(OUT, classes), os.path.join(OUT, "res"))
        if lib:
            libraries.append(lib)
    apply_macros(os.path.join(OUT, "res"))

    packages = [p for p, _ in libraries]
    packages += [l.strip() for l in open(APP_PACKAGES_FILE) if l.strip() and not l.startswith("#")]
    packages = sorted(set(packages) - {"com.solvatec"})
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", os.path.join(ROOT, "src", "main", "AndroidManifest.xml"),
           "-S", os.path.join(ROOT, "src", "main", "res")]
    for _, res in libraries:
        cmd += ["-S", res]
    cmd += ["-I", FRAMEWORK, "-F", os.path.join(OUT, "resources.ap_"), "-J", os.path.join(OUT, "gen"),
            "--extra-packages", ":".join(packages)]
    assets = os.path.join(ROOT, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    subprocess.run(cmd, check=True)

    config = os.path.join(OUT, "config", "com", "android", "tools")
    os.makedirs(config)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(ROOT, "src", "main", "AndroidManifest.xml"))
        f.write("android_resource_apk=%s\n" % os.path.join(OUT, "resources.ap_"))
        f.write("android_custom_package=com.solvatec\n")


if __name__ == "__main__":
    sys.exit(main())
