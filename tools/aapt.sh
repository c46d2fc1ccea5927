#!/bin/sh
# Android resource/AAR step for a plain Maven build (called by exec-maven-plugin in generate-sources,
# after dependency:build-classpath wrote the resolved AAR files to $1).
#  $1 = file with the resolved *.aar paths, ':'-separated (all scopes, Maven resolution order)
#  $2 = app AndroidManifest.xml   $3 = app res dir   $4 = framework-res.apk for aapt -I
#  $5 = output dir for R.java     $6 = output resource apk (what Robolectric loads)
#  $7 = dir that receives every AAR's classes.jar (+ libs/*.jar) contents = target/classes,
#       i.e. on the compile and the test class path
#  $8 = scratch dir for unpacked AARs
set -eu
AARLIST=$1 MANIFEST=$2 APPRES=$3 FRAMEWORK=$4 GEN=$5 APK=$6 CLASSES=$7 WORK=$8
# classes extracted by the previous run are deleted first (a version change must not leave stale classes)
LIST="$WORK.classes.lst"
if [ -f "$LIST" ]; then (cd "$CLASSES" && xargs -r -d '\n' rm -f < "$LIST"); fi
rm -rf "$WORK" "$GEN" "$LIST"
mkdir -p "$WORK" "$GEN" "$CLASSES" "$(dirname "$APK")"
: > "$LIST"
RES_ARGS="" PKGS="" i=0
for aar in $(tr ':' ' ' < "$AARLIST"); do
  i=$((i + 1))
  d="$WORK/$i-$(basename "$aar" .aar)"
  unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$d" 2>/dev/null || [ $? -eq 11 ]  # 11: a pattern matched nothing
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then
      unzip -Z1 "$j" | grep '\.class$' >> "$LIST" || true
      unzip -q -o "$j" '*.class' -d "$CLASSES" || [ $? -eq 11 ]
    fi
  done
  # an R class is only needed for libraries that have resources (non-empty R.txt)
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    case ":$PKGS:" in *":$pkg:"*) ;; *) PKGS="${PKGS:+$PKGS:}$pkg";; esac
  fi
  if [ -d "$d/res" ]; then
    # aapt2-isms in newer AARs that aapt v1 rejects: <id name=".."/> shorthand; format= on an android:
    # attr inside a declare-styleable ("Attribute "android:alpha" has already been defined")
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    # aapt2 accepts references to ids declared later in the same file; aapt v1 does not
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#="@id/#="@+id/#g' {} +
    RES_ARGS="$RES_ARGS -S $d/res"
  fi
done
# app res first: with several -S the first match wins, library res dirs are added as overlays
aapt package -f --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -S "$APPRES" $RES_ARGS \
  -I "$FRAMEWORK" -A "$(dirname "$APPRES")/assets" \
  -m -J "$GEN" --extra-packages "$PKGS" \
  -F "$APK"
echo "aapt: $i AARs; R.java for the app + $(echo "$PKGS" | tr ':' '\n' | wc -l) library packages -> $GEN; resources -> $APK"
