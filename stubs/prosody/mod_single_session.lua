-- Stand-in for the backend's XMPP server (not served by any registry).
-- Part of the project's XMPP server set-up (stubs/prosody): one session per user account, as the
-- backend's server keeps it. A new login of the same user replaces the older session, which gets
-- the stream error <conflict/> (the library reports it as its multiple-login error 11).
module:hook("pre-resource-bind", function (event)
	local session = event.session;
	local user_sessions = prosody.hosts[session.host].sessions[session.username];
	if not user_sessions then return; end
	for _, old in pairs(user_sessions.sessions) do
		if old ~= session then
			old:close({ condition = "conflict"; text = "Replaced by new connection" });
		end
	end
end);
