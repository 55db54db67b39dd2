#!/usr/bin/env bash
# Android part of the Maven build (run by maven-antrun in generate-sources):
#  - unpacks every AAR that maven-dependency-plugin copied to target/aars (runtime) and
#    target/aars-test (all scopes);
#  - puts the classes of every unpacked AAR on the class path (main AARs into target/classes,
#    test-only ones into target/test-classes), as an APK would carry them;
#  - links src/main/res with every AAR's res through Debian's aapt, making R.java for the app and
#    for each AAR's package, and the resource apk that Robolectric reads;
#  - writes Robolectric's com/android/tools/test_config.properties.
# Usage: android-res.sh <project dir> <target dir> <framework-res.apk>
set -euo pipefail
base=$1 target=$2 framework=$3
gen=$target/generated-sources/r
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$gen"

unpack_classes() { # <aar dir> <class dir>
  local jar
  for jar in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
  done
  return 0
}

for file in "$target"/aars/*.aar "$target"/aars-test/*.aar; do
  [ -d "${file%.aar}" ] || unzip -qo "$file" -d "${file%.aar}"
done

res_args=() packages=()
for aar in "$target"/aars/*/; do
  aar=${aar%/}
  unpack_classes "$aar" "$target/classes"
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
  packages+=("$package")
  # The support libraries (material-dialogs' own) hold the same resources as their AndroidX
  # successors under the same names; linking both clashes, so their R comes from AndroidX's.
  [ -d "$aar/res" ] && [[ $package != android.support.* ]] || continue
  # Debian's aapt 10 reads neither <id name="x"/> nor core's android:lStar attribute.
  find "$aar/res" -path '*/values*' -name '*.xml' -exec sed -i \
    -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
    -e '/<attr name="android:lStar"\/>/d' {} +
  res_args+=(-S "$aar/res")
done
for aar in "$target"/aars-test/*/; do
  aar=${aar%/}
  [ -d "$target/aars/$(basename "$aar")" ] || unpack_classes "$aar" "$target/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" \
  -I "$framework" \
  -J "$gen" --extra-packages "$extra" \
  -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.TelmeRex
PROPS
