// Stand-in for the VPN engine's OpenVPN config parser (wang.haloo.vnsdk SDK, not served): reads the directives of a
// client config (one per line, quoted arguments, inline <tag> blocks) and builds a VpnProfile from the remote ones.
package wang.haloo.vnsdk.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wang.haloo.vnsdk.VpnProfile;

public class ConfigParser {
    private final Map<String, List<List<String>>> options = new HashMap<>();

    public static class ConfigParseError extends Exception {
        public ConfigParseError(String message) {
            super(message);
        }
    }

    public void parseConfig(Reader reader) throws IOException, ConfigParseError {
        BufferedReader lines = new BufferedReader(reader);
        for (String line = lines.readLine(); line != null; line = lines.readLine()) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#") || line.startsWith(";")) continue;
            if (line.startsWith("<") && line.endsWith(">") && !line.startsWith("</")) {
                String tag = line.substring(1, line.length() - 1);
                StringBuilder inline = new StringBuilder();
                String content = lines.readLine();
                for (; content != null && !content.trim().equals("</" + tag + ">"); content = lines.readLine()) {
                    inline.append(content).append('\n');
                }
                if (content == null) throw new ConfigParseError("No closing tag for <" + tag + ">");
                add(List.of(tag, inline.toString()));
            } else {
                add(splitArgs(line));
            }
        }
    }

    private void add(List<String> args) {
        String name = args.get(0).startsWith("--") ? args.get(0).substring(2) : args.get(0);
        options.computeIfAbsent(name, k -> new ArrayList<>()).add(args);
    }

    private static List<String> splitArgs(String line) throws ConfigParseError {
        List<String> args = new ArrayList<>();
        StringBuilder arg = new StringBuilder();
        boolean quoted = false, inArg = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '"') {
                quoted = !quoted;
                inArg = true;
            } else if (c == '\\' && i + 1 < line.length()) {
                arg.append(line.charAt(++i));
                inArg = true;
            } else if (Character.isWhitespace(c) && !quoted) {
                if (inArg) args.add(arg.toString());
                arg.setLength(0);
                inArg = false;
            } else if ((c == '#' || c == ';') && !quoted && !inArg) {
                break;
            } else {
                arg.append(c);
                inArg = true;
            }
        }
        if (quoted) throw new ConfigParseError("Unterminated quote in: " + line);
        if (inArg) args.add(arg.toString());
        return args;
    }

    private String last(String name, int index, String fallback) {
        List<List<String>> all = options.get(name);
        if (all == null) return fallback;
        List<String> args = all.get(all.size() - 1);
        return args.size() > index ? args.get(index) : fallback;
    }

    // The first remote is the server; port and proto apply where the remote line names none.
    public VpnProfile convertProfile() throws ConfigParseError {
        String dev = last("dev", 1, "tun");
        if (!dev.startsWith("tun")) throw new ConfigParseError("Only tun devices are supported, not " + dev);
        VpnProfile profile = new VpnProfile();
        List<List<String>> remotes = options.get("remote");
        if (remotes != null) {
            List<String> remote = remotes.get(0);
            profile.mServerName = remote.size() > 1 ? remote.get(1) : null;
            profile.mServerPort = remote.size() > 2 ? remote.get(2) : last("port", 1, profile.mServerPort);
            String proto = remote.size() > 3 ? remote.get(3) : last("proto", 1, "udp");
            if (!proto.startsWith("udp") && !proto.startsWith("tcp")) throw new ConfigParseError("Unknown proto " + proto);
            profile.mUseUdp = proto.startsWith("udp");
        }
        return profile;
    }
}
