-- The chat server for development and tests: Debian's prosody on 127.0.0.1:5222, plain connections,
-- in-band registration, one virtual host = the app's chat domain (XmppConnectionManager.DOMAIN).
-- start-prosody.sh copies this file to target/prosody/ with @DIR@ replaced by that folder.
pidfile = "@DIR@/prosody.pid"
data_path = "@DIR@/data"
log = { info = "@DIR@/prosody.log" }
run_as_root = true

modules_enabled = { "roster"; "saslauth"; "disco"; "register"; "ping"; "presence"; "message"; "iq" }
allow_registration = true
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
s2s_ports = {}
http_ports = {}
https_ports = {}
component_ports = {}

VirtualHost "www.chat.example"
