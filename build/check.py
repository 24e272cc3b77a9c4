#!/usr/bin/env python3
"""Developers' compile check, apart from Maven's target/classes: compiles the given source files (or, with
none, every file of src/main/java and stubs/) against the AARs, the jars and a fresh R, and prints the
errors by file.  --strict compiles only the given files and what they name in the build's left-in sources.
Usage: python3 build/check.py [--out DIR] [--all-errors] [FILE|DIR ...]   (run `mvn -q generate-sources` once first)
"""
import argparse, collections, os, re, subprocess, sys, tempfile
sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
import prepare

ROOT, T = prepare.ROOT, prepare.T


def sources(paths):
    out = []
    for p in paths:
        p = os.path.join(ROOT, p) if not os.path.isabs(p) else p
        if os.path.isdir(p):
            for d, _, fs in os.walk(p):
                out += [os.path.join(d, f) for f in fs if f.endswith('.java')]
        elif p.endswith('.java'):
            out.append(p)
    return out


def javac(files, out, sourcepath=None, extra_cp=()):
    cp = [os.path.join(T, 'aar-classes')] + open(os.path.join(T, 'classpath.txt')).read().strip().split(':') + list(extra_cp) + [
        c for c in [os.environ.get('KT_CLASSES')] if c]  # compiled Kotlin file(s), so Java sees u0_2
    argfile = os.path.join(out, 'files.txt')
    open(argfile, 'w').write('\n'.join(files))
    cmd = ['javac', '-J-Xmx3g', '-nowarn', '-XDshould-stop.ifError=FLOW', '-encoding', 'UTF-8', '--release', '17', '-Xmaxerrs', '1000000',
           '-d', os.path.join(out, 'classes'), '-cp', ':'.join(cp)]
    if sourcepath:
        cmd += ['-sourcepath', ':'.join(sourcepath), '-implicit:none']
    r = subprocess.run(cmd + ['@' + argfile], capture_output=True, text=True)
    return r.stderr


def errors_by_file(log):
    errs = collections.OrderedDict()
    for m in re.finditer(r'^(/[^\n:]+\.(?:java|kt)):(\d+): error: ([^\n]*)\n([^\n]*)((?:\n(?!/)[^\n]*){0,3})', log, re.M):
        msg = m.group(3)
        symbol = re.search(r'symbol:\s+(.*)', m.group(5))
        if symbol:
            msg += ': ' + symbol.group(1).strip()
        errs.setdefault(os.path.relpath(m.group(1), ROOT), []).append((int(m.group(2)), msg, m.group(4).strip()))
    return errs


def fresh_r(out):
    res_dirs, packages = prepare.unpack_aars()
    gen = os.path.join(out, 'r')
    prepare.run_aapt(res_dirs, packages, gen, os.path.join(out, 'resources.ap_'))
    return gen


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument('--out')
    ap.add_argument('--all-errors', action='store_true')
    ap.add_argument('paths', nargs='*')
    a = ap.parse_args()
    out = a.out or tempfile.mkdtemp(prefix='check-')
    os.makedirs(out, exist_ok=True)
    gen = fresh_r(out)
    r_files = sources([gen])
    roots = [os.path.join(ROOT, 'src/main/java'), os.path.join(ROOT, 'stubs')]
    if a.paths:
        log = javac(sources(a.paths) + r_files, out, sourcepath=[r for r in roots if os.path.isdir(r)] + [gen])
    else:
        log = javac(sum((sources([r]) for r in roots), []) + r_files, out)
    open(os.path.join(out, 'errors.txt'), 'w').write(log)
    errs = errors_by_file(log)
    for f, es in errs.items():
        print(f'{f}: {len(es)} errors')
        for line, msg, code in (es if a.all_errors else es[:3]):
            print(f'    {line}: {msg}  | {code}')
    print(f'{sum(len(e) for e in errs.values())} errors in {len(errs)} files; full log: {out}/errors.txt')


if __name__ == '__main__':
    main()
