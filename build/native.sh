#!/usr/bin/env bash
# Builds the native stand-ins in stubs/native (see each file's top): each stubs/native/<name>.c becomes
# target/native/lib<name>.so, compiled with gcc for this machine's own architecture against the JDK's JNI
# headers (the JDK of $JAVA_HOME, else the one javac belongs to).
set -euo pipefail
cd "$(dirname "$0")/.."
JDK=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p target/native
for c in stubs/native/*.c; do
  [ -e "$c" ] || continue
  name=$(basename "$c" .c)
  out=target/native/lib$name.so
  [ "$out" -nt "$c" ] && continue
  gcc -shared -fPIC -O2 -I"$JDK/include" -I"$JDK/include/linux" -o "$out" "$c"
done
