#!/bin/bash
# Compiles the app's resources with those of its AAR libraries (R for com.quabeto.talkcampus and every
# library package), and puts the libraries' classes on the class path.
set -e
T=$PWD/target
mkdir -p $T/classes $T/generated-sources/r
args=(); pkgs=()
for aar in $T/aars/*.aar; do
  d=${aar%.aar}; rm -rf $d; mkdir -p $d; unzip -qo $aar -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes -x 'META-INF/*' >/dev/null
  for j in $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $T/classes -x 'META-INF/*' >/dev/null; done
  [ -d $d/res ] && python3 fixres.py $d/res
  if [ -d $d/res ]; then args+=(-S $d/res); pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages $(IFS=:; echo "${pkgs[*]}") \
  -J $T/generated-sources/r -F $T/resources.ap_
mkdir -p $T/classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/classes/com/android/tools/test_config.properties
