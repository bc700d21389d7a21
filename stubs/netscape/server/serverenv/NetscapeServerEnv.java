/*
 * Stand-in for the web server's own API (netscape.server.serverenv), which is not rebuilt:
 * System.out stands for the HTTP response.
 */
package netscape.server.serverenv;

public class NetscapeServerEnv {

	public static void writeHttpOutput(String s) {
		System.out.print(s);
	}
}
