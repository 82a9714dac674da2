#!/bin/bash
# Run by the build (generate-sources). Unpacks each AAR that Maven copied into <target>/aars: its
# classes go to <target>/classes, its resources into the aapt run. aapt (Debian's, v1) then
# compiles the app's resources and assets into <target>/resources.ap_, the resource apk that
# Robolectric loads, and writes R for the app and for each library's package into <r dir>.
set -euo pipefail
target=$1
rdir=$2
mkdir -p "$target/classes" "$rdir"
resources=()
packages=()
for aar in "$target"/aars/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [[ -f $jar ]] && (cd "$target/classes" && jar xf "$jar")
    done
    [[ -d $dir/res ]] && resources+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res \
    "${resources[@]}" -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J "$rdir" -F "$target/resources.ap_" --extra-packages "$extra"
