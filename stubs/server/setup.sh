#!/bin/sh
# The setting that points the app at stubs/server, made idempotently:
#   DIR/stub.p12  keystore of the stand-in (every host of the app as a subject alternative name); the
#                 app's JVM takes it as its trust store
#   DIR/hosts     each host -> 127.0.0.1, for -Djdk.net.hosts.file
# Usage: stubs/server/setup.sh [DIR]   (DIR defaults to target/stub under the project)
set -e
cd "$(dirname "$0")/../.."
DIR=${1:-target/stub}
PW=changeit
HOSTS="api.rental.example api.scooter-service.example api.example service.example api.bikeshare.example
 sys.bikeshare.example api.rideshare.example api.rides.example sys.bike-service.example api.service.example
 bikeshare.example sys.service.example backend.example maps.googleapis.com localhost"
mkdir -p "$DIR"
NEW=$(for h in $HOSTS; do echo "127.0.0.1 $h"; done)
if [ ! -f "$DIR/stub.p12" ] || [ "$NEW" != "$(cat "$DIR/hosts" 2>/dev/null)" ]; then
  rm -f "$DIR/stub.p12"
  SAN=$(for h in $HOSTS; do printf 'dns:%s,' "$h"; done)ip:127.0.0.1
  keytool -genkeypair -keystore "$DIR/stub.p12" -storetype PKCS12 -storepass $PW -alias stub \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub-server -ext "SAN=$SAN" 2>/dev/null
  echo "$NEW" > "$DIR/hosts"
fi
DIR=$(cd "$DIR" && pwd)
echo "server: java stubs/server/StubServer.java $DIR/stub.p12 $PW"
echo "app JVM: -Djdk.net.hosts.file=$DIR/hosts -Djavax.net.ssl.trustStore=$DIR/stub.p12 -Djavax.net.ssl.trustStorePassword=$PW"
