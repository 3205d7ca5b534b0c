package com.ralrotix.web.delegate;

import android.app.Activity;

/**
 * A page host that can start a location for a ride-hailing page.
 */
public interface TakeTaxiContainer {
    Activity getActivity();

    void launchLocation(int isResident);
}
