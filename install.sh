#!/bin/bash
# Installs every Debian package the build, the tests and the start need. Run as root.
set -e
export DEBIAN_FRONTEND=noninteractive
apt-get update
apt-get install -y --no-install-recommends \
    gcc libc6-dev procps xvfb xauth x11-utils xdotool imagemagick poppler-utils libgtk-3-0 libwebkit2gtk-4.1-0 \
    libreoffice-core libreoffice-writer libreoffice-calc libreoffice-impress \
    ure-java python3-uno libreoffice-script-provider-python libreoffice-dev
