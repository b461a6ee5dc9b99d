/*
 * Constants handed to AppModule when DI builds the application graph.
 */
package co.ixrotor.call.recorder.di;

public class AppConfigs {
    static final long ADS_TIMEOUT = 60000;
    static final String DATABASE_NAME = "acr_data.db";
}
