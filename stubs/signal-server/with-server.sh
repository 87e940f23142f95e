#!/usr/bin/env bash
# Runs the given command with the stub signal server (server.js beside this file) up on its port,
# then stops the server. Exits with the command's status.
set -u
dir=$(cd "$(dirname "$0")" && pwd)
if [ ! -d "$dir/node_modules/socket.io" ]; then
  (cd "$dir" && npm install --no-package-lock --no-audit --no-fund) || exit 1
fi
port=$(node -p "require('$dir/settings.json').port")
node "$dir/server.js" &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 100); do
  (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null && break
  sleep 0.1
done
"$@"
