#!/bin/bash
# Stand-in for the backend's XMPP server (not served by any registry).
# Starts Prosody (Debian's package) on 127.0.0.1:5222 with the configuration beside this script,
# a self-signed certificate for its virtual hosts, and a Java trust store holding that certificate
# (RUN_DIR/truststore.jks, password "changeit") for the JVM that connects to it. A restart keeps the
# certificate and the accounts.
set -euo pipefail
HERE="$(cd "$(dirname "$0")" && pwd)"
RUN_DIR="${GARVIDOR_PROSODY_DIR:-/tmp/garvidor-prosody}"
if [ -f "$RUN_DIR/prosody.pid" ] && kill -0 "$(cat "$RUN_DIR/prosody.pid")" 2>/dev/null; then
  echo "prosody already running"; exit 0
fi
mkdir -p "$RUN_DIR/data"
sed "s#RUN_DIR#$RUN_DIR#g" "$HERE/prosody.cfg.lua" > "$RUN_DIR/prosody.cfg.lua"
cp "$HERE/mod_single_session.lua" "$RUN_DIR/"
if [ ! -s "$RUN_DIR/truststore.jks" ]; then
openssl req -x509 -newkey rsa:2048 -nodes -days 30 -subj "/CN=push1-1.xmpp.push-service.example" \
  -addext "subjectAltName=DNS:push1-1.xmpp.push-service.example,DNS:xmpp.messaging.example" \
  -keyout "$RUN_DIR/xmpp.key" -out "$RUN_DIR/xmpp.crt" 2>/dev/null
keytool -importcert -noprompt -alias garvidor-xmpp -file "$RUN_DIR/xmpp.crt" \
  -keystore "$RUN_DIR/truststore.jks" -storepass changeit >/dev/null 2>&1
fi
AS=()
if [ "$(id -u)" = 0 ] && id prosody >/dev/null 2>&1; then chown -R prosody:prosody "$RUN_DIR"; AS=(runuser -u prosody --); fi
"${AS[@]}" prosody -D --config "$RUN_DIR/prosody.cfg.lua" < /dev/null > /dev/null 2>&1
for i in $(seq 1 50); do
  if (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; then echo "prosody started"; exit 0; fi
  sleep 0.2
done
echo "prosody did not start"; cat "$RUN_DIR"/prosody.* >&2 || true; exit 1
