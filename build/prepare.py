#!/usr/bin/env python3
"""Prepares the Android build for Maven (run by the pom at generate-sources, or by hand).

1. Unpacks target/aars/*.aar: classes.jar and libs/*.jar into target/aar-classes (and target/classes), res/ into
   target/aar-res/NAME with the three rewrites Debian's aapt needs; test AARs into target/test-aar-classes.
2. Runs aapt on src/main/res with the AARs' res: R classes into target/generated-sources/r,
   the resource package into target/resources.ap_.
3. Copies the sources that join the build (src/main/java and stubs/, less build/left-out.tsv)
   into target/generated-sources/app (and src/test/java's into target/generated-test-sources/app), and prints how many first-commit files it compiles.
4. Writes Robolectric's test config (com/android/tools/test_config.properties).
"""
import io, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.abspath(sys.argv[1] if __name__ == '__main__' and len(sys.argv) > 1 else os.environ.get('BUILD_DIR', os.path.join(ROOT, 'target')))
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGES = ['com.valritix.mbcphone.crediteurope']


def unpack_jars(aar, dest):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                with zipfile.ZipFile(io.BytesIO(z.read(name))) as jar:
                    for entry in jar.namelist():
                        if not entry.endswith('/') and not entry.startswith('META-INF/'):
                            jar.extract(entry, dest)


def rewrite_res(src, dest):
    for dirpath, _, files in os.walk(src):
        out_dir = os.path.join(dest, os.path.relpath(dirpath, src))
        os.makedirs(out_dir, exist_ok=True)
        for f in files:
            data = open(os.path.join(dirpath, f), 'rb').read()
            if f.endswith('.xml'):
                text = data.decode('utf-8')
                text = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<attr format="[^"]*" (name="android:[^"]*")', r'<attr \1', text)
                text = re.sub(r'(<attr name="android:[^"]*")\s+format="[^"]*"', r'\1', text)
                if os.path.basename(dirpath).startswith('layout'):
                    text = text.replace('"@id/', '"@+id/')
                data = text.encode('utf-8')
            open(os.path.join(out_dir, f), 'wb').write(data)


def unpack_aars():
    res_dirs, packages = [], []
    names = ' '.join(sorted(os.listdir(os.path.join(T, 'aars'))) + sorted(os.listdir(os.path.join(T, 'test-aars'))))
    stamp = os.path.join(T, 'aar-res', '.done')
    fresh = not os.path.exists(stamp) or open(stamp).read() != names
    os.makedirs(os.path.dirname(stamp), exist_ok=True)
    for kind, dest in (('aars', os.path.join(T, 'aar-classes')), ('test-aars', os.path.join(T, 'test-aar-classes'))):
        folder = os.path.join(T, kind)
        for aar in sorted(os.listdir(folder)) if os.path.isdir(folder) else []:
            path = os.path.join(folder, aar)
            name = aar[:-4]
            if fresh:
                unpack_jars(path, dest)
            if kind != 'aars':
                continue
            with zipfile.ZipFile(path) as z:
                manifest = z.read('AndroidManifest.xml').decode('utf-8')
                packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
                if any(n.startswith('res/') for n in z.namelist()):
                    res_out = os.path.join(T, 'aar-res', name)
                    if fresh:
                        tmp = os.path.join(T, 'aar-raw', name)
                        shutil.rmtree(tmp, ignore_errors=True)
                        z.extractall(tmp, [n for n in z.namelist() if n.startswith('res/')])
                        shutil.rmtree(res_out, ignore_errors=True)
                        rewrite_res(os.path.join(tmp, 'res'), res_out)
                    res_dirs.append(res_out)
    if fresh:
        shutil.copytree(os.path.join(T, 'aar-classes'), os.path.join(T, 'classes'), dirs_exist_ok=True)
    open(stamp, 'w').write(names)
    return res_dirs, packages


def run_aapt(res_dirs, packages, gen, apk):
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '-M', os.path.join(ROOT, 'src/main/AndroidManifest.xml'),
           '-I', FRAMEWORK, '--auto-add-overlay', '-F', apk, '-J', gen,
           '--extra-packages', ':'.join(packages + APP_PACKAGES)]
    if os.path.isdir(os.path.join(ROOT, 'src/main/res')):
        cmd += ['-S', os.path.join(ROOT, 'src/main/res')]
    for d in res_dirs:
        cmd += ['-S', d]
    if os.path.isdir(os.path.join(ROOT, 'src/main/assets')):
        cmd += ['-A', os.path.join(ROOT, 'src/main/assets')]
    subprocess.run(cmd, check=True)


def left_out():
    listed = set()
    path = os.path.join(ROOT, 'build/left-out.tsv')
    for line in open(path, encoding='utf-8'):
        if line.strip() and not line.startswith('#'):
            listed.add(line.split('\t')[0].strip())
    return listed


def copy_tree(base, out, skip, endings):
    """Copies the files of ROOT/base with those endings, less those listed in skip, into out."""
    top = os.path.join(ROOT, base)
    for dirpath, _, files in os.walk(top):
        for f in files:
            rel = os.path.relpath(os.path.join(dirpath, f), ROOT)
            if f.endswith(endings) and rel not in skip:
                dest = os.path.join(out, os.path.relpath(os.path.join(dirpath, f), top))
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                shutil.copyfile(os.path.join(dirpath, f), dest)


def copy_tests(out):
    shutil.rmtree(out, ignore_errors=True)
    copy_tree('src/test/java', out, left_out(), '.java')


def copy_sources(out):
    shutil.rmtree(out, ignore_errors=True)
    skip = left_out()
    roots = subprocess.run(['git', 'rev-list', '--max-parents=0', 'HEAD'], cwd=ROOT, capture_output=True,
                           text=True).stdout.split()
    first = subprocess.run(['git', 'ls-tree', '-r', '--name-only', roots[-1], '--', 'src/main/java'],
                           cwd=ROOT, capture_output=True, text=True).stdout.split()
    for base in ('src/main/java', 'stubs'):
        copy_tree(base, out, skip, ('.java', '.kt'))
    first_files = [f for f in first if f.endswith(('.java', '.kt'))]
    print(f'first-commit source files compiled: {sum(1 for f in first_files if f not in skip)} of {len(first_files)}')


def test_config(apk):
    folder = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'test_config.properties'), 'w') as f:
        f.write(f'android_resource_apk={apk}\n')
        f.write(f'android_merged_manifest={os.path.join(ROOT, "src/main/AndroidManifest.xml")}\n')
        f.write(f'android_merged_assets={os.path.join(ROOT, "src/main/assets")}\n')


def main():
    os.makedirs(T, exist_ok=True)
    res_dirs, packages = unpack_aars()
    apk = os.path.join(T, 'resources.ap_')
    run_aapt(res_dirs, packages, os.path.join(T, 'generated-sources', 'r'), apk)
    copy_sources(os.path.join(T, 'generated-sources', 'app'))
    copy_tests(os.path.join(T, 'generated-test-sources', 'app'))
    test_config(apk)


if __name__ == '__main__':
    main()
