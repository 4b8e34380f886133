#!/bin/sh
# Maven's part of the Android build: unpacks the AARs (classes onto the class paths) and runs
# aapt over the app's res and every AAR's res, writing R for each package and the resource package.
# Arguments: compile AARs, test AARs (path lists), the project's R packages (colon list).
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aar $T/classes $T/test-classes $T/aapt/r
unpack() { # $1 AAR list, $2 class folder
  echo "$1" | tr ':' '\n' | while read -r a; do
    [ -n "$a" ] || continue
    d=$T/aar/$(basename "$a" .aar)
    if [ ! -d "$d" ]; then
      mkdir -p "$d" && (cd "$d" && jar xf "$a")
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && (cd $2 && jar xf "$OLDPWD/$j") || true
      done
      rm -rf $2/META-INF
    fi
    [ "$2" = $T/classes ] && echo "$d" >> $T/aar/order.tmp || true
  done
}
rm -f $T/aar/order.tmp
unpack "$1" $T/classes
unpack "$2" $T/test-classes
[ -d $T/classes/com/scwang ] && python3 build/jetify.py $T/classes/com/scwang
S="-S src/main/res"; P="$3"
while read -r d; do
  [ -d "$d/res" ] && S="$S -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && P="$P:$p"
done < $T/aar/order.tmp
A=""; [ -d src/main/assets ] && A="-A src/main/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk $S $A \
  -J $T/aapt/r -F $T/aapt/resources.ap_ --extra-packages "$P"
