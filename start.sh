#!/usr/bin/env bash
# The start: runs the app in Robolectric against the stand-in server on the data folder given
# (default stubs/data); PNGs of each screen go to target/start/.
set -euo pipefail
cd "$(dirname "$0")"
data=$(realpath "${1:-stubs/data}")
mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dstart.data="$data"
