#!/usr/bin/env bash
# Android part of the build, run by Maven in generate-sources (pom.xml):
#  - unpacks each AAR's classes.jar (and libs/*.jar) into target/classes, or target/test-classes for
#    the AARs that only the tests use, since Maven puts no AAR on a class path;
#  - links src/main/res with the AARs' res/ using Debian's aapt into R.java (the app's package and each
#    library's, but androidx.cardview, androidx.navigation.common and
#    com.selridor.transformabledrawablebutton, whose R.java src/main keeps) and the resource APK;
#  - writes com/android/tools/test_config.properties, which points Robolectric at that APK.
set -euo pipefail
base=${1:-$(pwd)}
target=${2:-$base/target}
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

res_dirs=()
packages=()
# aars/main: the app's AARs; aars/test: all of them, those only the tests use among them
for aar in "$target"/aars/test/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$target/aar/$name
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  dest=$target/classes
  [ -f "$target/aars/main/$name.aar" ] || dest=$target/test-classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || true; fi
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # what this aapt doesn't read: <id> tags, and a format given to an android: attribute again
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    # nor an @id used above the view that declares it
    find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
    res_dirs+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    case "$pkg" in
      androidx.cardview|androidx.navigation.common|com.selridor.transformabledrawablebutton|"") ;;
      *) packages+=("$pkg") ;;
    esac
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_dirs[@]}" \
  -I "$framework" \
  -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"

mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.cs.createtime
PROPS
