#!/bin/bash
# Compiles the whole tree, left-out files included (profile "all"), and lists what is still missing:
# each missing name with how often javac reported it, then the files that still fail.
cd "$(dirname "$0")/.." || exit 1
log=target/missing.log
mkdir -p target
mvn -B -q -Pall compile > "$log" 2>&1
echo "== missing names (count, kind, name)"
grep -A2 'cannot find symbol' "$log" | grep -oE 'symbol: +(class|variable|method|package) [^ ]+' \
  | sed -E 's/symbol: +//' | sort | uniq -c | sort -rn
grep -oE 'package [A-Za-z0-9_.]+ does not exist' "$log" | sort | uniq -c | sort -rn
echo "== files with errors"
grep -oE '^\[ERROR\] /[^:]+\.java' "$log" | sed 's/^\[ERROR\] //' | sort -u | sed "s|^$PWD/||"
echo "== $(grep -c '^\[ERROR\] /' "$log") errors"
