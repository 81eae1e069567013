#!/bin/sh
# What the build needs from Debian: aapt makes R and the resources apk, against framework-res.apk.
set -e
PKGS="aapt android-framework-res"
if ! dpkg -s $PKGS >/dev/null 2>&1; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq $PKGS
fi
