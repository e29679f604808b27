#!/bin/sh
# Makes the TLS key of the API server stand-in (target/server/server.p12, SAN api.service.example and
# api.host.example) and a trust store holding only its certificate (target/server/trust.p12), when absent.
set -e
cd "$(dirname "$0")/../.."
D=target/server
P=stubpass
KT="${JAVA_HOME:+$JAVA_HOME/bin/}keytool"
[ -f $D/server.p12 ] && [ -f $D/trust.p12 ] && exit 0
mkdir -p $D
rm -f $D/server.p12 $D/trust.p12 $D/server.pem
"$KT" -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.service.example \
  -ext SAN=dns:api.service.example,dns:api.host.example -storetype PKCS12 -keystore $D/server.p12 -storepass $P
"$KT" -exportcert -rfc -alias server -keystore $D/server.p12 -storepass $P -file $D/server.pem
"$KT" -importcert -noprompt -alias server -file $D/server.pem -storetype PKCS12 -keystore $D/trust.p12 -storepass $P
