#!/usr/bin/env bash
# Starts the program as a user would: the stub attendance server (stubs/stubserver) on localhost, then
# the app's launcher activity under Robolectric, the phone's stand-in (src/launcher/java/launcher).
# Actions come one a line from standard input, or from the file given as the first argument.
# Set PORT for the server's port (default 8080), SCREENS for the pictures' folder (default screens/),
# BUILD_DIR for Maven's build folder (default target/).
set -euo pipefail
cd "$(dirname "$0")"
port=${PORT:-8080}
build=$(realpath -m "${BUILD_DIR:-target}")
mvn -q test-compile -Dbuild.dir="$build" >&2 </dev/null
cp=$build/test-classes:$build/classes:$(cat "$build/classpath.txt")
java -cp "$cp" stubserver.AttendanceServer "$port" stubs/seed.json </dev/null > "$build/stub-server.log" 2>&1 &
server=$!
trap 'kill $server 2>/dev/null || true' EXIT
for _ in $(seq 50); do
  (exec 3<>/dev/tcp/127.0.0.1/"$port") 2>/dev/null && break
  sleep 0.2
done
java -Dcreatetime.domain="http://127.0.0.1:$port/" -Drobolectric.usePreinstrumentedJars=false \
  -Drobolectric.logging.enabled=false -Dlauncher.screens="${SCREENS:-screens}" \
  -cp "$cp" launcher.Launcher "${1:--}"
