#!/usr/bin/env bash
# Waits (at most 60 s) until the backend stand-in answers on ${STUB_IP:-127.0.0.1}:443.
for i in $(seq 1 120); do
    (exec 3<>/dev/tcp/${STUB_IP:-127.0.0.1}/443) 2>/dev/null && exit 0
    sleep 0.5
done
echo "backend stand-in did not start on ${STUB_IP:-127.0.0.1}:443" >&2
exit 1
