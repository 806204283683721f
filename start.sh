#!/bin/sh
# Starts the app: the backend stand-in (stubs/backend) on this machine and the app under
# Robolectric from its launcher (src/test/java/.../StartApp.kt); prints the text on screen and
# saves a screenshot to target/start/screen.png.
set -e
cd "$(dirname "$0")"
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
cat target/start/screen.txt
echo "Screenshot: target/start/screen.png"
