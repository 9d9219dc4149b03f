#!/bin/bash
# Makes com.belvato.muc.R (and the R classes of the AAR libraries) with Debian's aapt, puts the AARs'
# classes on the class path and packages the resources for Robolectric's binary resource mode.
set -e
target="$1"; framework="$2"; base="$(cd "$(dirname "$0")/.." && pwd)"
aars="$target/aars"; out="$target/aar"; classes="$target/classes"
mkdir -p "$out" "$classes" "$target/generated-sources/r" "$target/android"
res_args=(); packages=()
for aar in "$aars"/*.aar; do
  name="$(basename "$aar" .aar)"; dir="$out/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes" -x 'META-INF/*' && unzip -q -o "$dir/classes.jar" 'META-INF/*.kotlin_module' -d "$classes" 2>/dev/null || true
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*'; done
    # aapt of API 29 knows no android:lStar (API 31) and no <id> tag in values
    if [ -d "$dir/res" ]; then
      grep -rl 'lStar' "$dir/res" | xargs -r sed -i 's/ *android:lStar="[^"]*"//g'
      python3 "$base/build-tools/aapt-compat.py" "$dir/res"
      grep -rl '<id name=' "$dir/res" | xargs -r sed -i 's/<id name=\("[^"]*"\) *\/>/<item type="id" name=\1\/>/g'
    fi
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra="$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" -I "$framework" -J "$target/generated-sources/r" \
  --extra-packages "$extra" -F "$target/android/resources.ap_"
# android:lStar was stripped above: its styleable index falls back to the library's own lStar
grep -rl 'ColorStateListItem_lStar = ' "$target/generated-sources/r" | xargs -r sed -i \
  's/^\( *public static final int \)ColorStateListItem_lStar = \([0-9]*\);/&\n\1ColorStateListItem_android_lStar = \2;/'
mkdir -p "$target/android/com/android/tools"
cat > "$target/android/com/android/tools/test_config.properties" <<CFG
android_resource_apk=$target/android/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.belvato.muc
CFG
