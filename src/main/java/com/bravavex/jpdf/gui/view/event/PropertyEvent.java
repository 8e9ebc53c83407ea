package com.bravavex.jpdf.gui.view.event;

/**
 * A question sent to the viewer as the new value of a property change: the viewer puts
 * its answer into it.
 */
public class PropertyEvent {
    private Object response;

    public Object getResponse() {
        return response;
    }

    public void setResponse(Object response) {
        this.response = response;
    }
}
