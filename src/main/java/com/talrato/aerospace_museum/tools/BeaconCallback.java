package com.talrato.aerospace_museum.tools;

public class BeaconCallback {

    public BeaconCallback() {
    }

    // Declare the Interface
    public interface CallbackClass {
        public void callbackReturn();
    }

    // Our Interface
    CallbackClass callbackClass;

    // Assign the listener implementing events interface that will receieve the
    // events
    public void registerCallback(CallbackClass callbackClass) {
        this.callbackClass = callbackClass;
    }

    // Method to communicate something back to the registered listener
    public void callbackReturn() {
        // This throws if no callback has been registered. Registering again replaces the earlier
        // callback.
        callbackClass.callbackReturn();
    }

}
