#!/bin/bash
# Starts the desktop game (x86 only: libgdx 0.9.9 ships desktop natives for x86) in assets/, where
# Gdx.files.internal finds the game's files; it keeps the saved account (account.properties) and the
# local game database (zieckey2.db) there. The server from server.sh must be running. Settings may
# be overridden as for the server, e.g. -Dserver.port=9200.
set -e
cd "$(dirname "$0")"
mvn -B -ntp -q compile dependency:build-classpath -DincludeScope=runtime -Dmdep.outputFile=target/classpath.txt
cd assets
exec java -cp "../target/classes:$(cat ../target/classpath.txt)" "$@" org.evdevel.ssfm.desktop.DesktopLauncher
