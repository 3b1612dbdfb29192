#!/bin/sh
# Maven puts no AAR on a class path: unpack each AAR that maven-dependency-plugin copied to
# target/aar, put its jars' classes on the class path (androidx.test ones for the tests alone),
# then let Debian's aapt make R and the resource apk from the app's res and the AARs' res.
set -e
cd target
mkdir -p classes test-classes generated-sources/r
res=""
pkgs=""
for a in aar/*.aar; do
    d=${a%.aar}
    mkdir -p "$d"
    (cd "$d" && jar xf "../../$a")
    case "$a" in aar/androidx.test.*) c=test-classes ;; *) c=classes ;; esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then (cd "$c" && jar xf "../$j"); fi
    done
    if [ "$c" = classes ] && [ -d "$d/res" ]; then
        res="$res -S $d/res"
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
    fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.apk \
    --extra-packages "${pkgs#:}"
