#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved (classes onto the class paths, res/ for aapt), then runs
# Debian's aapt to make R and the resources apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
PKG=com.talsanor.nameonbirthdaycake
mkdir -p $T/aars $T/classes $T/test-classes/com/android/tools $T/generated-sources/r

res_args=()
packages=()
unpack() { # $1 aar file, $2 class folder
    local dir=$T/aars/$(basename "$1" .aar)
    if [ ! -f "$dir.done" ]; then
        mkdir -p "$dir"
        unzip -qo "$1" -d "$dir"
        # This aapt takes ids only as <item type="id"/>.
        if [ -d "$dir/res" ]; then
            grep -rl '<id name=' "$dir/res" | xargs -r sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' || true
        fi
        touch "$dir.done"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    if [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
}

main_aars=$(cat $T/aars-main.txt)
for aar in ${main_aars//:/ }; do unpack "$aar" $T/classes; done
for aar in $(tr ':' ' ' < $T/aars-test.txt); do
    case ":$main_aars:" in *":$aar:"*) ;; *) unpack "$aar" $T/test-classes ;; esac
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J $T/generated-sources/r -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$PKG
PROPS
