#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved (their paths are in target/aars.txt), puts their classes in
# target/classes and runs Debian's aapt over the app's resources and theirs. That writes the R
# classes to target/generated-sources/r and the resource package that Robolectric loads to
# target/app.ap_.
set -euo pipefail
cd "$(dirname "$0")"
gen=target/generated-sources/r
rm -rf target/aar "$gen"
mkdir -p target/aar "$gen" target/classes
res=() packages=()
IFS=: read -ra aars < target/aars.txt || true
for aar in "${aars[@]}"; do
  dir=target/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  if [[ -f $dir/classes.jar ]]; then unzip -qo "$dir/classes.jar" -d target/classes; fi
  if [[ -d $dir/res ]]; then
    # aapt 1 does not know the <id name="..."/> shorthand.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[^>]*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$dir/res")
  fi
  packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" -J "$gen" -F target/app.ap_
