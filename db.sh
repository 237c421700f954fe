# Sourced by test.sh and server.sh: makes sure Debian's MariaDB runs and creates the database and
# user named by the settings (src/main/resources/jxss.properties), then loads the schema.
props=src/main/resources/jxss.properties
prop() { sed -n "s/^$1=//p" "$props" | tail -n 1; }
db_url=$(prop db.url)
db_name=${db_url##*/}
db_name=${db_name%%\?*}
db_user=$(prop db.user)
db_password=$(prop db.password)

as_root() { if [ "$(id -u)" = 0 ]; then "$@"; else sudo "$@"; fi; }

ensure_mariadb() {
	if ! command -v mariadbd >/dev/null && [ ! -x /usr/sbin/mariadbd ]; then
		as_root apt-get update
		as_root env DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
	fi
	if ! as_root mariadb-admin ping >/dev/null 2>&1; then
		as_root service mariadb start || as_root /etc/init.d/mariadb start
		for _ in $(seq 30); do
			as_root mariadb-admin ping >/dev/null 2>&1 && return 0
			sleep 1
		done
		echo "MariaDB did not start" >&2
		return 1
	fi
}

# load_schema DATABASE [fresh]: creates DATABASE (dropped first with "fresh"), grants it to the
# settings' user and loads the schema.
load_schema() {
	local drop=""
	[ "${2:-}" = fresh ] && drop="DROP DATABASE IF EXISTS \`$1\`;"
	as_root mariadb -e "$drop
		CREATE DATABASE IF NOT EXISTS \`$1\` CHARACTER SET utf8mb4;
		CREATE USER IF NOT EXISTS '$db_user'@'localhost' IDENTIFIED BY '$db_password';
		CREATE USER IF NOT EXISTS '$db_user'@'127.0.0.1' IDENTIFIED BY '$db_password';
		GRANT ALL ON \`$1\`.* TO '$db_user'@'localhost';
		GRANT ALL ON \`$1\`.* TO '$db_user'@'127.0.0.1';"
	as_root mariadb "$1" < src/main/resources/jxss.sql
}
