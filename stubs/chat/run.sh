#!/bin/sh
# Stand-in for the chat service: compiles the stand-in (JDK only; it shares the backend stand-in's
# Json.java) into target/classes beside this script and starts it. Options go to ChatServer:
# [--port 0] [--data FILE] [--out DIR]. Defaults: a free port, ../backend/data.json, target/.
set -e
dir=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$dir/target/classes"
javac -nowarn -d "$dir/target/classes" "$dir"/*.java "$dir/../backend/Json.java"
exec java -cp "$dir/target/classes" ChatServer --data "$dir/../backend/data.json" --out "$dir/target" "$@"
