#!/usr/bin/env bash
# Android part of the Maven build (run by exec-maven-plugin in generate-sources):
# unpacks the AARs that maven-dependency-plugin copied, puts their classes on the class path,
# runs Debian's aapt over the app's res/ and the AARs' res/ to make R and the resource apk,
# and writes the config Robolectric reads to find them.
set -euo pipefail
FRAMEWORK_RES=${1:-/usr/share/android-framework-res/framework-res.apk}
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/merged-assets

unpack() { # $1: folder of AARs, $2: classes folder
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    [ "$1" != $T/aars ] && [ -e "$T/aars/$(basename "$aar")" ] && continue
    local d=$T/aar/$(basename "$aar" .aar)
    if [ ! -e "$d/.done" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
      # aapt v1 does not know <id name="x"/> in values files.
      if [ -d "$d/res" ]; then
        { grep -rl '<id name=' "$d/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)"\s*>\s*</id>#<item type="id" name="\1"/>#g'
      fi
      touch "$d/.done"
    fi
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    echo "$d"
  done
}
RUNTIME=$(unpack $T/aars $T/classes)
unpack $T/test-aars $T/test-classes > /dev/null

RES_ARGS=(-S src/main/res)
PACKAGES=com.briberel.comm:com.dorritro.lms.sdk
rm -rf $T/merged-assets; mkdir -p $T/merged-assets
[ -d src/main/assets ] && cp -r src/main/assets/. $T/merged-assets/
# aapt v1 refuses asset names outside ASCII (the tutorial PDF's): those are added after aapt.
rm -rf $T/extra-assets; mkdir -p $T/extra-assets/assets
find $T/merged-assets -maxdepth 1 -type f -name '*[! -~]*' -exec mv {} $T/extra-assets/assets/ \;
for d in $RUNTIME; do
  [ -d "$d/res" ] && RES_ARGS+=(-S "$d/res")
  [ -d "$d/assets" ] && cp -rn "$d/assets/." $T/merged-assets/
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PACKAGES="$PACKAGES:$pkg"
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK_RES" "${RES_ARGS[@]}" -A $T/merged-assets \
  --extra-packages "$PACKAGES" -J $T/generated-sources/r -F $T/resources.ap_
if [ -n "$(ls -A $T/extra-assets/assets)" ]; then
  jar --update --no-manifest --file $T/resources.ap_ -C $T/extra-assets assets
fi

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.dorritro.topkey
PROPS
