#!/usr/bin/env python3
"""Rewrites build/left-out.tsv: the largest set of sources (src/main/java and stubs/) that compiles on its
own is kept in the build, then the tests that compile against it; every other file is listed with the first error that keeps it out.
Usage: python3 build/update_left_out.py   (after `mvn -q generate-sources`)"""
import glob, os, subprocess, sys, tempfile
sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
import check, prepare

LIST = os.path.join(prepare.ROOT, 'build/left-out.tsv')
HEADER = '# first-commit or new source file\twhy it is left out of the build (build/update_left_out.py writes this list)\n'


def kotlinc(kt_files, java_files, out, cp):
    """Compiles the Kotlin files against the Java sources (as Maven's kotlin plugin does); returns errors."""
    m2 = os.path.expanduser('~/.m2/repository/org/jetbrains')
    jars = [glob.glob(f'{m2}/{p}')[-1] for p in (
        'kotlin/kotlin-compiler-embeddable/1.9.24/*.jar', 'kotlin/kotlin-stdlib/1.9.24/kotlin-stdlib-1.9.24.jar',
        'kotlin/kotlin-script-runtime/1.9.24/*.jar', 'kotlin/kotlin-reflect/*/*.jar',
        'kotlin/kotlin-daemon-embeddable/1.9.24/*.jar', 'intellij/deps/trove4j/*/*.jar', 'annotations/13.0/*.jar')]
    argfile = os.path.join(out, 'kt-args.txt')
    open(argfile, 'w').write('\n'.join(['-no-stdlib', '-no-reflect', '-jvm-target', '17', '-nowarn', '-d', os.path.join(out, 'kclasses'),
                                         '-cp', ':'.join(cp)] + kt_files + java_files))
    r = subprocess.run(['java', '-Xmx3g', '-cp', ':'.join(jars), 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '@' + argfile],
                       capture_output=True, text=True)
    return r.returncode, r.stdout + r.stderr


def main():
    out = tempfile.mkdtemp(prefix='leftout-')
    gen = check.fresh_r(out)
    r_files = check.sources([gen])
    roots = [os.path.join(prepare.ROOT, d) for d in ('src/main/java', 'stubs')]
    files = sorted(f for r in roots for f in check.sources([r]))
    kotlin = sorted(os.path.relpath(os.path.join(d, f), prepare.ROOT) for r in roots for d, _, fs in os.walk(r) for f in fs if f.endswith('.kt'))
    keep_kotlin = list(kotlin)
    reasons = {}
    cp = [os.path.join(prepare.T, 'aar-classes')] + open(os.path.join(prepare.T, 'classpath-compile.txt')).read().strip().split(':')
    kclasses = os.path.join(out, 'kclasses')
    while True:
        if keep_kotlin:
            rc, klog = kotlinc([os.path.join(prepare.ROOT, k) for k in keep_kotlin], files + r_files, out, cp)
            if rc != 0:
                first = next((l for l in klog.splitlines() if 'error:' in l), klog.strip()[:200])
                for k in keep_kotlin:
                    reasons[k] = 'Kotlin: ' + first.split('error:', 1)[-1].strip().replace('\t', ' ')
                keep_kotlin = []
                continue
        log = check.javac(files + r_files, out, extra_cp=[kclasses] if keep_kotlin else [])
        errs = check.errors_by_file(log)
        bad = {f for f in errs if not f.startswith(os.path.relpath(out, prepare.ROOT))}
        if not errs:
            if 'error' in log:
                print(log[-3000:])
                sys.exit('javac failed without file errors')
            break
        for f in bad:
            line, msg, code = errs[f][0]
            reasons[f] = f'line {line}: {msg}'.replace('\t', ' ')
        files = [f for f in files if os.path.relpath(f, prepare.ROOT) not in bad]
        print(f'{len(files)} files compile so far, {len(bad)} more left out')
    main_classes = os.path.join(out, 'classes') + (':' + kclasses if keep_kotlin else '')
    tests = sorted(check.sources([os.path.join(prepare.ROOT, 'src/test/java')]))
    os.makedirs(os.path.join(out, 'tests'), exist_ok=True)
    while tests:
        log = check.javac(tests, os.path.join(out, 'tests'), extra_cp=[main_classes])
        errs = check.errors_by_file(log)
        if not errs:
            break
        for f in errs:
            line, msg, code = errs[f][0]
            reasons[f] = f'line {line}: {msg}'.replace('\t', ' ')
        tests = [f for f in tests if os.path.relpath(f, prepare.ROOT) not in errs]
    with open(LIST, 'w', encoding='utf-8') as f:
        f.write(HEADER)
        for path in sorted(reasons):
            f.write(f'{path}\t{reasons[path]}\n')
    prepare.copy_sources(os.path.join(prepare.T, 'generated-sources', 'app'))
    prepare.copy_tests(os.path.join(prepare.T, 'generated-test-sources', 'app'))


if __name__ == '__main__':
    main()
