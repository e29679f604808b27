#!/bin/sh
# Unpacks the AAR dependencies that Maven copied to target/aar, puts their classes into
# target/classes, and links the app's and the libraries' resources with aapt into
# target/resources.ap_ and the R classes under target/generated-sources/r.
set -e
cd "$(dirname "$0")/.."
mkdir -p target/classes target/generated-sources/r
res="" pkgs=""
for aar in target/aar/*.aar; do
  dir="${aar%.aar}"
  rm -rf "$dir" && unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d target/classes
  if [ -d "$dir/res" ]; then
    res="$res -S $dir/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  --extra-packages "${pkgs#:}" -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_
