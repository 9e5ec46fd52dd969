#!/usr/bin/env bash
# Android part of the Maven build, run by maven-antrun-plugin at generate-sources:
# unpacks the AARs that maven-dependency-plugin copied to target/aar-files (classes onto the class
# path, res for aapt), compiles the resources with Debian's aapt into target/resources.ap_, writes R
# for the app and for each other package whose R the code imports, and tells Robolectric where the
# resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
PKG=garnevel.android.app
# Packages whose R the app's code imports; each library with resources gets its R too.
OTHER_PACKAGES="com.mikelau.croperino io.intercom.android com.codeforvictory.android.superimageview ecommerce.plobalapps.shopify"

mkdir -p $T/tmp $T/aar $T/classes $T/test-classes/com/android/tools $T/java
for aar in $T/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  out=$T/classes
  case $name in monitor-*|espresso-*) out=$T/test-classes ;; esac
  [ -f "$dir/.done" ] && continue
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d $out
  done
  if [ -d "$dir/res" ]; then
    # aapt1 reads neither formats on android: attrs inside styleables, <id/> nor "@id/" refs to ids
    # that no values file declares.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's/<attr format="[^"]*" name="(android:[^"]*)"\/>/<attr name="\1"\/>/g' \
      -e 's/<attr name="(android:[^"]*)" format="[^"]*"\/>/<attr name="\1"\/>/g' \
      -e 's/<id name="([^"]*)"\/>/<item type="id" name="\1"\/>/g' {} +
    find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
  fi
  touch "$dir/.done"
done

resdirs=(-S src/main/res)
for dir in $T/aar/*/res; do [ -d "$dir" ] && resdirs+=(-S "$dir"); done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
mkdir -p $T/r
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I $FRAMEWORK "${resdirs[@]}" "${assets[@]}" -J $T/r -F $T/resources.ap_

# Nested classes stay open so that the other packages' R can extend them; the app's R.raw is the
# hand-written R$raw.java.
R=$T/java/${PKG//.//}/R.java
mkdir -p "$(dirname $R)"
sed -E -e 's/^public final class R/public class R/' -e 's/public static final class /public static class /' \
  $T/r/${PKG//.//}/R.java | awk '/public static class raw /{skip=1} skip&&/^    }/{skip=0; next} !skip' > $R
for dir in $T/aar/*; do
  [ -s "$dir/R.txt" ] && OTHER_PACKAGES+=" $(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
done
for other in $OTHER_PACKAGES; do
  dir=$T/java/${other//.//}
  mkdir -p "$dir"
  {
    echo "package $other;"
    echo "public final class R {"
    grep -oE 'public static class [a-z_]+' $R | awk -v p=$PKG '{print "    public static class " $4 " extends " p ".R." $4 " {}"}'
    echo "}"
  } > "$dir/R.java"
done

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$PKG
EOF
