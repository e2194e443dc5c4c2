package com.allatec;

import org.junit.Test;

/**
 * The start example: does the host's part and no more. It starts the shop server stand-in, points
 * the app at it, opens the manifest's launcher screen under Robolectric and prints what the screen
 * shows. Run it with the command in README.md; the test run leaves it out.
 */
public class StartExample extends ShopTestBase {

    @Test
    public void start() {
        System.out.println("The app's first screen shows:\n" + texts(launch().getWindow().getDecorView()));
    }
}
