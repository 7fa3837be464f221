#!/bin/bash
# Quick whole-tree compile with javac into a private folder (no Maven, safe to run beside others):
# build/check.sh [path-filter]  prints the errors of the files whose path matches the filter
# (default: all), then the error count per file. Needs one `mvn -B test-compile` run first
# (target/classpath.txt, target/libclasses, target/generated-sources/r).
cd "$(dirname "$0")/.." || exit 1
out=$(mktemp -d)
find src/main/java stubs/java target/generated-sources/r -name '*.java' 2>/dev/null > "$out/files"
javac -nowarn -proc:none -encoding UTF-8 -Xmaxerrs 100000 -d "$out/classes" \
    -cp "target/libclasses:$(cat target/classpath.txt)" @"$out/files" > "$out/log" 2>&1
filter="${1:-.}"
awk -v f="$filter" '/^[^ ].*\.java:[0-9]+: error/ {show = ($0 ~ f)} show' "$out/log"
echo "== errors per file"
grep -oE '^[^ ]+\.java:[0-9]+: error' "$out/log" | sed -E 's/:[0-9]+: error//' | sort | uniq -c | sort -rn | grep -E "$filter"
echo "== $(grep -c ': error' "$out/log") errors in all"
rm -rf "$out"
