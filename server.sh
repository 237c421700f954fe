#!/bin/bash
# Starts the game server (socket server, /Notice and /Syn) with the settings in
# src/main/resources/jxss.properties; any setting may be overridden, e.g. -Dsocket.port=9200.
# Starts MariaDB and loads the schema first when needed.
set -e
cd "$(dirname "$0")"
. ./db.sh
ensure_mariadb
load_schema "$db_name"
mvn -B -ntp -q compile exec:java "$@"
