#!/usr/bin/env python3
"""The resource step of the Maven build, with Debian's aapt (Android 10's aapt v1).

  resources.py unpack LIBS_TARGET
      Unzips every AAR in LIBS_TARGET/aars: its classes.jar (and libs/*.jar) into LIBS_TARGET/classes,
      its res/ into LIBS_TARGET/aar/NAME/res (mended where aapt v1 rejects it), its R.txt and package.
  resources.py package MANIFEST APP_RES LIBS_TARGET APP_TARGET COMMITTED_SRC
      Compiles the app's res (first, so it wins) with every library's res into APP_TARGET/resources.ap_
      and writes R.java for each library package whose R is not committed in COMMITTED_SRC, with the
      symbols of that library's R.txt and the numbers of the compiled table.
"""
import io, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def unpack(target):
    classes, out = os.path.join(target, 'classes'), os.path.join(target, 'aar')
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(classes, exist_ok=True)
    aars = os.path.join(target, 'aars')
    for name in sorted(os.listdir(aars)):
        if not name.endswith('.aar'):
            continue
        lib = os.path.join(out, name[:-4])
        os.makedirs(lib)
        with zipfile.ZipFile(os.path.join(aars, name)) as aar:
            for entry in aar.namelist():
                if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                    with zipfile.ZipFile(io.BytesIO(aar.read(entry))) as jar:
                        jar.extractall(classes, [e for e in jar.namelist() if not e.startswith('META-INF/') or e.endswith('.kotlin_module')])
                elif entry.startswith('res/') or entry == 'R.txt':
                    aar.extract(entry, lib)
                elif entry == 'AndroidManifest.xml':
                    package = re.search(r'package="([^"]+)"', aar.read(entry).decode()).group(1)
                    open(os.path.join(lib, 'package'), 'w').write(package)
        mend(os.path.join(lib, 'res'))


def mend(res):
    """aapt v1 rejects <id name=..> in values and format= on android: attrs of a declare-styleable."""
    for folder, _, files in os.walk(res):
        for name in files:
            if not name.endswith('.xml') or not os.path.basename(folder).startswith('values'):
                continue
            path = os.path.join(folder, name)
            text = open(path, encoding='utf-8').read()
            mended = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            mended = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', mended)
            mended = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', mended)
            if mended != text:
                open(path, 'w', encoding='utf-8').write(mended)


def symbols(path):
    """R.txt lines as {(type, name): (java type, value)}."""
    table = {}
    for line in open(path, encoding='utf-8'):
        parts = line.split(' ', 3)
        if len(parts) == 4:
            table[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return table


def package(manifest, app_res, libs_target, target, committed):
    libs = [os.path.join(libs_target, 'aar', n) for n in sorted(os.listdir(os.path.join(libs_target, 'aar')))]
    # Library layouts may name an @id before the layout that declares it, and aapt v1 pins an id of
    # public.xml only where values declare it: declare all of them first.
    ids = set(re.findall(r'<public type="id" name="(\w+)"', open(os.path.join(app_res, 'values', 'public.xml')).read()))
    for lib in libs:
        for folder, _, files in os.walk(os.path.join(lib, 'res')):
            if os.path.basename(folder).startswith('layout'):
                for name in files:
                    ids.update(re.findall(r'"@id/([A-Za-z0-9_]+)"', open(os.path.join(folder, name), encoding='utf-8').read()))
    ids_res = os.path.join(target, 'aapt', 'ids')
    os.makedirs(os.path.join(ids_res, 'values'), exist_ok=True)
    with open(os.path.join(ids_res, 'values', 'ids.xml'), 'w') as out:
        out.write('<resources>\n%s</resources>\n' % ''.join('  <item type="id" name="%s"/>\n' % i for i in sorted(ids)))
    gen, text = os.path.join(target, 'aapt', 'gen'), os.path.join(target, 'aapt')
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--non-constant-id', '-M', manifest,
               '-I', FRAMEWORK, '-S', app_res, '-S', ids_res]
    for lib in libs:
        if os.path.isdir(os.path.join(lib, 'res')):
            command += ['-S', os.path.join(lib, 'res')]
    os.makedirs(gen, exist_ok=True)
    command += ['-J', gen, '--output-text-symbols', text, '-F', os.path.join(target, 'resources.ap_')]
    subprocess.run(command, check=True)
    table = symbols(os.path.join(text, 'R.txt'))
    # Each library package gets the symbols of its own R.txt, with the compiled numbers.
    wanted = {}
    for lib in libs:
        if os.path.exists(os.path.join(lib, 'R.txt')) and os.path.exists(os.path.join(lib, 'package')):
            wanted.setdefault(open(os.path.join(lib, 'package')).read(), set()).update(symbols(os.path.join(lib, 'R.txt')))
    out_dir = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(out_dir, ignore_errors=True)
    for pkg, keys in sorted(wanted.items()):
        folder = pkg.replace('.', '/')
        if not keys or os.path.exists(os.path.join(committed, folder, 'R.java')):
            continue
        by_type = {}
        for kind, name in sorted(k for k in keys if k in table):
            by_type.setdefault(kind, []).append((name,) + table[(kind, name)])
        lines = ['package %s;' % pkg, '', 'public final class R {']
        for kind, entries in sorted(by_type.items()):
            lines.append('  public static final class %s {' % kind)
            lines += ['    public static %s %s = %s;' % (java, name, value) for name, java, value in entries]
            lines.append('  }')
        lines.append('}')
        os.makedirs(os.path.join(out_dir, folder))
        open(os.path.join(out_dir, folder, 'R.java'), 'w').write('\n'.join(lines) + '\n')


if __name__ == '__main__':
    if sys.argv[1] == 'unpack':
        unpack(sys.argv[2])
    else:
        package(*sys.argv[2:])
