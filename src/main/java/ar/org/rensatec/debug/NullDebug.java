/*
 * Debug implementation that throws all output away. Every print, debug and dump call does nothing.
 * Methods that return int return 0, and isDumpOn returns false. Callers can keep their debug calls
 * in place with no output and no setup.
 */
package ar.org.rensatec.debug;

import java.util.Properties;

public class NullDebug implements Debug{
    
    public void println(int lvl, String str) {
    }
    
    public void println(String str) {
    }
    
    public void debug(String str) {
    }
    
    public void debug(String label, String str) {
    }
    
    public void debug(int lvl, String str) {
    }
    
    public void debug(int lvl, String label, String str) {
    }
    
    /**
     * The throwable is never touched, so null is accepted and nothing is printed.
     */
    public int printStackTrace(Throwable ex) {
        return 0;
    }
    
    /**
     * The array is never read, so a null array or bad offsets raise no error in any dump overload.
     */
    public int dump(byte rg[]) {
        return 0;
    }
    
    public int dump(byte rg[], int offset, int length) {
        return 0;
    }
    
    public int dump(String label, byte rg[]) {
        return 0;
    }
    
    public int dump(String label, byte rg[], int offset, int length) {
        return 0;
    }
    
    /**
     * The session is ignored, so a null session is accepted here and in every other session
     * overload.
     */
    public void println(IdSession session, int lvl, String str) {
    }
    
    public void println(IdSession session, String str) {
    }
    
    public void debug(IdSession session, String str) {
    }
    
    public void debug(IdSession session, String label, String str) {
    }
    
    public void debug(IdSession session, int lvl, String str) {
    }
    
    public void debug(IdSession session, int lvl, String label, String str) {
    }
    
    public int printStackTrace(IdSession session, Throwable ex) {
        return 0;
    }
    
    public int dump(IdSession session, byte rg[]) {
        return 0;
    }
    
    public int dump(IdSession session, byte rg[], int offset, int length) {
        return 0;
    }
    
    public int dump(IdSession session, String label, byte rg[]) {
        return 0;
    }
    
    public int dump(IdSession session, String label, byte rg[], int offset, int length) {
        return 0;
    }
    
    /**
     * Level 0 and the zero dump and register lengths are fixed values that no setting changes.
     */
    public int getDebugLevel() {
        return 0;
    }
    
    public int getDumpLength() {
        return 0;
    }
    
    
    public int getLongReg() {
        return 0;
    }
    public boolean isDumpOn() {
        return false;
    }
    
    
    /**
     * The properties are ignored, so null is accepted and nothing can be configured.
     */
    public void setProperties(Properties props) {
    }
    
    /**
     * The counter is not stored.
     */
    public void setIdCounter(DebugIdCounter idCounter) {
    }
    
    /**
     * No version is written.
     */
    public void LoguearVersion() {
        
    }
}
