#!/bin/sh
# Starts the app: the backend stand-in (stubs/backend) on this machine and the app under
# Robolectric from its launcher (src/test/java/.../StartApp.kt); prints the text on screen and
# saves a screenshot to target/start/screen.png. With an e-mail and password (./start.sh EMAIL
# PASSWORD [sign-out]) it also enters the stand-in's host and signs in, as the user would, and
# with sign-out signs out again from the drawer.
set -e
cd "$(dirname "$0")"
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dstart.email="$1" -Dstart.password="$2" -Dstart.then="$3"
cat target/start/screen.txt
echo "Screenshot: target/start/screen.png"
