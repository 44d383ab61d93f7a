package com.lanviza.modules.capture;

/**
 * Something added to the screen for a capture that can take itself away again.
 */
public interface Removable {
    void remove();
}
