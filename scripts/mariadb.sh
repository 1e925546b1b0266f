#!/usr/bin/env bash
# Installs (Debian/Ubuntu) and starts a local MariaDB server, and creates the sample database
# and user that the README's login and the tests use. Run it as root or with sudo rights.
# The names can be changed through the environment; the server listens on localhost:3306.
set -euo pipefail
DB="${VALSAREN_DB:-valsaren}"
DB_USER="${VALSAREN_DB_USER:-valsaren}"
DB_PASSWORD="${VALSAREN_DB_PASSWORD:-valsaren}"
SUDO=""
if [ "$(id -u)" -ne 0 ]; then SUDO=sudo; fi

if ! command -v mariadbd >/dev/null 2>&1; then
  $SUDO apt-get update -q
  DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -q mariadb-server mariadb-client
fi

if ! $SUDO mariadb-admin ping >/dev/null 2>&1; then
  $SUDO service mariadb start
fi

$SUDO mariadb <<SQL
CREATE DATABASE IF NOT EXISTS \`$DB\`;
CREATE USER IF NOT EXISTS '$DB_USER'@'localhost' IDENTIFIED BY '$DB_PASSWORD';
CREATE USER IF NOT EXISTS '$DB_USER'@'127.0.0.1' IDENTIFIED BY '$DB_PASSWORD';
GRANT ALL PRIVILEGES ON \`$DB\`.* TO '$DB_USER'@'localhost';
GRANT ALL PRIVILEGES ON \`$DB\`.* TO '$DB_USER'@'127.0.0.1';
CREATE TABLE IF NOT EXISTS \`$DB\`.customer (
  id INT PRIMARY KEY,
  name VARCHAR(60) NOT NULL,
  city VARCHAR(40),
  joined DATE
);
INSERT IGNORE INTO \`$DB\`.customer VALUES
  (1, 'Ada Lovelace', 'London', '2021-03-01'),
  (2, 'Alan Turing', 'Manchester', '2022-06-23'),
  (3, 'Grace Hopper', 'Arlington', NULL);
SQL
echo "MariaDB on localhost:3306: database $DB, user $DB_USER, password $DB_PASSWORD"
