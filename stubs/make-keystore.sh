#!/usr/bin/env bash
# Remakes stubs/server/resources/stubs.jks: one self-signed key whose certificate names every host of
# stubs/hosts, served by the https stand-ins and trusted through javax.net.ssl.trustStore.
set -euo pipefail
cd "$(dirname "$0")"
san=$(awk '!/^#/ && NF >= 2 { printf "%sdns:%s", (n++ ? "," : ""), $2 }' hosts)
rm -f server/resources/stubs.jks
keytool -genkeypair -alias stubs -keyalg RSA -keysize 2048 -validity 36500 -dname "CN=server stand-ins" \
    -ext "SAN=$san" -keystore server/resources/stubs.jks -storepass changeit -keypass changeit -storetype JKS
