#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that copy-dependencies put in
# target/aar (their classes into target/classes, their resources beside), pins the numbers that the
# first commit's ID classes fix through a generated public.xml, and lets Debian's aapt write R for
# the app and every library package, and target/resources.ap_ for Robolectric.
#   usage: android-resources.sh <build dir> <framework-res.apk>
set -euo pipefail
build=$1
framework=$2
cd "$(dirname "$0")/.."

exploded=$build/aar-exploded
gen=$build/generated-sources/r
pub=$build/res-public/values
rm -rf "$exploded" "$gen" "$build/res-public"
mkdir -p "$exploded" "$gen" "$pub" "$build/classes"

res_dirs=()
packages=()
for aar in "$build"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$exploded/$name
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [[ $name == refresh-* ]]; then
    java -cp "$(echo "$build"/build-tools/*.jar | tr ' ' :)" scripts/Jetify.java "$dir/classes.jar" "$dir/jetified.jar"
    mv "$dir/jetified.jar" "$dir/classes.jar"
  fi
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$build/classes"
  for jar in "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$build/classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_dirs+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done

# public.xml: every name of the ID classes that some resource defines keeps its number.
python3 - "$pub/public.xml" src/main/res "$exploded" <<'EOF'
import os, re, sys, glob
out, app_res, exploded = sys.argv[1:4]
classes = {"ViewResourceIds": "id", "DrawableIds": "drawable", "ArrayRes": "array",
           "BoolRes": "bool", "AnimRes": "anim", "LayoutRes2": "layout"}
res_dirs = [app_res] + sorted(glob.glob(os.path.join(exploded, "*", "res")))
defined = set()
for res in res_dirs:
    for sub in glob.glob(os.path.join(res, "*")):
        rtype = os.path.basename(sub).split("-")[0]
        for f in glob.glob(os.path.join(sub, "*")):
            if rtype == "values":
                text = open(f, encoding="utf-8", errors="replace").read()
                for tag, attrs in re.findall(r"<(\w[\w-]*)\s([^>]*)>", text):
                    n = re.search(r'\bname="([^"]+)"', attrs)
                    if not n:
                        continue
                    t = re.search(r'\btype="([^"]+)"', attrs)
                    kind = t.group(1) if tag == "item" and t else tag.replace("string-array", "array").replace("integer-array", "array")
                    defined.add((kind, n.group(1)))
            else:
                defined.add((rtype, os.path.basename(f).split(".")[0]))
lines = []
for cls, rtype in classes.items():
    src = open(os.path.join("src/main/java/com/brividor", cls + ".java"), encoding="utf-8").read()
    for name, value in re.findall(r"\b(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d{6,})\s*;", src):
        if (rtype, name) in defined:
            lines.append('  <public type="%s" name="%s" id="0x%08x"/>' % (rtype, name, int(value, 0)))
with open(out, "w", encoding="utf-8") as f:
    f.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n" + "\n".join(lines) + "\n</resources>\n")
EOF

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S "$build/res-public" -S src/main/res "${res_dirs[@]}" \
  --extra-packages "$extra" \
  -I "$framework" \
  -J "$gen" \
  $([ -d src/main/assets ] && echo -A src/main/assets) \
  -F "$build/resources.ap_"
