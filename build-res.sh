#!/usr/bin/env bash
# Unpacks the AAR libraries and links the app's resources with Debian's aapt (run by Maven in
# generate-sources): R.java for the app and its libraries, and target/resources.ap_ for Robolectric.
set -euo pipefail
t=target; rm -rf $t/aar; mkdir -p $t/aar $t/classes $t/generated-sources/r
res=(); pkgs=()
for f in $t/aars/*.aar; do
  d=$t/aar/$(basename "$f" .aar); mkdir -p "$d"; unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*'
  if [ -d "$d/res" ]; then
    # aapt (not aapt2) knows no <id name="x"/> in values; <item type="id"> means the same
    { grep -rlE "<id name=" "$d/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g'
    res+=(-S "$d/res"); pkgs+=("$(sed -nE 's/.*package="([^"]*)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  $([ -d src/main/assets ] && echo -A src/main/assets) -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.ap_
# AARs that only the tests use (Robolectric's androidx.test) go onto the test class path
mkdir -p $t/test-classes
for f in $t/test-aars/*.aar; do
  if [ ! -f "$t/aars/$(basename "$f")" ]; then
    unzip -qo -j "$f" classes.jar -d $t/test-aar && unzip -qo $t/test-aar/classes.jar -d $t/test-classes -x 'META-INF/*'
  fi
done
mkdir -p $t/classes/com/android/tools
printf "android_resource_apk=%s\nandroid_merged_manifest=%s\n" "$PWD/$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" \
  > $t/classes/com/android/tools/test_config.properties
