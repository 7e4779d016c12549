#!/usr/bin/env bash
# Builds each native stand-in: stubs/src/main/c/<Library>/*.c -> <out>/lib<Library>.so
# usage: build-natives.sh <java home> <out dir>
set -e
jh=$1; out=$2
mkdir -p "$out"
for dir in "$(dirname "$0")"/src/main/c/*/; do
  [ -d "$dir" ] || continue
  lib=$(basename "$dir")
  gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" -o "$out/lib$lib.so" "$dir"*.c
done
