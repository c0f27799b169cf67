#!/bin/bash
# Stand-in for the cloud server: makes its TLS certificate if absent.
# Usage: make-cert.sh [STUB_DATA]   (default $STUB_DATA, else $HOME/.zallavia-stub)
# Creates $STUB_DATA/tls/server.p12 (PKCS12, password changeit, alias server, self-signed,
# CN=localhost, SAN DNS:localhost and IP:127.0.0.1) and exports $STUB_DATA/tls/server.crt, from
# which the install step makes the client's trust store.
set -euo pipefail
DATA="${1:-${STUB_DATA:-$HOME/.zallavia-stub}}"
TLS="$DATA/tls"
mkdir -p "$TLS"
if [ ! -f "$TLS/server.p12" ]; then
	keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 \
		-dname "CN=localhost" -ext "SAN=DNS:localhost,IP:127.0.0.1" \
		-storetype PKCS12 -keystore "$TLS/server.p12" -storepass changeit -keypass changeit
fi
if [ ! -f "$TLS/server.crt" ]; then
	keytool -exportcert -rfc -alias server -storetype PKCS12 -keystore "$TLS/server.p12" \
		-storepass changeit -file "$TLS/server.crt"
fi
