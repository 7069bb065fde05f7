#!/bin/bash
# The start (README.md): builds, then runs the app under Robolectric, reading commands from standard input.
set -e
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/start.classpath -Dmdep.includeScope=test </dev/null
exec java -Drobolectric.usePreinstrumentedJars=false -XX:+UnlockDiagnosticVMOptions -XX:-BytecodeVerificationRemote \
  -Djava.security.manager=allow -Djdk.net.hosts.file=stubs/hosts \
  -cp "target/test-classes:target/classes:$(cat target/start.classpath)" com.ym.hxwzl.start.AppStart
