#!/usr/bin/env python3
"""Developers' check of the Kotlin file(s): kotlinc against all Java sources, as Maven's kotlin plugin does.
Usage: python3 build/check_kotlin.py [--out DIR]   (run `mvn -q generate-sources` once first)"""
import os, sys, tempfile
sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
import check, prepare, update_left_out

out = sys.argv[2] if len(sys.argv) > 2 and sys.argv[1] == '--out' else tempfile.mkdtemp(prefix='ktcheck-')
os.makedirs(out, exist_ok=True)
gen = check.fresh_r(out)
roots = [os.path.join(prepare.ROOT, d) for d in ('src/main/java', 'stubs')]
kotlin = [os.path.join(d, f) for r in roots for d, _, fs in os.walk(r) for f in fs if f.endswith('.kt')]
cp = [os.path.join(prepare.T, 'aar-classes')] + open(os.path.join(prepare.T, 'classpath-compile.txt')).read().strip().split(':')
rc, log = update_left_out.kotlinc(kotlin, check.sources(roots) + check.sources([gen]), out, cp)
errors = [l for l in log.splitlines() if 'error:' in l]
print('\n'.join(errors))
print(f'{len(errors)} Kotlin errors')
