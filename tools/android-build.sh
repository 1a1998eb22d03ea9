#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks each AAR listed in target/aars.txt (classes into
# target/classes, res/ for aapt), then makes R for the app and every library package, and the
# resource table target/resources.ap_, in one aapt run.
set -euo pipefail
framework_res=$1
target=target
mkdir -p "$target/classes" "$target/aars" "$target/generated-sources/r"

res_dirs=()
packages=()
IFS=: read -r -a aars <<< "$(cat "$target/aars.txt")"
for aar in "${aars[@]}"; do
  [ -n "$aar" ] || continue
  dir="$target/aars/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    # exit code 11: the jar has no META-INF to leave out
    [ ! -f "$jar" ] || unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
  done
  [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
  if [ -f "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

extra=$(IFS=':'; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
  -I "$framework_res" -J "$target/generated-sources/r" \
  --extra-packages "$extra" -F "$target/resources.ap_"
