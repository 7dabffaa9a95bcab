// Stand-in for the publisher's Application base class.
package com.qk.game;

import android.app.Application;

public class GameApplication extends Application {
}
