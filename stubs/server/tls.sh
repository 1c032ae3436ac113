#!/usr/bin/env bash
# Makes, once, what points the app at the backend stand-in on this machine:
# a self-signed certificate naming each backend host (server.p12), a PKCS12
# truststore holding it (trust.p12) and a hosts file mapping the hosts to 127.0.0.1.
set -e
dir=${1:-target/stub}
mkdir -p "$dir"
hosts=$(cat "$(dirname "$0")/hosts.txt")
[ -f "$dir/trust.p12" ] && [ -f "$dir/hosts" ] && exit 0
rm -f "$dir/server.p12" "$dir/trust.p12" "$dir/server.cer"
san=$(for h in $hosts; do printf 'dns:%s,' "$h"; done)
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=shopgkd backend stand-in" \
    -ext "SAN=${san%,}" -keystore "$dir/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null 2>&1
keytool -exportcert -rfc -alias stub -keystore "$dir/server.p12" -storepass changeit -file "$dir/server.cer" >/dev/null 2>&1
keytool -importcert -noprompt -alias stub -file "$dir/server.cer" -keystore "$dir/trust.p12" -storetype PKCS12 -storepass changeit >/dev/null 2>&1
for h in $hosts; do echo "${STUB_IP:-127.0.0.1} $h"; done > "$dir/hosts"
