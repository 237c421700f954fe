#!/bin/bash
# Builds the project and runs all tests. Starts MariaDB when none runs (installs Debian's
# mariadb-server when missing), loads the schema into the game database and into a fresh
# <database>_test that the tests use.
set -e
cd "$(dirname "$0")"
. ./db.sh
ensure_mariadb
load_schema "$db_name"
load_schema "${db_name}_test" fresh
mvn -B -ntp test "$@"
