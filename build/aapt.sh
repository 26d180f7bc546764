#!/usr/bin/env bash
# Unpacks the aar libraries onto the classpath and makes the R classes and the resource apk with aapt.
# Arguments: the project's base dir and its build dir.
set -e
base=$1
target=$2
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res=(-S "$base/src/main/res")
packages=com.ixdelin.mobile.module.common
unpack() {
  local dir=$1 classes=$2
  for aar in "$target/$dir"/*.aar; do
    [ -e "$aar" ] || continue
    local out="$target/unpacked/$(basename "$aar" .aar)"
    mkdir -p "$out"
    unzip -qo "$aar" -d "$out"
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    if [ "$dir" = aars ] && [ -d "$out/res" ]; then
      res+=(-S "$out/res")
      packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -n 1)"
    fi
  done
}
unpack aars "$target/classes"
unpack aars-test "$target/test-classes"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  -J "$target/generated-sources/r" --extra-packages "$packages" -F "$target/resources.ap_"
