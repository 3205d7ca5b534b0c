#!/usr/bin/env bash
# Run by maven-antrun-plugin in generate-sources. Rewrites the AARs and the annotation processor
# built on the old support library (ARouter, SmartRefreshLayout and its classic header) to AndroidX
# with jetifier. For each AAR in target/aar it then unpacks its classes into target/classes, fixes
# its values for aapt v1 and links all resources with Debian's aapt into R
# (target/generated-sources/r) and target/resources.ap_, which Robolectric reads.
# Argument 1: the class path of jetifier-processor.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
X=$T/aar-unpacked
rm -rf "$X" "$T/generated-sources/r"
mkdir -p "$X" "$T/classes" "$T/generated-sources/r" "$T/apt"

refresh="refresh-layout-kernel refresh-header-classics refresh-footer-classics refresh-drawable-paint"
pairs=()
for name in arouter-api $refresh; do pairs+=("$T/aar/$name.aar" "$T/apt/$name.aar"); done
java -cp "$1" build/Jetify.java "${pairs[@]}" \
  "$T/apt/arouter-compiler.jar" "$T/apt/arouter-compiler-androidx.jar"
for name in arouter-api $refresh; do cp "$T/apt/$name.aar" "$T/aar/"; done

res_args=()
packages=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$X/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    unzip -q -o "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*'
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    for f in "$dir"/res/values*/*.xml; do
      [ -f "$f" ] && sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' "$f"
    done
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done

extra=com.ralrotix.base:com.ralrotix.web:com.ralrevio.clean
for p in "${packages[@]}"; do extra="$extra:$p"; done

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$T/resources.ap_"
