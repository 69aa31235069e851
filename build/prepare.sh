#!/usr/bin/env bash
# Build step run by Maven in generate-sources (see pom.xml):
#  1. unpacks every AAR that copy-dependencies put in target/aars/{main,test}: classes onto the class path,
#     res/ into target/aar-res (with the few aapt2-only forms rewritten for Debian's aapt 1);
#  2. runs aapt once over the app and every AAR: R classes for com.gardavik, com.gardavik.nkcnyggshrm and each
#     library package, and target/resources.ap_ for Robolectric;
#  3. copies the source files named in build/sources/*.txt (globs under src/main/java), plus stubs/src, into the
#     one source folder both compilers read;
#     (EXTRA_SOURCES may name one more list, to try files before they join build/sources);
#  4. writes Robolectric's test_config.properties and the stand-in server's TLS key store.
set -euo pipefail
shopt -s globstar nullglob
base=$(cd "$(dirname "$0")/.." && pwd)
t=${1:-$base/target}
src=$t/generated-sources/app
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/aar" "$t/aar-res"

# 1. AARs
packages=()
for kind in main test; do
  for aar in "$t/aars/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    if [ "$kind" = test ] && [ -e "$t/aars/main/$name.aar" ]; then continue; fi
    dest=$t/classes; [ "$kind" = test ] && dest=$t/test-classes
    dir=$t/aar/$name
    if [ ! -e "$dir/.done" ]; then
      rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -e "$jar" ] && unzip -q -o "$jar" -d "$dest" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 2>/dev/null || true
      done
      touch "$dir/.done"
    fi
    [ "$kind" = test ] && continue
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && packages+=("$pkg")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [ ! -e "$t/aar-res/$name.done" ]; then
      rm -rf "$t/aar-res/$name"; cp -r "$dir/res" "$t/aar-res/$name"
      find "$t/aar-res/$name" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r perl -0pi -e '
        s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
        s{(<declare-styleable.*?</declare-styleable>)}{ my $b=$1; $b =~ s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g;
          $b =~ s/<attr\s+format="[^"]*"\s+(name="android:[^"]+")/<attr $1/g; $b }gse;'
      touch "$t/aar-res/$name.done"
    fi
  done
done

# every @+id declared up front, for layouts that use @id/x before @+id/x
mkdir -p "$t/gen-res/values"
{ echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' "$base/src/main/res" "$t/aar-res" 2>/dev/null | sed 's/@+id\///' | sort -u |
    sed 's/.*/<item type="id" name="&"\/>/'
  echo '</resources>'; } > "$t/gen-res/values/gen_ids.xml"

# 2. aapt
rm -rf "$src"; mkdir -p "$src"
extra=$(printf '%s\n' "${packages[@]}" com.gardavik.nkcnyggshrm | sort -u | paste -sd:)
resargs=(-S "$base/src/main/res")
for d in "$t"/aar-res/*/; do resargs+=(-S "$d"); done
resargs+=(-S "$t/gen-res")
aapt package -f --no-crunch -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk "${resargs[@]}" -J "$src" -F "$t/resources.ap_" \
  --custom-package com.gardavik --extra-packages "$extra"

# 3. sources
cd "$base/src/main/java"
cat "$base"/build/sources/*.txt ${EXTRA_SOURCES:-} | grep -vE "^\s*(#|$)" | while read -r glob; do
  for f in $glob; do [ -f "$f" ] && install -D -m 644 "$f" "$src/$f"; done
done
[ -d "$base/stubs/src" ] && cp -r "$base/stubs/src/." "$src/"

# 4. Robolectric config and the stand-in's key store
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.gardavik
PROPS
if [ ! -e "$t/stand-in.jks" ]; then
  sans=$(grep -vE '^\s*(#|$)' "$base/stubs/hosts" | awk '{print "dns:"$2}' | sort -u | paste -sd,)
  keytool -genkeypair -keystore "$t/stand-in.jks" -storepass changeit -keypass changeit -alias stand-in \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stand-in -ext "san=$sans,ip:127.0.0.1" >/dev/null 2>&1
fi
