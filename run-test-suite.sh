#!/bin/sh
# Runs the test cases of a suite named in ut_testsuitehdr: sh run-test-suite.sh <name>
# Start it from the folder that holds config.properties and lib/ (the jar of test classes).
HOME_DIR=$(cd "$(dirname "$0")" && pwd)
exec java -cp "$HOME_DIR/target/classes:$HOME_DIR/target/lib/*:lib/*" com.valvoria.client.tools.RunTestSuite "$@"
