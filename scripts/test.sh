#!/usr/bin/env bash
# Builds the app and runs its tests on a clean checkout: installs Debian's aapt when missing,
# fetches the AARs and unpacks their classes.jar (the system-scope jars of pom.xml), then mvn test.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi
mvn -B -q dependency:copy@copy-aars
for aar in target/aars/*.aar; do
  dir=${aar%.aar}
  [ -f "$dir/classes.jar" ] && [ "$dir/classes.jar" -nt "$aar" ] && continue
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$aar" classes.jar 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
  touch "$dir/classes.jar"
done
mvn -B "${@:-test}"
