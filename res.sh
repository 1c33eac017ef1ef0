#!/bin/sh
# Build step (called by pom.xml): unpacks each .aar, puts its classes.jar on the class path
# (target/classes) and compiles the app's and the libraries' resources with aapt into R.java and res.apk.
set -e
aars=target/aar
mkdir -p target/classes target/generated-sources/r
for a in $aars/*.aar; do
    d=${a%.aar}
    mkdir -p $d
    (cd $d && jar xf ../$(basename $a))
    (cd target/classes && jar xf ../../$d/classes.jar)
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res $(for r in $aars/*/res; do echo -S $r; done) \
    --extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.core:androidx.fragment \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/res.apk
