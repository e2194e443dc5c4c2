/*
 * Callback type with one no-argument method; Global keeps a static instance of it.
 */
package com.allatec.model.util.utility;

public interface FilterInterface {

    public void submitClick();
}
