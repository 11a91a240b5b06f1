#!/bin/bash
# Installs every Debian package the build, the tests and the start need. Run as root.
set -e
export DEBIAN_FRONTEND=noninteractive
apt-get update
apt-get install -y --no-install-recommends \
    xvfb xauth x11-utils libgtk-3-0 \
    libreoffice-core libreoffice-writer libreoffice-calc libreoffice-impress \
    ure-java python3-uno libreoffice-script-provider-python
