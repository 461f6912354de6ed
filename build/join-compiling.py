#!/usr/bin/env python3
"""Brings the files that compile into the build: takes candidates off build/left-out.txt, compiles,
puts back every file that has an error, and repeats until the build is clean.

Usage: build/join-compiling.py [CANDIDATES_FILE]
  CANDIDATES_FILE: paths (src/main/java/...) to try; default: every left-out file outside the
  cycle listed in ../shared/gaps/cycle.txt. The last compile's log is target/join-compiling.log.
"""
import os
import re
import subprocess
import sys

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(root)
LIST = 'build/left-out.txt'
lines = open(LIST).read().splitlines()
header = [l for l in lines if l.startswith('#')]
left = {l for l in lines if l and not l.startswith('#')}
if len(sys.argv) > 1:
    candidates = {l.strip() for l in open(sys.argv[1]) if l.strip()}
else:
    cycle_file = os.path.join(root, '..', 'shared', 'gaps', 'cycle.txt')
    cycle = {l.strip() for l in open(cycle_file) if l.startswith('src/')}
    candidates = left - cycle
out = left - candidates
path = re.compile(r'(?:/target/included-src/|/src/main/java/)([^\s:\[]+\.(?:kt|java))')
for rounds in range(40):
    open(LIST, 'w').write('\n'.join(header + sorted(out)) + '\n')
    run = subprocess.run(['mvn', '-B', '-o', '-q', 'compile'], capture_output=True, text=True)
    log = run.stdout + run.stderr
    os.makedirs('target', exist_ok=True)
    open('target/join-compiling.log', 'w').write(log)
    if run.returncode == 0:
        print('clean after', rounds, 'rounds;', len(out), 'files left out')
        break
    failing = {'src/main/java/' + m.group(1) for l in log.splitlines()
               if l.startswith('e: ') or '[ERROR]' in l for m in [path.search(l)] if m} - out
    if not failing:
        sys.exit('the build fails without naming a source file: see target/join-compiling.log')
    print('round', rounds, 'puts back', len(failing), 'files', flush=True)
    out |= failing
