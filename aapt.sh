#!/usr/bin/env bash
# Unpacks each AAR (classes onto the class path, res for aapt), then makes R and target/resources.ap_.
set -e
cd "$(dirname "$0")"
shopt -s nullglob
mkdir -p target/classes target/generated-sources/r
res=(-S src/main/res)
pkgs=()
for aar in target/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=target/aar/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir" classes.jar 'res/*' AndroidManifest.xml || true
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes -x 'META-INF/*'
    fi
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    ${extra:+--extra-packages "$extra"} \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_
