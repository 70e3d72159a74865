#!/bin/sh
# Runs every active test case of a module: sh run-module.sh <module-name>
# Start it from the folder that holds config.properties and lib/ (the jar of test classes).
HOME_DIR=$(cd "$(dirname "$0")" && pwd)
exec java -cp "$HOME_DIR/target/classes:$HOME_DIR/target/lib/*:lib/*" com.valvoria.client.tools.RunModule "$@"
