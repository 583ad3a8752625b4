#!/usr/bin/env bash
# Starts the whole on localhost: GreenMail (SMTP 3025, IMAP 3143, API 8025), the ANserver stub and the web
# app (mvn jetty:run, http://localhost:8080/artnet/). ARTNET_CONFIG may name another settings file; with
# passiveConnectionMode=1 in it the stub dials into the web app's connector. Ctrl-C stops all.
set -euo pipefail
cd "$(dirname "$0")"
conf=${ARTNET_CONFIG:-src/main/resources/artnet.properties}
get() { sed -n "s/^$1=//p" "$conf"; }
mvn -q -B test-compile dependency:copy -Dartifact=com.icegreen:greenmail-standalone:1.6.15 -DoutputDirectory=target
java -Dgreenmail.setup.test.smtp -Dgreenmail.setup.test.imap -Dgreenmail.hostname=127.0.0.1 -Dgreenmail.api.port=8025 \
     -jar target/greenmail-standalone-1.6.15.jar & pids=$!
trap 'kill $pids' EXIT
if [ "$(get passiveConnectionMode)" = 1 ]; then
  mode="dial $(get anserver.host) $(get connector.port)"
else
  mode="listen $(get anserver.port)"
fi
java -cp target/classes:target/test-classes anserver.ANserverStub $mode & pids="$pids $!"
mvn -B jetty:run -Dartnet.config="$conf"
