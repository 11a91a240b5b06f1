#!/bin/bash
# Starts the workbench with the host shell on the current DISPLAY.
# Extra arguments go to Equinox; SODC_WORKSPACE chooses the workspace (default ~/.sodc-workspace).
HERE="$(cd "$(dirname "$0")" && pwd)"
LAUNCHER=$(ls "$HERE"/plugins/org.eclipse.equinox.launcher_*.jar)
export SAL_USE_VCLPLUGIN=${SAL_USE_VCLPLUGIN:-gen} GDK_BACKEND=${GDK_BACKEND:-x11}
exec java ${SODC_JAVA_OPTS} -Djava.library.path=/usr/lib/libreoffice/program \
    -jar "$LAUNCHER" -configuration "$HERE/configuration" \
    -data "${SODC_WORKSPACE:-$HOME/.sodc-workspace}" -application com.ibm.seditor.application "$@"
