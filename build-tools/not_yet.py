#!/usr/bin/env python3
"""Recomputes the not-yet list of app.pom.xml: starts from no exclusion (or, with --keep, from the
current list), compiles, puts every file with a compile error on the list, and repeats until the
build compiles. Usage: python3 build-tools/not_yet.py [DIR] [--keep]   (DIR: the checkout, default .)
The compiler output of the first round is saved as target/all-errors.log. A file that left the list
stays off it: compare the list before and after, and mend what a change broke."""
import re, subprocess, sys, os
wt = next((a for a in sys.argv[1:] if not a.startswith('--')), '.')
os.chdir(wt)
POM = 'app.pom.xml'
def read_list():
    s = open(POM).read()
    block = re.search(r'<!-- BEGIN NOT-YET LIST -->(.*?)<!-- END NOT-YET LIST -->', s, re.S).group(1)
    return re.findall(r'<exclude>([^<]+)</exclude>', block)
def write_list(items):
    s = open(POM).read()
    lines = ''.join(f'\n                    <exclude>{i}</exclude>' for i in sorted(set(items)))
    s = re.sub(r'(<!-- BEGIN NOT-YET LIST -->).*?(\n\s*<!-- END NOT-YET LIST -->)',
               lambda m: m.group(1) + lines + m.group(2), s, flags=re.S)
    open(POM, 'w').write(s)
if '--keep' not in sys.argv:
    write_list([])
for it in range(40):
    subprocess.run('rm -rf target/app-src target/kotlin-ic target/classes', shell=True)
    r = subprocess.run('mvn -q compile 2>&1', shell=True, capture_output=True, text=True)
    out = r.stdout
    if it == 0:
        os.makedirs('target', exist_ok=True)
        open('target/all-errors.log', 'w').write(out)
    open('target/last-errors.log', 'w').write(out)
    bad = set(re.findall(r'target/app-src/([^\s:]+\.(?:kt|java))', out))
    print(it, 'rc', r.returncode, 'files with errors', len(bad), flush=True)
    if r.returncode == 0:
        break
    if not bad:
        print(out[-3000:]); break
    write_list(read_list() + list(bad))
print('not-yet list:', len(read_list()), 'files; compiled:',
      sum(1 for _ in subprocess.run('find target/app-src -type f', shell=True, capture_output=True, text=True).stdout.split()))
