#!/usr/bin/env bash
# Run by Maven (phase generate-test-resources): settings that point the app's fixed host names at
# this machine, for the tests and the start. Nothing here is committed output.
#   target/net/hosts        the JVM's hosts file (-Djdk.net.hosts.file): every name the app calls -> 127.0.0.1
#   target/net/keystore.p12 a throw-away key and certificate for the back end's HTTPS ports
#   target/net/trust.p12    that certificate alone: the test JVM's trust store (-Djavax.net.ssl.trustStore)
set -euo pipefail
D=target/net; PASS=changeit
NAMES="localhost api.vimeo.com avatar-proxy.example demo-tenant.auth0.com api.postcodes.io s3-eu-west-1.amazonaws.com"
rm -rf "$D"; mkdir -p "$D"
{ echo "127.0.0.1 $NAMES $(hostname)"; echo "::1 localhost"; } > "$D/hosts"
SAN="ip:127.0.0.1,dns:*.auth0.com"
for n in $NAMES; do SAN="$SAN,dns:$n"; done
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=localhost" -ext "SAN=$SAN" \
    -storetype PKCS12 -keystore "$D/keystore.p12" -storepass "$PASS" -keypass "$PASS" 2>/dev/null
keytool -exportcert -rfc -alias server -keystore "$D/keystore.p12" -storepass "$PASS" -file "$D/server.pem" 2>/dev/null
keytool -importcert -noprompt -alias server -file "$D/server.pem" -storetype PKCS12 -keystore "$D/trust.p12" -storepass "$PASS" 2>/dev/null
echo "test-net: $D/hosts, keystore.p12, trust.p12"
