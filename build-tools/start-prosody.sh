#!/bin/bash
# Starts the chat server (Debian's prosody, `apt-get install -y prosody`) on 127.0.0.1:5222 in the
# background, with build-tools/prosody.cfg.lua; its files (pid, data, log) go to target/prosody/.
# Does nothing if it is already running. Stop it with: kill $(cat target/prosody/prosody.pid)
set -e
cd "$(dirname "$0")/.."
DIR="$PWD/target/prosody"
PID="$DIR/prosody.pid"
port_open() { (echo > /dev/tcp/127.0.0.1/5222) 2>/dev/null; }

if [ -f "$PID" ] && kill -0 "$(cat "$PID")" 2>/dev/null; then
  echo "prosody already running (pid $(cat "$PID"))"
  exit 0
fi
if port_open; then
  echo "something already listens on 127.0.0.1:5222; using it"
  exit 0
fi
mkdir -p "$DIR/data"
sed "s#@DIR@#$DIR#g" build-tools/prosody.cfg.lua > "$DIR/prosody.cfg.lua"
nohup prosody -F --config "$DIR/prosody.cfg.lua" > "$DIR/stdout.log" 2>&1 &
echo $! > "$PID"
for i in $(seq 50); do
  port_open && { echo "prosody started (pid $(cat "$PID"))"; exit 0; }
  sleep 0.2
done
echo "prosody did not open 127.0.0.1:5222; see $DIR/prosody.log and $DIR/stdout.log" >&2
exit 1
