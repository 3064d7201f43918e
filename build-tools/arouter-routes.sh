#!/usr/bin/env bash
# Run by exec-maven-plugin (process-classes): ARouter's route tables for every @Route class of the app.
# arouter-compiler's RouteProcessor runs on the compiled classes (Kotlin and Java alike, by class name),
# writes ARouter$$Root$$app, ARouter$$Providers$$app and the group classes, which javac then compiles.
set -euo pipefail
: "${CLASSES_DIR:?}" "${PROCESSOR_DIR:?}" "${GEN_DIR:?}" "${CLASSPATH_FILE:?}"
rm -rf "$GEN_DIR" && mkdir -p "$GEN_DIR"
classes=$(cd "$CLASSES_DIR" && grep -rlF --include='*.class' 'Lcom/alibaba/android/arouter/facade/annotation/Route;' \
  com/mivarex com/videogo com/ys com/elvoro com/oblatix unnamed 2>/dev/null | grep -v '\$' | sed 's/\.class$//; s#/#.#g' | sort || true)
[ -n "$classes" ] || { echo "arouter-routes: no @Route class"; exit 0; }
pcp=$(ls "$PROCESSOR_DIR"/*.jar | paste -sd: -)
cp="$CLASSES_DIR:$(cat "$CLASSPATH_FILE")"
javac -proc:only -processorpath "$pcp" -processor com.alibaba.android.arouter.compiler.processor.RouteProcessor \
  -AAROUTER_MODULE_NAME=app -cp "$cp" -s "$GEN_DIR" -d "$CLASSES_DIR" $classes 2>&1 | grep -v '^Note:' || true
find "$GEN_DIR" -name '*.java' > "$GEN_DIR/sources.txt"
javac -nowarn -encoding UTF-8 --release 17 -proc:none -cp "$cp" -d "$CLASSES_DIR" @"$GEN_DIR/sources.txt"
echo "arouter-routes: $(echo "$classes" | wc -l) @Route classes, $(wc -l < "$GEN_DIR/sources.txt") route table classes"
# ARouter cannot scan dex files on a JVM: loadRouterMap() registers the tables, as the arouter-register plugin makes it do
java -cp "$(ls "$PROCESSOR_DIR"/asm-*.jar)" "$(dirname "$0")/ArouterRegister.java" "$CLASSES_DIR"
