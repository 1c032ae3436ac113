#!/usr/bin/env bash
# Unpacks the aar dependencies (classes into target/classes, res for aapt) and
# makes the R classes and target/resources.ap_ with Debian's aapt.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/aar-x $T/generated-sources/r "${R_OUT:-.}"
res_args=()
pkgs=("elledor.zsw.baselibrary")
for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar-x/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir" || true
        if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d $T/classes -x 'META-INF/*' || true; fi
        for j in "$dir"/libs/*.jar; do [ -f "$j" ] && { unzip -q -o "$j" -d $T/classes -x 'META-INF/*' || true; }; done
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
done
# aars that only the tests use (androidx.test): their classes go to target/test-classes
mkdir -p $T/test-classes
for aar in $T/test-aars/*.aar; do
    [ -f "$T/aars/$(basename "$aar")" ] && continue
    unzip -p "$aar" classes.jar > $T/test-aar.jar 2>/dev/null && unzip -q -o $T/test-aar.jar -d $T/test-classes -x 'META-INF/*' || true
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
    -J "${R_OUT:-$T/generated-sources/r}" -F "${AP_OUT:-$T/resources.ap_}"
