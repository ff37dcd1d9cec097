#!/usr/bin/env python3
"""Compiles the app (compile phase) or its tests (test-compile phase) with the embeddable Kotlin
compiler in a forked JVM (Compose, kotlinx-serialization and Parcelize plugins), then javac.

  compile.py main              the app: src/main/java, stubs/android, aapt's R,
                               less the files that build/left-out.txt names
  compile.py test              src/test/kotlin and stubs/server against the app
  compile.py main --paths P..  only the files under these paths (left-out or not), for trying a
                               part on its own; --out DIR puts its classes elsewhere
"""
import argparse
import fnmatch
import os
import subprocess
import sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
ANDROID = os.path.join(TARGET, "android")
MAIN_JAVA = os.path.join(ROOT, "src", "main", "java")


def files_under(folder, exts=(".kt", ".java")):
    found = []
    for base, dirs, files in os.walk(folder):
        dirs.sort()
        for f in sorted(files):
            if f.endswith(exts):
                found.append(os.path.join(base, f))
    return found


def left_out_patterns():
    patterns = []
    for line in open(os.path.join(ROOT, "build", "left-out.txt"), encoding="utf-8"):
        line = line.split("#", 1)[0].strip()
        if line:
            patterns.append(line)
    return patterns


def is_left_out(rel, patterns):
    for p in patterns:
        if p.endswith("/") and fnmatch.fnmatchcase(rel, p + "*"):
            return True
        if fnmatch.fnmatchcase(rel, p):
            return True
    return False


def classpath(name):
    text = open(os.path.join(ANDROID, name), encoding="utf-8").read().strip()
    return [p for p in text.split(os.pathsep) if p]


def kotlinc(sources, cp, out, memory, friends=()):
    kotlinc_dir = os.path.join(ANDROID, "kotlinc")
    plugins = os.path.join(ANDROID, "kotlinc-plugins")
    compiler_cp = os.pathsep.join(os.path.join(kotlinc_dir, f) for f in sorted(os.listdir(kotlinc_dir)))
    args = ["-jvm-target", "17", "-no-stdlib", "-no-reflect", "-Xno-call-assertions", "-Xno-param-assertions",
            "-Xsuppress-version-warnings", "-nowarn",
            "-classpath", os.pathsep.join(cp), "-d", out]
    if friends:
        args.append("-Xfriend-paths=" + ",".join(friends))
    for p in sorted(os.listdir(plugins)):
        args.append("-Xplugin=" + os.path.join(plugins, p))
    os.makedirs(out, exist_ok=True)
    argfile = out.rstrip("/") + ".kotlinc-args"
    with open(argfile, "w", encoding="utf-8") as f:
        for a in args + sources:
            f.write('"%s"\n' % a.replace("\\", "\\\\").replace('"', '\\"'))
    cmd = ["java", "-Xmx" + memory, "-Xss8m", "-cp", compiler_cp,
           "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler", "@" + argfile]
    return subprocess.run(cmd).returncode


def javac(sources, cp, out):
    if not sources:
        return 0
    argfile = out.rstrip("/") + ".javac-args"
    with open(argfile, "w", encoding="utf-8") as f:
        for a in ["-nowarn", "-proc:none", "-encoding", "UTF-8", "--release", "17",
                  "-cp", os.pathsep.join([out] + cp), "-d", out] + sources:
            f.write('"%s"\n' % a.replace("\\", "\\\\"))
    return subprocess.run(["javac", "-J-Xmx4g", "@" + argfile]).returncode


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument("scope", choices=["main", "test"])
    parser.add_argument("--paths", nargs="*")
    parser.add_argument("--out")
    parser.add_argument("--memory", default=os.environ.get("KOTLINC_MEMORY", "12g"))
    a = parser.parse_args()

    aar_classes = os.path.join(ANDROID, "aar-classes")
    generated = files_under(os.path.join(ANDROID, "gen"), (".java",))
    if a.scope == "main":
        out = a.out or os.path.join(TARGET, "classes")
        patterns = left_out_patterns()
        if a.paths:
            own = []
            for p in a.paths:
                full = os.path.join(ROOT, p)
                own += [full] if os.path.isfile(full) else files_under(full)
        else:
            own = [f for f in files_under(MAIN_JAVA) if not is_left_out(os.path.relpath(f, MAIN_JAVA), patterns)]
        # aapt writes every R class; the first commit's R.java files stand in left-out.txt.
        own = [f for f in own if os.path.basename(f) != "R.java"]
        sources = own + files_under(os.path.join(ROOT, "stubs", "android")) + generated
        cp = classpath("compile-classpath.txt") + [aar_classes]
    else:
        out = a.out or os.path.join(TARGET, "test-classes")
        sources = files_under(os.path.join(ROOT, "src", "test", "kotlin")) + files_under(os.path.join(ROOT, "stubs", "server"))
        cp = [os.path.join(TARGET, "classes")] + classpath("test-classpath.txt") + [
            aar_classes, os.path.join(ANDROID, "aar-test-classes")]
    if not sources:
        return 0
    rc = kotlinc(sources, cp, out, a.memory, [os.path.join(TARGET, "classes")] if a.scope == "test" else ())
    if rc != 0:
        return rc
    return javac([s for s in sources if s.endswith(".java")], cp, out)


if __name__ == "__main__":
    sys.exit(main())
