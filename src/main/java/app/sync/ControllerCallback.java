package app.sync;

/**
 * Callback to be invoked when a controller has finished loading data.
 */
public interface ControllerCallback {

    /**
     * Occurs when data has been loaded for this step.
     */
    void onLoaded(BaseController controller);

    /**
     * Called instead of onLoaded when a load fails. The loader's throwable is passed through
     * unchanged.
     */
    void error(Throwable error);

}
