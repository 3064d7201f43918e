#!/usr/bin/env bash
# Installs React Native 0.59.10's Android AAR (shipped inside the npm package react-native@0.59.10,
# not on Maven Central) into the local Maven repository, so that pom.xml can depend on
# com.facebook.react:react-native:0.59.10:aar. Does nothing when it is already there.
set -euo pipefail
REPO="${MAVEN_REPO:-$HOME/.m2/repository}"
V=0.59.10
[ -f "$REPO/com/facebook/react/react-native/$V/react-native-$V.aar" ] && exit 0
command -v npm >/dev/null || { apt-get install -y npm >/dev/null; }
tmp=$(mktemp -d)
( cd "$tmp" && npm pack --silent "react-native@$V" >/dev/null && tar xzf "react-native-$V.tgz" "package/android/com/facebook/react/react-native/$V" )
d="$tmp/package/android/com/facebook/react/react-native/$V"
mvn -B -q ${MAVEN_REPO:+-Dmaven.repo.local=$MAVEN_REPO} install:install-file -Dfile="$d/react-native-$V.aar" -DpomFile="$d/react-native-$V.pom" -Dpackaging=aar
rm -rf "$tmp"
