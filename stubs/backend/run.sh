#!/bin/sh
# Stand-in for the tenant's REST backend: compiles the stand-in (JDK only) into target/classes
# beside this script and starts it. Options go to Backend: [--port 8443] [--data FILE] [--out DIR].
# Defaults: port 8443, data.json and target/ beside this script.
set -e
dir=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$dir/target/classes"
javac -nowarn -d "$dir/target/classes" "$dir"/*.java
exec java -cp "$dir/target/classes" Backend --data "$dir/data.json" --out "$dir/target" "$@"
