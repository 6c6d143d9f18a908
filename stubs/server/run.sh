#!/usr/bin/env bash
# Stand-in for the app's backend (which cannot be had): builds the server if needed, then runs it in
# the foreground. It prints "listening on http://127.0.0.1:PORT" once ready.
# Settings (Java system properties, passed through JAVA_OPTS or as arguments):
#   -Dport=8686 -DlatestVersion=1.0 -DupdateType=0 -DapkSize=307200 -DdiamondPerSecond=1
set -e
cd "$(dirname "$0")"
jar=target/server.jar
if [ ! -f "$jar" ] || [ -n "$(find pom.xml src -newer "$jar" -print -quit)" ]; then
  mvn -q -o package >&2 2>/dev/null || mvn -q package >&2
fi
exec java -Djava.awt.headless=true $JAVA_OPTS "$@" -jar "$jar"
