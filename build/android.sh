#!/usr/bin/env bash
# Unpacks every AAR of target/aar-files into target/aar/<name>/ and its classes into target/classes
# (Maven puts no AAR on a class path), then links src/main/res with the AARs' resources through Debian's aapt:
# writes R.java for the app and each AAR package, the resource table target/resources.ap_, and
# com/android/tools/test_config.properties, which Robolectric reads to find them.
# Optional: a resource directory linked over src/main/res (the test build's, src/testbuild/res) and the build directory.
set -euo pipefail
base=$1 framework=$2 overlay=${3:-}
target=${4:-$base/target}
gen=$target/generated-sources/r
rm -rf "$gen.new"; mkdir -p "$gen.new" "$target/classes/com/android/tools"
for file in "$target"/aar-files/*.aar; do
  dir=$target/aar/$(basename "$file" .aar)
  [ "$dir" -nt "$file" ] && continue
  rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$file" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
  done
  # aapt (1) knows no <id> tag: write those ids in its own form
  find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
  touch "$dir"
done
args=() packages=()
for dir in "$target"/aar/*/; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
res=(); [ -n "$overlay" ] && res=(-S "$overlay")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -S "$base/src/main/res" "${args[@]}" "${assets[@]}" \
  -I "$framework" -J "$gen.new" --extra-packages "$extra" \
  -F "$target/resources.ap_"
rm -rf "$gen"; mv "$gen.new" "$gen"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.msccruises.mscforme
PROPS
# The face-verification client's native library stand-in (stubs/face/native), where JNA looks for it on the class path
case $(uname -m) in x86_64) arch=x86-64 ;; i?86) arch=x86 ;; arm*) arch=arm ;; *) arch=$(uname -m) ;; esac
mkdir -p "$target/classes/linux-$arch"
gcc -shared -fPIC -O2 -o "$target/classes/linux-$arch/libNFaceVerificationClient.so" "$base/stubs/face/native/NFaceVerificationClient.c"
