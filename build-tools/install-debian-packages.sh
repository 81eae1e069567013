#!/bin/sh
# What the build needs from Debian: aapt makes R and the resources apk, against framework-res.apk;
# prosody is the chat server (build-tools/start-prosody.sh).
set -e
PKGS="aapt android-framework-res prosody"
if ! dpkg -s $PKGS >/dev/null 2>&1; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq $PKGS
fi
