#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AndroidX AARs that Maven copied to target/aars, puts their
# classes on the class path, links the app's and their resources with Debian's aapt into R and
# target/resources.ap_, and writes Robolectric's test config. Argument: the framework-res.apk to link to.
set -euo pipefail
fw=$1
t=target
rm -rf $t/aar-res
mkdir -p $t/aar-res $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=(-S src/main/res)
pkgs=()
for aar in $t/aars/*/*.aar; do
    name=$(basename "$aar" .aar)
    d=$t/aar-res/$name
    unzip -qo "$aar" -d "$d"
    dest=$t/classes
    [ "$name" = monitor ] && dest=$t/test-classes
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$dest" -x 'META-INF/*'
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    if [ -d "$d/res" ]; then
        # aapt v1 does not know the <id name="x"/> shorthand
        find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$d/res")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$fw" "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<CONF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=jad.love.video.maker
CONF
