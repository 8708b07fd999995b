#!/usr/bin/env python3
"""Android build steps that Maven lacks, run in generate-sources (see shared BUILD notes in README).

args: <app package> <excluded sources, whitespace separated> <the app servers' hosts> <classpath of the manifest merger>
Reads target/aars.txt and target/android-all.txt (written by maven-dependency-plugin), then:
copies src/main/java and stubs/ minus the excludes into target/src, unpacks every AAR (classes into
target/classes), merges the manifests, runs aapt once (R into target/src, target/resources.ap_) and
writes a small R per library package whose nested classes extend the app's. It also makes, once,
what points the app's hosts at the stand-in servers (stubs/server): a hosts file and a certificate.
"""
import os, re, shutil, subprocess, sys, zipfile

pkg, excludes, hosts, merger_cp = sys.argv[1], sys.argv[2].split(), sys.argv[3].split(), sys.argv[4]
base = os.getcwd()
target = os.path.join(base, "target")
src_out = os.path.join(target, "src")
classes = os.path.join(target, "classes")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def run(cmd, **kw):
    r = subprocess.run(cmd, capture_output=True, text=True, **kw)
    out = "\n".join(l for l in (r.stdout + r.stderr).splitlines()
                    if "ResourceType W" not in l and "Package not found for resource #0101" not in l)
    if r.returncode != 0:
        sys.exit("failed: %s\n%s" % (" ".join(cmd[:3]), out))
    return r.stdout


def copy_sources():
    shutil.rmtree(src_out, ignore_errors=True)
    for root in ("src/main/java", "stubs"):
        top = os.path.join(base, root)
        for d, _, files in os.walk(top):
            for f in files:
                rel = os.path.relpath(os.path.join(d, f), top)
                if root == "stubs" and (not f.endswith((".java", ".kt")) or rel.startswith("server/")):
                    continue
                if rel in excludes:
                    continue
                dst = os.path.join(src_out, rel)
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                shutil.copy2(os.path.join(d, f), dst)


def unpack_aars():
    aars = [a for a in open(os.path.join(target, "aars.txt")).read().strip().split(os.pathsep) if a]
    out = []
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        d = os.path.join(target, "aar", name)
        if not os.path.isdir(d):
            with zipfile.ZipFile(aar) as z:
                z.extractall(d)
            fix_res(os.path.join(d, "res"))
        jars = [os.path.join(d, "classes.jar")]
        libs = os.path.join(d, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
        for j in jars:
            if os.path.exists(j):
                with zipfile.ZipFile(j) as z:
                    for n in z.namelist():
                        if n.endswith(".class") and not n.startswith("META-INF/"):
                            z.extract(n, classes)
        out.append(d)
    return out


def fix_res(res):
    """aapt v1 reads no aapt2-only syntax: rewrite it."""
    if not os.path.isdir(res):
        return
    macros = {}
    files = []
    for d, _, fs in os.walk(res):
        for f in fs:
            if f.endswith(".xml"):
                files.append(os.path.join(d, f))
    for p in files:
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(p, encoding="utf-8").read()):
            macros[m.group(1)] = m.group(2)
    for p in files:
        s = open(p, encoding="utf-8").read()
        t = s
        values = os.path.basename(os.path.dirname(p)).startswith("values")
        if values:
            t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
            t = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', t)
            t = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', t)
            t = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', t)
            t = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                       r'<item name="\1" type="dimen" format="fraction">\2</item>', t)
            t = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', t)
        else:
            t = t.replace('"@id/', '"@+id/')
        for k, v in macros.items():
            t = t.replace("@macro/" + k, v)
        if t != s:
            open(p, "w", encoding="utf-8").write(t)


def framework_ext():
    """A resource package 'android' with the public framework resources added after API 29."""
    apk = os.path.join(target, "framework-ext.apk")
    if os.path.exists(apk):
        return apk
    jar = open(os.path.join(target, "android-all.txt")).read().strip()
    dump = run(["aapt", "dump", "resources", FRAMEWORK])
    known = set(re.findall(r"spec resource 0x[0-9a-f]+ android:(\w+/\w+): flags=0x4", dump))
    d = os.path.join(target, "framework-ext")
    shutil.rmtree(d, ignore_errors=True)
    os.makedirs(os.path.join(d, "res", "values"))
    decl = {"attr": '<attr name="%s" format="reference|string|integer|boolean|color|float|dimension|fraction"/>',
            "color": '<color name="%s">#00000000</color>', "dimen": '<dimen name="%s">0dp</dimen>',
            "string": '<string name="%s"></string>', "id": '<item type="id" name="%s"/>',
            "bool": '<bool name="%s">false</bool>', "integer": '<integer name="%s">0</integer>',
            "drawable": '<drawable name="%s">#00000000</drawable>'}
    pub, body = [], []
    for t in decl:
        out = run(["javap", "-constants", "-cp", jar, "android.R$" + t])
        for name, val in re.findall(r"public static final int (\w+) = (-?\d+);", out):
            if "%s/%s" % (t, name) in known:
                continue
            pub.append('<public type="%s" name="%s" id="0x%08x"/>' % (t, name, int(val) & 0xffffffff))
            body.append(decl[t] % name)
    open(os.path.join(d, "res", "values", "public.xml"), "w").write(
        "<resources>\n" + "\n".join(pub) + "\n</resources>\n")
    open(os.path.join(d, "res", "values", "values.xml"), "w").write(
        "<resources>\n" + "\n".join(body) + "\n</resources>\n")
    open(os.path.join(d, "AndroidManifest.xml"), "w").write(
        '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    run(["aapt", "package", "-f", "-x", "-M", os.path.join(d, "AndroidManifest.xml"),
         "-S", os.path.join(d, "res"), "-F", apk])
    return apk


