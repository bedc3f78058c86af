#!/bin/bash
# Maven puts no AAR on a class path: unzip each AAR's classes into target/classes (test AARs into
# target/test-classes), then make the libraries' R classes and resources with Debian's aapt.
set -e
T=target
rm -rf $T/aar/x $T/generated-sources/r
mkdir -p $T/aar/x $T/classes $T/test-classes $T/generated-sources/r
res=()
pkgs=()
for a in $T/aar/all/*.aar; do
  n=$(basename "$a" .aar)
  d=$T/aar/x/$n
  unzip -qo "$a" -d "$d"
  out=$T/test-classes
  [ -e "$T/aar/main/$n.aar" ] && out=$T/classes
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
  if [ -d "$d/res" ]; then
    # aapt (Android 10) knows neither <id name="x"/> nor API 31's android:lStar.
    find "$d/res" -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' -e 's/ android:lStar="[^"]*"//g' -e '/<attr name="android:lStar"\/>/d' {} +
    res+=(-S "$d/res")
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $T/generated-sources/r -F $T/resources.ap_
# src/main's R.java is the app's R class, with its own values.
rm $T/generated-sources/r/com/android/chunitotv/R.java
