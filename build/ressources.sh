#!/usr/bin/env bash
# Android build step, run by Maven in generate-sources: opens the AARs of target/aars, puts their
# classes into target/classes, then compiles and links every resource with Debian's aapt2 into
# target/resources.ap_. The committed R.java files keep their ids: they are given to aapt2 as
# stable ids, and the build fails if the linked table gives any of them another value.
set -euo pipefail
racine=$(cd "$(dirname "$0")/.." && pwd)
t=$racine/target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar" "$t/flat" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/flat" "$t/generated-sources/r" "$t/classes"

liens=()
paquets=()
for aar in "$t"/aars/*.aar; do
    nom=$(basename "$aar" .aar)
    d=$t/aar/$nom
    mkdir -p "$d"
    (cd "$d" && jar xf "$aar")
    if [ -f "$d/classes.jar" ]; then (cd "$t/classes" && jar xf "$d/classes.jar"); fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        aapt2 compile --dir "$d/res" -o "$t/flat/$nom.zip"
        liens+=(-R "$t/flat/$nom.zip")
    fi
    paquet=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    if [ -s "$d/R.txt" ] && [ "$paquet" != androidx.recyclerview ]; then
        paquets+=(--extra-packages "$paquet")
    fi
done
rm -f "$t/classes/META-INF/MANIFEST.MF"

# Ids of the committed R classes, as "com.evrilin.magasin:type/name = 0x7f......"
awk '/static final class/ { type = $5 }
     type != "styleable" && /public static int [A-Za-z0-9_]+ = [0-9]+;/ {
         nom = $4; if (type == "style") gsub(/_/, ".", nom)
         printf "com.evrilin.magasin:%s/%s = 0x%08x\n", type, nom, $6 + 0 }' \
    "$racine/src/main/java/com/evrilin/magasin/R.java" \
    "$racine/src/main/java/androidx/recyclerview/R.java" > "$t/stable-ids.txt"

aapt2 compile --dir "$racine/src/main/res" -o "$t/flat/app.zip"
aapt2 link -I "$framework" --manifest "$racine/src/main/AndroidManifest.xml" --auto-add-overlay \
    --stable-ids "$t/stable-ids.txt" "${liens[@]}" -R "$t/flat/app.zip" \
    --java "$t/generated-sources/r" "${paquets[@]}" \
    --output-text-symbols "$t/R.txt" -o "$t/resources.ap_"

# The committed R.java of the app and of RecyclerView are the ones compiled.
rm -f "$t/generated-sources/r/com/evrilin/magasin/R.java"
rm -rf "$t/generated-sources/r/androidx/recyclerview"

# Every linked resource that the committed R classes name must have their id.
awk 'NR == FNR { sub(/^com\.evrilin\.magasin:/, ""); attendu[$1] = $3; next }
     $1 == "int" { nom = $2 "/" $3; if ($2 == "style") gsub(/_/, ".", nom)
                   if (nom in attendu && attendu[nom] != $4) {
                       print "id differs from R.java: " nom " " $4 " (R.java: " attendu[nom] ")"; faux = 1 } }
     END { exit faux }' "$t/stable-ids.txt" "$t/R.txt"
