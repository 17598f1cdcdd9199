/*
 * Input modes report integer positions here and reach the pointer view through getView.
 */
package app.input.core;

/**
 * Receives what an input mode makes of the mouse's events.
 */
public interface MouseListener {
    MouseView getView();

    void hover(int x, int y);

    void click(int x, int y);
}
