package ar.org.rensatec.debug;

import java.util.Calendar;
import java.util.Properties;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class FnetRolloverControl implements RolloverControl {
    
    public static final String ROLLOVER_TIMEZONE = "rollover.time.zone";
    public static final String ROLLOVER_TIME= "rollover.time";
    //Toma la hora en la que debe hacerse el corte de log.
    
    private volatile Calendar timeRollOver;
    private TimeZone arst;
    private String time;
  
    private Rollover rollOver = null;

    //nLines no me sirve paraa nada;
    public void addLines(int nLines) {
        long ahora, horaCorte;
        Calendar cAhora = Calendar.getInstance(arst);
        ahora = cAhora.getTime().getTime();
        horaCorte = this.timeRollOver.getTime().getTime();
        if (ahora > horaCorte){
            synchronized (this){
                horaCorte = this.timeRollOver.getTime().getTime();
                if(ahora > horaCorte){
                    // rollOver must be set before the cutoff first passes, or this throws
                    // NullPointerException.
                    rollOver.rollover();
                    obtenerNuevoCorte();
                }
            }
        }
    }

    public void setRollover(Rollover roll) {
        this.rollOver = roll;
    }

    /**
     * Both properties are required: a missing time zone makes parseInt fail, and a missing time
     * fails later in substring.
     */
    public void setProperties(Properties props) {
        this.time = props.getProperty(ROLLOVER_TIME);
        String timeZone = props.getProperty(ROLLOVER_TIMEZONE);

        // The zone is a whole-hour offset such as "-3" with no DST rule; it keeps the default
        // zone's ID.
        this.arst = new SimpleTimeZone(Integer.parseInt(timeZone)*60*60*1000,TimeZone.getDefault().getID());
        obtenerCorte();
    }
    
    /**
     * Sets the first cutoff to today at HH:MM, or to tomorrow if that time has already passed.
     */
    private void obtenerCorte(){
        timeRollOver = Calendar.getInstance(arst);
        long ahora, nuevaHora;
        ahora = timeRollOver.getTime().getTime();
        // Expects "HH:MM": characters 0-1 give the hour and 3-4 the minutes.
        int hora = Integer.parseInt(time.substring(0,2));
        int min = Integer.parseInt(time.substring(3,5));
        timeRollOver.set(Calendar.HOUR_OF_DAY,hora);
        timeRollOver.set(Calendar.MINUTE,min);
        nuevaHora = timeRollOver.getTime().getTime();
        if (nuevaHora < ahora)
            timeRollOver.add(Calendar.DATE,1);
    }
    
    /**
     * After a rollover the next cutoff is the next HH:MM still to come, today or tomorrow. Seconds
     * keep the current values. The calendar is published only once it is set, since addLines reads
     * it without the lock.
     */
    private void obtenerNuevoCorte(){
        Calendar corte = Calendar.getInstance(arst);
        long ahora = corte.getTime().getTime();
        int hora = Integer.parseInt(time.substring(0,2));
        int min = Integer.parseInt(time.substring(3,5));
        corte.set(Calendar.HOUR_OF_DAY,hora);
        corte.set(Calendar.MINUTE,min);
        if (corte.getTime().getTime() <= ahora)
            corte.add(Calendar.DATE,1);
        timeRollOver = corte;
    }
}
