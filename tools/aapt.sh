#!/usr/bin/env bash
# Run by Maven (pom.xml) before javac: makes the R classes and the resource package with Debian's aapt
# from src/main/res and every library's res, puts each AAR's classes where javac and Robolectric see
# them, and points Robolectric at the manifest and the resources.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
out=target
mkdir -p "$out/classes/com/android/tools" "$out/generated-sources/r"
res=(-S src/main/res)
classes() { unzip -qqo "$1" -x 'META-INF/*' -d "$out/classes" || [ $? -eq 11 ]; }
packages=()
for file in "$out"/aar/*.aar; do
    aar="${file%.aar}"
    if [ ! -d "$aar" ] || [ "$file" -nt "$aar" ]; then rm -rf "$aar"; unzip -qo "$file" -d "$aar"; fi
    if [ -f "$aar/classes.jar" ]; then classes "$aar/classes.jar"; fi
    for jar in "$aar"/libs/*.jar; do
        if [ -f "$jar" ]; then classes "$jar"; fi
    done
    if [ -d "$aar/res" ]; then res+=(-S "$aar/res"); fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
    if [ -n "$package" ]; then packages+=("$package"); fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$extra"
mkdir -p "$out/assets"
cat > "$out/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_resources=$root/src/main/res
android_merged_assets=$root/$out/assets
android_resource_apk=$root/$out/resources.ap_
android_custom_package=com.dallalor.FMO2020
PROPS
