#!/bin/bash
# Android part of the build (run by Maven in generate-sources): unpacks the AARs that Maven copied,
# puts their classes on the class paths, compiles the app's and the libraries' resources with
# Debian's aapt into target/app.ap_ and compiles the R classes of the app and of every library.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/gen" "$T/res-lib"
mkdir -p "$T/aar" "$T/gen" "$T/res-lib" "$T/classes" "$T/test-classes/com/android/tools"

unpack() { # $1 = folder of AARs, $2 = where their classes go
  for f in "$1"/*.aar; do
    n=$(basename "$f" .aar)
    unzip -q -o "$f" -d "$T/aar/$n"
    for j in "$T/aar/$n/classes.jar" "$T/aar/$n"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$2"; fi
    done
  done
}
unpack "$T/aar-files/main" "$T/classes"
unpack "$T/aar-files/test" "$T/test-classes"

# aapt v1 takes neither <id name=…/> nor format= on android: attributes in a declare-styleable.
RES=()
for n in material appcompat navigation-ui navigation-fragment navigation-runtime fragment; do
  for d in "$T"/aar/$n-[0-9]*/res; do RES+=("$d"); done
done
for d in "$T"/aar/*/res; do
  case " ${RES[*]} " in *" $d "*) ;; *) RES+=("$d") ;; esac
done
ARGS=()
for d in "${RES[@]}"; do
  n=$(basename "$(dirname "$d")")
  cp -r "$d" "$T/res-lib/$n"
  find "$T/res-lib/$n" -path '*values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
  ARGS+=(-S "$T/res-lib/$n")
done
# Ids that library layouts name before they declare them.
mkdir -p "$T/res-lib/ids/values"
{ echo '<resources>'
  grep -rhoE '@id/[A-Za-z0-9_]+' "$T"/res-lib/*/layout* | sort -u | sed -E 's#@id/(.*)#<item type="id" name="\1"/>#'
  echo '</resources>'; } > "$T/res-lib/ids/values/ids.xml"
ARGS+=(-S "$T/res-lib/ids")

PACKAGES=$(for m in "$T"/aar/*/AndroidManifest.xml; do
  sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1
done | sort -u | tr '\n' ':')

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${ARGS[@]}" \
  -I "$FRAMEWORK" -J "$T/gen" -F "$T/app.ap_" --extra-packages "com.ex.sputnikvpn:${PACKAGES%:}"

find "$T/gen" -name R.java > "$T/gen/sources.txt"
javac -nowarn -encoding UTF-8 -d "$T/classes" @"$T/gen/sources.txt"

# Robolectric reads the manifest and the compiled resources from here.
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/app.ap_
PROPS
