#!/usr/bin/env bash
# A STAND-IN FOR AN ORACLE SERVER, not Oracle: starts H2 (the jar of the build, target/lib) as a
# TCP server on localhost:9092 in the background. On first run it creates the database
# "valsaren" with Oracle's dictionary views (dictionary.sql) and the sample schema of the user
# VALSAREN, password valsaren (sample.sql). Run "mvn -B -DskipTests package" first.
# The server stops with: kill "$(cat "$DIR/server.pid")".
set -euo pipefail
cd "$(dirname "$0")"
H2="$(ls ../../target/lib/h2-*.jar | head -1)"
DIR="${VALSAREN_ORACLE_DIR:-/tmp/valsaren-oracle}"
PORT="${VALSAREN_ORACLE_PORT:-9092}"
mkdir -p "$DIR"
if [ ! -f "$DIR/valsaren.mv.db" ]; then
  for f in dictionary.sql sample.sql; do
    java -cp "$H2" org.h2.tools.RunScript -url "jdbc:h2:$DIR/valsaren;MODE=Oracle" -user SA -password sa -script "$f"
  done
fi
nohup java -cp "$H2" org.h2.tools.Server -tcp -tcpPort "$PORT" -baseDir "$DIR" >"$DIR/server.log" 2>&1 &
echo $! >"$DIR/server.pid"
echo "Oracle stand-in (H2) on localhost:$PORT: database valsaren, user VALSAREN, password valsaren"
