#!/usr/bin/env bash
# Prepares the Android half of the Maven build (run by exec-maven-plugin in generate-sources):
#  1. target/included-src: src/main/java less the files that build/cannot-compile.txt names;
#  2. the classes of every AAR that maven-dependency-plugin copied into target/aar go to
#     target/classes, where both compilers and the tests find them;
#  3. Debian's aapt links the manifest, src/main/res and the AARs' res into R.java (for this app
#     and for every library package that has resources) and the resource apk Robolectric loads;
#  4. the test config that tells Robolectric where the manifest and the resource apk are.
set -euo pipefail
base=$(cd "$1" && pwd)
target=$base/target
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$target/included-src"
cp -r "$base/src/main/java" "$target/included-src"
{ grep -v -e '^#' -e '^$' "$base/build/cannot-compile.txt" || true; } | sed 's|^src/main/java/||' \
  | (cd "$target/included-src" && xargs -r rm -f --)

mkdir -p "$target/classes"
res_args=(-S "$base/src/main/res")
packages=()
rm -rf "$target/aar-res" "$target/aar-unpacked"
mkdir -p "$target/aar-res" "$target/aar-unpacked"
for file in "$target"/aar/*.aar; do
  name=$(basename "$file" .aar)
  aar=$target/aar-unpacked/$name
  unzip -oq "$file" -d "$aar"
  for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -oq "$jar" -d "$target/classes"; fi
  done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    # Debian's aapt (Android 10) is older than these libraries: it needs @+id in layouts, <item
    # type="id"> for <id>, no format on attributes that the framework already defines, and no
    # android:lStar (API 31), which the framework it links against lacks.
    cp -r "$aar/res" "$target/aar-res/$name"
    find "$target/aar-res/$name" -path '*/layout*/*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
    find "$target/aar-res/$name" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's/(<attr name="android:[A-Za-z_]+")[ ]+format="[^"]*"/\1/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
      -e 's#<id name="([^"]*)"[ ]*/>#<item type="id" name="\1"/>#g' \
      -e '/<attr name="android:lStar"\/>/d' {} +
    res_args+=(-S "$target/aar-res/$name")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
  fi
done

extra=$(printf '%s\n' "${packages[@]}" app app.diamond com.evravan.jfimagepicker | sort -u | paste -sd: -)
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  --extra-packages "$extra" \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

# androidx.core reads ColorStateListItem_android_lStar, dropped above: it takes the value of the
# app-namespace lStar, which the same code reads next.
core_r=$target/generated-sources/r/androidx/core/R.java
if [ -f "$core_r" ]; then
  lstar=$(sed -n 's/.*int ColorStateListItem_lStar = \([0-9]*\);.*/\1/p' "$core_r")
  sed -i "s/\(public static final int ColorStateListItem_lStar = .*\)/\1\n        public static final int ColorStateListItem_android_lStar = $lstar;/" "$core_r"
fi

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<CONFIG
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.evravan.jewelflowpro
CONFIG
