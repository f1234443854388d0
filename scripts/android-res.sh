#!/usr/bin/env bash
# Build step run by Maven (generate-sources): the AARs' res/ folders, unpacked to target/aars by
# dependency:unpack, are made readable to Debian's aapt, which links them with the app's resources
# into the R classes; then Robolectric's test_config.properties is written.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd); gen=target/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen" target/test-classes/com/android/tools
res_args=(); pkgs=()
for dir in target/aars/*/; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  # aapt 1 rejects three forms that newer tools write; rewrite them (idempotent).
  find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
  find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  res_args+=(-S "${dir}res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}:com.tornebex.common:com.game.nyjtone")
aapt package -f -m --auto-add-overlay --non-constant-id -J "$gen" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -A src/main/assets --extra-packages "$extra" -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$root/target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.example.gemdungeon
PROPS
