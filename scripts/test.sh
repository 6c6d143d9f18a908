#!/usr/bin/env bash
# The test command: starts stubs/server (the backend's stand-in) on 127.0.0.1:8686, builds the
# app through aapt and runs the Robolectric tests against it, then stops the server.
set -euo pipefail
cd "$(dirname "$0")/.."
log=$(mktemp)
stubs/server/run.sh > "$log" 2>&1 &
server=$!
trap 'kill $server 2>/dev/null || true' EXIT
for _ in $(seq 1 600); do
  grep -q listening "$log" && break
  kill -0 $server 2>/dev/null || { cat "$log"; exit 1; }
  sleep 0.5
done
mvn -B test "$@"
