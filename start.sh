#!/bin/bash
# The start: builds the app, starts the stand-in API server on this machine and runs the app under
# Robolectric with the URL settings pointing at it; prints the screen's texts, saves screenshots.
# Usage: bash start.sh [seconds, default 25] [install referrer, e.g. 7.campaign.1] [actions]
# Settings: PORT (8080), POSTBACK_MINUTES (the postback interval the server gives, 1).
set -e
cd "$(dirname "$0")"
PORT=${PORT:-8080}
mvn -B -q test-compile
java -Dport="$PORT" -Dtimeout="${POSTBACK_MINUTES:-1}" stubs/server/ApiServer.java > target/api-server.log 2>&1 &
SERVER=$!
trap 'kill $SERVER' EXIT
sleep 2
mvn -B -q exec:java -Dexec.mainClass=org.junit.runner.JUnitCore -Dexec.classpathScope=test \
  -Dexec.args=com.ex.sputnikvpn.start.StartApp -Drobolectric.usePreinstrumentedJars=false \
  -Dsputnik.api.url="http://127.0.0.1:$PORT/apiv2/" -Dsputnik.tracker.url="http://127.0.0.1:$PORT/postback" \
  -Dstart.seconds="${1:-25}" -Dstart.referrer="${2:-}" -Dstart.actions="${3:-}"
echo "== API server log"
cat target/api-server.log
