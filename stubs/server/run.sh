#!/usr/bin/env bash
# Starts the stand-in for the app maker's API server (stubs/server) on 127.0.0.1.
# Usage: bash stubs/server/run.sh [port]   (default 8765; the app's default base is http://127.0.0.1:8765/)
# Needs a JDK (17+) and the Gson jar from the local Maven repository.
set -euo pipefail
here="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
port="${1:-8765}"
gson="${GSON_JAR:-$HOME/.m2/repository/com/google/code/gson/gson/2.8.9/gson-2.8.9.jar}"
if [ ! -f "$gson" ]; then
  mvn -q dependency:get -Dartifact=com.google.code.gson:gson:2.8.9 >&2
fi
out="${STUB_SERVER_CLASSES:-$here/../../target/stub-server}"
mkdir -p "$out"
javac -encoding UTF-8 -d "$out" -cp "$gson" "$here"/java/stub/server/*.java
exec java -cp "$out:$gson" -Dstub.server.data="$here/data" stub.server.StubServer "$port" "$here/data"
