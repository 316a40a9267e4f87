#!/usr/bin/env bash
# Build step (pom.xml): unpacks the AARs in target/aar, puts their classes on the class path, and
# makes R and resources.ap_ from src/main/res and theirs with Debian's aapt.
set -e
cd target
res=(); pkgs=()
for a in aar/main/*.aar aar/test/*.aar; do
  n=$(basename "$a" .aar); d=aar/exploded/$n; out=classes
  case $a in aar/test/*) [ -e "aar/main/$n.aar" ] && continue; out=test-classes ;; esac
  rm -rf "$d"; mkdir -p "$d" "$out"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
  [ "$out" = classes ] || continue
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J generated-sources/r -F resources.ap_
