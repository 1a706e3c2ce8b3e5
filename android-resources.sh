#!/usr/bin/env bash
# Unpacks the AAR dependencies that maven-dependency-plugin copied into target/aars (their classes into
# target/classes, test-scope ones into target/test-classes), links the app's resources with those of the AARs
# through aapt into target/app-resources.apk and R sources, and writes Robolectric's test_config.properties.
set -euo pipefail

here=$(cd "$(dirname "$0")" && pwd)
target=${1:-$here/target}
aars=$target/aars
unpacked=$target/aars-unpacked
gen=$target/generated-sources/aapt
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$unpacked" "$gen"
mkdir -p "$unpacked" "$gen" "$target/classes" "$target/test-classes"

res_args=()
packages=(com.evlato.puma cn.lannenia.base cn.lannenia.common)
for scope_dir in "$aars"/*/; do
  scope=$(basename "$scope_dir")
  classes=$target/classes
  [ "$scope" = test ] && classes=$target/test-classes
  for aar in "$scope_dir"*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$unpacked/$name
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    if [ "$scope" != test ] && [ -d "$dir/res" ]; then
      # Two things in newer AAR values files that aapt v1 rejects.
      find "$dir/res" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g'
      res_args+=(-S "$dir/res")
      if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
      fi
    fi
  done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$here/src/main/AndroidManifest.xml" -S "$here/src/main/res" "${res_args[@]}" \
  -A "$here/src/main/assets" -I "$framework" -J "$gen" --extra-packages "$extra" \
  -F "$target/app-resources.apk"

config=$target/generated-test-resources/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<EOF
android_resource_apk=$target/app-resources.apk
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_custom_package=com.evlato.sonar
EOF
