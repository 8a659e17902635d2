#!/bin/sh
# Unpacks the AARs, links resources with aapt, then runs mvn (test by default).
set -e
npm ci
mvn -q dependency:copy-dependencies -DoutputDirectory=target/dep
c=node_modules/@capacitor/android/capacitor/src/main
S="-S $c/res" P=com.getcapacitor.android
mkdir -p target/r
for a in target/dep/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d target/classes
  [ -d $d/res ] && S="$S -S $d/res"
  sed -i 's/<id name=/<item type="id" name=/' $d/res/values/values.xml 2>/dev/null || :
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
aapt package -fm --auto-add-overlay -M src/main/AndroidManifest.xml -I target/dep/android-all-*.jar $S -A src/main/assets -A $c/assets -F target/app.apk -J target/r --custom-package com.getcapacitor.android --extra-packages $P
[ $# = 0 ] && set test
mvn "$@"
