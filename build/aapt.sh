#!/usr/bin/env bash
# Unpacks the AARs, then makes R.java (the app's and each AAR package's) and the resource apk with Debian's aapt.
# Usage: aapt.sh MANIFEST APP_RES AAR_FILES_DIR AARS_DIR GEN_DIR OUT_APK
set -euo pipefail
manifest=$1 res=$2 files=$3 aars=$4 gen=$5 apk=$6
for f in "$files"/*.aar; do
  d="$aars/$(basename "$f" .aar)"
  [ -f "$d/AndroidManifest.xml" ] || { mkdir -p "$d" && unzip -q -o "$f" -d "$d"; }
done
args=() pkgs=()
for d in "$aars"/*/; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=(-S "$d/res"); fi
done
mkdir -p "$gen"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$manifest" -S "$res" "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$apk" --extra-packages "$extra"