def merger_classpath():
    """exec's <classpath/> holds the project's jars too: keep the merger's own."""
    project = set(open(os.path.join(target, "project-classpath.txt")).read().strip().split(os.pathsep))
    project.add(classes)
    return os.pathsep.join(e for e in merger_cp.split(os.pathsep) if e not in project)


def merge_manifests(aar_dirs):
    libs = [os.path.join(d, "AndroidManifest.xml") for d in aar_dirs
            if os.path.exists(os.path.join(d, "AndroidManifest.xml"))]
    out = os.path.join(target, "AndroidManifest.xml")
    run(["java", "-cp", merger_classpath(), "com.android.manifmerger.Merger",
         "--main", os.path.join(base, "src/main/AndroidManifest.xml"), "--libs", os.pathsep.join(libs),
         "--placeholder", "applicationId=" + pkg, "--remove-tools-declarations", "--out", out])
    return out


def aapt(aar_dirs, manifest):
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch", "--no-version-vectors",
           "-M", manifest, "-I", FRAMEWORK, "-I", framework_ext(), "-S", os.path.join(base, "src/main/res")]
    for d in aar_dirs:
        if os.path.isdir(os.path.join(d, "res")):
            cmd += ["-S", os.path.join(d, "res")]
    if os.path.isdir(os.path.join(base, "src/main/assets")):
        cmd += ["-A", os.path.join(base, "src/main/assets")]
    cmd += ["-J", src_out, "-F", os.path.join(target, "resources.ap_")]
    run(cmd)
    r_path = os.path.join(src_out, *pkg.split("."), "R.java")
    r = open(r_path).read().replace("public static final class", "public static class")
    open(r_path, "w").write(r)
    nested = re.findall(r"public static class (\w+)", r)
    for d in aar_dirs:
        m = os.path.join(d, "AndroidManifest.xml")
        if not os.path.exists(m):
            continue
        lib = re.search(r'package="([^"]+)"', open(m).read()).group(1)
        p = os.path.join(src_out, *lib.split("."), "R.java")
        if lib == pkg or os.path.exists(p):
            continue
        os.makedirs(os.path.dirname(p), exist_ok=True)
        body = "".join("    public static final class %s extends %s.R.%s {}\n" % (n, pkg, n) for n in nested)
        open(p, "w").write("package %s;\n\npublic final class R {\n%s}\n" % (lib, body))


def server_setting():
    """target/server: the hosts file and the TLS stores that send the app's hosts to 127.0.0.1."""
    d = os.path.join(target, "server")
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, "hosts"), "w").write(
        "127.0.0.1 localhost\n::1 localhost\n" + "".join("127.0.0.1 %s\n" % h for h in hosts))
    keys, trust, cert = (os.path.join(d, n) for n in ("server.p12", "truststore.p12", "server.crt"))
    if os.path.exists(trust):
        return
    san = ",".join("dns:" + h for h in ["localhost"] + hosts) + ",ip:127.0.0.1"
    run(["keytool", "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
         "-dname", "CN=app-servers", "-ext", "SAN=" + san, "-keystore", keys, "-storetype", "PKCS12",
         "-storepass", "changeit", "-keypass", "changeit"])
    run(["keytool", "-exportcert", "-alias", "server", "-keystore", keys, "-storepass", "changeit", "-file", cert])
    run(["keytool", "-importcert", "-noprompt", "-alias", "server", "-file", cert, "-keystore", trust,
         "-storetype", "PKCS12", "-storepass", "changeit", "-J-Dkeystore.pkcs12.certProtectionAlgorithm=NONE",
         "-J-Dkeystore.pkcs12.macAlgorithm=NONE"])


copy_sources()
server_setting()
dirs = unpack_aars()
aapt(dirs, merge_manifests(dirs))
