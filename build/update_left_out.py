#!/usr/bin/env python3
"""Rewrites build/left-out.tsv: the largest set of sources (src/main/java and stubs/) that compiles on its
own is kept in the build, then the tests that compile against it; every other file is listed with the first error that keeps it out.
Usage: python3 build/update_left_out.py   (after `mvn -q generate-sources`)"""
import os, sys, tempfile
sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
import check, prepare

LIST = os.path.join(prepare.ROOT, 'build/left-out.tsv')
HEADER = '# first-commit or new source file\twhy it is left out of the build (build/update_left_out.py writes this list)\n'


def main():
    out = tempfile.mkdtemp(prefix='leftout-')
    gen = check.fresh_r(out)
    r_files = check.sources([gen])
    roots = [os.path.join(prepare.ROOT, d) for d in ('src/main/java', 'stubs')]
    files = sorted(f for r in roots for f in check.sources([r]))
    kotlin = sorted(os.path.relpath(os.path.join(d, f), prepare.ROOT) for r in roots for d, _, fs in os.walk(r) for f in fs if f.endswith('.kt'))
    keep_kotlin = [k for k in kotlin if k not in prepare.left_out()]
    reasons = {k: 'Kotlin: waits for the Java files it uses' for k in kotlin if k not in keep_kotlin}
    while True:
        log = check.javac(files + r_files, out)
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
    main_classes = os.path.join(out, 'classes')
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
