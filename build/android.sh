#!/bin/bash
# Run by the build (exec-maven-plugin, generate-sources). Unpacks each AAR that Maven copied to
# target/aar: its classes (classes.jar, libs/*.jar) into target/classes, its res for aapt. Then
# Debian's aapt links src/main/res with the AndroidX AARs' res against framework-res.apk, writes
# R for org.velbevik, for the other R packages the code imports and for each AAR's package, and
# the resource apk (target/app.ap_) that Robolectric reads through test_config.properties.
set -e
cd "$(dirname "$0")/.."
base=$PWD
t=$base/target
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/aar-x" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
# R packages that the code imports besides org.velbevik (the tree's hand-written R classes,
# com.belnoro.media, com.hihonor.mcs.connect and com.belnoro.android.media.live(.qiniu), get none).
pkgs="com.belnoro.android.feature.mine com.belnoro.android.base com.belnoro.android.feature.content
com.belnoro.android.feature.rongyao com.belnoro.android.feature.login com.velbevik.ajvideo
com.dalvofen.ajframe com.belnoro.android.feature com.velbevik.ajlive org.velbevik.myview
com.belnoro.stat.agent com.belnoro.android.support.social com.belnoro.android.stat.api"
res=()
for aar in "$t"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  x=$t/aar-x/$name
  if [ ! -f "$x/.done" ]; then
    rm -rf "$x"; mkdir -p "$x"
    src=$aar
    # The program's AndroidX code uses these support-library AARs: jetified, as in an Android build.
    case "$name" in
      com.alibaba.arouter-api-*|io.github.scwang90.refresh-layout-kernel-*|com.yalantis.ucrop-*)
        src=$t/aar-x/$name-jetified.aar
        java -cp "$t/jetifier/*" "$base/build/Jetify.java" "$aar" "$src" ;;
    esac
    (cd "$x" && jar xf "$src")
    for j in "$x"/classes.jar "$x"/libs/*.jar; do
      [ -f "$j" ] && (cd "$t/classes" && jar xf "$j")
    done
    # aapt 1 knows no <id name=".."/> shorthand, which newer AARs use: write it as an item.
    [ -d "$x/res" ] && find "$x/res" -path '*/values*' -name '*.xml' -exec \
      sed -i -E 's#<id name="([^"]*)"( ?/>|></id>)#<item type="id" name="\1"/>#g' {} +
    touch "$x/.done"
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs="$pkgs $pkg"
  # The support library 28 and the older AARs built on it define the same attrs as AndroidX
  # in other formats: only AndroidX's resources are linked; their packages still get an R.
  case "$name" in
    com.android.support.*|android.arch.*|com.android.databinding.*|com.timehop.*) continue ;;
  esac
  [ -d "$x/res" ] && res+=(-S "$x/res")
done
rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -A src/main/assets -I "$fw" -F "$t/app.ap_"
# The other packages' R classes hand on to org.velbevik's (one R for all, as --extra-packages
# would write it 130 times over): each inner class extends org.velbevik.R's, whose statics it
# inherits.
r=$t/generated-sources/r/org/velbevik/R.java
sed -i 's/public static final class/public static class/' "$r"
kinds=$(sed -n 's/^ *public static class \([a-z]*\) {.*/\1/p' "$r")
for p in $(echo $pkgs | tr ' ' '\n' | grep -vx org.velbevik | sort -u); do
  d=$t/generated-sources/r/${p//.//}
  mkdir -p "$d"
  # DarkModeBean looks its names up among base R's declared fields: that one is a whole copy.
  if [ "$p" = com.belnoro.android.base ]; then sed "1,/^package /s/^package .*/package $p;/" "$r" > "$d/R.java"; continue; fi
  { echo "package $p;"; echo "public final class R {"
    for k in $kinds; do echo "  public static class $k extends org.velbevik.R.$k {}"; done
    echo "}"; } > "$d/R.java"
done
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/app.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=org.velbevik
PROPS
