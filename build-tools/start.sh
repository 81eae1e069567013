#!/bin/sh
# README's start: the chat server, then MainActivity under Robolectric (the host here) against the app-server
# stand-in with demo data, signed in; writes a PNG of the screen and prints the visible texts.
# Usage: sh build-tools/start.sh [discover_main|home_page|classify|book_city|chat2|myself]
set -e
cd "$(dirname "$0")/.."
sh build-tools/install-debian-packages.sh
bash build-tools/start-prosody.sh
exec mvn -B -q test -Dtest=StartScreen -Dsurefire.failIfNoSpecifiedTests=false -Dzjdd.tab="${1:-discover_main}"
