#!/usr/bin/env bash
# Run by exec-maven-plugin (generate-sources) after maven-dependency-plugin:copy-dependencies put every
# .aar into $AAR_MAIN_DIR (compile/provided scope) and $AAR_TEST_DIR (test-only).
#  1. unzip each AAR; its classes.jar (+ libs/*.jar) -> target/classes (main) or target/test-classes (test)
#  2. aapt: app res + AAR res -> R.java for the app and each library package, and resources.ap_
set -euo pipefail
: "${BASEDIR:?}" "${AAR_MAIN_DIR:?}" "${AAR_TEST_DIR:?}" "${CLASSES_DIR:?}" "${TEST_CLASSES_DIR:?}" "${GEN_DIR:?}" "${OUT_DIR:?}"
AAPT="${AAPT:-aapt}"
FRAMEWORK_RES="${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
command -v "$AAPT" >/dev/null || { echo "android-prepare: $AAPT missing (apt-get install aapt)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-prepare: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }

explode() { # $1 = folder of .aar files, $2 = class output folder
  mkdir -p "$2"
  local aar jar
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    rm -rf "${aar%.aar}" && unzip -qo "$aar" -d "${aar%.aar}"
    for jar in "${aar%.aar}"/classes.jar "${aar%.aar}"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
  done
  return 0
}
explode "$AAR_MAIN_DIR" "$CLASSES_DIR"
explode "$AAR_TEST_DIR" "$TEST_CLASSES_DIR"

res_args=(-S "$BASEDIR/src/main/res")   # first -S wins: the app's own resources
pkgs=""
for dir in "$AAR_MAIN_DIR"/*/; do
  dir="${dir%/}"
  [ -n "$(find "$dir/res" -type f -print -quit 2>/dev/null)" ] && res_args+=(-S "$dir/res")
  # a library needs its R class only if it has resources (non-empty R.txt)
  [ -s "$dir/R.txt" ] && pkgs+=" $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)"
done
pkgs+=" com.ys.ysplayer com.mivarex.mira.push com.mivarex.mira.reactnative"   # the app's former library modules
extra=$(echo $pkgs | tr ' ' '\n' | sort -u | paste -sd: -)

assets=""; [ -d "$BASEDIR/src/main/assets" ] && assets="$BASEDIR/src/main/assets"
rm -rf "$GEN_DIR" && mkdir -p "$GEN_DIR" "$OUT_DIR"
cmd=("$AAPT" package -f -m --auto-add-overlay --no-version-vectors
     -M "$BASEDIR/src/main/AndroidManifest.xml" -I "$FRAMEWORK_RES" "${res_args[@]}"
     ${assets:+-A "$assets"} -J "$GEN_DIR" ${extra:+--extra-packages "$extra"}
     --output-text-symbols "$OUT_DIR" -F "$OUT_DIR/resources.ap_")
echo "${cmd[*]}" > "$OUT_DIR/aapt-command.txt"
"${cmd[@]}"
echo "android-prepare: $(( ${#res_args[@]} / 2 )) res folders; R.java for the app + $(echo "$extra" | tr ':' '\n' | grep -c .) library packages"
