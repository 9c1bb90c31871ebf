#!/usr/bin/env bash
# Build helper run by Maven in generate-sources: unpacks the AARs that copy-dependencies put under target/aars,
# links the resources with Debian's aapt, writes the app's and each library's R class and Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target X=$PWD/target/aar G=$PWD/target/generated-sources/r
rm -rf "$X" "$G" "$T/r"; mkdir -p "$X" "$G" "$T/r" "$T/classes" "$T/test-classes/com/android/tools"
for kind in main test; do
  out=$T/classes; [ $kind = test ] && out=$T/test-classes
  for aar in "$T"/aars/$kind/*.aar; do
    d=$X/$kind/$(basename "$aar" .aar); mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
  done
done
# Three rewrites of AAPT2-era XML that aapt v1 can't read.
find "$X"/main -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's/<id name=/<item type="id" name=/g' -e '/<attr [^>]*name="android:/s/ format="[^"]*"//' {} +
find "$X"/main -path '*/res/*' -name '*.xml' ! -path '*/res/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
S=(); for r in "$X"/main/*/res; do S+=(-S "$r"); done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${S[@]}" --output-text-symbols "$T/r" -J "$G" -F "$T/resources.ap_"
# Each library's R, with the values aapt gave the app.
for d in "$X"/main/*; do
  [ -s "$d/R.txt" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)
  [ "$pkg" = com.ralvitro.camera.fast ] && continue
  mkdir -p "$G/${pkg//.//}"
  sort -s -k2,2 "$d/R.txt" | awk -v pkg="$pkg" 'NR==FNR { k=$2" "$3; v=$0; sub(/^[^ ]+ [^ ]+ [^ ]+ /,"",v); val[k]=v; typ[k]=$1; next }
    FNR==1 { print "package " pkg ";\npublic final class R {" }
    { k=$2" "$3; if (!(k in val)) next; if ($2!=cur) { if (cur!="") print "}"; cur=$2; print "public static final class " cur " {" }
      print "public static final " typ[k] " " $3 " = " val[k] ";" }
    END { if (cur!="") print "}"; print "}" }' "$T/r/R.txt" - > "$G/${pkg//.//}/R.java"
done
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.ralvitro.camera.fast\n' \
  "$PWD/src/main/AndroidManifest.xml" "$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
