#!/usr/bin/env bash
# Installs (when missing) and starts MariaDB and Redis on 127.0.0.1, and creates the
# database and user the program uses. Safe to run again.
set -eu
if ! command -v mariadbd >/dev/null 2>&1 || ! command -v redis-server >/dev/null 2>&1; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -q
  apt-get install -y -q mariadb-server redis-server
fi
if ! redis-cli -h 127.0.0.1 ping >/dev/null 2>&1; then
  redis-server --bind 127.0.0.1 --port 6379 --daemonize yes --save '' --appendonly no
fi
if ! mariadb-admin --protocol=socket ping >/dev/null 2>&1; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
  [ -d /var/lib/mysql/mysql ] || mariadb-install-db --user=mysql --datadir=/var/lib/mysql >/dev/null
  (mariadbd-safe --user=mysql --bind-address=127.0.0.1 >/dev/null 2>&1 &)
  for _ in $(seq 1 60); do mariadb-admin --protocol=socket ping >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb --protocol=socket <<'SQL'
CREATE DATABASE IF NOT EXISTS ad DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'ad'@'127.0.0.1' IDENTIFIED BY 'ad';
CREATE USER IF NOT EXISTS 'ad'@'localhost' IDENTIFIED BY 'ad';
GRANT ALL ON ad.* TO 'ad'@'127.0.0.1';
GRANT ALL ON ad.* TO 'ad'@'localhost';
SQL
echo "services: mariadb and redis up on 127.0.0.1"
