#!/usr/bin/env bash
# Run by the pom in target/: unpacks the AARs that copy-dependencies left in aars/ (main) and
# test-aars/ (all), puts their classes on the class path, makes R with Debian's aapt from
# src/main/res and the main AARs' res, and writes the file through which Robolectric finds them.
# Arguments: the project's folder, the library packages that get an R of their own.
set -e
base=$1
packages=$2
mkdir -p classes test-classes/com/android/tools generated-sources/r aar
res=()
for a in test-aars/*.aar; do
  n=$(basename "$a" .aar)
  out=test-classes
  [ -f "aars/$n.aar" ] && out=classes
  rm -rf "aar/$n"
  unzip -qo "$a" -d "aar/$n"
  for j in "aar/$n/classes.jar" "aar/$n"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/*'
  done
  [ "$out" = classes ] && [ -d "aar/$n/res" ] && res+=(-S "aar/$n/res")
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$base/src/main/res" "${res[@]}" \
  --extra-packages "$packages" -J generated-sources/r -F resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.allatec\n' \
  "$base/src/main/AndroidManifest.xml" "$PWD/resources.ap_" > test-classes/com/android/tools/test_config.properties
