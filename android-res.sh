#!/usr/bin/env bash
# Called by the build (pom.xml, generate-sources): unpacks the AARs that maven-dependency-plugin
# copied to target/aars, puts their classes on the class paths, and has Debian's aapt make R and
# the resources apk that Robolectric loads from the app's res and the AARs' res.
set -euo pipefail
t=target
rm -rf "$t/aar" "$t/test-aar-classes"
mkdir -p "$t/classes" "$t/test-aar-classes" "$t/generated-sources/r"

unpack() { # $1: folder of AARs, $2: where their classes go
  for aar in "$t/aars/$1"/*.aar; do
    dir="$t/aar/$1/$(basename "$aar" .aar)"
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2" -x 'META-INF/*'; fi
    done
  done
}
unpack main "$t/classes"
unpack test "$t/test-aar-classes"

res=()
for dir in "$t"/aar/main/*/res; do res+=(-S "$dir"); done
packages=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$t"/aar/main/*/AndroidManifest.xml | sort -u | paste -sd:)

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" \
  --extra-packages "$packages" \
  -J "$t/generated-sources/r" \
  -F "$t/resources.ap_"
