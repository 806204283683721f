package com.draderen.core.util;

import com.instacart.library.truetime.TrueTime;

import java.io.IOException;
import java.util.Date;

/**
 * Initializes TrueTime and compares the device clock with it.
 */
public final class TrueTimeSync implements Initializer {

    /**
     * True once TrueTime is ready and the device clock differs from it by at least one minute.
     */
    @Override
    public boolean isInitialized() {
        if (TrueTime.isInitialized()) {
            Date now = TrueTime.now();
            long msDiff = Math.abs(now.getTime() - System.currentTimeMillis());
            // This counts whole minutes by integer division: 59,999 ms gives 0 and false, and
            // 60,000 ms gives 1 and true.
            return (msDiff / (1000 * 60)) != 0;
        }

        return false;
    }

    @Override
    public void initialize() throws IOException {
        // Blocks while the library initializes; failures surface as IOException.
        TrueTime.build().initialize();
    }

}
