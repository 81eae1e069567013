#!/bin/sh
# Unpacks the AAR dependencies and makes R.java and the resources apk with Debian's aapt.
set -e
T=target
for kind in aar test-aar; do
  mkdir -p $T/$kind-files $T/$kind
  for a in $T/$kind-files/*.aar; do
    [ -e "$a" ] || continue
    # test scope holds the main AARs too: only its own go to the test classes
    [ $kind = test-aar ] && [ -e "$T/aar-files/$(basename "$a")" ] && continue
    d=$T/$kind/$(basename "${a%.aar}")
    [ -d "$d" ] || (mkdir -p "$d" && cd "$d" && jar xf "../../../$a")
  done
done
# stand-ins for libraries that are not served: their sources build with the app
rm -rf $T/generated-sources/stubs; mkdir -p $T/generated-sources/stubs $T/generated-sources/r
for s in stubs/*/src; do [ -d "$s" ] && cp -r "$s"/. $T/generated-sources/stubs/; done
RES="-S src/main/res"
for r in stubs/*/res $T/aar/*/res; do [ -d "$r" ] && RES="$RES -S $r"; done
PKGS=android.support.v7.appcompat:android.support.design:android.support.coordinatorlayout:android.support.transition:android.support.graphics.drawable:android.support.customview:android.support.v7.recyclerview:android.support.compat:android.support.coreui:android.support.coreutils:android.support.fragment:com.bumptech.glide:de.hdodenhof.circleimageview
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $RES \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages $PKGS \
  -J $T/generated-sources/r -F $T/resources.ap_
