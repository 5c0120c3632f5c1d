#!/usr/bin/env bash
# Unpacks the AAR dependencies onto the class paths and runs Debian's aapt over the app's and the
# AARs' resources, giving the R classes and the resources apk that Robolectric reads.
# Run by Maven in generate-sources; $1 is the framework-res.apk given to aapt as -I.
set -euo pipefail
target=target
res_args=()
for scope in main test; do
  out=$target/classes; [ $scope = test ] && out=$target/test-classes
  mkdir -p "$out"
  for aar in "$target"/aar/$scope/*/*.aar; do
    [ -e "$aar" ] || continue
    dir=$target/aar-unpacked/$(basename "$aar" .aar)
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && jar xf "$(realpath -m "../../../$aar")")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && (cd "$out" && jar xf "$(realpath "../../$jar")")
    done
    rm -rf "$out/META-INF"
    if [ $scope = main ] && [ -d "$dir/res" ]; then
      # aapt v1 knows only the long form of an id declaration.
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' {} +
      res_args+=(-S "$dir/res")
    fi
  done
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$1" \
  -S src/main/res "${res_args[@]}" -A src/main/assets \
  --custom-package com.obverel.showtime \
  --extra-packages androidx.core:androidx.fragment:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.savedstate:com.obverel.juice \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_resource_apk=$(realpath $target/resources.ap_)
android_custom_package=com.obverel.showtime
PROPS
