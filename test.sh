#!/bin/bash
# Builds the project and runs all tests. Starts MariaDB when none runs (installs Debian's
# mariadb-server when missing), loads the schema into the game database and into a fresh
# <database>_test that the tests use. Installs Debian's aapt and android-framework-res when
# missing: they package the Android resources for the Robolectric tests.
set -e
cd "$(dirname "$0")"
. ./db.sh
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
	as_root apt-get update
	as_root env DEBIAN_FRONTEND=noninteractive apt-get install -y aapt android-framework-res
fi
ensure_mariadb
load_schema "$db_name"
load_schema "${db_name}_test" fresh
mvn -B -ntp test "$@"
