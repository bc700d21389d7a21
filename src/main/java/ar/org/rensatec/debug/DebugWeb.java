/*
 * Debug sink that writes each message into the HTTP response of the Netscape server environment,
 * wrapped in paragraph tags, and only when built with debugging on. The constructor sets the
 * inherited settings: dumps on, level 10, wrapping on. It also exposes a shared Spanish-locale
 * date format set to a fixed zone.
 */
package ar.org.rensatec.debug;

import java.text.DateFormat;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import netscape.server.serverenv.NetscapeServerEnv;

public class DebugWeb extends DebugImplement {    
    
    private StringBuffer buf = new StringBuffer();
    private static Locale es = new Locale("es","");
    
    public static final DateFormat dfFull	= DateFormat.getDateTimeInstance( DateFormat.SHORT, DateFormat.LONG, es);
    public static final TimeZone arst;
	static {
		// The offset is -3 × 3,600,000 = -10,800,000 ms, with no daylight-saving rule.
		arst = new SimpleTimeZone(-3 * 60 * 60 * 1000, "ARST");
		dfFull.setTimeZone( arst);
	}
    
    private boolean debaguear;
    
    
    public DebugWeb(boolean debaguear) {
        super();
        this.debaguear = debaguear;
        setSem(this);
        dbDump = true;
        dbDumpl = 0;
        dbLevel = 10;
        dbLongReg = 0;
        dbWrap = true;
    }

    public void printlnElemental(String str) {
        if (debaguear) {
            try {
                // Any failure while writing is swallowed, so debug output can never break the
                // request.
                NetscapeServerEnv.writeHttpOutput(new StringBuffer("\n<P>").append(str).append("\n<P>").toString());
            } catch (Exception e) {
            }
        }
    }
}
