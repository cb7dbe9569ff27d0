#!/bin/bash
# Starts the stubs (Prosody; the backend stub starts inside RunApp)
# and runs the app in Robolectric as a plain program, printing what the screen shows.
# (--add-opens: the camera's picture goes through the app's FileProvider, whose ParcelFileDescriptor Robolectric reaches by reflection)
# Usage: ./run-app.sh [seconds] < commands   (without seconds it runs until stdin closes; the
# commands, one a line: see the README's "Start the app" or RunApp's header)
set -euo pipefail
cd "$(dirname "$0")"
stubs/prosody/start.sh >&2
mvn -B -q -Dstyle.color=never ${MVN_ARGS:-} test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test >&2
exec java -Drobolectric.usePreinstrumentedJars=false -Xmx2g --add-opens java.base/java.io=ALL-UNNAMED \
  -Djavax.net.ssl.trustStore="${GARVIDOR_PROSODY_DIR:-/tmp/garvidor-prosody}/truststore.jks" -Djavax.net.ssl.trustStorePassword=changeit \
  ${JAVA_ARGS:-} -cp "target/test-classes:target/classes:$(cat target/cp.txt)" com.garvidor.app.demo.RunApp "$@"
