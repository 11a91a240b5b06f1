#!/bin/bash
# Lays out the installation in target/eclipse: the platform's jars and our bundles (unpacked
# folders) under plugins/, the Equinox configuration and the start script.
set -e
cd "$(dirname "$0")"
T=target/eclipse
rm -rf $T && mkdir -p $T/plugins $T/configuration

header() { # header <jar or folder manifest> <name>: the value of a manifest header, first line only
    tr -d '\r' < "$1" | awk -v h="$2:" '$1==h{sub(/^[^:]*: */,""); print; exit}' | sed 's/;.*//; s/ *$//'
}
manifest_of_jar() { unzip -p "$1" META-INF/MANIFEST.MF > target/mf.tmp 2>/dev/null || : > target/mf.tmp; echo target/mf.tmp; }

# The platform's jars, named <symbolic name>_<version>.jar; jars that are no bundles go into the
# batik wrapper below.
mkdir -p target/wrap
for j in target/jars/*.jar; do
    m=$(manifest_of_jar "$j"); bsn=$(header $m Bundle-SymbolicName); ver=$(header $m Bundle-Version)
    if [ -z "$bsn" ]; then cp "$j" target/wrap/; else cp "$j" "$T/plugins/${bsn}_${ver}.jar"; fi
done

# org.apache.commons.jxpath as served imports the servlet, JSP, beanutils and JDOM packages, which
# the e4 model's XPath never uses: the same jar, unpacked, with those imports optional.
J=$(ls $T/plugins/org.apache.commons.jxpath_*.jar)
mkdir -p "${J%.jar}" && (cd "${J%.jar}" && unzip -qo "../$(basename "$J")") && rm "$J"
python3 - "${J%.jar}/META-INF/MANIFEST.MF" <<'PY'
import re, sys
f = sys.argv[1]
text = open(f).read().replace('\r', '').replace('\n ', '')
def optional(m):
    parts = re.split(r',(?=[a-z])', m.group(1))
    parts = [p + ';resolution:=optional' if re.match(r'(javax\.servlet|org\.apache\.commons\.beanutils|org\.jdom)', p) else p for p in parts]
    return 'Import-Package: ' + ','.join(parts)
text = re.sub(r'Import-Package: (.*)', optional, text)
open(f, 'w').write('\n'.join(l[:70] + ''.join('\n ' + l[i:i + 69] for i in range(70, len(l), 69)) for l in text.split('\n')))
PY

# org.apache.batik.css (with org.w3c.css.sac) as one bundle, as the e4 CSS engine requires it.
B=$T/plugins/org.apache.batik.css_1.17.0
mkdir -p $B/META-INF $B/lib
cp target/wrap/batik-*.jar target/wrap/xmlgraphics-commons-*.jar target/wrap/commons-logging-*.jar $B/lib/
cp target/jars/sac-*.jar $B/lib/ 2>/dev/null || true
cp $T/plugins/org.w3c.css.sac_*.jar $B/lib/ 2>/dev/null || true
pkgs=$(for j in $B/lib/*.jar; do unzip -Z1 "$j" | grep '\.class$' | sed 's#/[^/]*$##'; done | sort -u | tr / . \
       | awk '{v=($0 ~ /^org\.w3c\.css\.sac/) ? ";version=\"1.3.0\"" : ";version=\"1.17.0\""; printf "%s%s%s", (NR>1?",\n ":""), $0, v}')
cp_entries=$(cd $B && ls lib/*.jar | paste -sd, -)
cat > $B/META-INF/MANIFEST.MF <<MF
Manifest-Version: 1.0
Bundle-ManifestVersion: 2
Bundle-SymbolicName: org.apache.batik.css
Bundle-Version: 1.17.0
Bundle-ClassPath: .,$cp_entries
DynamicImport-Package: *
Export-Package: $pkgs
MF

# Our bundles, unpacked: the code resolves files beside its classes.
for j in target/own/*.jar; do
    m=$(manifest_of_jar "$j"); bsn=$(header $m Bundle-SymbolicName); ver=$(header $m Bundle-Version)
    mkdir -p "$T/plugins/${bsn}_${ver}" && (cd "$T/plugins/${bsn}_${ver}" && unzip -qo "../../../../$j")
done
# Stand-in bundles that are plain folders (no Maven module of their own).
for d in ../stubs/*/; do
    if [ -f "$d/META-INF/MANIFEST.MF" ] && [ ! -f "$d/pom.xml" ]; then
        bsn=$(header "$d/META-INF/MANIFEST.MF" Bundle-SymbolicName); ver=$(header "$d/META-INF/MANIFEST.MF" Bundle-Version)
        cp -a "$d" "$T/plugins/${bsn}_${ver}"
    fi
done

# The Equinox configuration: every bundle installed, the core ones started.
ext=$(cd $T/plugins && ls -d org.eclipse.osgi.compatibility.state_*)
{
    echo "osgi.framework.extensions=reference:file:$ext"
    echo "osgi.bundles.defaultStartLevel=4"
    printf "osgi.bundles="
    (cd $T/plugins && ls -d * | grep -v -e '^org.eclipse.osgi_' -e '^org.eclipse.osgi.compatibility.state_' -e '^org.eclipse.equinox.launcher_') | while read b; do
        case "$b" in
            org.eclipse.equinox.common_*|org.apache.felix.scr_*) s="@2:start" ;;
            org.eclipse.core.runtime_*|org.eclipse.equinox.event_*) s="@start" ;;
            *) s="" ;;
        esac
        printf "reference:file:%s%s,\\\\\n " "$b" "$s"
    done | sed '$ s/,\\$//'
    echo
} > $T/configuration/config.ini
cp start.sh $T/start.sh && chmod +x $T/start.sh
echo "installation laid out in $(cd $T && pwd)"
