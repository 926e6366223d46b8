#!/bin/sh
# Unpacks the AARs that Maven copied to target/aars: their classes go into target/classes,
# their res/ folders are linked with the app's by aapt, which writes R for the app and
# for every library package, and the resource table Robolectric reads.
set -e
T=target; FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
S=""; PKGS=""
for a in $T/aars/*.aar; do
  n=$(basename "$a" .aar); d=$T/aar/$n
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes -x 'META-INF/*'
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    S="$S -S $d/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
A=""; [ -d src/main/assets ] && A="-A src/main/assets"
aapt package -f -m --auto-add-overlay $A --extra-packages "${PKGS#:}" -J $T/generated-sources/r \
  -M src/main/AndroidManifest.xml -S src/main/res $S -I $FW -F $T/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" \
  > $T/test-classes/com/android/tools/test_config.properties
