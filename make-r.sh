#!/bin/bash
# Makes R with Debian's aapt: unpacks the AARs that copy-dependencies left in target/aar, puts their
# classes on the class path (target/classes), links their res with src/main/res into
# target/resources.ap_, and writes each library's R from its R.txt with the app's final ids.
set -e
cd "$(dirname "$0")/target"
rm -rf aar-x generated-sources/r && mkdir -p aar-x classes generated-sources/r r-txt
res=()
for a in aar/*.aar; do
  d=aar-x/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d classes; done
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
    res+=(-S "$d/res")
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S ../src/main/res "${res[@]}" -J generated-sources/r --output-text-symbols r-txt -F resources.ap_
for d in aar-x/*; do
  [ -s "$d/R.txt" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)
  mkdir -p "generated-sources/r/${pkg//.//}"
  awk -v pkg="$pkg" '
    NR == FNR { k = $2 " " $3; $1 = $2 = $3 = ""; id[k] = substr($0, 4); next }
    ($2 " " $3) in id { body[$2] = body[$2] "    public static " $1 " " $3 " = " id[$2 " " $3] ";\n" }
    END { printf "package %s;\npublic final class R {\n", pkg
          for (t in body) printf "  public static final class %s {\n%s  }\n", t, body[t]
          print "}" }' r-txt/R.txt "$d/R.txt" > "generated-sources/r/${pkg//.//}/R.java"
done
