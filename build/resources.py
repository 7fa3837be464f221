#!/usr/bin/env python3
"""Unpacks the AAR libraries that Maven copied to target/aars, puts their classes on the class path
(target/classes), rewrites their resources for Debian's aapt (version 1) and runs aapt on the app's and
the libraries' resources. Output: R.java for obnefen.fourk and every library package
(target/generated-sources/r), the resource apk (target/resources.ap_) and the
com/android/tools/test_config.properties that Robolectric reads."""
import os, re, shutil, subprocess, sys, zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, 'target')
AARS = os.path.join(TARGET, 'aars')
UNPACKED = os.path.join(TARGET, 'aar')
LIB_RES = os.path.join(TARGET, 'aar-res')
GEN = os.path.join(TARGET, 'generated-sources', 'r')
CLASSES = os.path.join(TARGET, 'classes')
LIBCLASSES = os.path.join(TARGET, 'libclasses')
MANIFEST = os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml')
APP_RES = os.path.join(BASE, 'src', 'main', 'res')
ASSETS = os.path.join(BASE, 'src', 'main', 'assets')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
RES_APK = os.path.join(TARGET, 'resources.ap_')
SKIP_RES = ('androidx.test',)


def unpack():
    """Each AAR to target/aar/<name>, its classes.jar (and libs/*.jar) into target/classes (and
    target/libclasses, which build/check.sh compiles against)."""
    libs = []
    for aar in sorted(os.listdir(AARS)):
        if not aar.endswith('.aar'):
            continue
        name = aar[:-4]
        out = os.path.join(UNPACKED, name)
        stamp = os.path.join(out, '.unpacked')
        if not os.path.exists(stamp):
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(os.path.join(AARS, aar)) as z:
                z.extractall(out)
            open(stamp, 'w').close()
        jars = [os.path.join(out, 'classes.jar')]
        libdir = os.path.join(out, 'libs')
        if os.path.isdir(libdir):
            jars += [os.path.join(libdir, j) for j in os.listdir(libdir) if j.endswith('.jar')]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for entry in z.namelist():
                        if entry.endswith('/') or entry.startswith('META-INF/'):
                            continue
                        for root in (CLASSES, LIBCLASSES):
                            dest = os.path.join(root, entry)
                            if not os.path.exists(dest):
                                os.makedirs(os.path.dirname(dest), exist_ok=True)
                                with open(dest, 'wb') as f:
                                    f.write(z.read(entry))
        libs.append((name, out))
    return libs


def package_of(manifest):
    with open(manifest, encoding='utf-8') as f:
        return re.search(r'package="([^"]+)"', f.read()).group(1)


def dropped_dir(dirname):
    m = re.search(r'-v(\d+)(?:-|$)', dirname)
    return m is not None and int(m.group(1)) >= 30


MACRO = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)


def rewrite_libraries(libs):
    """Copies library res dirs, rewritten for aapt 1; returns (res dirs, packages)."""
    shutil.rmtree(LIB_RES, ignore_errors=True)
    macros, ids, dirs, packages = {}, set(), [], []
    sources = []
    for name, out in libs:
        res = os.path.join(out, 'res')
        man = os.path.join(out, 'AndroidManifest.xml')
        if name.startswith(SKIP_RES) or not os.path.isfile(man):
            continue
        packages.append(package_of(man))
        if not os.path.isdir(res) or not os.listdir(res):
            continue
        sources.append((name, res))
        for root, _, files in os.walk(res):
            for fn in files:
                if fn.endswith('.xml'):
                    with open(os.path.join(root, fn), encoding='utf-8') as f:
                        text = f.read()
                    for m in MACRO.finditer(text):
                        macros[m.group(1)] = m.group(2).strip()
    for name, res in sources:
        dest_res = os.path.join(LIB_RES, name)
        for sub in os.listdir(res):
            if dropped_dir(sub):
                continue
            for root, _, files in os.walk(os.path.join(res, sub)):
                rel = os.path.relpath(root, res)
                os.makedirs(os.path.join(dest_res, rel), exist_ok=True)
                for fn in files:
                    src = os.path.join(root, fn)
                    dst = os.path.join(dest_res, rel, fn)
                    if not fn.endswith('.xml'):
                        shutil.copyfile(src, dst)
                        continue
                    with open(src, encoding='utf-8') as f:
                        text = f.read()
                    text = MACRO.sub('', text)
                    text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], text)
                    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                    text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
                    text = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"', r'<attr name="\1"', text)
                    text = re.sub(r'<attr\s+name="(android:[^"]+)"\s+format="[^"]*"', r'<attr name="\1"', text)
                    text = re.sub(r'<dimen\s+name="([^"]+)"\s*>([^<]*%)</dimen>',
                                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
                    ids.update(re.findall(r'@\+id/([A-Za-z0-9_]+)', text))
                    with open(dst, 'w', encoding='utf-8') as f:
                        f.write(text)
        dirs.append(dest_res)
    declared = os.path.join(LIB_RES, '_declared_ids', 'values')
    os.makedirs(declared)
    with open(os.path.join(declared, 'ids.xml'), 'w', encoding='utf-8') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for i in sorted(ids):
            f.write('    <item type="id" name="%s"/>\n' % i)
        f.write('</resources>\n')
    dirs.append(os.path.dirname(declared))
    return dirs, packages


def run_aapt(dirs, packages):
    gen = GEN + '.tmp'
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    app_pkg = package_of(MANIFEST)
    extra = sorted(set(p for p in packages if p != app_pkg))
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', MANIFEST, '-I', FRAMEWORK,
           '-F', RES_APK, '-J', gen, '--extra-packages', ':'.join(extra)]
    if os.path.isdir(APP_RES):
        cmd += ['-S', APP_RES]
    for d in dirs:
        cmd += ['-S', d]
    if os.path.isdir(ASSETS):
        cmd += ['-A', ASSETS]
    r = subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout)
        sys.exit('aapt failed')
    shutil.rmtree(GEN, ignore_errors=True)
    os.rename(gen, GEN)
    props = os.path.join(CLASSES, 'com', 'android', 'tools', 'test_config.properties')
    os.makedirs(os.path.dirname(props), exist_ok=True)
    with open(props, 'w') as f:
        f.write('android_resource_apk=%s\n' % RES_APK)
        f.write('android_merged_manifest=%s\n' % MANIFEST)
        f.write('android_merged_assets=%s\n' % ASSETS)
        f.write('android_custom_package=%s\n' % app_pkg)


if __name__ == '__main__':
    libraries = unpack()
    run_aapt(*rewrite_libraries(libraries))
