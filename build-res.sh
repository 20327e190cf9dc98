#!/usr/bin/env bash
# Unpacks the AAR dependencies and builds R classes and the resource table with Debian's aapt2.
# Usage: build-res.sh TARGET_DIR (called by Maven in generate-sources).
set -euo pipefail
T=$1
ROOT=$(cd "$(dirname "$0")" && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PKG=com.lorvario.younes.fingerprint_lockscreen
rm -rf "$T/aar" "$T/flat" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/flat" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"

packages=(com.GlitterZipper.LockScreen)
libs=()
unpack() { # aar file, classes dir
  local name; name=$(basename "$1" .aar)
  local dir="$T/aar/$name"
  unzip -qo "$1" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    aapt2 compile --dir "$dir/res" -o "$T/flat/$name.zip"
    libs+=("$T/flat/$name.zip")
  fi
  if [ -s "$dir/R.txt" ]; then
    local pkg; pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ "$pkg" != androidx.cardview ] && packages+=("$pkg")
  fi
  return 0
}
for aar in "$T"/aars/*.aar; do unpack "$aar" "$T/classes"; done
# AARs only the tests use (Robolectric's androidx.test ones) go on the test class path.
for aar in "$T"/aars-test/*.aar; do
  [ -f "$T/aars/$(basename "$aar")" ] || unpack "$aar" "$T/test-classes"
done

# The checked-in androidx/cardview/R.java keeps its numbers: pin those ids in the table.
awk '/static final class/ {type=$5} type != "styleable" && /public static final int [A-Za-z_]+ = [0-9]+;/ {
  name=$5; if (type=="style") gsub("_", ".", name);
  printf "'$APP_PKG':%s/%s = 0x%08x\n", type, name, $7 }' "$ROOT/src/main/java/androidx/cardview/R.java" > "$T/stable-ids.txt"

aapt2 compile --dir "$ROOT/src/main/res" -o "$T/flat/app.zip"
args=()
for lib in "${libs[@]}"; do args+=("$lib"); done
aapt2 link -I "$FRAMEWORK" --manifest "$ROOT/src/main/AndroidManifest.xml" "${args[@]}" \
  -R "$T/flat/app.zip" --auto-add-overlay --stable-ids "$T/stable-ids.txt" \
  --java "$T/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" -o "$T/resources.apk"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.apk
android_custom_package=$APP_PKG
PROPS
