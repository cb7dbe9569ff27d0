-- Stand-in for the backend's XMPP server (not served by any registry).
-- Prosody (Debian's package) as the project's XMPP server on this machine, for the tests and the
-- README's start. start.sh copies this file into RUN_DIR and fills RUN_DIR in.
pidfile = "RUN_DIR/prosody.pid"
data_path = "RUN_DIR/data"
log = { info = "RUN_DIR/prosody.log"; error = "RUN_DIR/prosody.err" }
certificates = "RUN_DIR"
-- mod_single_session.lua, copied beside the configuration by start.sh
plugin_paths = { "RUN_DIR" }

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }

modules_enabled = {
    "roster"; "saslauth"; "tls"; "disco"; "ping"; "register"; "smacks"; "posix";
}
modules_disabled = { "s2s" }

-- Accounts are created in-band by the backend stub; loopback only.
allow_registration = true
min_seconds_between_registrations = 0
authentication = "internal_plain"
c2s_require_encryption = true
ssl = { certificate = "RUN_DIR/xmpp.crt"; key = "RUN_DIR/xmpp.key" }

-- The users' domain (BrandDomain for the backend stub's app 1 and customer 1) and the backend's domain.
VirtualHost "push1-1.xmpp.push-service.example"
    modules_enabled = { "single_session" }
VirtualHost "xmpp.messaging.example"
