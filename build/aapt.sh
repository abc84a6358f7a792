#!/usr/bin/env bash
# Makes R and the resource apk with Debian's aapt, and puts each AAR's classes on the class path.
# Arguments: <AARs dir> <R sources dir> <apk> <framework-res.apk> <classes dir>
set -euo pipefail
aars=$1 gen=$2 apk=$3 framework=$4 classes=$5
cd "$(dirname "$0")/.."
mkdir -p "$gen" "$classes"
res=() pkgs=com.solrirel.myyaya.activity:com.obronia.btc
for file in "$aars"/*.aar; do
    aar=${file%.aar}
    [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$classes"
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        res+=(-S "$aar/res")
        pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    fi
done
aapt package -f -m -J "$gen" --auto-add-overlay --extra-packages "$pkgs" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I "$framework" -F "$apk"
