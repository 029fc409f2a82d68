#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): puts the classes of every unpacked AAR on the
# class path, and makes R and the resource package with Debian's aapt from the app's res/ and each
# AAR's res/. Also writes Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
aars="$target/aar"
fw=/usr/share/android-framework-res/framework-res.apk
out=${RES_OUT:-$target}
mkdir -p "$aars" "$target/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"

extra=(cn.jaldavo.android.base cn.jaldavo.android.date cn.jaldavo.android.bluetoothlib
       com.alipay.iot.mapp.innerscansdk com.caltanor.sxzwcdb)
res_args=(-S "${APP_RES:-$base/src/main/res}")
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  [ -d "$aars/$name" ] || unzip -qo "$aar" -d "$aars/$name"
done
for dir in "$aars"/*/; do
  dir=${dir%/}
  # Patches for aapt 1 (see ../shared/dependencies.md), done once per unpacked AAR.
  if [ ! -e "$dir/.patched" ]; then
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
      find "$dir/res" -path '*/layout*/*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
    done
    touch "$dir/.patched"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  if [ -f "$dir/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && extra+=("$pkg")
  fi
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
pkgs=$(IFS=:; echo "${extra[*]}")
aapt package -f -m --auto-add-overlay \
  -M "${APP_MANIFEST:-$base/src/main/AndroidManifest.xml}" "${res_args[@]}" "${assets[@]}" \
  -I "$fw" -J "$out/generated-sources/r" -F "$out/resources.ap_" \
  --extra-packages "$pkgs"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=${APP_MANIFEST:-$base/src/main/AndroidManifest.xml}
android_merged_assets=$base/src/main/assets
android_custom_package=cn.jaldavo.sxz.core
PROPS
