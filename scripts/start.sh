#!/usr/bin/env bash
# The start command: starts stubs/server (the backend's stand-in) on 127.0.0.1:8686 unless something
# answers there already, and leaves it running as a backend keeps running; then runs the app from
# its manifest launcher under Robolectric (src/test/java/com/brividor/AppStart.java) and prints the
# screen it reached. The app's data is kept in target/app-data between runs, as a device keeps it.
#   bash scripts/start.sh [register] [maven options]
# "register" also taps the guide screen's register path, creating an account as a user would.
set -euo pipefail
cd "$(dirname "$0")/.."
mode=
if [ "${1:-}" = register ]; then mode=register; shift; fi
dir=target
for a in "$@"; do case $a in -Dbuild.dir=*) dir=${a#*=} ;; esac; done
mkdir -p "$dir"
up() { (exec 3<>/dev/tcp/127.0.0.1/8686) 2>/dev/null; }
if ! up; then
  nohup stubs/server/run.sh > "$dir/server.log" 2>&1 &
  server=$!
  until up; do kill -0 $server 2>/dev/null || { cat "$dir/server.log"; exit 1; }; sleep 0.5; done
  echo "stubs/server started (pid $server, log $dir/server.log); it keeps running for the next start"
fi
rm -f "$dir/screen.txt"
if ! mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dstart.mode=$mode \
    -Dstart.dir="$dir" "$@" > "$dir/start.log" 2>&1 || [ ! -f "$dir/screen.txt" ]; then
  tail -40 "$dir/start.log"
  exit 1
fi
cat "$dir/screen.txt"
