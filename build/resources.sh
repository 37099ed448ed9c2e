#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes onto the class path) and builds R and the
# resource APK with Debian's aapt; writes the test_config.properties that Robolectric reads.
set -euo pipefail
T=${1:-target}
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=(-S src/main/res)
pkgs=()
for a in "$T"/aars/*.aar; do
  n=$(basename "$a" .aar)
  d="$T/aar/$n"
  unzip -qo "$a" -d "$d"
  case "$n" in
    monitor-*|espresso-*|core-1.*-alpha*|runner-*|junit-1.*) out="$T/test-classes" ;;
    *) out="$T/classes" ;;
  esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/*'; done
  if [ "$out" = "$T/classes" ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ "$out" = "$T/classes" ] && [ -n "$p" ] && pkgs+=("$p")
done
own=$(grep -v '^#' build/r-packages.txt | tr '\n' ':' | sed 's/:$//')
extra=$(printf '%s:' "${pkgs[@]}")$own
# aapt takes one assets folder: the app's assets and each AAR's (e.g. ThreeTen's time-zone data) merged.
rm -rf "$T/assets"; mkdir -p "$T/assets"
for a in "$T"/aar/*/assets src/main/assets; do [ -d "$a" ] && cp -r "$a"/. "$T/assets"/; done
assets=(-A "$T/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  --extra-packages "$extra" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_custom_package=garnorex.coolermaster.cpucooler.phonecooler
P
