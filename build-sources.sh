#!/bin/bash
# Called by exec-maven-plugin in generate-sources: copies src/main/java less the files named in
# build-excludes.txt (one path under src/main/java a line, # starts a comment) into <build-dir>/src-java,
# the source root of both kotlinc and javac.
# usage: build-sources.sh <basedir> <build-dir>
set -euo pipefail
BASEDIR=$1 OUT=$2/src-java
rm -rf "$OUT" && mkdir -p "$OUT"
cp -r "$BASEDIR/src/main/java/." "$OUT/"
{ grep -v -e '^#' -e '^[[:space:]]*$' "$BASEDIR/build-excludes.txt" || true; } | while read -r f; do rm -f "$OUT/$f"; done
