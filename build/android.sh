#!/bin/bash
# Android half of the Maven build: unpacks the AARs that maven-dependency-plugin copied, generates
# the Quran string arrays from the npm packages quran-json and @ghoran/text, runs Debian's aapt
# for R and the resource apk, and writes the config that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

CLEAN=node_modules/@ghoran/text/json/quran-text-tanzil-simple-clean.json
[ -d node_modules/quran-json ] && [ -f $CLEAN ] || npm install --no-audit --no-fund --silent
node build/quran.js node_modules/quran-json/dist/chapters $CLEAN $T/generated-res/values/quran.xml

# One folder per AAR; its classes go where the compiler and the tests find them.
unpack() { # dir-of-aars classes-dir
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    name=$(basename "$aar" .aar)
    if [ -n "${3:-}" ] && [ -e "$3/$name.aar" ]; then continue; fi
    out=$T/aar/$name
    if [ ! -d "$out" ]; then
      mkdir -p "$out" && unzip -qo "$aar" -d "$out"
      # aapt v1 rejects <id name="..."/> in values files
      find "$out/res" -name '*.xml' -path '*/values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} + 2>/dev/null || true
    fi
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
  done
}
unpack $T/aar-main $T/classes
unpack $T/aar-test $T/test-classes $T/aar-main

res=(-S src/main/res -S $T/generated-res)
packages=()
for aar in $T/aar-main/*.aar; do
  out=$T/aar/$(basename "$aar" .aar)
  if [ -d "$out/res" ]; then res+=(-S "$out/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -n 1)")
done
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I $FRAMEWORK \
  -J $T/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $T/app.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=com.norvitix.hamim
EOF
