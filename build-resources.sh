#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that target/aar holds, puts their classes into
# target/classes, and has Debian's aapt compile src/main/res with the AARs' resources into
# target/resources.ap_ and write R.java for the app and for each library.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aar/unpacked generated-sources/r
mkdir -p aar/unpacked classes generated-sources/r
res=()
packages=()
for aar in aar/*.aar; do
    dir="aar/unpacked/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d classes -x 'META-INF/*'; fi
    done
    if [ -d "$dir/res" ]; then
        # Debian's aapt takes an id only as an item.
        find "$dir/res" -name '*.xml' -path '*values*' \
            -exec sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J generated-sources/r -F resources.ap_
