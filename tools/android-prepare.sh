#!/usr/bin/env bash
# Runs inside the Maven build (exec-maven-plugin, phase initialize), after
# maven-dependency-plugin copied every AAR of the dependency closure into
#   target/aars/main  (compile+runtime scope)   and   target/aars/all (+ test scope).
#    (copy-dependencies, includeTypes=aar, prependGroupId) and unzips them into target/aars/x/
# 1. puts each AAR's classes.jar + libs/*.jar onto the class paths by unzipping them into
#    target/classes (main AARs) or target/test-classes (test-only AARs, e.g. androidx.test:monitor)
# 2. stages each AAR's res/ (with aapt1 fix-ups) and collects its package name
# 3. runs Debian's aapt (aapt1) against Debian's framework-res.apk (API 29): R.java for the app
#    package and every library package, plus a resource APK for Robolectric
# 4. writes com/android/tools/test_config.properties for Robolectric
set -euo pipefail
B=$(cd "${1:-.}" && pwd)
T="$B/target"
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$B/src/main/AndroidManifest.xml" | head -1)
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

STAGE="$T/android/res-staged"; GEN="$T/generated-sources/r"; APK="$T/android/resources.ap_"
rm -rf "$STAGE" "$GEN"; mkdir -p "$STAGE" "$GEN" "$T/aars/x" "$T/classes" "$T/test-classes/com/android/tools" "$T/android"

# unzip each copied <groupId>.<artifactId>-<version>.aar into target/aars/x/<same name>/ ; print the dirs
aar_dirs() { for a in "$1"/*.aar; do [ -f "$a" ] || continue; x="$T/aars/x/$(basename "$a" .aar)"
    [ -d "$x" ] || unzip -qo "$a" -d "$x"; echo "$x"; done; }
unpack_classes() { # $1 = aar dir, $2 = destination
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$j" ] && unzip -qqo "$j" -d "$2"
  done; return 0; }

# aapt1 has no forward @id references (aapt2 has): in XML files outside values*, "@id/x" -> "@+id/x"
fix_id_refs() { find "$1" -name '*.xml' ! -path '*/values*' -exec grep -l '"@id/' {} + 2>/dev/null \
    | xargs -r sed -i 's#"@id/#"@+id/#g' || true; }

declare -A MAIN_SEEN=()
PKGS=(); RES_ARGS=()
for d in $(aar_dirs "$T/aars/main"); do
  name=$(basename "$d"); MAIN_SEEN[$name]=1
  unpack_classes "$d" "$T/classes"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # library R class needed only if the AAR declares/uses resources (non-empty R.txt)
  if [ -s "$d/R.txt" ] && [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ]; then PKGS+=("$pkg"); fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    s="$STAGE/$name"; cp -r "$d/res" "$s"
    # aapt1 links against API 29: drop resource folders qualified for API 30+ (v30..v99)
    find "$s" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?' -exec rm -rf {} +
    # androidx.core >= 1.7 declares android:lStar (API 31) in its values: unknown to API 29 framework
    # aapt2-only syntax in values: short <id name=".."/> form; a format= on android: attr references
    find "$s" -name '*.xml' -path '*/values*' -exec sed -i -e '/android:lStar/d' \
      -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:\([^"]*\)"#<attr name="android:\1"#g' \
      -e 's#<attr name="android:\([^"]*\)" format="[^"]*"#<attr name="android:\1"#g' \
      -e 's#<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
    fix_id_refs "$s"
    RES_ARGS+=(-S "$s")
  fi
done
# test-only AARs (androidx.test:monitor, espresso-idling-resource): classes onto the test class path
for d in $(aar_dirs "$T/aars/all"); do
  [ -n "${MAIN_SEEN[$(basename "$d")]:-}" ] || unpack_classes "$d" "$T/test-classes"
done

rm -rf "$T"/classes/META-INF/MANIFEST.MF "$T"/classes/module-info.class "$T"/classes/META-INF/versions \
       "$T"/test-classes/META-INF/MANIFEST.MF "$T"/test-classes/module-info.class "$T"/test-classes/META-INF/versions

# The app's own res: aapt1 (Android 10) knows no "navigation" resource type. Stage a copy where
# res/navigation/*.xml become res/xml/*.xml and @navigation/ references become @xml/ ;
# R.navigation is added back to the app's R.java below (same ids as R.xml).
APP_RES="$T/android/res-app"; rm -rf "$APP_RES"; cp -r "$B/src/main/res" "$APP_RES"
NAV_NAMES=()
if [ -d "$APP_RES/navigation" ]; then
  mkdir -p "$APP_RES/xml"
  for f in "$APP_RES"/navigation/*.xml; do
    n=$(basename "$f" .xml); NAV_NAMES+=("$n")
    [ -e "$APP_RES/xml/$n.xml" ] && { echo "res/xml/$n.xml clashes with res/navigation/$n.xml" >&2; exit 1; }
    mv "$f" "$APP_RES/xml/$n.xml"
  done
  rmdir "$APP_RES/navigation"
  { grep -rl '@navigation/' "$APP_RES" || true; } | xargs -r sed -i 's#@navigation/#@xml/#g'
fi
fix_id_refs "$APP_RES"

# aapt2-only inline resources (<aapt:attr>, e.g. material's avd_*_password) -> separate files
INLINE=$(grep -rl 'http://schemas.android.com/aapt' "$STAGE" "$APP_RES" --include='*.xml' | sed 's#/[^/]*/[^/]*\.xml$##' | sort -u || true)
[ -z "$INLINE" ] || java "$B/tools/AaptInline.java" $INLINE

# the shared code (com.ralnelor.lib) reads its resources through com.ralnelor.lib.R
PKGS+=("$APP_PKG.lib")
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
ASSETS=(); [ -d "$B/src/main/assets" ] && ASSETS=(-A "$B/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$B/src/main/AndroidManifest.xml" -S "$APP_RES" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" -J "$GEN" -F "$APK" --extra-packages "$EXTRA" \
  --output-text-symbols "$T/android"

# android:lStar was dropped from the ColorStateListItem styleable, but androidx.core's code still reads
# R.styleable.ColorStateListItem_android_lStar (only on API 31+): alias it to the app-namespace lStar index
grep -rl 'int ColorStateListItem_lStar *=' "$GEN" | xargs -r sed -i \
  '/int ColorStateListItem_lStar *=/a\        public static final int ColorStateListItem_android_lStar = ColorStateListItem_lStar;'

if [ ${#NAV_NAMES[@]} -gt 0 ]; then
  RJ="$GEN/$(echo "$APP_PKG" | tr . /)/R.java"
  { echo "    public static final class navigation {"
    for n in "${NAV_NAMES[@]}"; do echo "        public static final int $n = $APP_PKG.R.xml.$n;"; done
    echo "    }"; } > "$T/android/nav.txt"
  # insert before the closing brace of class R
  sed -i '$d' "$RJ"; cat "$T/android/nav.txt" >> "$RJ"; echo "}" >> "$RJ"
fi

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$APK
android_custom_package=$APP_PKG
PROPS
echo "android-prepare: $(echo "$EXTRA" | tr : '\n' | wc -l) library R packages, ${#RES_ARGS[@]} res args, apk $(stat -c %s "$APK") bytes"
# copy-dependencies never deletes: drop the copies so a changed version leaves no stale AAR behind
rm -rf "$T/aars/main" "$T/aars/all"
