#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin:build-classpath
# has written the AAR lists target/android/aars-main.txt (runtime scope) and aars-test.txt (test scope).
#
#  1. unpacks every AAR under target/android/aar/<artifact>-<version>/
#  2. copies each AAR's classes.jar (+ libs/*.jar) content into target/classes (main AARs) or
#     target/test-classes (test-only AARs such as androidx.test:monitor), so they are on the compile and
#     test class paths (Maven itself never puts an AAR on a class path)
#  3. runs aapt (v1, Debian package `aapt`) over the app's res + every AAR's res against Debian's API-29
#     framework-res.apk: writes
#     target/android/resources.ap_, R.java for the app package and an R.java for every library package,
#     all with the same ids (see R_MODE)
#  4. writes com/android/tools/test_config.properties for Robolectric (binary resources mode)
# Needs: bash, aapt, android-framework-res, unzip (else jar), perl, sed, awk, grep, find, xargs.
set -euo pipefail

BASEDIR=${BASEDIR:-$(cd "$(dirname "$0")" && pwd)}
TARGET=${TARGET:-$BASEDIR/target}
OUT=$TARGET/android
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets
GEN_R=$TARGET/generated-sources/r
GEN_TEST_RES=$TARGET/generated-test-resources/android

command -v "$AAPT" >/dev/null || { echo "build-android.sh: aapt not found (apt-get install -y aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "build-android.sh: $FRAMEWORK_RES missing (apt-get install -y android-framework-res)" >&2; exit 1; }

# resource folders for a newer API than framework-res.apk (API 29) knows cannot compile: drop them from AAR copies
MAX_RES_API=${MAX_RES_API:-29}

rm -rf "$OUT/aar" "$OUT/assets" "$GEN_R" "$GEN_TEST_RES"
mkdir -p "$OUT/aar" "$OUT/assets" "$GEN_R" "$GEN_TEST_RES/com/android/tools" "$TARGET/classes" "$TARGET/test-classes"

extract() { # zip dest [members...]
  local zip=$1 dest=$2; shift 2
  mkdir -p "$dest"
  if command -v unzip >/dev/null; then unzip -q -o "$zip" "$@" -d "$dest" 2>/dev/null || [ $? -eq 11 ]  # 11 = no matching member
  else (cd "$dest" && jar xf "$zip" "$@"); fi
}

# copy the classes of one unpacked AAR into a class directory; Kotlin's META-INF/*.kotlin_module files
# (needed by kotlinc to find top-level/extension functions such as SharedPreferences.edit {}) get a
# per-AAR prefix so that two AARs with the same module name cannot overwrite each other
install_classes() { # aardir name classdir
  local d=$1 name=$2 cls=$3 tmp=$1/classes-unpacked
  rm -rf "$tmp"; mkdir -p "$tmp"
  [ -f "$d/classes.jar" ] && extract "$d/classes.jar" "$tmp"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && extract "$j" "$tmp"; done
  if [ -d "$tmp/META-INF" ]; then
    for m in "$tmp"/META-INF/*.kotlin_module; do [ -f "$m" ] && mv "$m" "$tmp/META-INF/$name--$(basename "$m")"; done
  fi
  (cd "$tmp" && find . -type f) >> "$OUT/installed-$(basename "$cls").txt"
  cp -R "$tmp/." "$cls/"
  rm -rf "$tmp"
}

# AAR classes share target/classes with the app's own classes: first delete what the previous run put
# there, or a class dropped by a newer AAR version would shadow the jar that now holds it (seen with
# lifecycle 2.3.1 -> 2.6.2: a stale LifecycleKt.class gave NoSuchFieldError mInternalScopeRef)
for cls in "$TARGET/classes" "$TARGET/test-classes"; do
  list=$OUT/installed-$(basename "$cls").txt
  if [ -f "$list" ]; then (cd "$cls" && xargs -r -d '\n' rm -f < "$list"); rm -f "$list"; fi
done

# aapt v1 cannot read some things that AGP/aapt2 write into AAR values files; rewrite copies of them:
#   <id name="x"/>                          -> <item type="id" name="x"/>   ("Found tag id where item is expected")
#   <attr format="dimension" name="android:translationX"/> inside a declare-styleable
#                                           -> <attr name="android:translationX"/>  ("Attribute ... has already been defined")
#   <dimen name="x">30%</dimen>             -> <item format="fraction" name="x" type="dimen">30%</item>  ("Fraction types not allowed")
patch_res() { # resdir
  # -I knows API 29 only: resource folders qualified for a newer API (values-v31 in material >= 1.5 names
  # @android:color/system_neutral1_1000 etc.) cannot compile, drop them (Robolectric then uses the
  # unqualified/older variants at sdk=35 as well)
  local q
  for q in "$1"/*; do
    if [[ $(basename "$q") =~ -v([0-9]+)(-|$) ]] && (( BASH_REMATCH[1] > MAX_RES_API )); then rm -rf "$q"; fi
  done
  find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>#<item format="fraction" name="\1" type="dimen">\2</item>#g'
}

# aapt2's <macro name="m">value</macro> (material >= 1.7) is unknown to aapt v1: substitute every
# @macro/m reference by its value, then drop the <macro> elements (over all unpacked AAR res dirs)
expand_macros() { # resdir...
  local files
  files=$(grep -rlE '<macro |@macro/' "$@" 2>/dev/null || true)
  [ -z "$files" ] && return 0
  # shellcheck disable=SC2086
  perl -e '
    my (%m, @f) = (); @f = @ARGV;
    for my $f (@f) { open my $h, "<", $f or die; local $/; my $s = <$h>;
      while ($s =~ m{<macro name="([^"]+)">(.*?)</macro>}sg) { $m{$1} = $2 } }
    my $sub = sub { my $s = shift; $s =~ s{\@macro/([A-Za-z0-9_.]+)}{exists $m{$1} ? $m{$1} : "\@macro/$1"}ge; $s };
    for (1 .. 10) { $m{$_} = $sub->($m{$_}) for keys %m }
    for my $f (@f) { open my $h, "<", $f or die; local $/; my $s = <$h>; close $h; my $o = $s;
      $s =~ s{[ \t]*<macro name="[^"]+">.*?</macro>[ \t]*\n?}{}sg; $s = $sub->($s);
      if ($s ne $o) { open $h, ">", $f or die; print $h $s; close $h } }
  ' $files
}

split() { [ -f "$1" ] && tr ':' '\n' < "$1" | sed '/^$/d' || true; }
mapfile -t MAIN_AARS < <(split "$OUT/aars-main.txt")
mapfile -t ALL_AARS < <(split "$OUT/aars-test.txt")

RES_ARGS=()
[ -d "$APP_RES" ] && RES_ARGS+=(-S "$APP_RES")
APP_PKG=$(grep -o 'package="[^"]*"' "$MANIFEST" | head -1 | cut -d'"' -f2)
PKGS=()
declare -A SEEN_PKG=() IS_MAIN=()

for aar in "${MAIN_AARS[@]}"; do
  IS_MAIN[$aar]=1
  name=$(basename "$aar" .aar)
  d=$OUT/aar/$name
  extract "$aar" "$d"
  install_classes "$d" "$name" "$TARGET/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then patch_res "$d/res"; RES_ARGS+=(-S "$d/res"); fi
  if [ -d "$d/assets" ]; then cp -R "$d/assets/." "$OUT/assets/"; fi
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && [ -z "${SEEN_PKG[$pkg]:-}" ]; then SEEN_PKG[$pkg]=1; PKGS+=("$pkg"); fi
done
for aar in "${ALL_AARS[@]}"; do          # test-only AARs (androidx.test:monitor, espresso-idling-resource)
  [ -n "${IS_MAIN[$aar]:-}" ] && continue
  name=$(basename "$aar" .aar)
  d=$OUT/aar/$name
  extract "$aar" "$d"
  install_classes "$d" "$name" "$TARGET/test-classes"
done
[ -d "$APP_ASSETS" ] && cp -R "$APP_ASSETS/." "$OUT/assets/"
LIB_RES=(); for ((i = 0; i < ${#RES_ARGS[@]}; i += 2)); do [ "${RES_ARGS[$((i + 1))]}" != "$APP_RES" ] && LIB_RES+=("${RES_ARGS[$((i + 1))]}"); done
[ ${#LIB_RES[@]} -gt 0 ] && expand_macros "${LIB_RES[@]}"

# aapt v1 resolves @id/x only if x was already created (aapt2 collects every @+id first), and material's
# layouts use ids before the element that declares them: pre-declare every id that any res file names
GEN_RES=$OUT/generated-res
rm -rf "$GEN_RES"; mkdir -p "$GEN_RES/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  for ((i = 1; i < ${#RES_ARGS[@]}; i += 2)); do grep -rhoE '@\+?id/[A-Za-z0-9_.]+' "${RES_ARGS[$i]}" || true; done \
    | sed -E 's#^@\+?id/##' | sort -u | sed -E 's#.*#    <item type="id" name="&"/>#'
  echo '</resources>'
} > "$GEN_RES/values/aapt1-ids.xml"
RES_ARGS+=(-S "$GEN_RES")

# Library R classes: AAR code was compiled against its own package's R (field reads, no inlined constants),
# so each library package needs an R with the same ids as the app's R.
#   R_MODE=txt (default): aapt writes R.java for the app package only; every library R is generated from
#     the AAR's R.txt (its own symbol names) with the values of the app's R.txt
#   R_MODE=extra-packages: aapt --extra-packages writes a full copy of the app R into every library package
#     (55 x 3 MB of source here, +15 s of kotlinc/javac)
R_MODE=${R_MODE:-txt}
EXTRA_ARGS=()
if [ "$R_MODE" = extra-packages ] && [ ${#PKGS[@]} -gt 0 ]; then EXTRA_ARGS=(--extra-packages "$(IFS=:; echo "${PKGS[*]}")"); fi
AAPT_CMD=("$AAPT" package -f -m --auto-add-overlay --no-version-vectors
  -M "$MANIFEST" -I "$FRAMEWORK_RES" "${RES_ARGS[@]}" -A "$OUT/assets"
  "${EXTRA_ARGS[@]}" -J "$GEN_R" --output-text-symbols "$OUT" -F "$OUT/resources.ap_" ${AAPT_EXTRA_ARGS:-})
printf '%q ' "${AAPT_CMD[@]}" > "$OUT/aapt-command.txt"
"${AAPT_CMD[@]}"

if [ "$R_MODE" = txt ]; then
  declare -A DONE_R=()
  for aar in "${MAIN_AARS[@]}"; do
    d=$OUT/aar/$(basename "$aar" .aar)
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -z "$pkg" ] || [ "$pkg" = "$APP_PKG" ] || [ -n "${DONE_R[$pkg]:-}" ] && continue
    if [ -s "$d/R.txt" ]; then syms=$d/R.txt; elif [ -d "$d/res" ]; then syms=$OUT/R.txt; else continue; fi
    DONE_R[$pkg]=1
    mkdir -p "$GEN_R/${pkg//.//}"
    awk -v pkg="$pkg" -v lib="$(basename "$d")" '
      FNR == NR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; jt[k] = $1; next }
      { k = $2 " " $3
        if (!(k in val)) { missing++; next }
        if (!($2 in body)) order[++n] = $2
        body[$2] = body[$2] "    public static final " jt[k] " " $3 " = " val[k] ";\n" }
      END {
        print "/* generated by build-android.sh from " lib "/R.txt with the app ids */"
        print "package " pkg ";\n\npublic final class R {\n  private R() {}"
        for (i = 1; i <= n; i++) printf "  public static final class %s {\n    private %s() {}\n%s  }\n", order[i], order[i], body[order[i]]
        print "}"
        if (missing) printf "build-android.sh: %s: %d R.txt symbols not in the app R (left out)\n", lib, missing > "/dev/stderr"
      }' "$OUT/R.txt" "$syms" > "$GEN_R/${pkg//.//}/R.java"
  done
fi

cat > "$GEN_TEST_RES/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_merged_assets=$OUT/assets
android_custom_package=$APP_PKG
EOF
echo "build-android.sh: ${#MAIN_AARS[@]} main AARs, $(( ${#ALL_AARS[@]} - ${#MAIN_AARS[@]} )) test-only AARs, ${#PKGS[@]} library R packages"
