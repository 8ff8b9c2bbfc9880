#!/usr/bin/env bash
# Build step for the Android parts that Maven lacks: unpacks the AAR libraries that
# dependency:copy-dependencies put in target/aars, puts their classes on the classpath
# (target/classes) and makes R for the app and every library with Debian's aapt.
# Argument: the framework-res.apk that aapt links against.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/generated-sources/r
res=()
pkgs=()
for aar in $t/aars/*/*.aar; do
    d=${aar%.aar}
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qqo "$jar" -d $t/classes -x 'META-INF/*' 2>/dev/null || true
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        # aapt (v1) rejects a format on android: attributes inside declare-styleable
        find "$d/res" -name '*.xml' -path '*values*' -exec \
            sed -i -E 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g; s/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' {} +
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$1" \
    -S src/main/res "${res[@]}" -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$extra"
