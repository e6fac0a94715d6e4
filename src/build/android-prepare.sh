#!/bin/bash
# Runs in generate-sources (see pom.xml). Unpacks the AARs that maven-dependency-plugin
# copied to target/aars/{main,test} and puts their classes on the class path; links the
# sources (src/main/java and stubs/java, less the files in src/build/not-compiled.txt) into
# target/app-src, which kotlinc and javac compile; runs aapt over src/main/res plus every
# AAR's res/, making R.java for the app and each library, and target/resources.ap_.
# Usage: android-prepare.sh <target dir> <app package> <framework-res.apk>
set -euo pipefail
shopt -s nullglob
T=$1 APP_PKG=$2 FRAMEWORK=$3
X=$T/aars/unpacked
rm -rf "$X" "$T/generated-sources/r" "$T/app-src"
mkdir -p "$X" "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/app-src"

# The source tree: symbolic links to every source file, then the excluded ones removed.
for d in src/main/java stubs/java; do
  [ -d "$d" ] && cp -rs "$PWD/$d/." "$T/app-src/"
done
while read -r f; do
  f=${f%%#*}; f=${f%"${f##*[![:space:]]}"}
  [ -n "$f" ] && rm -f "$T/app-src/$f"
done < src/build/not-compiled.txt

res_args=() pkgs=()
unpack() { # $1 = the .aar, $2 = the classes directory it feeds
  local d jar pkg
  d=$X/$(basename "$1" .aar)
  unzip -qq -o "$1" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do unzip -qq -o "$jar" -d "$2"; done
  [ "$2" = "$T/classes" ] || return 0    # a test-only AAR (androidx.test:monitor): classes only
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then             # its code reads its own R class: have aapt make one
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    case " ${pkgs[*]} " in *" $pkg "*) ;; *) pkgs+=("$pkg") ;; esac
  fi
}
# Where two AARs define the same resource, the first -S wins (here: file-name order).
for a in "$T"/aars/main/*.aar; do unpack "$a" "$T/classes"; done
for a in "$T"/aars/test/*.aar; do unpack "$a" "$T/test-classes"; done
rm -rf "$T/classes/META-INF" "$T/test-classes/META-INF"   # the jars' manifests and proguard files

assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_" \
  --custom-package "$APP_PKG" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
echo "aapt: $(( ${#res_args[@]} / 2 )) AAR res dirs; R classes for $APP_PKG ${pkgs[*]}"
